/*
 * Shows the topics that match the "query" extra, with the query as the screen title. A
 * searchTopics POST carries subId and the query. Each "Response" entry becomes a TopicModel with
 * its ID and title. The models are shown through a TopicAdapter, and when there are none, a
 * no_result message naming the query is made visible.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.adapter.TopicAdapter;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.TopicModel;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The topics that match the query searched: each opens the topic.
 */
public class SearchResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        final String query = getIntent().getStringExtra("query");
        getSupportActionBar().setTitle(query);
        final RecyclerView resultList = (RecyclerView) findViewById(R.id.result_list);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        final TextView noResult = (TextView) findViewById(R.id.no_result);

        AppControler.getInstance().getRequestQueue().add(CommonUtilities.restRequest(CommonUtilities.NOTES_METHOD_SEARCH, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Built fresh for each answer. The adapter is attached only once the answer has
                // been parsed.
                ArrayList<TopicModel> topics = new ArrayList<>();
                try {
                    JSONArray found = new JSONObject(response).getJSONArray("Response");
                    // A bad entry ends the loop, and the topics collected before it are still
                    // shown.
                    for (int i = 0; i < found.length(); i++) {
                        TopicModel topic = new TopicModel();
                        topic.setId(found.getJSONObject(i).getString("ID"));
                        topic.setTitle(found.getJSONObject(i).getString("title"));
                        topics.add(topic);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Empty covers both zero matches and an answer whose first entry or "Response"
                // array could not be read.
                if (topics.isEmpty()) {
                    // no_result is a format string taking the query as its argument.
                    noResult.setText(getString(R.string.no_result, query));
                    noResult.setVisibility(View.VISIBLE);
                }
                // Set even when empty, so the list is bound to a valid, empty adapter.
                resultList.setAdapter(new TopicAdapter(topics, SearchResultActivity.this));
            }
        }, null, "subId", CommonUtilities.MY_APP_ID, "query", query));
    }
}
