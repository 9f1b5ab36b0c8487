/*
 * Robolectric tests of the push services. FirebaseListenerService turns a message carrying
 * topic_id into a notification that opens TopicDetail, and starts MainActivity for a message with
 * no data. On token refresh, FirebaseInstanceIDListenerService starts
 * FirebaseRegistrationIntentService. The tests run that service's work on a worker thread, then
 * check what reached the test service, the sentTokenToServer preference and the local
 * registrationComplete broadcast.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppTestCase;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.MainActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.TopicDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.Map;

public class PushTest extends AppTestCase {

    @Test
    public void aMessageWithDataNotifiesItsTopicAndOneWithoutStartsTheApp() {
        FirebaseListenerService listener = Robolectric.buildService(FirebaseListenerService.class).create().get();
        // With a title given, the notification uses it, and its intent carries the topic_id as
        // job_id.
        listener.onMessageReceived(new RemoteMessage(Collections.singletonMap("topic_id", "403"), "New topic", "Digital voltmeters"));
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("New topic", shadowOf(notification).getContentTitle());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TopicDetail.class.getName(), opens.getComponent().getClassName());
        assertEquals("403", opens.getStringExtra("job_id"));

        // With no title the app name is used. The id is again 0, so this notification replaces the
        // first.
        listener.onMessageReceived(new RemoteMessage(Collections.singletonMap("topic_id", "404"), null, null));
        notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Electrical Measurements and Measuring Instruments", shadowOf(notification).getContentTitle());
        assertEquals("404", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("job_id"));

        // With empty data no notification is posted; MainActivity is started directly.
        listener.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(), "Hello", "Come back"));
        assertEquals(MainActivity.class.getName(), shadowOf(listener).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Refreshes the token and runs the registration that it starts on a worker thread, as an IntentService does; true
     * when REGISTRATION_COMPLETE was broadcast.
     */
    private boolean refreshToken() throws InterruptedException {
        // A one-element array lets the anonymous receiver set a flag the method reads afterwards;
        // a local boolean could not be assigned from inside it.
        final boolean[] complete = {false};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                complete[0] = true;
            }
        }, new IntentFilter("registrationComplete"));
        // onTokenRefresh only starts the registration service, so the test builds that service
        // from the started intent.
        FirebaseInstanceIDListenerService idListener = Robolectric.buildService(FirebaseInstanceIDListenerService.class).create().get();
        idListener.onTokenRefresh();
        Intent registration = shadowOf(idListener).getNextStartedService();
        assertEquals(FirebaseRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        FirebaseRegistrationIntentService registrationService = Robolectric.buildIntentService(FirebaseRegistrationIntentService.class, registration).create().get();
        // The work runs off the main thread and is joined so it is finished. Idling the main
        // looper then delivers the local broadcast to the receiver.
        Thread worker = new Thread(() -> registrationService.onHandleIntent(registration));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        return complete[0];
    }

    private boolean sentFlag() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
    }

    @Test
    public void aRefreshedTokenIsRegisteredWithTheService() throws InterruptedException {
        // ANDROID_ID is set so the service records the device under that key.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        assertTrue(refreshToken());
        Map<String, String> device = service.devices.get("device-7");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("regId"));
        assertEquals("46", device.get("my_app_id"));
        assertTrue(sentFlag());
    }

    @Test
    public void withTheServiceDownTheTokenIsNotMarkedSent() throws InterruptedException {
        // With the service stopped the completion broadcast is still sent but the flag stays
        // false, so completion alone does not mean the token reached the server.
        service.stop();
        assertTrue(refreshToken());
        assertFalse(sentFlag());
    }
}
