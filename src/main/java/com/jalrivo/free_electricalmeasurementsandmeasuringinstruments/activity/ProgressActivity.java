/*
 * Lists the user's reading history from DataBaseHelper and lets them open a topic, delete every
 * entry, or delete only the checked rows. onCreate binds the views and calls populateHistoryList
 * once. That method turns each history map into a States entry in stateList, in the same order,
 * and hands the list to HistoryListadapter. Because the order matches, item clicks can index
 * straight back into history by position. Both delete buttons change the database and then restart
 * the activity with its own intent, so the list is rebuilt from scratch. Each user action is also
 * sent to the shared analytics Tracker.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.adapter.HistoryListadapter;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.States;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.InternetConnection;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgressActivity extends AppCompatActivity {
    Button btnDel, btnDelSel;
    ListView historyList;
    TextView noHistory;
    LinearLayout downLayout,back_layout_btn;
    View line;
    DataBaseHelper adb;
    /**
     * Raw list of States built in history order, so index i here and index i in history describe
     * the same topic; it is the list handed to the adapter.
     */
    ArrayList stateList;
    private ArrayList<HashMap<String, String>> history = null;
    /**
     * Static, so one value is shared by every instance and keeps its state when the activity
     * restarts itself after a delete; each long press flips it.
     */
    public static boolean isLongPressed=false;
    private HistoryListadapter hadapter = null;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setTitle(" Progress ");
            getSupportActionBar().setSubtitle("Here is your reading progress");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name)+ ": Progress Activity ");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        historyList = (ListView) findViewById(R.id.history_list);
        line = findViewById(R.id.view2);
        noHistory = (TextView) findViewById(R.id.textView4);
        downLayout = (LinearLayout) findViewById(R.id.linTop);
        // Starts visible; populateHistoryList hides it again when reading the history fails.
        downLayout.setVisibility(View.VISIBLE);
        btnDel = (Button) findViewById(R.id.deleteAll);
        btnDelSel = (Button) findViewById(R.id.deleteSelected);
        adb = new DataBaseHelper(this);
        stateList = new ArrayList();
        // Must run after every view and adb are assigned, because it reads the database and its
        // catch block touches noHistory, downLayout and line.
        populateHistoryList();

        //Delete all Subjects from the list screen
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Delete All topic(Progress Activity)")
                        .build());
                adb.setSqlDeleteHistory();

                // Finishing and restarting with the same intent makes onCreate run again, so the
                // now empty history is reloaded instead of patching the current list.
                Intent in = getIntent();
                finish();
                startActivity(in);
            }
        });

        //Delete Some Selected Subjects from the list screen
        btnDelSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Delete Selected topic(Progress Activity)")
                        .build());
                // Walks the adapter's stateList and deletes each States marked selected by its
                // code parsed as an int; a non-numeric code throws NumberFormatException before
                // the toast and restart.
                ArrayList<States> stateList = hadapter.stateList;
                for (int i = 0; i < stateList.size(); i++) {
                    States state = stateList.get(i);
                    if (state.isSelected()) {

                        adb.deleteHistory(Integer.parseInt(state.getCode()));
                    }
                }

                Toast.makeText(ProgressActivity.this, "Deleted successfully", Toast.LENGTH_LONG)
                        .show();
                // Same restart as delete-all, so the remaining rows come back freshly read with
                // nothing selected.
                Intent in = getIntent();
                finish();
                startActivity(in);

            }
        });
    }

    /**
     * Function to read History list from database
     * and store that into HashMap array list
     * Set that data into Custom BaseAdapter
     */
    public void populateHistoryList() {
        try {
            // If this throws CursorIndexOutOfBoundsException, nothing below runs and the catch
            // shows the empty state with no adapter set on the list.
            history = adb.getAllHistory(this);
            int count = history.size();


            for (int i = 0; i < count; i++) {

                // Every row starts unselected; with three history rows, stateList gets three
                // States at indices 0 to 2, matching history.get(0) to history.get(2).
                States state = new States(history.get(i).get("topic_id"),history.get(i).get("topic_name"),false);
                stateList.add(state);


            }
            historyList = (ListView) findViewById(R.id.history_list);
            hadapter = new HistoryListadapter(this, R.layout.history_list_row_item, stateList);

            historyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Flips the shared flag, calls onResume directly and redraws every row;
                    // returning true consumes the long press, so no item click fires after it.
                    isLongPressed = !isLongPressed;
                    onResume();
                    hadapter.notifyDataSetChanged();
                    return true;
                }
            });
            historyList.setAdapter(hadapter);
            hadapter.notifyDataSetChanged();

            // Attached after the adapter so a click's position refers to the same history list
            // that produced the rows.
            itemClickListener(historyList);
        } catch (CursorIndexOutOfBoundsException e) {
            // Empty state: a toast and the no-history text appear, and the delete bar is made
            // invisible (keeping its space) while the divider is removed from the layout.
            Toast.makeText(this, "No History available", Toast.LENGTH_LONG).show();
            noHistory.setVisibility(View.VISIBLE);
            downLayout.setVisibility(View.INVISIBLE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Method to Handle click event on every single item of History List
     */
    public void itemClickListener(ListView historyLL) {
        historyLL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Topic List Clicked (Progress Activity)")
                        .build());


                // Opening a topic requires a connection; offline, only a dialog is shown and
                // TopicDetail is not started.
                if (InternetConnection.checkConnection(ProgressActivity.this)) { //All Ok go ahead

                    Intent intent = new Intent(ProgressActivity.this, TopicDetail.class);
                    // The topic id and name travel under the extras keys job_id and job_name,
                    // taken from history at the clicked position.
                    intent.putExtra("job_id", history.get(position).get("topic_id"));
                    intent.putExtra("job_name", history.get(position).get("topic_name"));
                    startActivity(intent);
                } else {
                    showDialog(ProgressActivity.this, "You are offline", "It seems that you are offline");

                }

            }
        });
    }

    /**
     * Method to show Alertdialog
     */
    public void showDialog(Context context, String cTitle, String cMessage) {
        // Single neutral "ok" button that only dismisses; the dialog is created and shown at once
        // on the given context.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(cMessage);
        builder.setTitle(cTitle);
        builder.setNeutralButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow enabled in onCreate, closes the screen before
        // the default handling runs.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
