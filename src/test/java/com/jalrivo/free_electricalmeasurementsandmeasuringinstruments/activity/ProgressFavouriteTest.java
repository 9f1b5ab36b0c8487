/*
 * Robolectric tests for the reading-history screen, the older history fragment and the favourites
 * screen. Each test seeds rows through DataBaseHelper, builds the activity or fragment, and drives
 * its list by calling the list's own click listeners, then checks both the views and the database.
 * The static isLongPressed flags on ProgressActivity and ProgressFragment put the lists into
 * selection mode and are shared between tests, so the tests that use them reset them. Deleting
 * restarts the screen, so the next started intent is fed into a fresh ProgressActivity to see the
 * rebuilt list.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppDefaults;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppTestCase;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.ProgressFragment;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProgressFavouriteTest extends AppTestCase {

    /**
     * Looks the list up on each call because every rebuilt activity has its own view tree.
     */
    private ListView historyOf(ProgressActivity progress) {
        return (ListView) progress.findViewById(R.id.history_list);
    }

    @Test
    public void theReadTopicsAreListedSelectedAndDeleted() {
        DataBaseHelper db = new DataBaseHelper(context);
        db.insertHistory("Wheatstone Bridge", 301);
        db.insertHistory("Kelvin Double Bridge", 302);
        db.insertHistory("DC Potentiometer", 304);
        // Cleared first so the list starts out of selection mode, where each row's check box is
        // GONE.
        ProgressActivity.isLongPressed = false;
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        ListView list = historyOf(progress);
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is the second inserted row, so the list keeps insertion order: 301, 302, 304
        // puts Kelvin Double Bridge there.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Kelvin Double Bridge", ((TextView) row.findViewById(R.id.history_topic_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.history_check).getVisibility());

        // The long press on row 1 turns on selection mode, and then rows 0 and 2 are checked.
        // Deleting the selected rows removes 301 and 304 and leaves only 302.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        for (int i : new int[]{0, 2}) {
            CheckBox box = (CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.history_check);
            assertEquals(View.VISIBLE, box.getVisibility());
            box.setChecked(true);
        }
        progress.findViewById(R.id.deleteSelected).performClick();
        assertEquals(1, db.getAllHistory(context).size());
        assertEquals("302", db.getAllHistory(context).get(0).get("topic_id"));

        // Deleting restarts the screen, so a new activity built from that intent shows the list as
        // the database now holds it.
        progress = Robolectric.buildActivity(ProgressActivity.class, shadowOf(progress).getNextStartedActivity()).setup().get();
        // deleteAll removes the last row, 302, and the screen built after it shows the empty text
        // and a toast.
        progress.findViewById(R.id.deleteAll).performClick();
        progress = Robolectric.buildActivity(ProgressActivity.class, shadowOf(progress).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, progress.findViewById(R.id.textView4).getVisibility());
        assertEquals("No History available", ShadowToast.getTextOfLatestToast());
        // The long press above left the shared static flag set, so it is cleared again.
        ProgressActivity.isLongPressed = false;
    }

    @Test
    public void theOlderFragmentSelectsAfterALongPressAndDeletesTheSelected() {
        DataBaseHelper db = new DataBaseHelper(context);
        db.insertHistory("Wheatstone Bridge", 301);
        db.insertHistory("Kelvin Double Bridge", 302);
        ProgressActivity.isLongPressed = false;
        // Each class has its own static flag, and both are cleared so neither list starts in
        // selection mode.
        ProgressFragment.isLongPressed = false;
        FragmentActivity host = show(new ProgressFragment());
        ListView list = (ListView) host.findViewById(R.id.history_list);
        // The view passed is null, so only the position reaches the fragment's handler; position 0
        // is Wheatstone Bridge, 301.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        CheckBox box = (CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.history_check);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setChecked(true);
        host.findViewById(R.id.deleteSelected).performClick();
        assertEquals(1, db.getAllHistory(context).size());
        assertEquals("302", db.getAllHistory(context).get(0).get("topic_id"));
        ProgressFragment.isLongPressed = false;
    }

    @Test
    public void aReadTopicOpensOnlineAndTheDialogOffline() {
        new DataBaseHelper(context).insertHistory("Wheatstone Bridge", 301);
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        ListView list = historyOf(progress);
        // Online, a click on the row sends its topic id to TopicDetail as the string extra job_id.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(progress).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("301", opened.getStringExtra("job_id"));

        // After going offline the same click starts nothing, as the null next intent shows, and an
        // alert dialog opens instead.
        offline();
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(progress).getNextStartedActivity());
        assertEquals("You are offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void favouritesAreListedOpenedAndRemoved() {
        DataBaseHelper db = new DataBaseHelper(context);
        db.insertFav("Current Transformer", 401, "<p>text</p>");
        // The favourite flag is also kept in AppDefaults, so the removal below can be checked to
        // reset it to 0.
        AppDefaults.saveFavTopic(context, "Current Transformer", 1);
        db.insertFav("Digital Voltmeter", 403, "<p>text</p>");
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        ListView list = (ListView) favourites.findViewById(R.id.fav_list);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is Digital Voltmeter, 403, and the click passes both its id and its name to
        // TopicDetail.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("403", opened.getStringExtra("job_id"));
        assertEquals("Digital Voltmeter", opened.getStringExtra("job_name"));

        // A long press on position 0, Current Transformer, opens a confirm dialog, and its
        // positive button removes only that favourite.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button posted before the asserts read the
        // database.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(db.selectFav(401));
        assertTrue(db.selectFav(403));
        assertEquals(0, AppDefaults.getFavTopic(context, "Current Transformer"));
        // After the removal the screen moves on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noFavouritesSaysSo() {
        // No favourites were inserted, so the list is empty and its empty text shows.
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.empty_fav_text).getVisibility());
    }
}
