/*
 * Shows a scrollable list of lecture videos fetched from the app's REST service, with a header of
 * navigation buttons and a footer holding a native ad. onCreateView builds the list, logs one
 * analytics screen view and calls sendVideoListRequest. That method posts to the server through
 * the shared Volley queue and parses the JSON "Response" array into one string map per video. The
 * maps back VideoListAdapter, which fills each row and starts two image loads: a DownloadImageTask
 * for the sponsor image and a helper call for the video thumbnail. Tapping a row passes that map's
 * fields as extras to YoutubePlayerViewActivity, and request or parse errors hide the progress bar
 * and show a toast.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.YoutubePlayerViewActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.SimpleYoutubeHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeVideoListFragment extends Fragment {

    /**
     * The list gets its header and footer in onCreateView, but its adapter and item click listener
     * are set only once a server reply has been parsed.
     */
    ListView videoList;
    /**
     * A new instance is created for each row parsed in the response handler.
     */
    VideoListAdapter videoListAdapter;
    /**
     * Header buttons for blog, subject chapters and videos; each swaps a fragment into
     * containerView.
     */
    LinearLayout hdBtnBlog,hdBtnChptr,hdBtnVido;
    /**
     * Footer container for the native ad, made visible from the ad listener once an ad loads.
     */
    LinearLayout video_ad_layout;
    /**
     * Shown while the request is in flight and hidden in both the response path and the error
     * path; its context is also used for the error toasts.
     */
    ProgressBar progressBar;
    /**
     * Reassigned from the host activity on each header click.
     */
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;

    /**
     * Analytics tracker taken from the application object; here it sends one screen view per view
     * creation.
     */
    Tracker mTracker;

    //Video map keys
    static final String VIDEO_KEY_ID="video_id";
    /**
     * Keys of the per-video HashMap built from the JSON reply; the adapter and the click handler
     * read fields back through these same constants.
     */
    static final String VIDEO_KEY_SUBJECT_ID="video_subject_id";
    static final String VIDEO_KEY_SUBJECT_NAME="video_subject_name";
    static final String VIDEO_KEY_MODULE_ID="video_module_id";
    static final String VIDEO_KEY_LECTURE_ID="video_lecture_id";
    static final String VIDEO_KEY_DURATION="video_duration";
    static final String VIDEO_KEY_YOUTUBE_ID="video_youtube_id";
    static final String VIDEO_KEY_YOUTUBE_TITLE="video_youtube_title";
    static final String VIDEO_KEY_YOUTUBE_DESCRIPTION="video_youtube_description";
    static final String VIDEO_KEY_YOUTUBE_THUMB_LARGE="video_youtube_thumb_large";
    static final String VIDEO_KEY_YOUTUBE_THUMB_SMALL="video_youtube_thumb_small";
    static final String VIDEO_KEY_SPONCERED_BY_THUMB_URL="video_sponcr_thumb_url";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v=inflater.inflate(R.layout.activity_youtube_video_main,container,false);

        videoList=(ListView)v.findViewById(R.id.video_list_view);

        //Get the tracker
        mTracker = ((MyApplication)this.getActivity().getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

        // The screen name is the app name plus a fixed suffix, as in "<app name>: Video Fragment".
        // It must be set before the send below so the hit carries it.
        mTracker.setScreenName(getResources().getString(R.string.app_name) + ": " + "Video Fragment");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        //get the header layout for this fragment
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Header and footer are inflated without a parent because the ListView takes them through
        // addHeaderView and addFooterView.
        View headerView = layoutInflater.inflate(R.layout.youtube_video_list_header, null, false);

        //get the footer layout for this fragment
        View footerView = layoutInflater.inflate(R.layout.youtube_video_list_footer, null, false);

        //init ad

        video_ad_layout=(LinearLayout)footerView.findViewById(R.id.footer_ad_layout);
        // The ad view sits inside the footer, so it scrolls in at the end of the list.
        NativeExpressAdView adView=(NativeExpressAdView)video_ad_layout.findViewById(R.id.footer_adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Visibility changes only on a successful load, so a failed ad leaves the footer layout as
        // it was inflated.
        adView.setAdListener(new AdListener(){
            public void onAdLoaded(){
                video_ad_layout.setVisibility(View.VISIBLE);
            }
        });
        //init view
        hdBtnBlog=(LinearLayout)headerView.findViewById(R.id.video_header_blog_btn);
        hdBtnChptr=(LinearLayout)headerView.findViewById(R.id.video_header_chapter_btn);
        hdBtnVido=(LinearLayout)headerView.findViewById(R.id.video_header_video_btn);
        progressBar=(ProgressBar)v.findViewById(R.id.video_progressBar);

        // Replaces the current fragment with a fresh copy of this one, which fetches the list
        // again. Unlike the other two buttons, it does not add to the back stack.
        hdBtnVido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                YoutubeVideoListFragment videoFragment=new YoutubeVideoListFragment();
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, videoFragment).commit();
            }
        });

        hdBtnChptr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubjectFragment subjectFragment=new SubjectFragment();
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, subjectFragment);
                // Back-stack entry so that Back returns to this video list.
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
            }
        });

        hdBtnBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BlogFragment blogFragment=new BlogFragment();
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, blogFragment);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
            }
        });


        // The header becomes position 0 and, being non-selectable, is not clickable; every data
        // row is shifted by one in click positions.
        videoList.addHeaderView(headerView, null, false);
        // The footer is also non-selectable, so taps on the ad area don't reach the item listener.
        videoList.addFooterView(footerView, null, false);

        // Shown before the request is queued so it stays visible until one of the callbacks hides
        // it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(4);
        sendVideoListRequest();

        return v;
    }


    /**
     * Volley delivers both listeners on the main thread, so they touch views directly.
     */
    private void sendVideoListRequest(){

        // The query string is empty; all arguments travel as POST form fields from getParams.
        String videoListURL = CommonUtilities.SERVER_URL + "webservices/rest.php?";
        StringRequest subjectRequest=new StringRequest(Request.Method.POST, videoListURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The bar is hidden before parsing, so it disappears even when the JSON is
                // malformed.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);


                // Declared final so the UI runnable and click listener can capture it. They hold
                // this same list object, so rows appended later in the loop are visible through
                // it.
                final ArrayList<HashMap<String,String>>videoDataList = new ArrayList<>();


                try {
                    JSONObject jsonObject=new JSONObject(response);

                    // Expects a top-level object with a "Response" array. A missing key or a
                    // non-array value throws JSONException, and an empty array leaves the list
                    // without an adapter.
                    JSONArray array=jsonObject.getJSONArray("Response");


                    for(int i=0;i<array.length();i++){

                        JSONObject c = array.getJSONObject(i);

                        HashMap<String,String>videoMap=new HashMap<>();

                        // getString throws if any field is absent, which ends the loop. Rows added
                        // earlier stay on screen because the adapter was already set on earlier
                        // iterations.
                        videoMap.put(VIDEO_KEY_ID,c.getString("ID"));
                        videoMap.put(VIDEO_KEY_SUBJECT_ID,c.getString("subjectId"));
                        videoMap.put(VIDEO_KEY_SUBJECT_NAME,c.getString("subjectName"));
                        videoMap.put(VIDEO_KEY_MODULE_ID,c.getString("moduleId"));
                        videoMap.put(VIDEO_KEY_LECTURE_ID,c.getString("lectureId"));
                        videoMap.put(VIDEO_KEY_DURATION,c.getString("duration"));
                        videoMap.put(VIDEO_KEY_YOUTUBE_ID,c.getString("YouTubeId"));
                        videoMap.put(VIDEO_KEY_YOUTUBE_TITLE,c.getString("title"));
                        videoMap.put(VIDEO_KEY_YOUTUBE_DESCRIPTION,c.getString("description"));
                        videoMap.put(VIDEO_KEY_YOUTUBE_THUMB_LARGE,c.getString("thumbnailLarge"));
                        videoMap.put(VIDEO_KEY_YOUTUBE_THUMB_SMALL,c.getString("thumbnailSmall"));
                        // "spBy" holds the sponsor image URL that DownloadImageTask later fetches
                        // for the row.
                        videoMap.put(VIDEO_KEY_SPONCERED_BY_THUMB_URL,c.getString("spBy"));

                        videoDataList.add(videoMap);

                        // The check sits inside the loop, so after each row the adapter and
                        // listener are recreated over the list so far. getActivity() is null once
                        // the fragment is detached, which skips the UI update.
                        if (videoDataList.size() != 0 && getActivity() != null) {
                            // This handler already runs on the main thread, so runOnUiThread
                            // executes the runnable at once instead of posting it.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    videoListAdapter = new VideoListAdapter(getActivity(), videoDataList);
                                    videoList.setAdapter(videoListAdapter);
                                    videoListAdapter.notifyDataSetChanged();

                                    videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                                            // position 0 is the header view
                                            String videoId=videoDataList.get(position-1).get(VIDEO_KEY_YOUTUBE_ID);
                                            // For example, tapping the first video row gives
                                            // position 1 and reads list index 0.
                                            String moduleId=videoDataList.get(position-1).get(VIDEO_KEY_MODULE_ID);
                                            String lectureId=videoDataList.get(position-1).get(VIDEO_KEY_LECTURE_ID);
                                            String lectureHeading=videoDataList.get(position-1).get(VIDEO_KEY_YOUTUBE_TITLE);
                                            String lectureSubHeading=videoDataList.get(position-1).get(VIDEO_KEY_SUBJECT_NAME);
                                            String lectureDesc=videoDataList.get(position-1).get(VIDEO_KEY_YOUTUBE_DESCRIPTION);
                                            String lectureSpBy=videoDataList.get(position-1).get(VIDEO_KEY_SPONCERED_BY_THUMB_URL);


                                            // Extras are keyed by fixed strings that the player
                                            // activity must read with the same spelling, including
                                            // "subHeadeing".
                                            Intent intent = new Intent(getActivity(), YoutubePlayerViewActivity.class);
                                            intent.putExtra("youtube_video_id",videoId);
                                            intent.putExtra("youtube_video_module_id",moduleId);
                                            intent.putExtra("youtube_video_lecture_id",lectureId);
                                            intent.putExtra("youtube_video_lecture_heading",lectureHeading);
                                            intent.putExtra("youtube_video_lecture_subHeadeing",lectureSubHeading);
                                            intent.putExtra("youtube_video_lecture_desc",lectureDesc);
                                            intent.putExtra("youtube_video_lecture_spBy",lectureSpBy);

                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                        }
                    }

                }catch (JSONException e){

                    // Only parse errors are caught here; rows built before the failure remain in
                    // the list.
                    e.printStackTrace();
                    Toast.makeText(progressBar.getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            // Network and HTTP failures arrive here; nothing is retried, and the list keeps
            // whatever adapter it had.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(progressBar.getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }){
            // Volley calls this while building the POST body, sending the app id, key and method
            // name as form-encoded fields.
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> parms=new HashMap<>();
                parms.put("subId",CommonUtilities.MY_APP_ID);
                parms.put("api_key", CommonUtilities.NEW_NOTES_KEY_FOR_REST);
                parms.put("method",CommonUtilities.VIDEO_METHOD_GET_VIDEO);

                return parms;
            }
        };

        // The queue is the application-wide one from AppControler, so the request can complete and
        // call back after this view is gone.
        RequestQueue requestQueue=AppControler.getInstance().getRequestQueue();
        requestQueue.add(subjectRequest);

    }

    /**
     * Binds each video map to a row, showing the title, subject name and duration and starting two
     * image loads per bind.
     */
    public class VideoListAdapter extends BaseAdapter{

        private Activity activity;
        /**
         * The same list instance the click listener indexes, so adapter index i is click position
         * i+1.
         */
        private ArrayList<HashMap<String,String>>subject_data;
        boolean isChecked=false;

        private LayoutInflater inflater=null;

        public VideoListAdapter(Activity a,ArrayList<HashMap<String,String>> d){

            activity = a;

            subject_data=d;

            inflater=(LayoutInflater)activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            // Counts only data rows; the ListView adds the header and footer around them.
            return subject_data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the map; row data is read from subject_data
            // directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View vi=view;

            // A recycled row view is reused as it is; only a null convertView is inflated.
            if(view==null){
                vi= inflater.inflate(R.layout.video_list_row_item,null);
            }

            HashMap<String,String>videoMap=subject_data.get(i);


            // A fresh holder is filled on every call and not stored on the view, so each bind
            // repeats the findViewById lookups.
            final UserHolder holder = new UserHolder();

            holder.videoHeading=(TextView)vi.findViewById(R.id.video_heading);
            holder.videoSubHeading=(TextView)vi.findViewById(R.id.video_sub_heading);
            holder.videoTiming=(TextView)vi.findViewById(R.id.video_duration);
            holder.spBy =(ImageView)vi.findViewById(R.id.spby);
            holder.youTubeThumbnailView=(YouTubeThumbnailView)vi.findViewById(R.id.youtube_thumb_view);

            //load the font
            Typeface type= Typeface.createFromAsset(getActivity().getAssets(), "DroidSerif-Regular.ttf");

            holder.videoHeading.setText(videoMap.get(VIDEO_KEY_YOUTUBE_TITLE));
            holder.videoSubHeading.setText(videoMap.get(VIDEO_KEY_SUBJECT_NAME));
            holder.videoTiming.setText(videoMap.get(VIDEO_KEY_DURATION));

            //set the font
            holder.videoHeading.setTypeface(type);
            holder.videoSubHeading.setTypeface(type);

            String spUrl=videoMap.get(VIDEO_KEY_SPONCERED_BY_THUMB_URL);

            // Starts one AsyncTask per bind; the bitmap is set on this row's ImageView when the
            // task completes.
            new DownloadImageTask(holder.spBy)
                    .execute(spUrl);

            // The thumbnail URL is the configured base, then the YouTube id, then
            // "/mqdefault.jpg", as in base + "abc123/mqdefault.jpg".
            String img_url=CommonUtilities.YOUTUBE_THUMBNAIL_URL+videoMap.get(VIDEO_KEY_YOUTUBE_ID)+"/mqdefault.jpg";

            SimpleYoutubeHelper.DownloadThumbnailImageYoutubeVideo(img_url,holder.youTubeThumbnailView);

            return vi;
        }

        class UserHolder{
            ImageView spBy;

            YouTubeThumbnailView youTubeThumbnailView;
            TextView videoHeading,videoSubHeading,videoTiming;

        }
    }

    /**
     * Fetches one image URL off the main thread and sets the decoded bitmap on the given ImageView
     * afterwards.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {

            // Only the first URL argument is used.
            String urldisplay = urls[0];

            Bitmap image = null;

            try {

                // try-with-resources closes the stream even when decoding fails; decodeStream
                // returns null for data it cannot decode.
                try (InputStream in = new URL(urldisplay).openStream()) {
                    image = BitmapFactory.decodeStream(in);
                }

            } catch (Exception e) {
                // Any failure, such as a malformed URL or an I/O error, is logged and leaves image
                // null.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return image;
        }

        protected void onPostExecute(Bitmap result) {
            // A null result leaves whatever image the view already shows.
            if(result!=null) {
                bmImage.setImageBitmap(result);
            }


        }
    }

}
