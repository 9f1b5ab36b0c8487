/*
 * Shows the saved reminder alarms in a list and lets the user edit or remove each one. onCreate
 * loads rows from DataBaseHelper.getAllAlarms into a list of string maps. A SimpleAdapter binds
 * two keys of each map to the row layout, and a click listener opens a three-button dialog for the
 * tapped row. The dialog callbacks read topic_id, checkBox and request_code from that row's map,
 * so those keys must be present and the numeric ones must parse as integers. Analytics hits are
 * sent for the screen view and for each click.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class ReminderActivity extends AppCompatActivity {
    Tracker mTracker;
    DataBaseHelper adb;
    /**
     * Each map is one alarm row. The keys used here are checkBox (the topic name shown),
     * btalarm_time, topic_id and request_code. The field starts as null and is replaced in
     * onCreate.
     */
    private ArrayList<HashMap<String, String>> alarms = null;
    private ListAdapter adapter = null;
    ListView myList = null;
    /**
     * Made visible only when loading the alarms throws CursorIndexOutOfBoundsException.
     */
    TextView emptyAlarma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Set Reminder Topics");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }


        //analytics
        mTracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name) + ": Reminder Activity ");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        //end


        adb = new DataBaseHelper(this);
        // Set to an empty list before the query, so the field is not null if getAllAlarms throws.
        alarms = new ArrayList<>();
        emptyAlarma = (TextView) findViewById(R.id.empty_alarm_txt);
        try {
            alarms = adb.getAllAlarms(this);

            // The from and to arrays pair by index: checkBox fills R.id.name and btalarm_time
            // fills R.id.btalarm_time. The other map keys are kept for the dialog but not
            // displayed.
            adapter = new SimpleAdapter(this, alarms, R.layout.reminder_list_item, new String[]{"checkBox", "btalarm_time"}, new int[]{R.id.name, R.id.btalarm_time});
            myList = (ListView) findViewById(R.id.reminder_list);
            myList.setAdapter(adapter);
            myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    //analytics
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("List Clicked (Reminder Activity)")
                            .build());
                    //end

                    AlertDialog.Builder editAlert = new AlertDialog.Builder(ReminderActivity.this);
                    editAlert.setMessage("Do you want to edit or remove reminder");
                    editAlert.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //analytics
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Action")
                                    .setAction(" Edit Clicked (Reminder Activity)")
                                    .build());
                            //end
                            Intent editIntent = new Intent(ReminderActivity.this, EditNotification.class);
                            // position indexes the same alarms list the adapter shows, so tapping
                            // the first row reads alarms.get(0). Integer.parseInt throws
                            // NumberFormatException if the stored value is not numeric.
                            editIntent.putExtra("topic_id", Integer.parseInt(alarms.get(position).get("topic_id")));
                            editIntent.putExtra("topic_name", alarms.get(position).get("checkBox"));
                            editIntent.putExtra("request_code", Integer.parseInt(alarms.get(position).get("request_code")));
                            startActivity(editIntent);
                        }
                    });
                    editAlert.setNegativeButton("Remove", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //analytics
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Action")
                                    .setAction(" Remove Clicked (Reminder Activity)")
                                    .build());
                            //end
                            new EditNotification().CancelAlarm(ReminderActivity.this, Integer.parseInt(alarms.get(position).get("request_code")));
                            // Relaunching with this activity's own intent after finishing it
                            // builds a fresh instance, whose onCreate reloads the list without the
                            // cancelled alarm.
                            Intent remindIntent = getIntent();
                            finish();
                            startActivity(remindIntent);
                        }
                    });
                    // Later only closes the dialog and leaves the alarm unchanged.
                    editAlert.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //analytics
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Action")
                                    .setAction(" Later Clicked (Reminder Activity)")
                                    .build());
                            //end
                            dialogInterface.dismiss();
                        }
                    });
                    editAlert.create().show();
                }
            });
        } catch (CursorIndexOutOfBoundsException cu) {
            // If getAllAlarms throws, the adapter and listener setup later in the try block is
            // skipped. The list stays unbound and only the empty-state text is shown.
            emptyAlarma.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow enabled above, closes the activity. The superclass
        // call only supplies the return value.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
