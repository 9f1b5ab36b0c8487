/*
 * Runs a ten-question multiple-choice quiz, drawing each question at random from questions stored
 * in DataBaseHelper. If the database holds none, sendQuestionRequest posts to the server, saves
 * every question it can parse and then calls getOfflineQuestion. Each round has two steps. Submit
 * locks the options and shows right or wrong feedback. Next scores the chosen option, unlocks the
 * options and calls setQuestionView, which advances the qid and questionNumber counters. Once ten
 * questions have been shown, Next passes the score to ResultActivity and finishes. Interstitial
 * ads are prepared through AdManager on entry and on back, and user actions are sent to the
 * analytics Tracker.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.Question;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AdManager;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.InternetConnection;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends BannerActivity {
    List<Question> quesList;
    TextView txtQuestion, right, wrong, empty_sub, QNo;
    RadioButton rda, rdb, rdc, rdd, answer;
    RadioGroup rg;
    Question currentQ;
    DataBaseHelper db;
    Button butSubmit;
    Button butNext;
    LinearLayout layout;
    ScrollView sv;
    ProgressBar Apptitude_progressBar;
    /**
     * Incremented only in the Next handler, so an answer counts once, when the user moves on,
     * however many times feedback was shown.
     */
    int score = 0;
    /**
     * Number of questions shown so far; setQuestionView raises it by one each time, and the Next
     * handler uses it to decide when ten have been reached.
     */
    int qid = 0;
    /**
     * Label shown before the question text; it is raised together with qid, so after each question
     * is displayed it equals qid + 1.
     */
    int questionNumber = 1;
    int questionCount = 0;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        db = new DataBaseHelper(this);
        // A positive stored count sends the quiz down the offline path; zero forces a server
        // fetch, which needs a connection.
        questionCount = db.QuestionCount();
        setupAdAtBottom();


        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name) + ": Quiz Activity ");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
