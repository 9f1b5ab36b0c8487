/*
 * Lists the topics of one unit, which SubjectActivity names through the "subid", "topic_name" and
 * "unitno" extras. onCreate loads the topics and builds TopicAdapter only when db.TopicCount() is
 * positive; otherwise it shows a toast. Each row's reminder button opens SetNotification with the
 * topic's id and name. If selectAlarmCheck reports an existing alarm, it opens ReminderActivity
 * instead. Tapping the row body while online records history and opens TopicDetail; while offline
 * it opens PdfViewer if a saved PDF exists, and otherwise shows a dialog. PDFs are found in the
 * app's files directory as the topic name plus ".pdf".
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.InternetConnection;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class lists the topics of the selected unit.
 */

public class TopicActivity extends BannerActivity {

    /**
     * Used for the topic count and for loading topics; history writes go through the separate
     * topic_history_db instance.
     */
    private DataBaseHelper db;
    ArrayList<HashMap<String, String>> topicDataList = null;
    ListView topicList;
    TextView unitHeading;
    Tracker mTracker;
    TopicAdapter topicAdapter;
    /**
     * All three come as strings from the launching intent; unit_id must parse as an integer when
     * topics are loaded.
     */
    String UnitNo, unit_id, topicName;
    private DataBaseHelper topic_history_db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        setupAdAtBottom();
        db = new DataBaseHelper(this);
        topicList = (ListView) findViewById(R.id.notes_list);
        Intent intent = getIntent();
        unit_id = intent.getStringExtra("subid");
        topicName = intent.getStringExtra("topic_name");
        UnitNo = intent.getStringExtra("unitno");
        topic_history_db = new DataBaseHelper(this);
        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        mTracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name) + ": Topic Activity ");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        topicDataList = new ArrayList<HashMap<String, String>>();
        if (getSupportActionBar() != null) {
            // With "unitno" of "3", the title reads "Unit : 3" and the subtitle is the unit name.
            getSupportActionBar().setTitle("Unit : " + UnitNo);
            getSupportActionBar().setSubtitle(topicName);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // When no topics are stored, no adapter is created and the list stays empty apart from the
        // toast.
        if (db.TopicCount() > 0) {
            try {

                // A missing or non-numeric "subid" makes Integer.parseInt throw
                // NumberFormatException, which this catch block does not handle.
                topicDataList = db.getAllOffTopics(this, Integer.parseInt(unit_id));

            } catch (CursorIndexOutOfBoundsException cur_E) {
                // On a cursor error the empty list created earlier is kept, so the adapter shows
                // zero rows.
                cur_E.printStackTrace();
            }
            topicList.setVisibility(View.VISIBLE);
            topicAdapter = new TopicAdapter(this, topicDataList);
            topicList.setAdapter(topicAdapter);
            topicAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "Please connect internet to load chapters first time", Toast.LENGTH_SHORT).show();
        }
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("search Bar(Topic Activity)")
                        .build());
                // Search needs a connection; offline, showDialog explains this instead.
                if (InternetConnection.checkConnection(TopicActivity.this)) {

                    Intent intent = new Intent(TopicActivity.this, SearchActivity.class);
                    startActivity(intent);
                } else {
                    showDialog(TopicActivity.this, "You are offline", "It seems that you are offline");
                }


            }
        });
    }

    /**
     * Builds an alert whose single "ok" button only dismisses it; used by the search button and by
     * row taps when no offline PDF exists.
     */
    public void showDialog(Context ctx, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setNeutralButton("ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Topic Adapter to load list of topics
     */

    public class TopicAdapter extends BaseAdapter {

        HashMap<String, String> topicListMap;
        private LayoutInflater inflater = null;
        private ArrayList<HashMap<String, String>> topicData;

        /**
         * Keeps a reference to the caller's list, not a copy.
         */
        public TopicAdapter(Activity a, ArrayList<HashMap<String, String>> courseData) {
            topicData = courseData;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return topicData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row map; row data is read from topicData by index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Reuses a recycled row when one is given; otherwise inflates topic_list_row_item with
            // no parent.
            if (convertView == null)
                vi = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.topic_list_row_item, null);


            UserHolder holder = new UserHolder();
            holder.headingText = (TextView) vi.findViewById(R.id.topic_list_item);
            holder.views = (TextView) vi.findViewById(R.id.topic_views);
            holder.reminder = (TextView) vi.findViewById(R.id.reminder_btn);
            holder.topicLayout = (CardView) vi.findViewById(R.id.topic_list_layout);
            topicListMap = topicData.get(position);
            holder.headingText.setText(topicData.get(position).get("offineTopicName"));
            holder.views.setText(topicData.get(position).get("description"));
            // setText on the line above replaces any earlier text before this bold "...Read More"
            // suffix is appended, so recycled rows never show the suffix twice.
            holder.views.append(Html.fromHtml("<b><medium><font color=\"#00007f\">" + "   " + "...Read More " + "</font></medium></b>"));
            holder.reminder.setOnClickListener(new View.OnClickListener() {
                // Both start as placeholders and are overwritten from the row map on every click
                // before use.
                int associated_topicId = -1;
                String associated_topic_name = null;

                @Override
                public void onClick(View v) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Alarm Clicked (Topic Activity)")
                            .build());

                    DataBaseHelper alarmdb = new DataBaseHelper(TopicActivity.this);
                    // "offineTopicId" must be numeric, or Integer.parseInt throws here.
                    associated_topicId = Integer.parseInt(topicData.get(position).get("offineTopicId"));
                    associated_topic_name = topicData.get(position).get("offineTopicName");
                    Log.i("Edit Button Clicked", "**********");
                    // A false result opens SetNotification for this topic. A true result means an
                    // alarm already exists, so the user gets a toast and ReminderActivity opens
                    // instead, which lets this button start only one alarm per topic.
                    if (!alarmdb.selectAlarmCheck(associated_topicId)) {
                        Intent i = new Intent(TopicActivity.this, SetNotification.class);
                        i.putExtra("topic_id", associated_topicId);
                        i.putExtra("topic_name", associated_topic_name);
                        startActivity(i);
                        notifyDataSetChanged();
                    } else {
                        /**Alarm already set for this topic*/
                        Toast.makeText(TopicActivity.this, "Alarm is already set for " + associated_topic_name + " for edit or delete go to Reminders", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(TopicActivity.this, ReminderActivity.class);
                        startActivity(intent);
                    }
                }
            });

            // Even positions get topic_background and odd ones get white, e.g. rows 0, 2, 4 are
            // tinted. The colour is set on every bind, so a recycled row never keeps its old
            // colour.
            if (position % 2 == 0) {
                holder.topicLayout.setBackgroundColor(ContextCompat.getColor(TopicActivity.this, R.color.topic_background));
            } else {
                holder.topicLayout.setBackgroundColor(ContextCompat.getColor(TopicActivity.this, R.color.white));
            }

            //add onclick listener to topicList items
            holder.topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id and name are read at click time from the row's own position, which
                    // getView captured as final.
                    String job_id = topicData.get(position).get("offineTopicId");
                    String job_name = topicData.get(position).get("offineTopicName");
                    // Online path: TopicDetail opens whether or not the PDF is already saved.
                    if (InternetConnection.checkConnection(TopicActivity.this)) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Action")
                                .setAction(job_name + "Clicked(Topic Activity)")
                                .build());
                        /*Check the PDF files in local storage*/
                        Boolean pdfExist = new File(getApplicationContext().getFilesDir(), job_name + ".pdf").exists();
                        // "status" tells TopicDetail whether the name plus ".pdf" already exists
                        // in the app's internal files directory.
                        Intent intent = new Intent(TopicActivity.this, TopicDetail.class);
                        intent.putExtra("job_id", job_id);
                        intent.putExtra("job_name", job_name);
                        intent.putExtra("status", pdfExist);
                        // History is written only on the online path, before TopicDetail starts;
                        // offline opens through PdfViewer record nothing.
                        topic_history_db.insertHistory(job_name, Integer.parseInt(job_id));
                        startActivity(intent);
                    } else {
                        /*Check the PDF files in local storage*/
                        File f = new File(getApplicationContext().getFilesDir(), job_name + ".pdf");

                        // Offline, only a PDF saved earlier can be opened; PdfViewer receives the
                        // name without the ".pdf" extension.
                        if (f.exists()) {
                            Intent intent = new Intent(TopicActivity.this, PdfViewer.class);
                            intent.putExtra("pdf_name", job_name);
                            startActivity(intent);
                        } else {
                            // No saved copy and no connection, so the user is told to download the
                            // topic while online.
                            showDialog(TopicActivity.this, "You are currently offline", "Download the topic when you connect to the internet for offline reading");
                        }
                    }
                }
            });
            return vi;

        }

        /**
         * Groups the row's title, description, reminder button and card so getView can fill and
         * colour them together.
         */
        class UserHolder {
            TextView headingText;
            TextView views, reminder;
            CardView topicLayout;
        }
    }


}
