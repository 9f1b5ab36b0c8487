/*
 * Shows the signed-in user's profile (photo, name and email read from AppDefaults) under a
 * collapsing app bar and loads that user's private contributions from the server into a list.
 * onCreate binds the views, warns if there is no network, sends analytics, fills in the stored
 * details, and builds the adapter over the shared mPrivateContributionList before calling
 * sendRequest. The Volley reply reaches loadJson, which parses the items and attaches the adapter
 * only when the reply's code is 200. App bar scrolling drives onOffsetChanged, which uses two
 * flags to fade the toolbar title and the title block. The floating button opens
 * SubmitBlogActivity and closes this screen.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.BlogAdapter.PrivateContributionAdapter;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.PrivateContributionModel;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePageNewActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    RecyclerView privateContributionList;
    /**
     * This list is shared with mPrivateAdapter, so loadJson only has to append to it and notify
     * the adapter.
     */
    ArrayList<PrivateContributionModel> mPrivateContributionList;
    PrivateContributionAdapter mPrivateAdapter;
    ImageView profile_img;
    TextView user_email,user_name,privateEmptyCONT;

    private TextView mTitle;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private LinearLayout mTitleContainer;
    Tracker t,mTracker;
    /**
     * Holds the title's current faded state, so an animation starts only when a threshold is
     * crossed, not on every offset callback.
     */
    private boolean mIsTheTitleVisible = false;
    /**
     * The title block starts visible; this flag does the same job for mTitleContainer.
     */
    private boolean mIsTheTitleContainerVisible = true;
    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    /**
     * Fraction of the app bar's total scroll range at which the toolbar title fades in, e.g. 360
     * px of a 400 px range.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    /**
     * Fraction of the scroll range at which the expanded title block fades out, e.g. 120 px of a
     * 400 px range.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;

    FloatingActionButton fab;
    /**
     * Set by loadJson from the reply's "ResponseCode". Only the value 200 attaches the list
     * adapter.
     */
    public int CONTRIBUTION_RESPONSE_CODE;
    View vi = null;
    ProgressBar privateContProgress;
    public ProfilePageNewActivity() {
    }
    /**
     * Fades a view from 0 to 1 alpha when asked for VISIBLE and from 1 to 0 otherwise.
     * setFillAfter keeps the final alpha after the animation ends. The view's visibility property
     * itself is never changed.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }
    @TargetApi(Build.VERSION_CODES.KITKAT) @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_page);
        bindActivity();
        mAppBarLayout.addOnOffsetChangedListener(this);
        // A zero duration hides the toolbar title at once, which matches mIsTheTitleVisible
        // starting false.
        startAlphaAnimation(mTitle, 0, View.INVISIBLE);

//####################################Internet Connectivity Check###########################################################
        if(!netCheck()) {
            // The dialog's OK button finishes the activity, but onCreate keeps running and still
            // calls sendRequest.
            displayAlert("Network Error", "Please Check Your Internet Connection and Try Again");
        }
//############################################################################################################
		/*
		 * Google Analytics screen report
		 * */
        mTracker = ((MyApplication)getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name)+": Profile Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        profile_img =(ImageView) findViewById(R.id.user_profile_photo);
        user_email =(TextView) findViewById(R.id.user_profile_email);
        user_name =(TextView) findViewById(R.id.user_profile_name);
        fab =(FloatingActionButton)findViewById(R.id.fab);
        String profileImage=AppDefaults.getUserDetail(ProfilePageNewActivity.this, AppDefaults.USER_PROFILE_PIC_URI);
        Log.d("Bitmap","======>"+profileImage);
        // A blank or whitespace-only stored URI falls back to the default account icon. Otherwise
        // Picasso loads the photo, resized to 100x100 and center-cropped.
        if(profileImage.trim().isEmpty()){
            profile_img.setImageResource(R.drawable.ic_account_circle_white_48dp);
        }else {
            Picasso.with(this)
                    .load(profileImage)
                    .resize(100, 100)
                    .centerCrop()
                    .into(profile_img);
        }


        // A whitespace-only stored name is shown as an empty string rather than as spaces. The
        // same rule applies to the email below.
        if(AppDefaults.getUserDetail(ProfilePageNewActivity.this, AppDefaults.USER_PROFILE_NAME).trim().isEmpty()){
            user_name.setText("");
        }else{
            user_name.setText(AppDefaults.getUserDetail(ProfilePageNewActivity.this, AppDefaults.USER_PROFILE_NAME));
        }
        if(AppDefaults.getUserDetail(ProfilePageNewActivity.this, AppDefaults.USER_PROFILE_EMAIL).trim().isEmpty()){
            user_email.setText("");
        }else{
            user_email.setText(AppDefaults.getUserDetail(ProfilePageNewActivity.this, AppDefaults.USER_PROFILE_EMAIL));

        }
        // main_textview_title is the same view as mTitle, so the toolbar title that fades in on
        // scroll shows the user's name.
        if(AppDefaults.getUserDetail(ProfilePageNewActivity.this, AppDefaults.USER_PROFILE_NAME).trim().isEmpty()){
            ((TextView)findViewById(R.id.main_textview_title)).setText("");
        }else{
            ((TextView)findViewById(R.id.main_textview_title)).setText(AppDefaults.getUserDetail(ProfilePageNewActivity.this, AppDefaults.USER_PROFILE_NAME));

        }



