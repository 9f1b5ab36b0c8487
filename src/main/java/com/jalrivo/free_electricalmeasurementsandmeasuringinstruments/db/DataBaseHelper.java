/*
 * Keeps the app's local SQLite data in seven tables: offline topics, offline chapters, alarms,
 * favourites, history, quiz questions and notifications. Callers build one helper from a Context,
 * and each method opens its own connection through getWritableDatabase or getReadableDatabase,
 * runs one statement, and in many cases closes the connection before returning. The list readers
 * turn cursor rows into HashMaps keyed by the DataBase column-name constants, so callers look
 * values up by those same constants. Alarms are found by request code, while favourites and
 * history are found by topic id. The schema changes only through DATABASE_VERSION, and raising it
 * drops and recreates every table.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.Question;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file; a higher
     * value here runs onUpgrade on the next open, which deletes all stored rows.
     */
    public static final int DATABASE_VERSION = 16;
    private static final String SQL_DELETE_OFFLINE_TOPIC_TABLE =
            "DROP TABLE IF EXISTS " + DataBase.Topics.TABLE_NAME;
    /**
     * File name inside the app's database directory; changing it makes the helper create a new
     * empty file rather than carry over the old data.
     */
    public static final String DATABASE_NAME = "alarmclock.db";
    /**
     * TOPIC_ID is UNIQUE, so a second insert with the same topic id fails, and UNIT_ID is the
     * column getAllOffTopics filters on.
     */
    private static final String SQL_CREATE_OFFLINE_TOPIC_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DataBase.Topics.TABLE_NAME + " ("
                    + DataBase.Topics._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DataBase.Topics.TOPIC_ID + " INTEGER UNIQUE,"
                    + DataBase.Topics.TOPIC_NAME + " TEXT,"
                    + DataBase.Topics.UNIT_ID + " INTEGER,"
                    +DataBase.Topics.TOPIC_DESCRIPTION+ " TEXT "+")";

    private static final String SQL_DELETE_OFFLINE_CHAPTER_TABLE =
            "DROP TABLE IF EXISTS " + DataBase.Chapter.TABLE_NAME;
    /**
     * CHAPTER_ID is UNIQUE, so inOffChapter cannot store two rows for one chapter; CHAPTER_COUNT
     * is stored as text, exactly as it was passed in.
     */
    private static final String SQL_CREATE_OFFLINE_CHAPTER_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DataBase.Chapter.TABLE_NAME + " ("
                    + DataBase.Chapter._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DataBase.Chapter.CHAPTER_ID + " INTEGER UNIQUE,"
                    + DataBase.Chapter.CHAPTER_NAME + " TEXT,"
                    +DataBase.Chapter.CHAPTER_COUNT+ " TEXT "
                    + ")";

    private static final String SQL_DELETE_ALARM =
            "DROP TABLE IF EXISTS " + DataBase.Alarm.TABLE_NAME;

    /**
     * ALARM_TIME_HOUR holds the epoch-millisecond value passed to insert, which getAllAlarms
     * formats as a full date. ALARM_REQUEST_CODE has no UNIQUE constraint, so editinsert and
     * delete act on every row that shares a code.
     */
    private static final String SQL_CREATE_ALARM_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DataBase.Alarm.TABLE_NAME + " ("
                    + DataBase.Alarm._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DataBase.Alarm.ALARM_NAME + " TEXT,"
                    + DataBase.Alarm.ALARM_TIME_HOUR + " INTEGER,"
                    + DataBase.Alarm.ALARM_REQUEST_CODE + " INTEGER,"
                    + DataBase.Alarm.TOPIC_ID + " INTEGER"
                    + " )";
    private static final String SQL_DELETE_FAVOURITE =
            "DROP TABLE IF EXISTS " + DataBase.Favouritetrack.TABLE_NAME;
    /**
     * The favourite topic id is not UNIQUE, so calling insertFav twice for one topic stores two
     * rows; selectFav is the existence check that can precede it.
     */
    private static final String SQL_CREATE_FAVOURITE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DataBase.Favouritetrack.TABLE_NAME + " ("
                    + DataBase.Favouritetrack._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DataBase.Favouritetrack.FAVOURITE_TOPIC_ID + " INTEGER,"
                    + DataBase.Favouritetrack.FAVOURITE_TOPIC_NAME + " TEXT,"
                    + DataBase.Favouritetrack.FAVOURITE_PARENT_CONTENT + " TEXT"
                    + " )";

    private static final String SQL_DELETE_HISTORY =
            "DROP TABLE IF EXISTS " + DataBase.Historytrack.TABLE_NAME;
    /**
     * HISTORY_TOPIC_ID is UNIQUE, so a topic already in history cannot be inserted again until
     * deleteHistory or setSqlDeleteHistory removes it.
     */
    private static final String SQL_CREATE_HISTORY_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DataBase.Historytrack.TABLE_NAME +" ("
            + DataBase.Historytrack._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DataBase.Historytrack.HISTORY_TOPIC_ID + " INTEGER UNIQUE,"
            + DataBase.Historytrack.HISTORY_TOPIC_NAME + " TEXT" + " )";

    /**
     * The column order here fixes the positions 0 to 7 that getAllQuestions reads from SELECT *,
     * so reordering or inserting a column shifts every value read back; the topic id column is
     * TEXT.
     */
    private static final String SQL_CREATE_Question_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DataBase.Quiz.TABLE_NAME + " ( "
                    + DataBase.Quiz.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", " + DataBase.Quiz.KEY_TOPIC_ID + " TEXT"
                    + ", " + DataBase.Quiz.KEY_QUES
                    + " TEXT" + ", " + DataBase.Quiz.KEY_OPTA + " TEXT"
                    + ", " + DataBase.Quiz.KEY_OPTB + " TEXT" + ", "
                    + DataBase.Quiz.KEY_OPTC + " TEXT" + ", "
                    + DataBase.Quiz.KEY_OPTD + " TEXT" + ", "
                    + DataBase.Quiz.KEY_ANSWER + " TEXT" + " )";


    /**
     * Both date columns are TEXT and hold whatever strings insertNotification receives; no format
     * is enforced.
     */
    private static final String SQL_CREATE_NOTIFICATION_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DataBase.Notification.TABLE_NAME + " ("
                    + DataBase.Notification._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DataBase.Notification.NOTIFICATION_DATA + " TEXT,"
                    + DataBase.Notification.CREATED_DATE + " TEXT,"
                    + DataBase.Notification.MODIFIED_DATE + " TEXT,"
                    + DataBase.Notification.STATUS + " INTEGER" + " )";

    private static final String SQL_DELETE_NOTIFICATION =
            "DROP TABLE IF EXISTS " + DataBase.Notification.TABLE_NAME;

    private static final String SQL_DELETE_QUESTION =
            "DROP TABLE IF EXISTS " + DataBase.Quiz.TABLE_NAME;
    /**
     * These fields are overwritten by the getAll loops on every row before that row is copied into
     * its map, so after a call they hold the values of the last row read.
     */
    private long time = 0;
    private String alarm_name = null;
    private String history_name = null;
    private String favurite_name = null;
    private String favourite_content = null;
    private String notification_data = null;
    private String notification_createdDate = null;
    private String notification_modifiedDate = null;
    private long topic_id;
    private long request_code;
    private long insert_id;
    private long history_id;
    private long history_insert_id;
    private long favourite_id;
    private long favourite_insert_id;
    private String off_chapter_name;
    private String off_chapter_count;
    private String off_chapter_insert_id;
    private long off_topic_id;
    private String off_topic_name;
    private String off_topic_views;
    private long off_topic_insert_id;

    /**
     * No database is opened here; the first getWritableDatabase or getReadableDatabase call
     * creates or opens the file and runs onCreate or onUpgrade as needed.
     */
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database file is first created and again at the end of onUpgrade; IF NOT
     * EXISTS keeps the statements harmless if a table is already present.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_OFFLINE_TOPIC_TABLE);
        db.execSQL(SQL_CREATE_OFFLINE_CHAPTER_TABLE);
        db.execSQL(SQL_CREATE_ALARM_TABLE);
        db.execSQL(SQL_CREATE_FAVOURITE_TABLE);
        db.execSQL(SQL_CREATE_HISTORY_TABLE);
        db.execSQL(SQL_CREATE_Question_TABLE);
        db.execSQL(SQL_CREATE_NOTIFICATION_TABLE);
    }

    /**
     * Ignores oldVersion and newVersion and drops all seven tables, so any version increase loses
     * alarms, favourites, history, questions and notifications alike. The onCreate call after the
     * drops rebuilds empty tables.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_OFFLINE_TOPIC_TABLE);
        db.execSQL(SQL_DELETE_OFFLINE_CHAPTER_TABLE);
        db.execSQL(SQL_DELETE_ALARM);
        db.execSQL(SQL_DELETE_FAVOURITE);
        db.execSQL(SQL_DELETE_HISTORY);
        db.execSQL(SQL_DELETE_QUESTION);
        db.execSQL(SQL_DELETE_NOTIFICATION);
        onCreate(db);
    }

    // offline chaper Entry
    public void inOffChapter(int chapter_ID, String chapter, String count) {

        // The row id returned by insert is discarded, so when chapter_ID is already present and
        // the UNIQUE constraint rejects the row, the caller gets no signal.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DataBase.Chapter.CHAPTER_NAME, chapter);
        values.put(DataBase.Chapter.CHAPTER_ID, chapter_ID);
        values.put(DataBase.Chapter.CHAPTER_COUNT, count);

        // Inserting Row
        db.insert(DataBase.Chapter.TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }

    // count of offline chapter

    public int ChapterCount() {

        // count(*) always returns exactly one row, so moveToFirst succeeds and getInt(0) reads the
        // total, which is 0 for an empty table.
        String countQuery = "SELECT count(*) FROM " + DataBase.Chapter.TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;


    }

    // offline Topic Entry

    public int inOffTopic(int topic_ID, int unit_id, String topic, String topicdescription) {

        // Returns the new _ID cast to int, or -1 when insert fails, for example when topic_ID is
        // already stored, because SQLiteDatabase.insert reports errors through -1.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DataBase.Topics.TOPIC_ID, topic_ID);
        values.put(DataBase.Topics.TOPIC_NAME, topic);
        values.put(DataBase.Topics.UNIT_ID, unit_id);
        values.put(DataBase.Topics.TOPIC_DESCRIPTION, topicdescription);

        // Inserting Row
        long insert_id = db.insert(DataBase.Topics.TABLE_NAME, null, values);
        db.close(); // Closing database connection
        return (int) insert_id;

    }

    //count of offline topics

    public int TopicCount() {

        // Same single-row count(*) pattern as ChapterCount, applied to the topics table.
        String countQuery = "SELECT count(*) FROM " + DataBase.Topics.TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;


    }

    // getting all topics

    public ArrayList<HashMap<String, String>> getAllOffTopics(Context context, int unit_id) {


        // The unit filter is built by string concatenation, so unit_id 3 becomes the clause
        // UNIT_ID=3. There is no ORDER BY, so rows come back in SQLite's default order.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(DataBase.Topics.TABLE_NAME,
                new String[]{DataBase.Topics._ID,
                        DataBase.Topics.TOPIC_NAME, DataBase.Topics.TOPIC_ID, DataBase.Topics.TOPIC_DESCRIPTION},
                DataBase.Topics.UNIT_ID + "=" + unit_id, null, null, null, null, null);

        // The do-while reads the current row before calling moveToNext, so each row yields one
        // map, and the loop ends when moveToNext returns false after the last row.
        if (cursor != null) {
            cursor.moveToFirst();
        } else {
            return null;
        }

        ArrayList<HashMap<String, String>> randomArrayList = new ArrayList<>();
        cursor.moveToFirst();
        do {

            off_topic_insert_id = cursor.getLong(cursor.getColumnIndex(DataBase.Topics._ID));
            // The topic id is read as an int and turned into its decimal string for the map; the
            // name and description are stored as returned, so a NULL column becomes a null map
            // value.
            off_topic_id = cursor.getInt(cursor.getColumnIndex(DataBase.Topics.TOPIC_ID));
            off_topic_name = cursor.getString(cursor.getColumnIndex(DataBase.Topics.TOPIC_NAME));
            off_topic_views = cursor.getString(cursor.getColumnIndex(DataBase.Topics.TOPIC_DESCRIPTION));

            HashMap<String, String> readDataMap = new HashMap<>();
            readDataMap.put(DataBase.Topics._ID, String.valueOf(off_topic_insert_id));
            readDataMap.put(DataBase.Topics.TOPIC_ID, String.valueOf(off_topic_id));
            readDataMap.put(DataBase.Topics.TOPIC_NAME, off_topic_name);
            readDataMap.put(DataBase.Topics.TOPIC_DESCRIPTION, off_topic_views);
            randomArrayList.add(readDataMap);

        } while (cursor.moveToNext());

        cursor.close();
        db.close();
        return randomArrayList;
    }

    // Getting AllOffChapters

    public ArrayList<HashMap<String, String>> getAllOffChapter(Context context) {

        // No filter and no _ID column, so each map holds exactly three keys: chapter id, name and
        // count.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(DataBase.Chapter.TABLE_NAME, new String[]{
                        DataBase.Chapter.CHAPTER_ID, DataBase.Chapter.CHAPTER_NAME, DataBase.Chapter.CHAPTER_COUNT},
                null, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        } else {
            return null;
        }

        ArrayList<HashMap<String, String>> randomArrayList = new ArrayList<>();
        cursor.moveToFirst();
        do {

            // The chapter id is read with getString, which converts the stored integer to text (12
            // becomes "12"). String.valueOf turns a null name or count into the four-letter string
            // "null", unlike the topic and favourite readers, which keep null.
            off_chapter_insert_id = cursor.getString(cursor.getColumnIndex(DataBase.Chapter.CHAPTER_ID));
            off_chapter_name = cursor.getString(cursor.getColumnIndex(DataBase.Chapter.CHAPTER_NAME));
            off_chapter_count = cursor.getString(cursor.getColumnIndex(DataBase.Chapter.CHAPTER_COUNT));

            HashMap<String, String> readDataMap = new HashMap<>();
            readDataMap.put(DataBase.Chapter.CHAPTER_ID, String.valueOf(off_chapter_insert_id));
            readDataMap.put(DataBase.Chapter.CHAPTER_NAME, String.valueOf(off_chapter_name));
            readDataMap.put(DataBase.Chapter.CHAPTER_COUNT, String.valueOf(off_chapter_count));
            randomArrayList.add(readDataMap);

        } while (cursor.moveToNext());

        cursor.close();
        db.close();
        return randomArrayList;
    }

    // checking whether an alarm exists for a topic

    public boolean selectAlarmCheck(int topic) {


        // The result is true as soon as at least one alarm row has a TOPIC_ID equal to topic,
        // checked through the cursor's row count; only that one column is fetched.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(DataBase.Alarm.TABLE_NAME, new String[]{
                        DataBase.Alarm.TOPIC_ID},
                DataBase.Alarm.TOPIC_ID + "=" + topic, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();

        }


        return false;
    }

    public long retrievelast() {
        long id = 0;
        // Orders alarms by _ID descending with a limit of 1, so it returns the request code of the
        // most recently inserted alarm. AUTOINCREMENT means ids of deleted rows are never reused,
        // so the highest id is always the newest insert.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(DataBase.Alarm.TABLE_NAME, new String[]{

                        DataBase.Alarm.ALARM_REQUEST_CODE},
                null, null, null, null, DataBase.Alarm._ID + " DESC", "1");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        try {
            // With no rows, moveToFirst leaves the cursor before the first row and getInt throws,
            // so id keeps its initial 0. A stored code is read as an int and widened to long.
            id = cursor.getInt(cursor.getColumnIndex(DataBase.Alarm.ALARM_REQUEST_CODE));
            cursor.close();
            db.close();
        } catch (CursorIndexOutOfBoundsException c) {
            // no alarm stored yet
            cursor.close();
        }
        return id;
    }

    public int insert(String name, long alarm_time, int requestCode, int topic_id) {
        // alarm_time is stored unchanged, as epoch milliseconds judging by how getAllAlarms
        // formats it; the return value is the new _ID, or -1 if the insert failed.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DataBase.Alarm.ALARM_NAME, name);
        values.put(DataBase.Alarm.ALARM_TIME_HOUR, alarm_time);
        values.put(DataBase.Alarm.ALARM_REQUEST_CODE, requestCode);
        values.put(DataBase.Alarm.TOPIC_ID, topic_id);
        // Inserting Row
        long row = db.insert(DataBase.Alarm.TABLE_NAME, null, values);

        db.close(); // Closing database connection
        return (int) row;
    }

    // getting all Alarms

    public ArrayList<HashMap<String, String>> getAllAlarms(Context context) {


        SQLiteDatabase db = this.getReadableDatabase();
        // All alarm rows are read with no ORDER BY, and the request code and topic id are
        // converted to decimal strings for the map.
        Cursor cursor = db.query(DataBase.Alarm.TABLE_NAME,
                new String[]{DataBase.Alarm._ID,
                        DataBase.Alarm.ALARM_NAME, DataBase.Alarm.ALARM_TIME_HOUR, DataBase.Alarm.ALARM_REQUEST_CODE, DataBase.Alarm.TOPIC_ID},
                null, null, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        } else {
            return null;
        }

        ArrayList<HashMap<String, String>> randomArrayList = new ArrayList<>();
        cursor.moveToFirst();
        do {

            insert_id = cursor.getLong(cursor.getColumnIndex(DataBase.Alarm._ID));
            alarm_name = cursor.getString(cursor.getColumnIndex(DataBase.Alarm.ALARM_NAME));
            time = cursor.getLong(cursor.getColumnIndex(DataBase.Alarm.ALARM_TIME_HOUR));
            topic_id = cursor.getInt(cursor.getColumnIndex(DataBase.Alarm.TOPIC_ID));
            request_code = cursor.getInt(cursor.getColumnIndex(DataBase.Alarm.ALARM_REQUEST_CODE));

            // The stored milliseconds go through a Calendar in the default time zone and are
            // formatted with the default locale. For example, 0 in a UTC zone gives "01 Jan 1970
            // 00:00:00", so the map carries display text rather than the raw number.
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(time);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            HashMap<String, String> readDataMap = new HashMap<>();
            readDataMap.put(DataBase.Alarm._ID, String.valueOf(insert_id));
            readDataMap.put(DataBase.Alarm.ALARM_NAME, alarm_name);
            readDataMap.put(DataBase.Alarm.ALARM_TIME_HOUR, String.valueOf(sdf2.format(calendar2.getTime())));
            readDataMap.put(DataBase.Alarm.ALARM_REQUEST_CODE, String.valueOf(request_code));
            readDataMap.put(DataBase.Alarm.TOPIC_ID, String.valueOf(topic_id));
            randomArrayList.add(readDataMap);

        } while (cursor.moveToNext());

        cursor.close();
        db.close();
        return randomArrayList;
    }

    // editing data

    public int editinsert(String name, long alarm_time, int requestCode, int topic_Id) {

        // Only the time column changes, and it changes for every row whose request code equals
        // requestCode. The return value is the number of rows updated, 0 when no alarm has that
        // code.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DataBase.Alarm.ALARM_TIME_HOUR, alarm_time);


        // Updating the alarm time of the matching request code
        long row = db.update(DataBase.Alarm.TABLE_NAME,
                values, DataBase.Alarm.ALARM_REQUEST_CODE + "=" + requestCode, null);

        db.close(); // Closing database connection
        return (int) row;

    }

    // delete

    public int delete(int requestcode) {
        // Removes every alarm row carrying requestcode and returns how many were deleted, so 0
        // means no match.
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(DataBase.Alarm.TABLE_NAME, DataBase.Alarm.ALARM_REQUEST_CODE + "=" + requestcode, null);
        db.close();
        return (int) row;
    }

    public boolean selectFav(int ftopic) {


        // Same existence test as selectAlarmCheck, but against the favourites table's topic id
        // column.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(DataBase.Favouritetrack.TABLE_NAME, new String[]{
                        DataBase.Favouritetrack.FAVOURITE_TOPIC_ID},
                DataBase.Favouritetrack.FAVOURITE_TOPIC_ID + "=" + ftopic, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        } else
            cursor.close();

        return false;
    }

    public int insertFav(String name, int ftopic_id, String favouritecontent) {
        // Nothing prevents duplicates here, so callers that want one row per topic check selectFav
        // first. Returns the new _ID or -1 on failure.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DataBase.Favouritetrack.FAVOURITE_TOPIC_ID, ftopic_id);
        values.put(DataBase.Favouritetrack.FAVOURITE_TOPIC_NAME, name);
        values.put(DataBase.Favouritetrack.FAVOURITE_PARENT_CONTENT, favouritecontent);
        // Inserting Row
        long row = db.insert(DataBase.Favouritetrack.TABLE_NAME, null, values);

        db.close(); // Closing database connection
        return (int) row;
    }

    public int deletefav(String name, int topic_Id) {
        // Matches on topic id alone and removes every favourite row for it, so a topic saved twice
        // returns 2.
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(DataBase.Favouritetrack.TABLE_NAME, DataBase.Favouritetrack.FAVOURITE_TOPIC_ID + "=" + topic_Id, null);
        db.close();
        return (int) row;
    }

    // getting all favourites

    public ArrayList<HashMap<String, String>> getallFavourite(Context context) {


        // Reads every favourite in SQLite's default order; the name and parent content are kept as
        // returned, and the ids become decimal strings.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(DataBase.Favouritetrack.TABLE_NAME,
                new String[]{DataBase.Favouritetrack._ID,
                        DataBase.Favouritetrack.FAVOURITE_TOPIC_ID, DataBase.Favouritetrack.FAVOURITE_TOPIC_NAME, DataBase.Favouritetrack.FAVOURITE_PARENT_CONTENT},
                null, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        } else {
            return null;
        }

        ArrayList<HashMap<String, String>> randomArrayList = new ArrayList<>();
        cursor.moveToFirst();
        do {

            favourite_insert_id = cursor.getLong(cursor.getColumnIndex(DataBase.Favouritetrack._ID));
            favurite_name = cursor.getString(cursor.getColumnIndex(DataBase.Favouritetrack.FAVOURITE_TOPIC_NAME));
            favourite_id = cursor.getInt(cursor.getColumnIndex(DataBase.Favouritetrack.FAVOURITE_TOPIC_ID));
            favourite_content = cursor.getString(cursor.getColumnIndex(DataBase.Favouritetrack.FAVOURITE_PARENT_CONTENT));

            HashMap<String, String> readDataMap = new HashMap<>();
            readDataMap.put(DataBase.Favouritetrack._ID, String.valueOf(favourite_insert_id));
            readDataMap.put(DataBase.Favouritetrack.FAVOURITE_TOPIC_NAME, favurite_name);
            readDataMap.put(DataBase.Favouritetrack.FAVOURITE_TOPIC_ID, String.valueOf(favourite_id));
            readDataMap.put(DataBase.Favouritetrack.FAVOURITE_PARENT_CONTENT, favourite_content);

            randomArrayList.add(readDataMap);

        } while (cursor.moveToNext());

        cursor.close();
        db.close();
        return randomArrayList;
    }

    // notification shown by a study reminder

    public int insertNotification(String data, String createdDate, String modifiedDate, int status) {
        // The two dates are stored verbatim as text and status as an integer; the return is the
        // new _ID cast to int, or -1 on failure.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DataBase.Notification.NOTIFICATION_DATA, data);
        values.put(DataBase.Notification.CREATED_DATE, createdDate);
        values.put(DataBase.Notification.MODIFIED_DATE, modifiedDate);
        values.put(DataBase.Notification.STATUS, status);
        // Inserting Row
        long row = db.insert(DataBase.Notification.TABLE_NAME, null, values);

        db.close(); // Closing database connection
        return (int) row;
    }

    //-----------------------------------------HISTORY------------------------------------------------

    public ArrayList<HashMap<String, String>> getAllHistory(Context context) {


        // Each history entry becomes a map with its row id, topic name and topic id, in table
        // order because no ORDER BY is given.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(DataBase.Historytrack.TABLE_NAME,
                new String[]{DataBase.Historytrack._ID,
                        DataBase.Historytrack.HISTORY_TOPIC_ID, DataBase.Historytrack.HISTORY_TOPIC_NAME},
                null, null, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        } else {
            return null;
        }

        ArrayList<HashMap<String, String>> randomArrayList = new ArrayList<>();
        cursor.moveToFirst();
        do {

            history_insert_id = cursor.getLong(cursor.getColumnIndex(DataBase.Historytrack._ID));
            history_name = cursor.getString(cursor.getColumnIndex(DataBase.Historytrack.HISTORY_TOPIC_NAME));
            history_id = cursor.getInt(cursor.getColumnIndex(DataBase.Historytrack.HISTORY_TOPIC_ID));

            HashMap<String, String> readDataMap = new HashMap<>();
            readDataMap.put(DataBase.Historytrack._ID, String.valueOf(history_insert_id));
            readDataMap.put(DataBase.Historytrack.HISTORY_TOPIC_NAME, history_name);
            readDataMap.put(DataBase.Historytrack.HISTORY_TOPIC_ID, String.valueOf(history_id));

            randomArrayList.add(readDataMap);

        } while (cursor.moveToNext());

        cursor.close();
        db.close();
        return randomArrayList;
    }

    public void setSqlDeleteHistory() {


        // Empties the history table but keeps its schema. Under AUTOINCREMENT, new rows continue
        // numbering after the highest id ever used rather than restarting at 1.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + DataBase.Historytrack.TABLE_NAME);
        db.close();


    }

    public int deleteHistory(int topic_Id) {
        // Deleting the entry frees the UNIQUE topic id, so a later insertHistory for the same
        // topic succeeds again; returns the number of rows removed, either 0 or 1.
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(DataBase.Historytrack.TABLE_NAME, DataBase.Historytrack.HISTORY_TOPIC_ID + "=" + topic_Id, null);
        db.close();
        return (int) row;
    }

    public int insertHistory(String name, int topic_id) {
        // Returns -1 when topic_id is already in history, because of the UNIQUE constraint on that
        // column.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DataBase.Historytrack.HISTORY_TOPIC_ID, topic_id);
        values.put(DataBase.Historytrack.HISTORY_TOPIC_NAME, name);
        // Inserting Row
        long row = db.insert(DataBase.Historytrack.TABLE_NAME, null, values);

        db.close(); // Closing database connection
        return (int) row;
    }

    public void saveApptitudeQuestion(Question q) {

        // Each call adds a new row with an id assigned by SQLite, and the same question saved
        // twice gives two rows. The order of the put calls does not matter because ContentValues
        // is keyed by column name.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DataBase.Quiz.KEY_ANSWER, q.getANSWER());
        values.put(DataBase.Quiz.KEY_TOPIC_ID, q.getTopic_ID());
        values.put(DataBase.Quiz.KEY_QUES, q.getQUESTION());
        values.put(DataBase.Quiz.KEY_OPTB, q.getOPTB());
        values.put(DataBase.Quiz.KEY_OPTC, q.getOPTC());
        values.put(DataBase.Quiz.KEY_OPTA, q.getOPTA());
        values.put(DataBase.Quiz.KEY_OPTD, q.getOPTD());
        // Inserting Row
        db.insert(DataBase.Quiz.TABLE_NAME, null, values);


    }

    public List<Question> getAllQuestions() {
        List<Question> questionList = new ArrayList<Question>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + DataBase.Quiz.TABLE_NAME;


        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
        // returned.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Question quest = new Question();
                // Positions 0 to 7 follow the CREATE order: id, topic id, question, options A to
                // D, then answer.
                quest.setID(cursor.getInt(0));
                quest.setTopic_ID(cursor.getString(1));
                quest.setQUESTION(cursor.getString(2));
                quest.setOPTA(cursor.getString(3));
                quest.setOPTB(cursor.getString(4));
                quest.setOPTC(cursor.getString(5));
                quest.setOPTD(cursor.getString(6));
                quest.setANSWER(cursor.getString(7));
                // Adding question to list
                questionList.add(quest);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return question list
        return questionList;
    }

    public int rowcount() {
        int row = 0;
        String selectQuery = "SELECT  * FROM " + DataBase.Quiz.TABLE_NAME;


        // Counts all question rows through the cursor's row count; it gives the same number as
        // QuestionCount, which counts in SQL instead.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        row = cursor.getCount();
        cursor.close();
        return row;
    }

    public int QuestionCount() {

        // A single-row count(*) over the quiz table, 0 when it is empty.
        String countQuery = "SELECT count(*) FROM " + DataBase.Quiz.TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;


    }

    public void deleteQuestion() {
        // A null where clause makes delete remove every question row while leaving the table in
        // place for later saveApptitudeQuestion calls.
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(DataBase.Quiz.TABLE_NAME, null, null);
    }

}
