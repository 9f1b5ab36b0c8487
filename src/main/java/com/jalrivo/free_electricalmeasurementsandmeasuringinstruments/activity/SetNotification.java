package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.Receiver;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * This class will provide user an interface to set the alarm
 * User can input the date and time of the alarm for the selected topic
 */

public class SetNotification extends AppCompatActivity {

    Tracker mTracker;
    private TextView tvdate, tvtime;
    private TextView tvtname;
    private Button save, cancel;

    Calendar myCalendar;

    private DataBaseHelper alarmdbhelperdatabase = null;
    private AlarmManager alarmManager = null;
    private int count;
    private String topic_name;
    private int topic_id;
    ArrayList<PendingIntent> intentArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_notification);

        mTracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name) + ": SetAlarm Activity ");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        myCalendar = Calendar.getInstance();
        tvdate = (TextView) findViewById(R.id.tvsetdate);
        tvtime = (TextView) findViewById(R.id.tvsettime);
        tvtname = (TextView) findViewById(R.id.topic_name);
        save = (Button) findViewById(R.id.btnsave);
        cancel = (Button) findViewById(R.id.btncancel);
        /**
         * Getting bundle extras from the other Activity
         */
        Bundle extras = getIntent().getExtras();
        topic_id = extras.getInt("topic_id");
        topic_name = extras.getString("topic_name");
        tvtname.setText(topic_name);
        /**
         * This listener is called when user sets the date
         */
        final DatePickerDialog.OnDateSetListener mydate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateLabel();
            }
        };
        /**
         * This listener is called when user sets the time
         */
        final TimePickerDialog.OnTimeSetListener mytime = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute);
                updateTimeLabel();
            }
        };
        /**
         * launches the date picker dialog when user clicks on the date view
         */
        tvdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SetNotification.this, mydate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        /**
         * launches the time picker dialog when user clicks on the time view.
         */
        tvtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new TimePickerDialog(SetNotification.this, mytime, myCalendar
                        .get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true).show();

            }
        });
        /**
         * Closes the Alarm activity
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Cancel Alarm (SetAlarm Activity)")
                        .build());
                finish();
            }
        });
        /**
         * Saves the alarm to the database and sets it
         */
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Save Alarm (SetAlarm Activity)")
                        .build());
                finish();
                /**
                 * gets the timeinmillis from the calendar, this time is set on the alarm
                 */
                long time = myCalendar.getTimeInMillis();
                /**
                 * initlise the databaase
                 */
                if (alarmdbhelperdatabase == null) {
                    alarmdbhelperdatabase = new DataBaseHelper(getApplicationContext());
                }
                /**
                 * gets the last stored alarm number and takes the next one
                 */
                count = (int) alarmdbhelperdatabase.retrievelast();
                count++;
                /**
                 * writes the details of the alarm we want to set to the database
                 */
                long val = alarmdbhelperdatabase.insert(topic_name, time, count, topic_id);
                if (val == -1) {
                    Toast.makeText(SetNotification.this, "Alarm not saved", Toast.LENGTH_LONG).show();
                }
                alarmManager = (AlarmManager) getBaseContext().getSystemService(ALARM_SERVICE);
                Toast.makeText(SetNotification.this, "Alarm set for " + myCalendar.getTime(), Toast.LENGTH_LONG).show();
                /**
                 * creates an intent which will be passed when alarm is set
                 */
                Intent i = new Intent(getBaseContext(), Receiver.class);
                i.putExtra("topic_id", topic_id);
                i.putExtra("topic_name", topic_name);
                i.putExtra("request_code", count);
                PendingIntent pi = PendingIntent.getBroadcast(getBaseContext(), count, i, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, myCalendar.getTimeInMillis(), pi);
                intentArray.add(pi);
            }
        });

    }

    /**
     * This method sets the date to the datelabel.
     */
    private void updateDateLabel() {

        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tvdate.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * This method sets the time to the time label.
     */
    private void updateTimeLabel() {
        String myFormat = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tvtime.setText(sdf.format(myCalendar.getTime()));


    }


}
