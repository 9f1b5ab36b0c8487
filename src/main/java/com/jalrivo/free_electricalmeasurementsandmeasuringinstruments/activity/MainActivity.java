/*
 * Entry screen. It puts BlogFragment into containerView, records the launch time, and starts
 * CheckRecentRun. On a first launch with a connection it copies the notes into the offline tables.
 * copyNotesForOffline stores each unit from getUnits and queues one getTopics request per unit.
 * The listeners from copyTopics store the topics and share a countdown, and the answer that brings
 * it to zero clears the first-launch flag. The options menu maps each item to an activity.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppDefaults;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.BlogFragment;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.CheckRecentRun;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.InternetConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: the blog is the home; the menu opens the other screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after a rotation the fragment manager restores the existing
        // BlogFragment, and adding another would stack a duplicate.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new BlogFragment()).commit();

        // Stores the current time in milliseconds as "lastRun" in "PrefsFile" before the service
        // is started.
        getSharedPreferences("PrefsFile", 0).edit().putLong("lastRun", System.currentTimeMillis()).apply();
        startService(new Intent(this, CheckRecentRun.class));

        // Both conditions must hold. A launch without a connection leaves the first-launch flag
        // set, so the copy is tried again on a later launch.
        if (AppDefaults.getFirstLaunch(this) && InternetConnection.checkConnection(this))
            copyNotesForOffline();
    }

    /** Copies the service's units and their topics into the offline tables, at each launch until all of them are stored. */
    private void copyNotesForOffline() {
        final RequestQueue queue = AppControler.getInstance().getRequestQueue();
        final DataBaseHelper db = new DataBaseHelper(this);
        queue.add(CommonUtilities.restRequest(CommonUtilities.NOTES_METHOD_GET_UNIT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray units = new JSONObject(response).getJSONArray("Response");
                    // A one-element array so every anonymous topic listener can decrement the same
                    // count. Volley delivers responses on the main thread, so the decrements do
                    // not interleave.
                    final int[] unitsLeft = {units.length()};
                    for (int i = 0; i < units.length(); i++) {
                        JSONObject unit = units.getJSONObject(i);
                        // The unit row is written before its topics are requested, so it exists
                        // before any of its topic rows.
                        db.inOffChapter(unit.getInt("ID"), unit.getString("title"), unit.getString("topics"));
                        // The unit id travels as an int to the listener and as the service's
                        // string to the request.
                        queue.add(CommonUtilities.restRequest(CommonUtilities.NOTES_METHOD_GET_TOPIC, copyTopics(db, unit.getInt("ID"), unitsLeft),
                                null, "subId", CommonUtilities.MY_APP_ID, "unitId", unit.getString("ID")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, "subId", CommonUtilities.MY_APP_ID));
    }

    /** Copies the topics of one unit, from the service's answer, into the offline table; the last unit ends the first launch. */
    private Response.Listener<String> copyTopics(final DataBaseHelper db, final int unitId, final int[] unitsLeft) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray topics = new JSONObject(response).getJSONArray("Response");
                    for (int j = 0; j < topics.length(); j++) {
                        JSONObject topic = topics.getJSONObject(j);
                        db.inOffTopic(topic.getInt("ID"), unitId, topic.getString("title"), topic.getString("description"));
                    }
                    // With 3 units the count goes 3, 2, 1, 0, and only the third answer sets the
                    // flag. A topic answer that fails to parse never decrements. Zero units start
                    // the count at 0, which no decrement reaches. In both cases the flag stays and
                    // the copy runs again on a later launch.
                    if (--unitsLeft[0] == 0)
                        AppDefaults.setFirstLaunch(MainActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen;
        switch (item.getItemId()) {
            case R.id.menu_units:
                screen = SubjectActivity.class;
                break;
            case R.id.menu_quiz:
                screen = QuizActivity.class;
                break;
            case R.id.menu_progress:
                screen = ProgressActivity.class;
                break;
            case R.id.menu_favourites:
                screen = FavouriteActivity.class;
                break;
            case R.id.menu_reminders:
                screen = ReminderActivity.class;
                break;
            case R.id.menu_videos:
                screen = YoutubeVideoListActivity.class;
                break;
            case R.id.menu_apps:
                screen = AppList.class;
                break;
            default:
                // Unhandled item ids go to the superclass, which returns false for items it does
                // not know.
                return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(this, screen);
        // Only the app list needs the branch name, passed as the "branch_name" extra.
        if (screen == AppList.class)
            intent.putExtra("branch_name", getString(R.string.branch_name));
        startActivity(intent);
        return true;
    }
}
