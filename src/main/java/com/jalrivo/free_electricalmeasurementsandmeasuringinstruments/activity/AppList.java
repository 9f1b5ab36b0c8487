/*
 * Shows the list of apps for one subject branch, fetched from a web service, and opens the store
 * page of the app a user taps. onCreate sets up the banner ad, analytics and views and reads the
 * branch from the launching intent. It then either sends the list request or shows an offline
 * dialog whose button checks again. A successful response is parsed into appDataList, a list of
 * maps keyed icon, app_name and package_id, and TopicAdapter reads that same list to build its
 * rows.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AdManager;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.InternetConnection;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppList extends BannerActivity {


    /**
     * Shared between sendAppListRequest and both of its callbacks, so it has to be created before
     * any request is sent.
     */
    ProgressDialog pDialog;
    String branch_name;
    ListView applist;
    TopicAdapter appListAdapter;
    TextView Branch;
    Tracker mTracker;
    /**
     * Shared by reference with TopicAdapter, so rows added here show up after
     * notifyDataSetChanged. Rows are only appended and never cleared, so each successful response
     * adds to the ones already here.
     */
    ArrayList<HashMap<String,String>> appDataList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        //Set advertise
        setupAdAtBottom();

        //Initiating Google Analytics ....
        MyApplication application=(MyApplication)getApplication();
        mTracker=application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name)+": AppList Activity ");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        //Get Subject branch
        branch_name=getIntent().getStringExtra("branch_name");

        appDataList = new ArrayList<>();
        applist= (ListView) findViewById(R.id.notes_list);

        // Created before the connectivity check below, because sendAppListRequest calls show on it
        // at once.
        pDialog = new ProgressDialog(AppList.this);

        //Get advertise and show
        InterstitialAd ad= AdManager.getAd();
        // The interstitial is shown only when AdManager.getAd returns one.
        if(ad!=null){
            ad.show();
        }

        //Check internet connection
        if (InternetConnection.checkConnection(AppList.this))
            sendAppListRequest();
        else
            showDialog(AppList.this,"You are offline","It seems that you are offline");


        Branch = (TextView) findViewById(R.id.branch);
        Branch.setText(branch_name);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Shows the progress dialog, then queues a POST whose form fields come from getParams. On
     * success, each element of the "Response" array becomes one map in appDataList and the list is
     * bound to the adapter. On a network error, the dialog is dismissed and a toast is shown.
     */
    private void sendAppListRequest() {
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest subjectRequest= new StringRequest(Request.Method.POST, CommonUtilities.SERVER_URL + "webservices/rest.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.hide();
                // If any element lacks one of the three keys, getString throws and the loop stops
                // there. Rows parsed before it stay in the list, and the adapter is still bound
                // below.
                try {
                    //Getting Array named Response From the Webresponce
                    JSONObject AppListObject=new JSONObject(response);
                    JSONArray  subjectArray= AppListObject.getJSONArray("Response");
                    for (int i = 0; i <subjectArray.length(); i++) {

                        JSONObject appObject = subjectArray.getJSONObject(i);

                        HashMap<String,String> appMap=new HashMap<>();

                        //saving response in String format
                        appMap.put("icon", appObject.getString("icon"));
                        appMap.put("app_name", appObject.getString("app_name"));
                        appMap.put("package_id", appObject.getString("package_id"));

                        appDataList.add(appMap);
                    }
                    Log.d("All subject ids", "=========>" + appDataList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AppList.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                }

                // Volley delivers responses on the main thread, so this Runnable runs straight
                // away. The adapter is created on the first response only and reused after that.
                AppList.this.runOnUiThread(new Runnable() {
                    public void run() {
                        applist.setVisibility(View.VISIBLE);
                        if(appListAdapter==null){
                            appListAdapter = new TopicAdapter(AppList.this, appDataList);
                        }
                        Log.d("this Subject List", "====>" + appDataList);
                        applist.setAdapter(appListAdapter);
                        appListAdapter.notifyDataSetChanged();
                    }
                });
                //Notifying adapter new data is arrived
                appListAdapter.notifyDataSetChanged();
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(AppList.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> user = new HashMap<>();
                user.put("branch", branch_name);
                user.put("api_key", CommonUtilities.API_KEY);
                user.put("method",CommonUtilities.GET_AppList);
                return user;
            }
        };
        // Uses the app-wide queue from the AppControler singleton, not a queue owned by this
        // activity.
        RequestQueue rq= AppControler.getInstance().getRequestQueue();
        rq.add(subjectRequest);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including the home/up arrow, closes the screen.
        AppList.this.finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each map in appListData to one row showing a network icon and a name. getItem and
     * getItemId both return the position itself, not the map.
     */
    public class TopicAdapter extends BaseAdapter {
        /** The inflater. */
        private LayoutInflater inflater=null;
        ImageLoader imageLoader = AppControler.getInstance().getImageLoader();
        HashMap<String, String> appListMap;

        private ArrayList<HashMap<String, String>> appListData;

        public TopicAdapter(Activity context, ArrayList<HashMap<String, String>> appListData) {
            this.appListData = appListData;
            // The context argument is not used; the inflater comes from the enclosing activity.
            inflater = (LayoutInflater) AppList.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return appListData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }
        /**
         * A fresh holder is built on every getView call and never stored as a view tag, so the
         * child views are looked up again on each bind.
         */
        class UserHolder
        {
            NetworkImageView icon;
            String Package_id;
            TextView appName;
            LinearLayout linearLayout;
        }
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when the list offers one; otherwise it inflates a new row with
            // no parent.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.applist_row_item, null);
            }
            UserHolder holder=new UserHolder();

            if (imageLoader == null)
                imageLoader = AppControler.getInstance().getImageLoader();

            holder.icon=(NetworkImageView)convertView.findViewById(R.id.thumbnail);
            holder.appName=(TextView)convertView.findViewById(R.id.appName);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.app_list_layout);


            // Overwritten on every bind, so it holds only the row bound most recently.
            appListMap=appListData.get(position);
            holder.appName.setText(appListData.get(position).get("app_name"));
            holder.icon.setImageUrl(appListData.get(position).get("icon"),imageLoader);

            // The listener is set again on each bind, so a recycled row opens the app at its
            // current position rather than at an earlier one.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction(appListData.get(position).get("app_name") + " Clicked (AppList Activity)")
                            .build());

                    String Package_Name = appListData.get(position).get("package_id");

                    Intent i1 = new Intent(Intent.ACTION_VIEW);
                    i1.setData(Uri.parse("https://play.google.com/store/apps/details?id="+Package_Name));
                    startActivity(i1);
                }
            });
            return convertView;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
    }
    /**
     * The neutral button checks the connection again: when online it sends the request, and when
     * still offline it opens this same dialog again. The user stays in this loop until the device
     * is connected.
     */
    public void showDialog(Context context, String Title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(Title);
        builder.setNeutralButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (InternetConnection.checkConnection(AppList.this))
                    sendAppListRequest();
                else
                    showDialog(AppList.this,"You are offline","It seems that you are offline");
            }
        });
        AlertDialog al = builder.create();
        al.show();
    }
    @Override
    public void onBackPressed() {
        // Creates a new AdManager for the given ad unit and calls createAd before closing. finish
        // is called directly instead of super.onBackPressed.
        AdManager am=new AdManager(AppList.this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        am.createAd();
        finish();
    }
}
