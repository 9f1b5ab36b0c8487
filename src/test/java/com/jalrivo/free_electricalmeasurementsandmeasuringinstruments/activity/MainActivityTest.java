/*
 * Checks MainActivity's start-up and menu, plus the application's connectivity listener. A first
 * start fills the local database from the service, clears the first-launch flag, stores the last
 * run time and starts CheckRecentRun. A failed topic request leaves the flag set so that the next
 * start copies again. The tests share the inherited service and context, and one test replaces the
 * service and points CommonUtilities.SERVER_URL at the new one.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppDefaults;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppTestCase;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.CheckRecentRun;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.ConnectivityReceiver;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.WebService;

public class MainActivityTest extends AppTestCase {

    /**
     * Returns only once the home list holds its four items, so callers can rely on the first load
     * having ended.
     */
    private MainActivity start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.contribution_list);
        // the header and the three contributions of this subject
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return main;
    }

    @Test
    public void theStartShowsTheHomeRecordsTheRunAndCopiesTheNotesOnce() throws Exception {
        // The time is taken before start, so the stored lastRun must be at least this value.
        long before = System.currentTimeMillis();
        MainActivity main = start();
        final DataBaseHelper db = new DataBaseHelper(main);
        // After the copy the database is expected to hold 15 topics, 4 chapters and 3 offline
        // topics in unit 1, with the first-launch flag cleared.
        waitFor(() -> db.TopicCount() == 15);
        assertEquals(4, db.ChapterCount());
        assertEquals(3, db.getAllOffTopics(main, 1).size());
        assertFalse(AppDefaults.getFirstLaunch(main));
        assertTrue(main.getSharedPreferences("PrefsFile", 0).getLong("lastRun", 0) >= before);
        assertEquals(CheckRecentRun.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        // The chapters are deleted and the app started again. The sleep and a pass through waitFor
        // give any copy time to run, and 0 chapters shows that the cleared flag stopped a second
        // copy.
        db.getWritableDatabase().execSQL("delete from offlineChapter");
        start();
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(0, db.ChapterCount());
    }

    @Test
    public void aFailedTopicRequestLeavesTheCopyToTheNextStart() throws Exception {
        // The default service is replaced by one reading a copy of its data file with one extra
        // row appended, and SERVER_URL is pointed at it so the app calls the new service.
        service.stop();
        Path data = Files.createTempFile("data", ".tsv");
        data.toFile().deleteOnExit();
        Files.write(data, Files.readAllLines(Paths.get(WebService.DATA_FILE)));
        // a row that the service can't answer with: its answer for unit 2 breaks off
        Files.write(data, Collections.singletonList("topic\t299\t2"), StandardOpenOption.APPEND);
        service = new WebService(0, data.toString());
        CommonUtilities.SERVER_URL = service.baseUrl();
        MainActivity main = start();
        final DataBaseHelper db = new DataBaseHelper(main);
        // Only unit 2's answer breaks off, so 15 topics minus its 4 leaves 11, and the
        // first-launch flag stays set for a retry.
        waitFor(() -> db.TopicCount() == 11);
        assertTrue(AppDefaults.getFirstLaunch(main));

        // The altered service is stopped and the inherited one restarted; the next start is
        // expected to complete the copy to 15 and clear the flag.
        service.stop();
        startService();
        start();
        waitFor(() -> db.TopicCount() == 15 && !AppDefaults.getFirstLaunch(main));
    }

    @Test
    public void eachMenuItemOpensItsScreen() throws Exception {
        MainActivity main = start();
        // Menu ids and expected screens pair by index, so both arrays must stay the same length
        // and in the same order.
        int[] items = {R.id.menu_units, R.id.menu_quiz, R.id.menu_progress, R.id.menu_favourites, R.id.menu_reminders,
                R.id.menu_videos, R.id.menu_apps};
        Class<?>[] screens = {SubjectActivity.class, QuizActivity.class, ProgressActivity.class, FavouriteActivity.class,
                ReminderActivity.class, YoutubeVideoListActivity.class, AppList.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns true only when the activity handles the item.
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // The apps item is clicked again to check the branch it passes, since the intent from the
        // loop has already been taken.
        shadowOf(main).clickMenuItem(R.id.menu_apps);
        assertEquals("Electrical Engineering", shadowOf(main).getNextStartedActivity().getStringExtra("branch_name"));
    }

    @Test
    public void connectivityChangesAreToldToTheListener() {
        // Each callback value is recorded in order, so the first entry belongs to the first
        // broadcast.
        final List<Boolean> told = new ArrayList<>();
        ((MyApplication) context).setConnectivityListener(new ConnectivityReceiver.ConnectivityReceiverListener() {
            @Override
            public void onNetworkConnectionChanged(boolean isConnected) {
                told.add(isConnected);
            }
        });
        // The main looper is idled after each broadcast so it is delivered before the network
        // changes. The expected sequence is connected while online, then not connected after
        // offline().
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        offline();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, told.size());
        assertTrue(told.get(0));
        assertFalse(told.get(1));
    }
}
