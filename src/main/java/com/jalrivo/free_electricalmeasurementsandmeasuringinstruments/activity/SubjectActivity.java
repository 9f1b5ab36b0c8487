/*
 * Shows the units stored in the local database as a list and sends the user on from there.
 * onCreate sets up the bottom ad, the analytics screen view and the action bar. It also wires two
 * entry points to SearchActivity, the floating button and the most-searched label; each one checks
 * InternetConnection.checkConnection first and falls back to showDialog when offline. It then
 * loads the unit rows with getAllOffChapter and passes that list to ChapterAdapter. A tap on a row
 * opens TopicActivity with the unit's id, name and 1-based position, but only when the database
 * reports stored topics. Every listener sends its analytics event through the mTracker field set
 * earlier in onCreate.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.InternetConnection;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class lists the units of the subject.
 */

public class SubjectActivity extends BannerActivity {

    /**
     * Holds one map per unit, read by ChapterAdapter under the keys "offineChapterName",
     * "offlinetotalChapter" and "offineChapterId".
     */
    ArrayList<HashMap<String, String>> chapterDataList = null;
    /**
     * The same helper loads the units in onCreate and answers the TopicCount check on each row
     * click.
     */
    DataBaseHelper db;
    /**
     * Declaring variables used in Subject_Activity
     */
    ListView listView;
    Tracker mTracker;
    ProgressDialog pDialog;
    TextView MostSearch;
    ChapterAdapter chapterAdapter;

    /**
     * This method called when activity created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        listView = (ListView) findViewById(R.id.subject_list);
        MostSearch = (TextView) findViewById(R.id.most_search);
        setupAdAtBottom();
        mTracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name) + ": Subject Activity ");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        pDialog = new ProgressDialog(this);
        final FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("search Bar(Subject Activity)")
                        .build());

                // Search needs a connection; when offline the user gets a dialog they can dismiss,
                // and no new screen opens.
                if (InternetConnection.checkConnection(SubjectActivity.this)) {
                    Intent intent = new Intent(SubjectActivity.this, SearchActivity.class);
                    startActivity(intent);
                } else {
                    showDialog(SubjectActivity.this, "You are offline", "It seems that you are offline");
                }

            }
        });

        /**
         * Opens the search screen for the most searched topics
         */
        MostSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Most Search topics")
                        .build());
                // Follows the same online check as the floating button and opens the same
                // SearchActivity.
                if (InternetConnection.checkConnection(SubjectActivity.this)) {
                    Intent intent = new Intent(SubjectActivity.this, SearchActivity.class);
                    startActivity(intent);
                } else {
                    showDialog(SubjectActivity.this, "You are offline", "It seems that you are offline");
                }
            }
        });


        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
            getSupportActionBar().setSubtitle("Unit List");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // If getAllOffChapter throws CursorIndexOutOfBoundsException, this empty list stays in
        // place, so the adapter shows zero rows instead of getting a null list.
        chapterDataList = new ArrayList<HashMap<String, String>>();
        db = new DataBaseHelper(this);
        try {
            chapterDataList = db.getAllOffChapter(this);
        } catch (CursorIndexOutOfBoundsException cur_E) {
            cur_E.printStackTrace();
        }
        listView.setVisibility(View.VISIBLE);
        chapterAdapter = new ChapterAdapter(SubjectActivity.this, chapterDataList);
        listView.setAdapter(chapterAdapter);
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home/up arrow enabled above, closes this screen before the
        // super result is returned.
        finish();

        return super.onOptionsItemSelected(item);

    }


    /**
     * Adapter For Units Under the selected Subject
     */

    public class ChapterAdapter extends BaseAdapter {

        HashMap<String, String> topicListMap;
        private LayoutInflater inflater = null;
        private ArrayList<HashMap<String, String>> topicData;

        /**
         * Keeps a reference to the caller's list rather than a copy, so getCount and getView read
         * that same list.
         */
        public ChapterAdapter(Activity a, ArrayList<HashMap<String, String>> chapterData) {
            topicData = chapterData;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }


        @Override
        public int getCount() {
            return topicData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map; getView reads row data by indexing
            // topicData directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise inflates row_item with no parent.
            View vi = convertView;
            if (convertView == null)
                vi = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, null);


            // A new holder is built and its views are looked up on every call; it is not stored on
            // the row with setTag.
            UserHolder holder = new UserHolder();
            holder.ll = (LinearLayout) vi.findViewById(R.id.ll);
            holder.headingText = (TextView) vi.findViewById(R.id.unit);
            holder.views = (TextView) vi.findViewById(R.id.topic);
            holder.unitNo = (TextView) vi.findViewById(R.id.unitno);

            holder.headingText.setText(topicData.get(position).get("offineChapterName"));
            // The topic count comes from the row map as text, e.g. "5" is shown as "5 Topics".
            holder.views.setText(topicData.get(position).get("offlinetotalChapter") + " Topics");
            // The unit number is the 1-based list position, so position 0 shows " Unit : 1". The
            // same value is passed to TopicActivity as "unitno".
            holder.unitNo.setText(" Unit : " + String.valueOf(position + 1));


            /**
             * Clicking on a unit opens the list of its topics
             */
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction(topicData.get(position).get("offineChapterName") + " clicked (Subject Activity)")
                            .build());

                    // TopicCount is checked at click time, so units are listed even when no topics
                    // are stored. With zero topics, a toast asks the user to connect instead of
                    // opening TopicActivity.
                    if (db.TopicCount() > 0) {
                        Intent intent = new Intent(SubjectActivity.this, TopicActivity.class);
                        // "subid" is passed as a String; TopicActivity turns it into a number with
                        // Integer.parseInt.
                        intent.putExtra("subid", topicData.get(position).get("offineChapterId"));
                        intent.putExtra("topic_name", topicData.get(position).get("offineChapterName"));
                        intent.putExtra("unitno", String.valueOf(position + 1));
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Connect to the Internet", Toast.LENGTH_LONG).show();
                    }

                }
            });
            return vi;

        }

        /**
         * Groups the four views of one row so getView can fill them in one place.
         */
        class UserHolder {
            TextView headingText;
            TextView views;
            TextView unitNo;
            LinearLayout ll;
        }

    }

    /**
     * Builds an alert whose single "ok" button only dismisses it; both offline checks use it.
     */
    public void showDialog(Context ctx, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setNeutralButton("ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();
    }
}
