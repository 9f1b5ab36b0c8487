/*
 * Robolectric tests for study reminders. SetNotification stores a row in the alarm table and
 * schedules an AlarmManager alarm whose PendingIntent targets Receiver. Firing that alarm shows a
 * toast, vibrates, posts a notification that opens the topic, saves the notification text, counts
 * it in AppDefaults and broadcasts a badge update. ReminderActivity lists the rows and offers a
 * dialog: edit through EditNotification, which reschedules under the same request code, or remove
 * the row with its alarm. The last test drives CheckRecentRun, which compares lastRun in PrefsFile
 * with the current time.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppDefaults;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppTestCase;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.Receiver;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.CheckRecentRun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class ReminderTest extends AppTestCase {

    /**
     * One fixed trigger time, used as is and one hour later, so alarm times can be compared
     * exactly.
     */
    private static final long TIME = 1893456000000L; // 2030-01-01 00:00 UTC

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Sets a reminder for Wheatstone Bridge at this time, as SetNotification does. */
    private void setReminder(long time) {
        // topic_id is passed as an int and topic_name as a string.
        Intent intent = new Intent(context, SetNotification.class).putExtra("topic_id", 301).putExtra("topic_name", "Wheatstone Bridge");
        SetNotification set = Robolectric.buildActivity(SetNotification.class, intent).setup().get();
        // Setting myCalendar directly gives the save button its time without going through the
        // pickers.
        set.myCalendar.setTimeInMillis(time);
        set.findViewById(R.id.btnsave).performClick();
    }

    /**
     * Opens the reminder list, taps its first row and presses the given dialog button. Idling the
     * main looper lets the button's posted work finish before the caller checks.
     */
    private ReminderActivity clickFirstReminder(int button) {
        ReminderActivity reminders = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        ListView list = (ListView) reminders.findViewById(R.id.reminder_list);
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return reminders;
    }

    @Test
    public void aReminderIsStoredAndItsAlarmStudiesTheTopic() {
        setReminder(TIME);
        HashMap<String, String> row = new DataBaseHelper(context).getAllAlarms(context).get(0);
        assertEquals("Wheatstone Bridge", row.get("checkBox"));
        assertEquals("301", row.get("topic_id"));
        // The first reminder gets request code 1. The same number shows up as the alarm's request
        // code, at the end of the toast and as the notification id.
        assertEquals("1", row.get("request_code"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(TIME, alarm.triggerAtTime);
        assertEquals(Receiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Firing delivers the alarm's intent to Receiver, and idling runs the work it posts.
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Its time to study!!!!.Wheatstone Bridge 1", ShadowToast.getTextOfLatestToast());
        assertEquals(2000, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TopicDetail.class.getName(), opens.getComponent().getClassName());
        assertEquals("301", opens.getStringExtra("job_id"));
        // The stored notification text is worded differently from the toast.
        Cursor stored = new DataBaseHelper(context).getReadableDatabase().rawQuery("select notification_data from notification", null);
        assertTrue(stored.moveToFirst());
        assertEquals("Its time to study! Wheatstone Bridge", stored.getString(0));
        assertEquals(1, AppDefaults.getNotificationCount(context));
        // The badge update is the last broadcast sent. Its count matches the stored count of 1,
        // and it names MainActivity.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertEquals(MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void editMovesTheTimeOfTheRowAndOfTheAlarm() {
        setReminder(TIME);
        // The positive dialog button opens EditNotification with the reminder's extras.
        ReminderActivity reminders = clickFirstReminder(DialogInterface.BUTTON_POSITIVE);
        Intent edit = shadowOf(reminders).getNextStartedActivity();
        assertEquals("Wheatstone Bridge", edit.getStringExtra("topic_name"));

        EditNotification editor = Robolectric.buildActivity(EditNotification.class, edit).setup().get();
        editor.myCalendar.setTimeInMillis(TIME + 3600000);
        editor.findViewById(R.id.btnsave).performClick();
        // getNextScheduledAlarm removes the alarm it returns. The null after it therefore shows
        // that only one alarm is left: the edited one, with request code 1, replaced the first.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(TIME + 3600000, alarm.triggerAtTime);
        assertEquals(1, shadowOf(alarm.operation).getRequestCode());
        assertEquals("Wheatstone Bridge", shadowOf(alarm.operation).getSavedIntent().getStringExtra("topic_name"));
        assertNull(alarms().getNextScheduledAlarm());
        DataBaseHelper db = new DataBaseHelper(context);
        assertEquals(1, db.getAllAlarms(context).size());
        // The row stores the time formatted with this pattern in the default time zone, so the
        // expected text is built the same way.
        assertEquals(new SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(TIME + 3600000),
                db.getAllAlarms(context).get(0).get("btalarm_time"));
    }

    @Test
    public void removeCancelsTheAlarmAndDeletesTheRow() {
        setReminder(TIME);
        // The negative button cancels the alarm and restarts the activity, and the restarted list
        // is empty.
        ReminderActivity reminders = clickFirstReminder(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        reminders = Robolectric.buildActivity(ReminderActivity.class, shadowOf(reminders).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, reminders.findViewById(R.id.empty_alarm_txt).getVisibility());
    }

    @Test
    public void theComeBackReminderNotifiesOnlyAfterTwoDaysAndAlwaysSetsItsNextAlarm() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A lastRun one hour ago is under two days, so no notification with that id is posted.
        context.getSharedPreferences("PrefsFile", 0).edit().putLong("lastRun", System.currentTimeMillis() - 3600000).apply();
        Robolectric.buildService(CheckRecentRun.class).create();
        assertNull(shadowOf(notifications).getNotification(131315));
        // Even without notifying, the service schedules its next alarm more than 47 hours from
        // now.
        assertTrue(alarms().getNextScheduledAlarm().triggerAtTime > System.currentTimeMillis() + 47 * 3600000L);

        // Three days since lastRun is past the limit, so the notification is posted, and it opens
        // MainActivity.
        context.getSharedPreferences("PrefsFile", 0).edit().putLong("lastRun", System.currentTimeMillis() - 3 * 86400000L).apply();
        Robolectric.buildService(CheckRecentRun.class).create();
        Notification notification = shadowOf(notifications).getNotification(131315);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(alarms().getNextScheduledAlarm().triggerAtTime > System.currentTimeMillis() + 47 * 3600000L);
    }
}
