/*
 * Reschedules an existing reminder using SetNotification's screen and its myCalendar, but with a
 * different save handler. Saving updates the stored row and re-arms the alarm under the request
 * code the screen was opened with. CancelAlarm undoes both for a given request code. Both paths
 * build the broadcast through alarmIntent, so they target the same PendingIntent that was
 * registered before.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.Receiver;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;

/**
 * SetNotification's screen for an alarm that is set already: a new date and time, under the same request code.
 */
public class EditNotification extends SetNotification {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A view keeps only one click listener, so the listener set below replaces any that
        // SetNotification's onCreate put on btnsave.
        super.onCreate(savedInstanceState);
        final int topicId = getIntent().getIntExtra("topic_id", 0);
        final String topicName = getIntent().getStringExtra("topic_name");
        // If the request_code extra is missing, this is 0, and the alarm is then set and stored
        // under request code 0.
        final int requestCode = getIntent().getIntExtra("request_code", 0);

        findViewById(R.id.btnsave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same time value goes to the database and to the alarm, so the stored time
                // matches when Receiver fires.
                new DataBaseHelper(getApplicationContext()).editinsert(topicName, myCalendar.getTimeInMillis(), requestCode, topicId);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // With the same request code, the same Receiver target and FLAG_UPDATE_CURRENT,
                // the existing PendingIntent is reused with the new extras. The set call therefore
                // replaces the earlier alarm rather than adding a second one.
                alarmManager.set(AlarmManager.RTC_WAKEUP, myCalendar.getTimeInMillis(),
                        alarmIntent(EditNotification.this, requestCode, topicId, topicName));
                Toast.makeText(EditNotification.this, "Alarm set for " + myCalendar.getTime(), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /** Cancels the alarm of this request code and deletes its row. */
    public void CancelAlarm(Context context, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // PendingIntent matching ignores extras, so passing 0 and null still finds the alarm that
        // was set with the topic's values.
        alarmManager.cancel(alarmIntent(context, requestCode, 0, null));
        new DataBaseHelper(context).delete(requestCode);
    }

    /** The broadcast to Receiver under this request code, as SetNotification sets it: the same PendingIntent, updated. */
    private static PendingIntent alarmIntent(Context context, int requestCode, int topicId, String topicName) {
        Intent i = new Intent(context, Receiver.class);
        i.putExtra("topic_id", topicId);
        i.putExtra("topic_name", topicName);
        i.putExtra("request_code", requestCode);
        return PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
