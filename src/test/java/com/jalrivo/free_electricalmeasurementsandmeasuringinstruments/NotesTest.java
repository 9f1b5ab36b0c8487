/*
 * Exercises the notes screens. Units and topics are copied into the local database on first start,
 * and other units and topics are served by the service inside fragments. Also covered are the
 * topic reader with its favourite toggle and PDF download, and the PDF viewer. Tests start
 * MainActivity first where they need the copied notes, then open screens with Robolectric and
 * follow the intents those screens start. DataBaseHelper instances opened on an activity read back
 * the counts, history, favourites and inserted rows that the screens use. Network loss comes from
 * the inherited offline(), and a failing service from service.stop().
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.MainActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.PdfViewer;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.ReminderActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.SubjectActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.TopicActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.TopicDetail;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class NotesTest extends AppTestCase {

    /**
     * Waiting for more than one item, the header plus at least one contribution, means the home
     * screen has finished its first load before the test continues.
     */
    private MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.contribution_list);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        return main;
    }

    @Test
    public void offlineUnitsLeadToTopicsThatOpenOnlineOrAsTheirPdf() throws Exception {
        // Main is started only so that the first-start copy fills the database; the test waits
        // until all 15 topics are there.
        final DataBaseHelper db = new DataBaseHelper(startMain());
        waitFor(() -> db.TopicCount() == 15);

        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        ListView units = (ListView) subjects.findViewById(R.id.subject_list);
        assertEquals(4, units.getAdapter().getCount());
        // getView builds a fresh row for position 1, the second unit. Clicking its inner layout
        // fires the row's own listener, which is expected to send subid "2".
        units.getAdapter().getView(1, null, units).findViewById(R.id.ll).performClick();
        Intent unit = shadowOf(subjects).getNextStartedActivity();
        assertEquals("2", unit.getStringExtra("subid"));

        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, unit).setup().get();
        ListView list = (ListView) topics.findViewById(R.id.notes_list);
        assertEquals(4, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.topic_list_layout).performClick();
        Intent opened = shadowOf(topics).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("202", opened.getStringExtra("job_id"));
        // Opening a topic online records it in history, and entry 0 is expected to be the topic
        // just opened.
        assertEquals("Moving Iron Instrument", db.getAllHistory(topics).get(0).get("topic_name"));

        // When offline and with no local PDF, the same click starts nothing and shows the offline
        // alert instead.
        offline();
        list.getAdapter().getView(1, null, list).findViewById(R.id.topic_list_layout).performClick();
        assertNull(shadowOf(topics).getNextStartedActivity());
        assertEquals("You are currently offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // A one-byte file named after the topic plus ".pdf" in the files dir is enough to make the
        // offline click open PdfViewer; its contents are not checked.
        Files.write(new File(topics.getFilesDir(), "Moving Iron Instrument.pdf").toPath(), new byte[]{'%'});
        list.getAdapter().getView(1, null, list).findViewById(R.id.topic_list_layout).performClick();
        opened = shadowOf(topics).getNextStartedActivity();
        assertEquals(PdfViewer.class.getName(), opened.getComponent().getClassName());
        assertEquals("Moving Iron Instrument", opened.getStringExtra("pdf_name"));
    }

    @Test
    public void onlineUnitsListTheServicesTopicsAndMarkTheOpenedOneRead() throws Exception {
        final MainActivity main = startMain();
        // A row for topic 302 is inserted before the unit's topics load; later the second topic's
        // alarm icon is expected as set, while the first topic (301) shows not set.
        new DataBaseHelper(main).insert("Kelvin Double Bridge", 1000L, 1, 302);
        RecyclerView home = (RecyclerView) main.findViewById(R.id.contribution_list);
        // Position 0 of the home list is its header, whose chapter button swaps SubjectFragment
        // into the container.
        home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.blog_header_chapter_btn).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof SubjectFragment);
        final ListView units = (ListView) main.findViewById(R.id.subject_list);
        waitFor(() -> units.getAdapter().getCount() == 4);
        // The third unit's row replaces SubjectFragment with TopicFragment in the same container,
        // and the test waits for that swap.
        units.getAdapter().getView(2, null, units).findViewById(R.id.ll).performClick();

        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof TopicFragment);
        final TopicFragment topics = (TopicFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        // The fragment's fields are read directly, and the four topics must be in its data list
        // before the grid is checked.
        waitFor(() -> topics.topicDataList.size() == 4);
        assertEquals("Bridges and Potentiometers", ((TextView) main.findViewById(R.id.notes_heading_text)).getText().toString());
        GridView grid = topics.topicList;
        // Position 4 comes after the four topics and is disabled, so it can never be opened as a
        // topic.
        assertFalse("the footer's ad is no topic to open", grid.getAdapter().isEnabled(4));
        // Rows are built fresh from the adapter, so the background colour shows the stored read
        // state and not a stale view; blue marks unread.
        View row = topics.topicAdapter.getView(0, null, grid);
        int unread = ((ColorDrawable) row.findViewById(R.id.topic_list_layout).getBackground()).getColor();
        assertEquals(ContextCompat.getColor(main, R.color.blue), unread);

        // Row 1 shows the set icon and opens ReminderActivity. Row 0 shows the not-set icon, and
        // its click is expected to carry topic_id 301.
        ImageView alarm = (ImageView) topics.topicAdapter.getView(1, null, grid).findViewById(R.id.reminder_btn);
        assertEquals(R.drawable.ic_alarm_set, shadowOf(alarm.getDrawable()).getCreatedFromResId());
        alarm.performClick();
        assertEquals(ReminderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        alarm = (ImageView) row.findViewById(R.id.reminder_btn);
        assertEquals(R.drawable.ic_alarm_not_set, shadowOf(alarm.getDrawable()).getCreatedFromResId());
        alarm.performClick();
        assertEquals(301, shadowOf(main).getNextStartedActivity().getIntExtra("topic_id", 0));

        // The click goes through the grid's item listener. Row 0, rebuilt afterwards, turns
        // purple, so the read state outlives the view that was clicked.
        grid.performItemClick(row, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("301", opened.getStringExtra("job_id"));
        assertEquals("Wheatstone Bridge", opened.getStringExtra("job_name"));
        row = topics.topicAdapter.getView(0, null, grid);
        int read = ((ColorDrawable) row.findViewById(R.id.topic_list_layout).getBackground()).getColor();
        assertEquals(ContextCompat.getColor(main, R.color.purple), read);
    }

    @Test
    public void withTheServiceDownTheOnlineTopicsStopLoadingAndSaySo() throws Exception {
        // The fragment is hosted through the inherited show() with unit_id "3". The wait ends once
        // the bar is no longer VISIBLE, so either GONE or INVISIBLE ends it.
        service.stop();
        Bundle unit = new Bundle();
        unit.putString("unit_id", "3");
        TopicFragment topics = new TopicFragment();
        topics.setArguments(unit);
        FragmentActivity host = show(topics);
        final View progress = host.findViewById(R.id.notes_progressBar);
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theReaderShowsTheTextTogglesTheFavouriteAndDownloadsThePdf() throws Exception {
        // The extras job_id and job_name have the same form as the intent that TopicActivity
        // starts.
        Intent intent = new Intent(context, TopicDetail.class).putExtra("job_id", "304").putExtra("job_name", "DC Potentiometer");
        TopicDetail detail = Robolectric.buildActivity(TopicDetail.class, intent).setup().get();
        final WebView content = (WebView) detail.findViewById(R.id.topic_content);
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.endsWith("slide wire. No current is drawn from the source at balance, "
                + "so the reading is free of the error that the internal resistance causes in a voltmeter. A good potentiometer reads to within 0.01% of the true value."));

        DataBaseHelper db = new DataBaseHelper(detail);
        View favourite = detail.findViewById(R.id.favourite);
        // The first click stores the favourite with its content and sets the flag to 1; the second
        // click removes it and sets the flag back to 0.
        favourite.performClick();
        assertTrue(db.selectFav(304));
        assertEquals(1, AppDefaults.getFavTopic(detail, "DC Potentiometer"));
        assertTrue(db.getallFavourite(detail).get(0).get("parent_content").contains("slide wire"));
        favourite.performClick();
        assertFalse(db.selectFav(304));
        assertEquals(0, AppDefaults.getFavTopic(detail, "DC Potentiometer"));

        // The PDF is expected in the files dir under the job name plus ".pdf", the same name the
        // offline test writes.
        final File pdf = new File(detail.getFilesDir(), "DC Potentiometer.pdf");
        detail.findViewById(R.id.download).performClick();
        // The download runs asynchronously. The file is ready once it exists, it must start with
        // %PDF read as ASCII, and then PdfViewer is started for it.
        waitFor(pdf::exists);
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "US-ASCII").startsWith("%PDF"));
        assertEquals("DC Potentiometer", shadowOf(detail).getNextStartedActivity().getStringExtra("pdf_name"));
    }

    @Test
    public void thePdfViewerWithoutTheFileSaysSo() {
        // Nothing in this test writes the file, so the viewer is expected to show its no-PDF view.
        Intent intent = new Intent(context, PdfViewer.class).putExtra("pdf_name", "Wheatstone Bridge");
        PdfViewer viewer = Robolectric.buildActivity(PdfViewer.class, intent).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.no_pdf).getVisibility());
    }
}
