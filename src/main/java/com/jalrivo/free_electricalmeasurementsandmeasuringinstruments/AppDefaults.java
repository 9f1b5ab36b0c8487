/*
 * Keeps the app's small persistent state in one SharedPreferences file, opened in mode 0 under the
 * name held in sharedPrefrence: login and user ids, the first-launch flag, the last chosen topic,
 * per-topic flags, a notification count and lists of strings. Each method reopens the file from
 * the Context it is given, so callers keep no handle and share the same data. Writes go through
 * apply, which updates memory at once and saves to disk in the background. Several methods take
 * the key from the caller, so those keys share one namespace with the fixed keys below.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

public class AppDefaults {



    /**
     * Name of the preferences file that every method here opens; all keys below live in it.
     */
    public static String sharedPrefrence = "sharedPrefrence";

    /**
     * Fixed key strings; renaming one leaves any value already saved under the old string
     * unreachable.
     */
    public static String entryStatus= "entry_status";
    public static String userID = "reg_user_id";
    public static String currentUserId = "current_user_id";
    public static String isFirstTime = "first_launch";
    public static String topicIdKey = "keyIdTopic";
    public static String topicNameKey = "keyNameTopic";
    public static String unitIdKey = "keyUnitId";

    public static String USER_PROFILE_NAME = "profile_name";
    public static String USER_PROFILE_EMAIL = "profile_email";
    public static String USER_PROFILE_AGE = "profile_age";
    public static String USER_PROFILE_COUNTRY = "profile_country";
    public static String USER_PROFILE_PIC_URI = "profile_pic_url";
    public static String notificationKey = "notification_read";
    public static String RESULT = "last_result";
    public static String DATE = "last_result_date";

    /**
     * The parameter called userName is the key and string is the value, so this stores any string
     * under any caller-chosen key.
     */
    public static void saveUserDetail(Context context, String userName, String string) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString(userName, string);
        ed.apply();
    }

    public static String getUserDetail(Context context, String userName) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        // A missing key yields "", so callers cannot tell an absent value from a stored empty
        // string.
        String status = mPrefs.getString(userName,"");
        return status;
    }
    public static void setEntryStatus(Context context, boolean status) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putBoolean(entryStatus, status);
        ed.apply();
    }

    public static boolean getEntryStatus(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        // Defaults to false until setEntryStatus has been called.
        boolean status = mPrefs.getBoolean(entryStatus,false);
        return status;
    }
    /**
     * Stored under reg_user_id, separate from the current_user_id key used by setCurrentUserID, so
     * the two ids are kept independently.
     */
    public static void saveUserID(Context context, String isRegistered) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString(userID,isRegistered);
        ed.apply();
    }

    public static String getUserID(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        String userid = mPrefs.getString(userID,"");
        return userid;
    }


    public static void setCurrentUserID(Context context, String isRegistered) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString(currentUserId,isRegistered);
        ed.apply();
    }

    public static String getCurrentUserID(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        String isRegisteredSt = mPrefs.getString(currentUserId,"");
        return isRegisteredSt;
    }


    /**
     * Only ever writes false, and getFirstLaunch returns true while the key is absent, so the flag
     * goes from true to false once and no method here sets it back.
     */
    public static void setFirstLaunch(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putBoolean(isFirstTime,false);
        ed.apply();
    }

    public static boolean getFirstLaunch(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        boolean isFirstTimeStored = mPrefs.getBoolean(isFirstTime,true);
        return isFirstTimeStored;
    }

    /**
     * This getter and the two below each return "" until storeTopicDetail has run.
     */
    public static String getStoredTopicDetailId(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        String topicId = mPrefs.getString(topicIdKey,"");
        return topicId;
    }

    public static String getStoredTopicDetailName(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        String topicId = mPrefs.getString(topicNameKey,"");
        return topicId;
    }

    public static String getStoredTopicDetailUnit(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        String topicId = mPrefs.getString(unitIdKey,"");
        return topicId;
    }


    /**
     * All three keys go into one editor, so a single apply saves them together.
     */
    public static void storeTopicDetail(Context context, String topicId, String topicName,String unitId) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString(topicIdKey,topicId);
        ed.putString(topicNameKey,topicName);
        ed.putString(unitIdKey,unitId);
        ed.apply();
    }

    /**
     * The topic id itself is the key, and 0 is returned when nothing is stored; SharedPreferences
     * throws ClassCastException if the same key holds a boolean from setAlreadyReadTopic.
     */
    public static int getFavTopic(Context context, String topicId) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        int favTopic = mPrefs.getInt(topicId,0);
        return favTopic;
    }
    public static void saveFavTopic(Context context, String topicId, int status) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putInt(topicId,status);
        ed.apply();
    }
    /**
     * Deleting the key makes getFavTopic fall back to 0.
     */
    public static void removeFavTopic(Context context, String topicId) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.remove(topicId);
        ed.apply();
    }

    /**
     * Also keyed by the bare topic id, so the same id cannot hold both this boolean and the int
     * from saveFavTopic.
     */
    public static void setAlreadyReadTopic(Context context, boolean isRead, String topicId) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putBoolean(topicId, isRead);
        ed.apply();
    }

    public static boolean getAlreadyReadTopic(Context context, String topicId) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        boolean topic = mPrefs.getBoolean(topicId,false);
        return topic;
    }

    public static void saveNotificationCount(Context context, int data){

        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        SharedPreferences.Editor ed = mPrefs.edit();
        // The key is notification_read but the value is an int count, read back with default 0.
        ed.putInt(notificationKey,data);
        ed.apply();

    }

    public static int getNotificationCount(Context context){
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        int likeTotal = mPrefs.getInt(notificationKey,0);
        return likeTotal;

    }

    /**
     * Removes whatever value is stored under the given key, of any type.
     */
    public static void deleteNotificationData(Context context, String notiId){
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.remove(notiId);
        ed.apply();
    }

    /**
     * Goes through saveUserDetail, so a result key shares the namespace of every other key here.
     */
    public static void saveResult(Context context, String key, String value) {
        saveUserDetail(context, key, value);
    }

    /**
     * Returns "" when no result has been saved under the key.
     */
    public static String getResult(Context context, String key) {
        return getUserDetail(context, key);
    }

    // adds an item to the array stored under this name, unless it is there already
    public static void saveArray(String arrayName, String item, Context context) {
        // The duplicate check reads every stored item first, so each save costs one read per
        // existing item.
        if (Arrays.asList(loadArray(arrayName, context)).contains(item))
            return;
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        // A list is kept as a count under arrayName_size plus items under arrayName_0 to
        // arrayName_(count-1); for arrayName "recent" with count 2, the item goes to recent_2 and
        // the count becomes 3.
        int size = mPrefs.getInt(arrayName + "_size", 0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString(arrayName + "_" + size, item);
        // The item and the new count are applied in the same editor, so they are saved together.
        ed.putInt(arrayName + "_size", size + 1);
        ed.apply();
    }

    public static String[] loadArray(String arrayName, Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(AppDefaults.sharedPrefrence,0);
        // The length comes from the stored count; with no count key it is 0 and an empty array is
        // returned.
        String[] array = new String[mPrefs.getInt(arrayName + "_size", 0)];
        for (int i = 0; i < array.length; i++)
            array[i] = mPrefs.getString(arrayName + "_" + i, null);
        return array;
    }
}