// Show interstitial.
        final InterstitialAd interstitialAd = AdManager.getAd();
        // check if ad was loaded.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
        // Create ad instances.
        new AdManager(this, "YOUR_QUIZ_INTERSTITIAL_AD_UNIT_ID").createAd();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        txtQuestion = (TextView) findViewById(R.id.textView1);
        rg = (RadioGroup) findViewById(R.id.radioGroup1);
        rda = (RadioButton) findViewById(R.id.radio0);
        rdb = (RadioButton) findViewById(R.id.radio1);
        rdc = (RadioButton) findViewById(R.id.radio2);
        rdd = (RadioButton) findViewById(R.id.radio3);
        butNext = (Button) findViewById(R.id.next);
        butSubmit = (Button) findViewById(R.id.submit);
        wrong = (TextView) findViewById(R.id.wrong);
        right = (TextView) findViewById(R.id.right);
        sv = (ScrollView) findViewById(R.id.scroll);
        layout = (LinearLayout) findViewById(R.id.layout);
        empty_sub = (TextView) findViewById(R.id.empty_subjects);
        QNo = (TextView) findViewById(R.id.QNo);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Test Quiz");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (questionCount > 0) {

            getOfflineQuestion();
        } else {

            if (InternetConnection.checkConnection(this)) {
                sendQuestionRequest();
                // The bar is assigned on the line after the request is queued; Volley delivers its
                // callbacks later on the main thread, and both callbacks hide this bar.
                Apptitude_progressBar = (ProgressBar) findViewById(R.id.apptitude_progressBar);
                Apptitude_progressBar.setVisibility(View.VISIBLE);
                Apptitude_progressBar.setProgress(4);
            } else {

                Toast.makeText(this, "Need Internet Connection for the first time", Toast.LENGTH_LONG).show();
            }
        }

        butNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An id of -1 means no option is checked, so nothing is scored and no question is
                // drawn.
                if (rg.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(QuizActivity.this, "Seclect an Option", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < rg.getChildCount(); i++) {
                        RadioButton rb = (RadioButton) rg.getChildAt(i);
                        rb.setEnabled(true);
                    }


                    sv.scrollTo(10, sv.getTop());

                    RadioButton answer = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
                    // Scores by comparing the stored answer string with the chosen button's text,
                    // so the answer must match an option's text exactly.
                    if (currentQ.getANSWER().equals(answer.getText())) {
                        score++;
                        Log.d("score", "Your score" + score);
                    }
                    // Trace: after question 1 is shown qid is 1, and after question 10 it is 10,
                    // so this Next press opens the results instead of drawing an eleventh
                    // question.
                    if (qid < 10) {

                        questionCount = db.QuestionCount();
                        Random random = new Random();
                        // Each draw is independent, so the same question can come up more than
                        // once in a quiz.
                        int rand = random.nextInt(questionCount);
                        currentQ = quesList.get(rand);
                        setQuestionView();
                    } else {

                        // Passes the score and the number of questions shown (qid) to the results
                        // screen under the keys "score" and "No. of Question".
                        Intent intent = new Intent(QuizActivity.this, ResultActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("score", score);
                        b.putInt("No. of Question", qid);
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                        qid = 0;
                    }

                }

            }

        });

        butSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (rg.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(QuizActivity.this, "Seclect an Option Button", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabling the options freezes the choice while feedback shows; the Next
                    // handler enables them again.
                    for (int i = 0; i < rg.getChildCount(); i++) {
                        RadioButton rb = (RadioButton) rg.getChildAt(i);
                        rb.setEnabled(false);
                    }

                    sv.scrollTo(0, sv.getBottom());
                    butNext.setVisibility(View.VISIBLE);
                    butSubmit.setVisibility(View.GONE);
                    answer = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
                    Log.d("yourans", currentQ.getANSWER() + " actuall ==>  " + answer.getText());
                    // When the match holds only the right banner is shown; the wrong-answer text
                    // is set here but stays hidden.
                    if (currentQ.getANSWER().equals(answer.getText())) {
                        wrong.setVisibility(View.GONE);
                        wrong.setText("Ooppps, Wrong Answer.Right Answer is : " + currentQ.getANSWER());
                        right.setVisibility(View.VISIBLE);
                    } else {
                        wrong.setVisibility(View.VISIBLE);
                        // Html.fromHtml renders the red and blue font spans and the line break
                        // before the correct answer.
                        wrong.setText(Html.fromHtml("<font color=\"#EE0000\">Ooppps, Wrong Answer.</font> <font color=\"#00008b\"><br>Right Answer is :  " + currentQ.getANSWER() + "</font>"));
                        right.setVisibility(View.GONE);
                    }

                }

            }

        });


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("search Bar(Quiz Activity)")
                        .build());

                Intent intent = new Intent(QuizActivity.this, SearchActivity.class);
                startActivity(intent);

            }
        });

        empty_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Retry path: fetches again without checking the connection, hides the tap target
                // and shows the progress bar.
                sendQuestionRequest();

                empty_sub.setVisibility(View.INVISIBLE);
                Apptitude_progressBar = (ProgressBar) findViewById(R.id.apptitude_progressBar);
                Apptitude_progressBar.setVisibility(View.VISIBLE);
                Apptitude_progressBar.setProgress(4);
            }
        });
    }

    private void setQuestionView() {
        layout.setVisibility(View.VISIBLE);
        // The question may contain HTML; it is converted with Html.fromHtml and then joined as
        // plain text after the "Q.n" prefix.
        txtQuestion.setText("Q." + questionNumber + " " + Html.fromHtml(currentQ.getQUESTION()));
        rda.setText(currentQ.getOPTA());
        rdb.setText(currentQ.getOPTB());
        rdc.setText(currentQ.getOPTC());
        rdd.setText(currentQ.getOPTD());
        // The denominator is fixed at 10, matching the qid limit in the Next handler.
        QNo.setText(questionNumber + "/" + 10);
        qid++;
        questionNumber++;
        // Clearing the check and hiding feedback and Next reset the screen so each new question
        // starts at the Submit step.
        rg.clearCheck();
        rg.setBackgroundResource(R.color.white);
        wrong.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        butNext.setVisibility(View.GONE);
        butSubmit.setVisibility(View.VISIBLE);

    }

    public void getOfflineQuestion() {
        // Reads every stored question; an empty list shows the tappable empty text, which retries
        // the download.
        quesList = db.getAllQuestions();

        if (quesList.isEmpty()) {
            empty_sub.setVisibility(View.VISIBLE);
            Toast.makeText(QuizActivity.this, "No Data Avalilable", Toast.LENGTH_SHORT).show();
        } else {
            questionCount = db.QuestionCount();
            Random random = new Random();
            // Only reached with a non-empty list; the index bound is the database's own count of
            // questions.
            int rand = random.nextInt(questionCount);
            currentQ = quesList.get(rand);
            setQuestionView();
        }

    }

    public void showDialog(Context context, String cTitle, String cMessage) {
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


    private void sendQuestionRequest() {
        // Form-encoded POST whose parameters come from getParams below; the body must be a JSON
        // object with a Response array.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, CommonUtilities.SERVER_URL + "webservices/rest.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    // The value is discarded, but a missing or non-integer ResponseCode throws and
                    // skips the whole array.
                    jObj.getInt("ResponseCode");
                    JSONArray jsonArray = jObj.getJSONArray("Response");
                    for (int k = 0; k < jsonArray.length(); k++) {

                        JSONObject jsonObjecy = jsonArray.getJSONObject(k);
                        String TOPIC_ID = jsonObjecy.getString("topic_id");

                        String QUESTION = jsonObjecy.getString("question");

                        // Options are keyed "0" to "3" for choices A to D, with the correct answer
                        // under "ans" in the same object.
                        JSONObject jsonObject = jsonObjecy.getJSONObject("options");


                        String OPTA = jsonObject.getString("0");

                        String OPTB = jsonObject.getString("1");
                        String OPTC = jsonObject.getString("2");
                        String OPTD = jsonObject.getString("3");
                        String ANSWER = jsonObject.getString("ans");
                        db = new DataBaseHelper(QuizActivity.this);

                        // Each question is saved as soon as it is parsed, so a failure on a later
                        // element keeps the earlier ones.
                        db.saveApptitudeQuestion(new Question(TOPIC_ID, QUESTION, OPTA, OPTB, OPTC, OPTD, ANSWER));

                    }
                } catch (JSONException e) {
                    // After a parse error the code still falls through, hiding the bar and loading
                    // whatever questions were saved.
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }


                Apptitude_progressBar.setVisibility(View.GONE);
                getOfflineQuestion();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error the bar is hidden and a toast is shown; no question is
                // loaded, so the quiz layout is not filled in.
                Apptitude_progressBar.setVisibility(View.GONE);

                Log.d("VolleyError", "====>" + error.toString());
                Toast.makeText(QuizActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The subject id, API key and method name come from CommonUtilities constants.
                params.put("sub_id", CommonUtilities.MY_APP_ID);
                params.put("api_key", CommonUtilities.API_KEY);
                params.put("method", CommonUtilities.NOTES_METHOD_GET_Question);
                return params;
            }

        };


        // Uses the application-wide queue from AppControler rather than creating one per request.
        RequestQueue queue = AppControler.getInstance().getRequestQueue();
        queue.add(jsonObjectRequest);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, closes the quiz before the default handling
        // runs.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Starts a new interstitial with the back-navigation unit id, then finishes directly
        // without calling the superclass handler.
        new AdManager(this, "YOUR_BACK_INTERSTITIAL_AD_UNIT_ID").createAd();
        finish();
    }


}
