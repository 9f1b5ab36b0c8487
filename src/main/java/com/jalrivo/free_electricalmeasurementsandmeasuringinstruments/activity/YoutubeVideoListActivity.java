/*
 * Fetches a list of tutorial videos from the server and shows them in a scrolling list. onCreate
 * sets up the action bar, sends an analytics screen view, shows any interstitial ad AdManager
 * already holds and prepares another, then finds the views and queues a Volley POST request. The
 * response listener turns each object in the JSON "Response" array into a HashMap keyed by the
 * VIDEO_ constants. That shared list backs VideoListAdapter, and both the row click and the
 * channel click read rows from it by position. A row click starts YoutubePlayerViewActivity with
 * four extras, and a channel click opens the channel URL.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.SimpleYoutubeHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AdManager;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeVideoListActivity extends AppCompatActivity {


    /*------------ Key Identifiers ---------------------------------------*/
    final static String VIDEO_KEY_DURATION = "video_duration";
    /**
     * Keys for each row's HashMap. onResponse fills them from the server JSON, and the adapter and
     * click handlers read them back. Of these, only the lecture id, YouTube id, title,
     * description, both thumbnails, duration and subject name are actually filled.
     */
    final static String VIDEO_KEY_ID = "video_id";
    final static String VIDEO_KEY_SPONCERED_BY_THUMB_URL = "video_sponcr_thumb_url";
    final static String VIDEO_KEY_YOUTUBE_ID = "video_youtube_id";
    final static String VIDEO_KEY_YOUTUBE_TITLE = "video_youtube_title";
    final static String VIDEO_KEY_SUBJECT_ID = "video_subject_id";
    final static String VIDEO_KEY_MODULE_ID = "video_module_id";
    final static String VIDEO_KEY_LECTURE_ID = "video_lecture_id";
    final static String VIDEO_KEY_SUBJECT_NAME = "video_subject_name";
    final static String VIDEO_KEY_YOUTUBE_THUMB_LARGE = "video_youtube_thumb_large";
    final static String VIDEO_KEY_YOUTUBE_THUMB_SMALL = "video_youtube_thumb_small";
    final static String VIDEO_KEY_YOUTUBE_DESCRIPTION = "video_youtube_description";




    /*---------------- Channel Keys ----------------------------------------*/
    final static String VIDEO_CHANNEL_NAME = "channelName";
    /**
     * The channel keys use the same strings as the JSON fields they are copied from, so these map
     * entries keep the server's own names.
     */
    final static String VIDEO_CHANNEL_URL = "channelUrl";


    //============================================================================//
    /*Video List ListView*/
    ListView videoList;

    /*Custom list View*/
    VideoListAdapter videoListAdapter;

    /*Video Ad Layout*/
    LinearLayout video_ad_layout;

    /*Progress Bar*/
    ProgressBar progressBar;


    int checkad;
    /**
     * Set in onCreate before any row exists. The adapter's channel click handler also sends events
     * through it, so it must not be null by the time rows are shown.
     */
    Tracker mTracker;


    /**
     * initGuiComponents has to run before sendVideoListRequest, because both response listeners
     * use progressBar and videoList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video_main);



        // Setup ActionBar Settings
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle("Tutorial Videos");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        // getApplication is cast to MyApplication, so the app's manifest must declare that class
        // or this cast throws ClassCastException.
        mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);


        // Set screen name.
        mTracker.setScreenName(getResources().getString(R.string.app_name) + ": Youtube Video List Activity ");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        // If AdManager already holds an interstitial, it is shown on entry. A null return skips
        // showing.
        InterstitialAd ad = AdManager.getAd();
        if(ad!=null){
            ad.show();
        }
        // Create Ad in our service layer
        AdManager adManager = new AdManager(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // A new AdManager is built for each call, and createAd prepares the next ad. onBackPressed
        // repeats the same pair of calls.
        adManager.createAd();




        // Initialize Gui Components
        initGuiComponents();

        // Send Request to server for getting video List
        sendVideoListRequest();

    }



    private void initGuiComponents(){

        videoList = (ListView) findViewById(R.id.video_list_view);
        progressBar = (ProgressBar) findViewById(R.id.video_progressBar);

        // The bar stays visible until onResponse or onErrorResponse hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(4);


    }


    /**
     * @Method sendVideoListRequest
     * @Desc requests the video list from the server and shows it in the list view
     */
    private void sendVideoListRequest() {

        // Locate URL
        String videoListURL = CommonUtilities.SERVER_URL + "webservices/rest.php?";

        // The URL ends in "?" with nothing after it, and the parameters travel in the POST body
        // from getParams below. Volley calls both listeners on the main thread by default.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                videoListURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The bar is hidden before parsing starts, so it is cleared even when the JSON
                // turns out to be malformed.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);

                // Declared final so the inner runnable and click listener can use it. The adapter
                // keeps this same list object, so adapter positions and list indexes match.
                final ArrayList<HashMap<String, String>> videoDataList = new ArrayList<>();



                JSONArray jsonArray = null;
                try {
                    // The expected shape is an object whose "Response" key holds an array of video
                    // objects. Any missing key makes getJSONArray, getJSONObject or getString
                    // throw JSONException. The loop then stops, and entries added before that
                    // point stay in the list already given to the adapter.
                    JSONObject jsonObject = new JSONObject(response);

                    jsonArray = jsonObject.getJSONArray("Response");

                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject jsonResult = jsonArray.getJSONObject(i);

                        // Storing vales in HashMap
                        HashMap<String, String> map = new HashMap<>();

                        // The server's "ID" goes under the lecture-id key.
                        map.put(VIDEO_KEY_LECTURE_ID, jsonResult.getString("ID"));
                        map.put(VIDEO_KEY_YOUTUBE_ID,jsonResult.getString("YouTubeId"));
                        map.put(VIDEO_KEY_YOUTUBE_TITLE,jsonResult.getString("title"));
                        map.put(VIDEO_KEY_YOUTUBE_DESCRIPTION, jsonResult.getString("description"));
                        map.put(VIDEO_KEY_YOUTUBE_THUMB_LARGE, jsonResult.getString("thumbnailLarge"));
                        map.put(VIDEO_KEY_YOUTUBE_THUMB_SMALL, jsonResult.getString("thumbnailSmall"));
                        map.put(VIDEO_CHANNEL_NAME, jsonResult.getString("channelName"));
                        map.put(VIDEO_CHANNEL_URL, jsonResult.getString("channelUrl"));
                        map.put(VIDEO_KEY_DURATION, jsonResult.getString("duration"));
                        map.put(VIDEO_KEY_SUBJECT_NAME, jsonResult.getString("subjectName"));


                        // The size check after an add is never zero. So an adapter and click
                        // listener are built after each entry, and since all of them wrap the same
                        // list, the last one covers the whole array. With an empty array the loop
                        // body never runs and no adapter is set.
                        videoDataList.add(map);
                            /* For Showing the ListView into the Video List*/
                        if (videoDataList.size() != 0) {

                            // On the main thread, runOnUiThread runs the runnable at once, so each
                            // adapter is set before the next entry is parsed.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    videoListAdapter = new VideoListAdapter(YoutubeVideoListActivity.this,videoDataList);

                                    videoList.setAdapter(videoListAdapter);
                                    videoListAdapter.notifyDataSetChanged();

                                    videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // position indexes videoDataList directly. This holds
                                            // because the adapter's getCount is the size of this
                                            // same list.
                                            String youtubeVideoId = videoDataList.get(position).get(VIDEO_KEY_YOUTUBE_ID);
                                            String videoLectureHeading = videoDataList.get(position).get(VIDEO_KEY_YOUTUBE_TITLE);
                                            String videoLectureSubHeading = videoDataList.get(position).get(VIDEO_KEY_SUBJECT_NAME);
                                            String videoLectureDesc = videoDataList.get(position).get(VIDEO_KEY_YOUTUBE_DESCRIPTION);

                                            // The player screen receives these four values under
                                            // these exact key strings, including the spelling
                                            // "subHeadeing".
                                            Intent i = new Intent(YoutubeVideoListActivity.this, YoutubePlayerViewActivity.class);
                                            i.putExtra("youtube_video_id", youtubeVideoId);
                                            i.putExtra("youtube_video_lecture_heading", videoLectureHeading);
                                            i.putExtra("youtube_video_lecture_subHeadeing", videoLectureSubHeading);
                                            i.putExtra("youtube_video_lecture_desc", videoLectureDesc);
                                            startActivity(i);
                                        }
                                    });
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is printed and a short toast is shown.
                    e.printStackTrace();
                    Toast.makeText(YoutubeVideoListActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                }


                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or server error the bar is hidden and a toast is shown.
                            // No adapter is set, so the list stays empty.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(YoutubeVideoListActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                        }
                    }) {

            /**
             * POST parameters of the request
             * */
            @Override
            protected Map<String, String> getParams() {
                // These become the POST body. The values come from CommonUtilities constants, and
                // "method" selects the video-list call on the server.
                Map<String, String> params = new HashMap<String, String>();
                params.put("subId", CommonUtilities.MY_APP_ID);
                params.put("api_key", CommonUtilities.API_KEY);
                params.put("method", CommonUtilities.VIDEO_METHOD_GET_VIDEO);
                return params;


            }



        };


        // Adding request to request queue
        AppControler.getInstance().getRequestQueue().add(strReq);
    }

    /**
     * Any menu item closes the screen, including the home/up arrow enabled in onCreate.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }



    /**
     * The default back handling is not called. The screen prepares a new ad and then closes itself
     * with finish().
     */
    @Override
    public void onBackPressed() {
        // Create Ad in our service layer
        AdManager adManager = new AdManager(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adManager.createAd();
        finish();
    }



    /***
     * Downloads an image from a URL and shows it in the given ImageView
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * The view that receives the decoded bitmap in onPostExecute on the main thread.
         */
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first URL argument is used.
            String urldisplay = params[0];
            Bitmap image = null;
            try {
                java.net.URL url = new java.net.URL(urldisplay);
                // The stream is read on the background thread. decodeStream returns null for data
                // it can't decode, and any thrown exception, such as a malformed URL or a network
                // failure, is logged and also leaves image null.
                image = BitmapFactory.decodeStream(url.openStream());
            } catch (Exception e) {

                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return image;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result leaves the ImageView showing whatever it had before.
            if (result != null) {

                bmImage.setImageBitmap(result);
            }

        }

    }



    /*
* Video List ListView Adapter
* **/
    public class VideoListAdapter extends BaseAdapter {

        boolean isChecked = false;
        private Activity activity;
        private LayoutInflater inflater = null;
        private ArrayList<HashMap<String, String>> subject_data;

        /**
         * The adapter stores the caller's list reference rather than a copy, so entries added to
         * that list later appear on the next refresh.
         */
        public VideoListAdapter(Activity a, ArrayList<HashMap<String, String>> data) {
            activity = a;
            subject_data = data;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return subject_data.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position, not the row map. Code that needs row data indexes
            // subject_data itself, as the channel click handler does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // A recycled row view is reused as is. A new one is inflated, with a null parent, only
            // when there is nothing to recycle.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                rowView = inflater.inflate(R.layout.video_list_row_item, null);
            }


            HashMap<String, String> subject_datamap = subject_data.get(position);

            // The holder only groups this call's view lookups. It is not stored on the row, so the
            // findViewById calls repeat on every bind.
            UserHolder holder = new UserHolder();

            holder.videoHeading = (TextView) rowView.findViewById(R.id.video_heading);
            holder.videoSubHeading = (TextView) rowView.findViewById(R.id.video_sub_heading);
            holder.videoTiming = (TextView) rowView.findViewById(R.id.video_duration);
            holder.Channel = (TextView) rowView.findViewById(R.id.channel);
            holder.Source = (TextView) rowView.findViewById(R.id.Source);
            holder.youTubeThumbnailView = (YouTubeThumbnailView) rowView.findViewById(R.id.youtube_thumb_view);

            // The font is loaded from the app's assets on every getView call. createFromAsset
            // throws if the file is missing from assets.
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
            holder.Channel.setText(subject_datamap.get(VIDEO_CHANNEL_NAME));
            holder.videoHeading.setText(subject_datamap.get(VIDEO_KEY_YOUTUBE_TITLE));
            holder.videoSubHeading.setText(subject_datamap.get(VIDEO_KEY_SUBJECT_NAME));
            holder.videoTiming.setText(subject_datamap.get(VIDEO_KEY_DURATION));
            holder.videoHeading.setTypeface(typeFace);
            holder.videoSubHeading.setTypeface(typeFace);
            // The row's position is stored as the tag so the listener below can find its data. The
            // tag is set again on every bind, so on a recycled view it names the row currently
            // shown.
            holder.Channel.setTag(position);

            holder.Channel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Track the channel click
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Video List Clicked (Youtube Video List)")
                            .build());

                    // Unboxes the Integer tag set above, then uses it to look up the row in the
                    // adapter's list.
                    int tag = (int) v.getTag();

                    HashMap<String, String> rowDataMap = subject_data.get(tag);

                    // Open the channel page
                    String url = rowDataMap.get(VIDEO_CHANNEL_URL);

                    // Opens the channel URL with whichever app handles ACTION_VIEW for that Uri.
                    // startActivity throws if no app can handle it.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(webIntent);
                }
            });

            // Sponsor thumbnail URL
            String imageLinkSmallThumbSize = subject_datamap.get(VIDEO_KEY_SPONCERED_BY_THUMB_URL);

            // YoutubeThumbNailLink
            String youtubeVideoId = subject_datamap.get(VIDEO_KEY_YOUTUBE_ID);
            // The thumbnail URL is built from the YouTube id: an id of "abc" gives
            // YOUTUBE_THUMBNAIL_URL + "abc/mqdefault.jpg". The thumbnailLarge and thumbnailSmall
            // values stored in the map are not used here.
            String youtubeThumbLargeURL = CommonUtilities.YOUTUBE_THUMBNAIL_URL + youtubeVideoId + "/mqdefault.jpg";

            // Using Custom Made Helper Class
            SimpleYoutubeHelper.DownloadThumbnailImageYoutubeVideo(youtubeThumbLargeURL, holder.youTubeThumbnailView);


            // Returns the reused or newly inflated row after binding its text, font, click
            // listener and thumbnail.
            return rowView;
        }


        // Row view references
        class UserHolder {
            TextView videoHeading;
            TextView videoSubHeading;
            TextView videoTiming;
            TextView Channel;
            TextView Source;
            YouTubeThumbnailView youTubeThumbnailView;


        }

    }
}
