/*
 * Handles a study-reminder alarm broadcast. It reads the topic extras, shows a toast, vibrates for
 * two seconds, posts a notification that opens TopicDetail for the topic, stores a notification
 * row, and increments both the saved notification count and the launcher badge. The request_code
 * field set in onReceive is used by createNotification as both the PendingIntent request code and
 * the notification ID. Alarms with distinct codes therefore produce separate notifications, while
 * a repeated code replaces the earlier one.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.TopicDetail;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.CheckRecentRun;

import java.text.DateFormat;
import java.util.Date;

public class Receiver extends BroadcastReceiver {
	DataBaseHelper adb;
	int request_code = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle extras = intent.getExtras();
		// getInt returns 0 when the extra is missing. The same is true for request_code below.
		int topic_id=extras.getInt("topic_id");
		String topic_name=extras.getString("topic_name");
		request_code=extras.getInt("request_code");
		
		Toast.makeText(context, "Its time to study!!!!." +topic_name +" "+request_code, Toast.LENGTH_LONG).show();
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		v.vibrate(2000);
		createNotification(context,topic_id,topic_name);
		//for inserting notification into notification db
		String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
		adb=new DataBaseHelper(context);
		adb.insertNotification("Its time to study! " + topic_name, currentDateTimeString, currentDateTimeString, 0);
		// update the stored notification count and the launcher badge
		AppDefaults.saveNotificationCount(context, AppDefaults.getNotificationCount(context)+1);
		CheckRecentRun.setBadge(context, AppDefaults.getNotificationCount(context));
		
	}

	@SuppressWarnings("deprecation")
	public void createNotification(Context c, int topic_id,String topic_n) {
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Intent i = new Intent(c.getApplicationContext(), TopicDetail.class);
		// TopicDetail receives job_id as a string, the same form ProgressFragment passes.
		String job_id =String.valueOf(topic_id);
		i.putExtra("job_id", job_id);
		i.putExtra("job_name", topic_n);

		NotificationManager mNM = (NotificationManager) c
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				c);

		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code, so tapping opens the most recent topic for that code.
		PendingIntent pIntent = PendingIntent.getActivity(
				c.getApplicationContext(), request_code, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification n = builder.setContentTitle("Its Time to study " + topic_n)
				.setContentText("You have set alarm to study now")
				.setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pIntent)
				.setAutoCancel(true)
				.setSound(alarmSound).build();
				n.flags=Notification.FLAG_AUTO_CANCEL;

		mNM.notify(request_code, n);
	}

}
