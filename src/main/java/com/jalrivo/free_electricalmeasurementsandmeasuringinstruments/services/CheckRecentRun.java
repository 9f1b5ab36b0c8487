/*
 * Implements a started service that reminds an inactive user and then reschedules itself. Each
 * time it is created, it reads the lastRun timestamp from the "PrefsFile" preferences. If that
 * timestamp is more than two days old, it sets a launcher badge and posts a notification chosen at
 * random. Either way, it sets a one-shot alarm to start itself again two days later and then stops
 * at once. All the work happens synchronously in onCreate, so the service never stays running.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.MainActivity;

import java.util.List;
import java.util.Random;

public class CheckRecentRun extends Service {

    private static final String TAG = "CheckRecentPlay";
    private static Long MILLISECS_PER_DAY = 86400000L;
    private static Long MILLISECS_PER_MIN = 60000L;
    /**
     * Two days: 2 × 86,400,000 = 172,800,000 ms, used both as the inactivity threshold and as the
     * alarm interval.
     */
    private static long delay = MILLISECS_PER_DAY * 2;
    SharedPreferences sharedPreferences;
    String oneDay = "86400000L";

    /**
     * title and desc are parallel arrays indexed by the same random i, so both must keep at least
     * four entries to match nextInt(4).
     */
    String[] title = {"Importent Topics","Test Domain Knowledge","Most Searched Topics","Learn from Videos"};
    String[] desc = {"New Importent Topics added. It’s a while since you have learned anything new in this domain"
            ,"Go to the Test section & check your knowledge on the subject and learn the importent topics."
            ,"Keep Learning, Go to Most Searched Topics and read what is importent"
            ,"Learn important topics with Videos and also test your domain knowledge"};

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences("MyPrefrence", MODE_PRIVATE);
        Log.v(TAG, "Service started");

        SharedPreferences settings = getSharedPreferences("PrefsFile", 0);
        // A missing lastRun key yields Long.MAX_VALUE, which is never below the threshold, so an
        // absent timestamp never triggers a notification.
        long last_run = settings.getLong("lastRun", Long.MAX_VALUE);
        // Example: with now = 1,000,000,000,000 the threshold is 999,827,200,000, so a lastRun of
        // 999,800,000,000 is older and triggers the notification.
        if (last_run < (System.currentTimeMillis() - delay)) {
            sendNotification();
        }
        // The alarm is reset on every creation, whether or not a notification went out, so the
        // check keeps repeating.
        setAlarm();

        Log.v(TAG, "Service stopped");
        // The alarm set above is what brings the service back.
        stopSelf();

    }

    public void setAlarm(){
        //      Setting the alarm here
        Intent intent = new Intent(this, CheckRecentRun.class);
        // The fixed request code 131313 with FLAG_CANCEL_CURRENT replaces any earlier pending
        // intent, so only the newest alarm should fire.
        PendingIntent pendingIntent = PendingIntent.getService(this, 131313, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device, and set() fires only once, hence
        // the rescheduling on each run.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);

        // Setting here alarms for every 2 days
        Log.v(TAG, "Alarm set");
    }

    public void sendNotification(){
        // i ranges over 0..3 and selects the matching title and description.
        int i = new Random().nextInt(4);
        setBadge(getApplicationContext(),1);
        Intent notificationIntent = new Intent(this, MainActivity.class);

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // using the (Id, Intent, Flag) to call the same activity even from Notification
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 131314,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setContentIntent(pendingNotificationIntent)
                    .setContentTitle(title[i])
                    .setStyle(new Notification.BigTextStyle().bigText(desc[i]))
                    .setContentText(desc[i])
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setTicker("We Miss You! come back to learn a topic in a today.")
                    .setWhen(System.currentTimeMillis())
                    .getNotification();
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 131315 makes a new reminder replace an earlier one instead of stacking.
        manager.notify(131315, notification);

        Log.v(TAG, "Notification sent");
    }


    /**
     * Broadcasts a badge count naming this package and its launcher activity, and sends nothing if
     * no launcher activity is found.
     */
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Scans all MAIN/LAUNCHER activities and returns the class name of the first whose package
     * matches this app, compared case-insensitively, or null if none matches.
     */
    public static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                String className = resolveInfo.activityInfo.name;
                return className;
            }
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service that cannot be bound.
        return null;
    }
}
