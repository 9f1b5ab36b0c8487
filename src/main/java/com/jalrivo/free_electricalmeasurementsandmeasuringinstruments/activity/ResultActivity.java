/*
 * Shows the outcome of a finished quiz from the "score" and "No. of Question" intent extras, next
 * to the score and date saved after the previous quiz. onCreate sends a screen view to the
 * analytics tracker and shows any interstitial that AdManager holds. It then reads the extras and
 * fills the views, and only after that overwrites the stored result and date, so the last-score
 * view shows the attempt before this one. The Test button opens a new quiz and leaves this
 * activity on the back stack, while the menu and back key call createAd and finish it.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AdManager;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppDefaults;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DateFormat;
import java.util.Date;

public class ResultActivity extends BannerActivity {
    TextView RightAnswer;
    TextView WrongAnswer;
    TextView Score;
    TextView LastResult;
    TextView Date;
    Button Test;
    /**
     * Kept as a field so the Test button's click listener can send its event through the same
     * tracker.
     */
    Tracker mTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Get the message from the intent
        Intent intent = getIntent();


        //analytics
        mTracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name) + ": Result Activity ");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        //end

        setupAdAtBottom();
        // getAd is static, so the ad shown is whichever one AdManager holds right now, and it may
        // be null.
        InterstitialAd interstitialAd = AdManager.getAd();
        if (interstitialAd != null) {
            interstitialAd.show();
        }
        AdManager adManager = new AdManager(this, "YOUR_RESULT_AD_UNIT_ID");
        adManager.createAd();


        // Both extras default to 0 when absent. With score 7 and total 10, wrong is 3 and the
        // views read "7 Out of 10", "3 Out of 10" and "7/10".
        int score = intent.getIntExtra("score", 0);
        int total = intent.getIntExtra("No. of Question", 0);
        int wrong = total - score;
        String result = String.valueOf(score);


        RightAnswer = (TextView) findViewById(R.id.right_answer);
        WrongAnswer = (TextView) findViewById(R.id.wrong_answer);
        Score = (TextView) findViewById(R.id.result);
        LastResult = (TextView) findViewById(R.id.last_score);
        Date = (TextView) findViewById(R.id.date);
        Test = (Button) findViewById(R.id.test);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("My Test Result");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        Test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //analytics
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Another Test Clicked")
                        .build());
                //end
                Intent toQuizIntent = new Intent(ResultActivity.this, QuizActivity.class);
                startActivity(toQuizIntent);

            }
        });

        // The stored values are read before they are overwritten below, so these views show the
        // previous quiz.
        LastResult.setText(AppDefaults.getResult(this, AppDefaults.RESULT));
        Date.setText(AppDefaults.getResult(this, AppDefaults.DATE));
        String date = DateFormat.getDateTimeInstance().format(new Date());

        RightAnswer.setText(String.valueOf(score) + " Out of " + total);
        WrongAnswer.setText(String.valueOf(wrong) + " Out of " + total);
        Score.setText(String.valueOf(score) + "/" + String.valueOf(total));
        // Only the score is stored, not the total, so the next visit shows a bare number such as
        // "7".
        AppDefaults.saveResult(this, AppDefaults.RESULT, result);
        AppDefaults.saveResult(this, AppDefaults.DATE, date);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AdManager adManager = new AdManager(this, "YOUR_RESULT_AD_UNIT_ID");
        adManager.createAd();
        finish();
        // Every menu item, not just Up, finishes the activity before the base class sees the
        // selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so finish() alone closes the screen.
        AdManager adManager = new AdManager(this, "YOUR_RESULT_AD_UNIT_ID");
        adManager.createAd();
        finish();
    }
}