//#################################private contribution##################################################

        // ======Private Contribution===================================================================
        privateContributionList = (RecyclerView) findViewById(R.id.private_contribution_list);
        // The spinner stays visible until sendRequest's success or error callback hides it.
        privateContProgress =(ProgressBar) findViewById(R.id.empt_cont_progressBar);
        privateContProgress.setVisibility(View.VISIBLE);
        privateContProgress.setProgress(View.INVISIBLE);
        /*
         * Google Analytics screen report
         * */
        t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        t.setScreenName(getResources().getString(R.string.app_name) + ": Contribution");
        t.send(new HitBuilders.AppViewBuilder().build());

        privateEmptyCONT =(TextView) findViewById(R.id.empty_cont_pvt);
        if(privateEmptyCONT.getVisibility()==View.VISIBLE){
            privateEmptyCONT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        privateContributionList = (RecyclerView) findViewById(R.id.private_contribution_list);
        mPrivateContributionList = new ArrayList<>();
        privateContributionList.setFocusable(false);
        mPrivateAdapter = new PrivateContributionAdapter(mPrivateContributionList,this);
        // A span count of 1 gives a single-column grid, which lays out like a vertical list.
        GridLayoutManager mGrid = new GridLayoutManager(ProfilePageNewActivity.this, 1);
        privateContributionList.setLayoutManager(mGrid);

        // The button logs an analytics event first, then leaves for the blog screen.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("(Profile)Blog").build());
                openBlogActivity();
            }
        });

        // The adapter is not attached here. It is attached in loadJson only after a successful
        // reply.
        sendRequest();

    }

    /**
     * Returns true as soon as any network the ConnectivityManager reports is in the CONNECTED
     * state. A missing manager, a null array or no connected network gives false.
     */
    public boolean netCheck(){
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr == null){
            return false;
        }
        else{
            // Get Network Status from device
            NetworkInfo[] info = conMgr.getAllNetworkInfo();
            if (info == null) {
                return false;
            }
            else
            {
                for (int i = 0; i < info.length; i++){
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    //########################## Network Check end ###########################################
    //== Network Alert Msg
    public void displayAlert(String title,String msg){
        // The dialog cannot be dismissed with Back or by tapping outside it. Its only button
        // closes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setTitle(title)
                .setCancelable(false)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){
                                ProfilePageNewActivity.this.finish();
                            }
                        }
                )
                .show();
    }

    private void bindActivity() {
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        mTitle = (TextView) findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
    }

    /**
     * Turns the app bar offset into a collapse fraction. For example, offset -360 with a 400 px
     * range gives 0.9: the title block is already hidden (≥0.3) and the toolbar title fades in. If
     * the range is 0, the float division gives NaN at offset 0, every comparison is false, and the
     * title stays hidden while the block stays shown.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    /**
     * Fades mTitle in once the fraction reaches 0.9 and out again below it, starting an animation
     * only when the flag changes.
     */
    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if(!mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Fades the expanded title block out once the fraction reaches 0.3 and back in below it,
     * starting an animation only when the flag changes.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if(mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * POSTs a listContributionsPrivate call to the server's rest.php with form fields taken from
     * getParams. Both callbacks hide the spinner; only success goes on to loadJson, and failure
     * shows a toast.
     */
    public void sendRequest() {
        String url=CommonUtilities.SERVER_URL + "services/rest.php?";
        StringRequest mStringRequest=new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                privateContProgress.setVisibility(View.GONE);
                loadJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                privateContProgress.setVisibility(View.GONE);
                Toast.makeText(ProfilePageNewActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String,String> parms=new HashMap<String, String>();
                parms.put("api_key","YOUR_API_KEY");
                // The user ID comes from AppDefaults, so the server returns only this user's
                // private contributions.
                parms.put("user_id", AppDefaults.getUserID(ProfilePageNewActivity.this));
                parms.put("method", "listContributionsPrivate");
                parms.put("app_id",CommonUtilities.APP_ID);
                parms.put("parent_sub_id",CommonUtilities.MY_APP_ID);

                return parms;

            }
        };
        RequestQueue mRequestQueue= AppControler.getInstance().getRequestQueue();
        mRequestQueue.add(mStringRequest);
    }
    /**
     * Expects a JSON object holding a "Response" array and an integer "ResponseCode". Each array
     * element must have all eight string fields read below. Any missing key or wrong type throws
     * JSONException, which hides the spinner and shows the empty-state text.
     */
    public void loadJson(String response){


        try {
            JSONObject contriResObj =new JSONObject(response);
            contriResObj.getString("Response");
            JSONArray jsonArray = contriResObj.getJSONArray("Response");
            CONTRIBUTION_RESPONSE_CODE=contriResObj.getInt("ResponseCode");
            Log.d("Array","======>"+contriResObj);
            // Items are appended to the shared list before the response code is checked, so a
            // non-200 reply that still has an array adds items that are never displayed.
            for(int i=0;i<jsonArray.length();i++){
                JSONObject parentObject =jsonArray.getJSONObject(i);
                String id=parentObject.getString("id");
                String subject=parentObject.getString("subject");
                String username=parentObject.getString("user_name");
                String user_id=parentObject.getString("user_id");
                String created_date=parentObject.getString("created_date");
                String views = parentObject.getString("views");
                String content = parentObject.getString("content");
                String likes = parentObject.getString("likes");

                PrivateContributionModel private_model =new PrivateContributionModel();
                private_model.setSubject(subject);
                private_model.setId(id);
                private_model.setUser_name(username);
                private_model.setUser_id(user_id);
                private_model.setLikes(likes);
                private_model.setViews(views);
                try {
                    // Content arrives URL-encoded; for example, "a%20b+c" decodes to "a b c". Only
                    // the "utf-8" charset name could raise the exception caught here.
                    private_model.setContent(URLDecoder.decode(content, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                private_model.setCreated_date(created_date);
                mPrivateContributionList.add(private_model);
            }

            // A 200 reply with an empty array still attaches an adapter with zero rows and leaves
            // the empty-state text as it was.
            if (CONTRIBUTION_RESPONSE_CODE == 200) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        privateContributionList.setAdapter(mPrivateAdapter);
                        mPrivateAdapter.notifyDataSetChanged();
                    }
                });
            }
            else {
                privateContProgress.setVisibility(View.GONE);
                privateEmptyCONT.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            privateContProgress.setVisibility(View.GONE);
            privateEmptyCONT.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finishing here removes the profile from the back stack, so Back from the blog screen does
     * not return to it.
     */
    public void openBlogActivity(){
        Intent intent=new Intent(this,SubmitBlogActivity.class);
        startActivity(intent);
        finish();
    }

}
