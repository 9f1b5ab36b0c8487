/*
 * Turns incoming Firebase Cloud Messaging messages into user-facing actions. A message with a data
 * payload becomes a system notification that opens TopicDetail for the topic named in the data. A
 * message with no data instead launches MainActivity straight away. sendNotification builds and
 * posts that notification, using the shared fixed notification id.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.MainActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.TopicDetail;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseListenerService extends FirebaseMessagingService{
    public static final String TAG = "Demo";
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    DataBaseHelper  adb;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message carrying any data key takes this branch, even when it also has a notification
        // part.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // a message of data alone has no notification part
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            // With no notification part, the title falls back to the app name and the body stays
            // null, so the notification shows only the title.
            String title= notification == null ? getString(R.string.app_name) : notification.getTitle();
            String body= notification == null ? null : notification.getBody();
            // When the data has no "topic_id" key, this is null and TopicDetail receives a null
            // "job_id" extra.
            String topicId= remoteMessage.getData().get("topic_id");
            sendNotification(title, body, topicId);

        }else {
            // This branch expects a notification part to be present, since the data map is empty.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Intent fullScreenIntent = new Intent(this, MainActivity.class);
            // A service is not an activity context, so Android requires FLAG_ACTIVITY_NEW_TASK to
            // start an activity from here.
            fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(fullScreenIntent);


        }

    }

    /**
     * Posts a tappable notification whose pending intent opens TopicDetail with topicId as the
     * "job_id" extra.
     */
    private void sendNotification(String title,String body,String topicId){


        Intent intent = new Intent(this, TopicDetail.class);
        // If TopicDetail is already on the back stack, the activities above it are cleared and the
        // existing instance receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("job_id",topicId);
        // Request code 0 is reused for every notification, so FLAG_UPDATE_CURRENT overwrites the
        // extras of any earlier pending intent. FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(body))
                .setContentText(body)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.ic_launcher))
                .setLargeIcon(largeIcon)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the one still showing rather than
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
