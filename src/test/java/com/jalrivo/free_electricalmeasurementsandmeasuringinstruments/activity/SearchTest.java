/*
 * Robolectric tests of search. SearchActivity takes a query typed into its AutoCompleteTextView
 * and, on Enter, starts SearchResultActivity with it; empty input and offline use are refused.
 * Results arrive asynchronously, so tests wait for the RecyclerView adapter to be set. Each
 * submitted query is remembered: it becomes an autocomplete suggestion, and a searched list orders
 * past queries by how often they ran, where a tap searches again.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppTestCase;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestCase {

    /** Submits a query in SearchActivity with the keyboard's Enter. */
    private static SearchActivity submit(String query) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.searchbox);
        box.setText(query);
        // Only the ACTION_DOWN of Enter is sent, which is enough to submit.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return search;
    }

    /** The results of the query, once the service has answered. */
    private SearchResultActivity results(Intent intent) throws Exception {
        // The adapter is set only when the answer arrives, so its presence means the results are
        // in.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) results.findViewById(R.id.result_list);
        waitFor(() -> list.getAdapter() != null);
        return results;
    }

    @Test
    public void aQueryOpensItsResultsATopicAndIsSuggestedNextTime() throws Exception {
        SearchActivity search = submit("transformer");
        SearchResultActivity results = results(shadowOf(search).getNextStartedActivity());
        RecyclerView list = (RecyclerView) results.findViewById(R.id.result_list);
        // "transformer" matches two topics; the first row is Current Transformer, id 401.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = (TextView) row(list, 0);
        assertEquals("Current Transformer", first.getText().toString());
        first.performClick();
        Intent opened = shadowOf(results).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("401", opened.getStringExtra("job_id"));

        // A new SearchActivity loads past queries as suggestions, and the query just submitted is
        // the first one.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.searchbox);
        assertEquals("transformer", box.getAdapter().getItem(0));
    }

    @Test
    public void theMostSearchedComeFirstAndATapSearchesAgain() throws Exception {
        // Each query is run through to its results so that it is counted: bridge twice and meter
        // once puts bridge first.
        for (String query : new String[]{"meter", "bridge", "bridge"})
            results(shadowOf(submit(query)).getNextStartedActivity());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final RecyclerView searched = (RecyclerView) search.findViewById(R.id.searched_list);
        waitFor(() -> searched.getAdapter() != null);
        TextView top = (TextView) row(searched, 0);
        assertEquals("bridge", top.getText().toString());
        assertEquals("meter", ((TextView) row(searched, 1)).getText().toString());
        // Tapping a past query starts SearchResultActivity again with it as the query extra.
        top.performClick();
        Intent again = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("bridge", again.getStringExtra("query"));
    }

    @Test
    public void aQueryThatMatchesNothingSaysSo() throws Exception {
        // Results are built straight from an intent, with no SearchActivity. A query that matches
        // nothing shows the no-result text, which quotes the query.
        SearchResultActivity results = results(new Intent(context, SearchResultActivity.class).putExtra("query", "thermocouple"));
        TextView none = (TextView) results.findViewById(R.id.no_result);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No topic matches \"thermocouple\"", none.getText().toString());
    }

    @Test
    public void anEmptyQueryAndAnOfflineOneAreRefused() {
        // Empty text gets a toast and starts nothing. After going offline, a real query is refused
        // with another toast.
        SearchActivity search = submit("");
        assertEquals("Enter some Topic here", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        offline();
        search = submit("bridge");
        assertEquals("Please connect internet to get search Result", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
