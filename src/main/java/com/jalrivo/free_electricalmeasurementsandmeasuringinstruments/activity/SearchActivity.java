/*
 * Collects a search query and hands it to SearchResultActivity, and also lists topics fetched from
 * the server. A suggestion pick, the Enter key or a tap on the box's right-hand icon each log an
 * analytics event and call submit(). submit() hides the keyboard, rejects an empty query, checks
 * the connection, passes the query to AppDefaults.saveArray under the keyword key and starts the
 * result screen. The autocomplete suggestions are loaded from that same key. onCreate also calls
 * sendSearchedRequest, which posts a searchedResult call through the Volley queue, turns each
 * returned title into a TopicModel for the RecyclerView and hides the progress bar on a reply or
 * an error.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.adapter.TopicAdapter;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.adapter.TopicAdapter1;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.TopicModel;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AdManager;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppDefaults;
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

public class SearchActivity extends BannerActivity {
    String url;
    ArrayList<TopicModel> mtopicList;
    TopicAdapter mAdapter;
    AutoCompleteTextView search;
    RecyclerView SearchedList;
    TopicAdapter1 mAdapter1;
    ProgressBar topic_progressBar;
    /**
     * Holds the ResponseCode of the last parsed reply. 202 shows the no-data text, and any code
     * other than 200 hides the progress bar.
     */
    public int TOPIC_RESPONSE_CODE;
    RelativeLayout list_layout;
    TextView searchHeading;
    ArrayAdapter<String> adapter;
    /**
     * Key under which AppDefaults stores the past queries used as suggestions.
     */
    String keywordArray = "KeywordArray";
    /**
     * Starts empty so the suggestion adapter has an array even if nothing has been stored.
     */
    String[] Keyword = new String[0];
    String[] topics = new String[0];
    String Searched_topic;
    TextView noText;
    Tracker mTracker;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        setupAdAtBottom();
        InterstitialAd interstitialAd = AdManager.getAd();
        if (interstitialAd != null) {
            interstitialAd.show();
        }
        AdManager adManager = new AdManager(this, "YOUR_SEARCH_AD_UNIT_ID");
        adManager.createAd();


        // Must be set before sendSearchedRequest runs, because the request is posted to this
        // address.
        url = CommonUtilities.SERVER_URL + "webservices/rest.php?";


        //analytics
        mTracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name) + ": search Activity ");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        //end


        if (!isFirstTime()) {
            Keyword = AppDefaults.loadArray(keywordArray, SearchActivity.this);
        }

        // Keeps the soft keyboard closed when the screen opens, even though the search box is the
        // first input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        search = (AutoCompleteTextView) findViewById(R.id.searchbox);
        topic_progressBar = (ProgressBar) findViewById(R.id.notes_progressBar);
        noText = (TextView) findViewById(R.id.noData);
        list_layout = (RelativeLayout) findViewById(R.id.listLayout);
        searchHeading = (TextView) findViewById(R.id.notes_heading_text);


        SearchedList = (RecyclerView) findViewById(R.id.searched_list);
        // Must exist before the request is sent, because the response listener appends each topic
        // to this list.
        mtopicList = new ArrayList<>();

        SearchedList.setFocusable(false);
        // Volley delivers the reply later on the main thread, so the layout manager and progress
        // bar set below are in place by the time onResponse runs.
        sendSearchedRequest();


        final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        SearchedList.setLayoutManager(layoutManager);


        Keyword = AppDefaults.loadArray(keywordArray, SearchActivity.this);


        // The adapter holds the array loaded in onCreate. It is not reloaded after submit() saves
        // a query.
        final ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.product_name, Keyword);
        search.setThreshold(0);
        search.setAdapter(adapter);
        search.setTextColor(Color.BLUE);

        topic_progressBar.setVisibility(View.VISIBLE);
        topic_progressBar.setProgress(4);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                search.setThreshold(0); //will start working from first character
                search.setAdapter(adapter);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down of Enter submits, so the matching key-up does not trigger a
                // second submit.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (i == KeyEvent.KEYCODE_ENTER)) {
                    //analytics
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Keypad Submit(search Activity)").build());
                    //end
                    submit();
                }
                // Returning false leaves the key event unconsumed, so the text box still handles
                // Enter itself.
                return false;
            }
        });


        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //analytics
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Suggesstion Submit(search Activity)").build());
                //end
                submit();
            }
        });


        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables() returns left, top, right, bottom, so index 2 is the
                // right-hand icon.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // A release counts as a tap on the icon when its x lies within the icon's
                    // width of the box's right edge. For example, with a right edge of 600 and a
                    // 48-pixel icon, any x of 552 or more submits.
                    if (event.getRawX() >= (search.getRight() - search.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        //analytics
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("search icon Submit (search Activity)").build());
                        //end
                        submit();
                        // Consuming the event keeps the text box from also handling this tap.
                        return true;
                    }
                }
                // Any other touch is passed on, so normal editing and selection still work.
                return false;
            }
        });

    }

    public void submit() {
        // Taken before the keyboard is hidden, because hideSoftInputFromWindow needs the window
        // token of the focused view.
        View view = getCurrentFocus();

        String query = search.getText().toString();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // matches("") is true only for an empty string, so a query made only of spaces still
        // counts as a search.
        if (query.matches("")) {
            Toast.makeText(SearchActivity.this, "Enter some Topic here", Toast.LENGTH_LONG).show();
        } else {

            //check for internet connection
            boolean isConnected = InternetConnection.checkConnection(SearchActivity.this);
            if (isConnected) {
                Intent searchIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
                searchIntent.putExtra("query", query);
                // Saved before the result screen opens, so the query is stored whatever the search
                // later returns.
                AppDefaults.saveArray(keywordArray, query, SearchActivity.this);
                startActivity(searchIntent);
                Toast.makeText(this, "Called", Toast.LENGTH_SHORT).show();
                noText.setVisibility(View.INVISIBLE);
            } else {
                Toast.makeText(SearchActivity.this, "Please connect internet to get search Result", Toast.LENGTH_SHORT).show();

            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void sendSearchedRequest() {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // The bar is reset and hidden only if it is still showing. onCreate made it
                // visible, so the first reply always hides it.
                if (topic_progressBar.getVisibility() == View.VISIBLE) {
                    topic_progressBar.setProgress(0);
                    topic_progressBar.setVisibility(View.INVISIBLE);
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws if "Response" is missing. That skips the ResponseCode
                    // read and lands in the catch block, which shows the no-data text.
                    JSONArray responseArray = jsonObject.getJSONArray("Response");
                    TOPIC_RESPONSE_CODE = jsonObject.getInt("ResponseCode");
                    // A 202 shows the no-data text, but the loop below still runs over whatever
                    // the array holds.
                    if (TOPIC_RESPONSE_CODE == 202) {
                        noText.setVisibility(View.VISIBLE);
                    }


                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject topicItems = responseArray.getJSONObject(i);
                        // Each entry must carry a "query" string. An entry without one throws and
                        // stops the loop, but titles added before it stay in mtopicList.
                        String topicTitle = topicItems.getString("query");
                        TopicModel mTopics = new TopicModel();
                        mTopics.setTitle(topicTitle);


                        mtopicList.add(mTopics);
                        Log.e("Called", topicTitle);
                    }
                    mAdapter1 = new TopicAdapter1(mtopicList, SearchActivity.this);
                    if (TOPIC_RESPONSE_CODE != 200) {
                        SearchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                topic_progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                    }


                } catch (JSONException e) {
                    noText.setVisibility(View.VISIBLE);
                    e.printStackTrace();

                }
                // the adapter is missing when the response could not be parsed
                if (mAdapter1 != null) {
                    SearchedList.setAdapter(mAdapter1);
                    mAdapter1.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error the list stays empty and only a toast is shown.
                topic_progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(SearchActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {


                // For a POST, Volley sends these as form-encoded body fields. "method" selects the
                // searchedResult call, while subId and api_key come from CommonUtilities.
                Map<String, String> params = new HashMap<>();
                params.put("subId", CommonUtilities.MY_APP_ID);
                params.put("api_key", CommonUtilities.API_KEY);
                params.put("method", "searchedResult");
                return params;
            }
        };
        RequestQueue requestQueue = AppControler.getInstance().getRequestQueue();
        requestQueue.add(request);


    }

    /**
     * Returns whether RunBefore was already set, and sets it if not. The first call stores true
     * and returns false, and every later call returns true.
     */
    boolean isFirstTime() {
        SharedPreferences preferences = getSharedPreferences(AppDefaults.sharedPrefrence, MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RunBefore", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RunBefore", true);
            // apply() writes to disk in the background, but the in-memory preferences change at
            // once, so a second call in the same process already sees true.
            editor.apply();
        }
        return ranBefore;
    }

    /**
     * Takes the clicked View, so it serves as a click handler named in the layout. It calls
     * createAd and then closes the screen.
     */
    public void back(View view) {
        AdManager adManager = new AdManager(this, "YOUR_SEARCH_AD_UNIT_ID");
        adManager.createAd();
        finish();
    }
}
