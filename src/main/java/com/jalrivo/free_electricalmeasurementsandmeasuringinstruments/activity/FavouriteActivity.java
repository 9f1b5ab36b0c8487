/*
 * Shows the user's favourite topics in a list read from the database, opens a topic's detail
 * screen on tap and removes a favourite after a confirmed long press. onCreate loads the list once
 * into the favourite field, binds it through a SimpleAdapter and wires both listeners, which index
 * back into that same list by row position. Removal updates both the database and the preferences,
 * then opens MainActivity and finishes this screen instead of refreshing the list. The screen view
 * and each action are reported through a Google Analytics tracker.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppDefaults;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class FavouriteActivity extends AppCompatActivity {

    private  DataBaseHelper adbfav;
    DataBaseHelper alarmDB;
    /**
     * Each map holds the "ftopic_name" and "ftopic_id" keys of one favourite; row position i in
     * the ListView is used directly as an index into this list.
     */
    private ArrayList<HashMap<String,String>> favourite=null;
    private ListAdapter hadapter=null;
    private ListView favouriteList=null;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        if(getSupportActionBar()!=null) {
            getSupportActionBar().setTitle(" Favourite ");
            getSupportActionBar().setSubtitle("To remove favourite topic long press on topic");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //Initiating Google Analytics ....
        MyApplication application=(MyApplication)getApplication();
        // The tracker is stored in a field because the click and dialog listeners below send their
        // events through it later.
        mTracker=application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name)+": Favourite Activity ");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        final TextView emptyText= (TextView) findViewById(R.id.empty_fav_text);

        // The catch below relies on getallFavourite throwing CursorIndexOutOfBoundsException when
        // its cursor holds no row; in that case the list view gets no adapter or listeners and
        // only the empty-state text becomes visible.
        try {
            alarmDB = new DataBaseHelper(FavouriteActivity.this);
            adbfav = new DataBaseHelper(FavouriteActivity.this);
            favourite = new ArrayList<>();
            //getallFavourite() function below is used to get all favourite topics
            favourite = adbfav.getallFavourite(FavouriteActivity.this);
            // Each row binds only the "ftopic_name" value into the favouritename TextView; the id
            // stays in the map for the listeners.
            hadapter = new SimpleAdapter(FavouriteActivity.this, favourite,
                    R.layout.favourite_list_item, new String[]{"ftopic_name"}, new int[]{R.id.favouritename});
            favouriteList = (ListView) findViewById(R.id.fav_list);
            itemClickListener(favouriteList);
            favouriteList.setAdapter(hadapter);
        }catch (CursorIndexOutOfBoundsException ce){
            //if cursor is not get anything this will work
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public void itemClickListener(final ListView cList){
        cList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("favourite list Clicked (Favourite Activity)")
                        .build());
                Intent in=new Intent(FavouriteActivity.this,TopicDetail.class);
                // The topic's name and its id (still a string) are handed to TopicDetail under the
                // extra keys "job_name" and "job_id".
                in.putExtra("job_name",favourite.get(i).get("ftopic_name"));
                in.putExtra("job_id",favourite.get(i).get("ftopic_id"));
                startActivity(in);
            }
        });

        cList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                AlertDialog.Builder alert=new AlertDialog.Builder(FavouriteActivity.this);
                alert.setTitle("Do You Really Want To Remove '"+favourite.get(i).get("ftopic_name")+"' From Favourites");
                alert.setMessage("To Remove Click yes");
                alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i1) {
                        // The topic is deleted from the database by its name and by the id parsed
                        // from its stored string, so a non-numeric id would make Integer.parseInt
                        // throw here.
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Action")
                                .setAction("Remove topic(Favourite Activity)")
                                .build());
                        //Database operation to delete favourite topic
                        alarmDB.deletefav(favourite.get(i).get("ftopic_name"),
                                Integer.parseInt(favourite.get(i).get("ftopic_id")));
                        //Preference function to  delete favourite topic
                        AppDefaults.removeFavTopic(getApplicationContext(),favourite.get(i).get("ftopic_name"));

                        //After delete of favourite topic again go with main Activity

                        Intent in = new Intent(FavouriteActivity.this, MainActivity.class);
                        // Opening MainActivity and finishing this activity replaces the screen
                        // rather than re-querying, so the now-stale favourite list is never shown
                        // again.
                        startActivity(in);
                        finish();

                    }
                });
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Action")
                                .setAction("No Remove topic(Favourite Activity)")
                                .build());
                        dialogInterface.dismiss();

                    }
                });
                alert.create().show();
                // Returning true consumes the long press so the ordinary click handler does not
                // also open the topic.
                return true;
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including the Up arrow enabled in onCreate, closes this screen before
        // the default handling runs.
        FavouriteActivity.this.finish();
        return super.onOptionsItemSelected(item);
    }
}
