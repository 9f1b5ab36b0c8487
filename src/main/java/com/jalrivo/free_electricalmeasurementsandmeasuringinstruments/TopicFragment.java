package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.ReminderActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.SetNotification;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.TopicDetail;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicFragment extends Fragment {

    public String topicName;
    public String unitID;
    GridViewWithHeaderAndFooter topicList;
    TopicAdapter topicAdapter;
    ProgressBar topic_progressBar;
    ArrayList<HashMap<String, String>> topicDataList = null;
    ArrayList<HashMap<String, String>> topicIDList = null;
    ArrayList<HashMap<String, String>> topicViews = null;
    public String color;
    static final String TOPIC_KEY_TITLE = "topic_title";
    static final String TOPIC_KEY_VIEWS = "topic_views";
    static final String TOPIC_KEY_ID = "my_topic_id";
    public static String topicID;

    private DataBaseHelper topic_history_db;


    FragmentManager mFragmentManager;
    FragmentTransaction fragmentTransaction;
    Tracker mTracker;

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.topic_activity_fragment_layout, null);

        mTracker = ((MyApplication) getActivity().getApplication()).
                getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name) + ": " + "Topic Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        topic_history_db = new DataBaseHelper(getActivity());

        // Both arguments are required: without an arguments bundle this throws, and unitID is sent
        // to the server as "unitId".
        topicName = getArguments().getString("subject_name");
        unitID = getArguments().getString("unit_id");
        // The lists are created only when null, so they live as long as the fragment instance.
        // Every request appends to them rather than replacing them.
        if (topicDataList == null)
            topicDataList = new ArrayList<>();

        if (topicIDList == null)
            topicIDList = new ArrayList<>();

        if (topicViews == null)
            topicViews = new ArrayList<>();


        TextView unitHeading = (TextView) v.findViewById(R.id.notes_heading_text);
        unitHeading.setText(topicName);

        topicList = (GridViewWithHeaderAndFooter) v.findViewById(R.id.notes_list);

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.topic_list_footer,null,false);
        NativeExpressAdView adView = (NativeExpressAdView)footerView.findViewById(R.id.adView);


        AdRequest request=new AdRequest.Builder()
                .addTestDevice("6CC93802EC93210DC075201D33849A0F")
                .build();
        adView.loadAd(request);

        // Passing false for isSelectable keeps taps on the ad footer from reaching the item click
        // listener, which would otherwise read past the end of the lists.
        topicList.addFooterView(footerView, null, false);


        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.grid_item_anim);
        // Both delays are fractions of the animation's duration. For example, a 500 ms animation
        // starts each next column and each next row 100 ms later.
        GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, .2f, .2f);

        topicList.setLayoutAnimation(controller);

        topic_progressBar = (ProgressBar) v.findViewById(R.id.notes_progressBar);

        topic_progressBar.setVisibility(View.VISIBLE);
        topic_progressBar.setProgress(4);

        sendTopicRequest();
        topicAdapter = new TopicAdapter(getActivity(), topicDataList);

        return v;

    }

    private void sendTopicRequest() {

        String subURL = CommonUtilities.SERVER_URL + "webservices/rest.php?";

        StringRequest subjectRequest = new StringRequest(Request.Method.POST, subURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject json;

                        try {

                            json = new JSONObject(response);
                            // A missing "Response" array or a missing ID, title or views key
                            // throws here. Topics parsed before the failure stay in the lists and
                            // are still shown below.
                            JSONArray topic = json.getJSONArray("Response");

                            for (int i = 0; i < topic.length(); i++) {

                                JSONObject c = topic.getJSONObject(i);

                                HashMap<String, String> topicIDMap = new HashMap<String, String>();
                                HashMap<String, String> subjectDataMap = new HashMap<String, String>();
                                HashMap<String, String> subjectViewsMap = new HashMap<String, String>();

                                topicIDMap.put(TOPIC_KEY_ID, c.getString("ID"));
                                subjectDataMap.put(TOPIC_KEY_TITLE, c.getString("title"));
                                subjectDataMap.put(TOPIC_KEY_VIEWS, c.getString("views"));

                                // The three lists get one entry per JSON element, in the same
                                // order, so one position addresses the same topic in each.
                                // topicViews only ever receives empty maps.
                                topicIDList.add(topicIDMap);
                                topicDataList.add(subjectDataMap);
                                topicViews.add(subjectViewsMap);


                            }

                            Log.d("All Subjects", "=========>" + topicIDList);
                            Log.d("All subject ids", "=========>" + topicDataList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The toast takes its context from the progress bar's view, not from
                            // getActivity(), which may be null by the time the response arrives.
                            Toast.makeText(topic_progressBar.getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                        }
                        // The response can arrive after the fragment has left its activity;
                        // without this check the UI and progress-bar updates would run against a
                        // detached fragment.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    topicList.setVisibility(View.VISIBLE);

                                    // The adapter is normally already built, because onCreateView
                                    // creates it right after queueing the request. This covers a
                                    // response that arrives before that.
                                    if (topicAdapter == null)
                                        topicAdapter = new TopicAdapter(getActivity(), topicDataList);

                                    Log.d("this Subject List", "====>" + topicDataList);
                                    topicList.setAdapter(topicAdapter);
                                    topicAdapter.notifyDataSetChanged();

                                    topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            // Click positions index the parallel lists directly;
                                            // this holds because the grid has no header and the
                                            // footer is not selectable.
                                            String jobId = topicIDList.get(position).get(TOPIC_KEY_ID);
                                            String title = topicDataList.get(position).get(TOPIC_KEY_TITLE);

                                            // The read flag is keyed by title followed by ID, for
                                            // example "Ohm" and "12" give "Ohm12". getView reads
                                            // the same key to pick the row colour.
                                            AppDefaults.setAlreadyReadTopic(getActivity(), true, title + jobId);
                                            mTracker.send(new HitBuilders.EventBuilder()
                                                    .setCategory("Action")
                                                    .setAction("(Topic Fragment)" + title + "Clicked")
                                                    .build());

                                            Intent intent = new Intent(getActivity(), TopicDetail.class);
                                            intent.putExtra("job_id", jobId);
                                            intent.putExtra("unit_id", unitID);
                                            intent.putExtra("job_name", title);
                                            intent.putExtra("is_featured", false);

                                            // The ID must be numeric text; anything else makes
                                            // parseInt throw before the detail screen opens.
                                            topic_history_db.insertHistory(title, Integer.parseInt(jobId));
                                            startActivity(intent);

                                        }
                                    });
                                }
                            });

                            topicAdapter.notifyDataSetChanged();
                            // The progress bar is hidden only while the fragment is still
                            // attached. The error path below hides it unconditionally.
                            topic_progressBar.setProgress(0);
                            topic_progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                topic_progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(topic_progressBar.getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();

                parms.put("subId", CommonUtilities.MY_APP_ID);
                parms.put("unitId", unitID);
                parms.put("api_key", CommonUtilities.NEW_NOTES_KEY_FOR_REST);
                parms.put("method", CommonUtilities.NOTES_METHOD_GET_TOPIC);


                return parms;
            }
        };

        RequestQueue requestQueue = AppControler.getInstance().getRequestQueue();
        requestQueue.add(subjectRequest);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinding on resume refreshes the alarm icon and read colour after returning from
        // SetNotification, ReminderActivity or TopicDetail. It relies on onCreateView having
        // already created topicAdapter.
        topicAdapter.notifyDataSetChanged();
    }

    public class TopicAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        private ArrayList<HashMap<String, String>> topicData;
        HashMap<String, String> topicListMap;

        public TopicAdapter(Activity naviGation, ArrayList<HashMap<String, String>> data) {
            topicData = data;
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return topicData.size();
        }

        /**
         * Both methods return the position itself. Topic data is reached through the lists, not
         * through getItem.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one topic row. The title and view count come from topicData, while the ID is read
         * from topicIDList at the same position.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        public View getView(final int position, View convertView, ViewGroup parent) {

            View vi = convertView;

            if (convertView == null) {
                vi = ((LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.topic_fragment_row_item, null);
            }

            // A fresh holder is filled on every call, so all the view lookups run again even when
            // convertView is reused.
            UserHolder holder = new UserHolder();

            holder.headingText = (TextView) vi.findViewById(R.id.topic_list_item);
            holder.views = (TextView) vi.findViewById(R.id.topic_views);
            holder.reminder = (ImageView) vi.findViewById(R.id.reminder_btn);
            holder.topicLayout = (LinearLayout) vi.findViewById(R.id.topic_list_layout);

            topicListMap = topicData.get(position);
            final DataBaseHelper adb2 = new DataBaseHelper(getActivity());

            holder.headingText.setText(topicListMap.get(TOPIC_KEY_TITLE));
            holder.views.setText("Views " + topicListMap.get(TOPIC_KEY_VIEWS));

            mFragmentManager = getActivity().getSupportFragmentManager();

            // The listener keeps this row's position. It opens SetNotification only when no alarm
            // exists for the topic; otherwise it sends the user to ReminderActivity to edit or
            // delete it.
            holder.reminder.setOnClickListener(new View.OnClickListener() {
                int associated_topicId = -1;
                String associated_topic_name = null;

                @Override
                public void onClick(View v) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("(Topic Fragment)" + "Alarm Clicked")
                            .build());
                    DataBaseHelper adb2 = new DataBaseHelper(getActivity());

                    associated_topicId = Integer.parseInt(topicIDList.get(position).get(TOPIC_KEY_ID));
                    associated_topic_name = topicDataList.get(position).get(TOPIC_KEY_TITLE);

                    Log.i("Edit Button Clicked", "**********");
                    if (!adb2.selectAlarmCheck(associated_topicId)) {
                        Intent intent = new Intent(getActivity(), SetNotification.class);
                        intent.putExtra("topic_id", associated_topicId);
                        intent.putExtra("topic_name", associated_topic_name);
                        getActivity().startActivity(intent);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), "Alarm is already set for " + associated_topic_name +
                                " for edit or delete go to Reminders", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getActivity(), ReminderActivity.class));

                    }
                }
            });

            // The icon shows the alarm state at bind time and stays that way until the row is
            // bound again.
            int alarm_topicId = Integer.parseInt(topicIDList.get(position).get(TOPIC_KEY_ID));

            if (!adb2.selectAlarmCheck(alarm_topicId))
                holder.reminder.setImageDrawable(getResources().getDrawable(R.drawable.ic_alarm_not_set));
            else
                holder.reminder.setImageDrawable(getResources().getDrawable(R.drawable.ic_alarm_set));

            String jobId = topicIDList.get(position).get(TOPIC_KEY_ID);
            String title = topicDataList.get(position).get(TOPIC_KEY_TITLE);

            // Already read topics get a different row colour
            if (AppDefaults.getAlreadyReadTopic(getActivity(), title + jobId))
                holder.topicLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.purple));
            else
                holder.topicLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));


            return vi;
        }

        class UserHolder {
            TextView headingText;
            TextView views;
            LinearLayout topicLayout;
            ImageView reminder;

        }
    }

}
