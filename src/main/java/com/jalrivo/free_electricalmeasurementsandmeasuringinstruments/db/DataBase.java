/*
 * Holds the SQLite table and column names used for the app's offline data, grouped into one nested
 * abstract class per table. Each nested class implements BaseColumns, so besides its own constants
 * it also carries the inherited _ID ("_id") and _COUNT ("_count") names. The class has no state or
 * logic, and every name is a compile-time constant string spelled exactly as written.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db;

import android.provider.BaseColumns;

public class DataBase {
    public DataBase() {
    }

    /**
     * The nested classes are abstract and never instantiated; their constants are read statically,
     * for example DataBase.Topics.TABLE_NAME.
     */
    public abstract class Topics implements BaseColumns {

        public static final String TABLE_NAME = "offlineTopics";
        public static final String TOPIC_ID = "offineTopicId";
        public static final String TOPIC_NAME = "offineTopicName";
        public static final String TOPIC_DESCRIPTION = "description";
        public static final String UNIT_ID = "offineUnitIdTp";
    }

    public abstract class Chapter implements BaseColumns {
        public static final String CHAPTER_ID = "offineChapterId";
        public static final String CHAPTER_NAME = "offineChapterName";
        public static final String TABLE_NAME = "offlineChapter";
        /**
         * This column name differs from the inherited _COUNT ("_count"), so the two refer to
         * separate names.
         */
        public static final String CHAPTER_COUNT = "offlinetotalChapter";
    }

    public abstract class Quiz implements BaseColumns {
        public static final String TABLE_NAME = "Question";
        /**
         * "id" differs from the inherited _ID ("_id"), so the Quiz class exposes two distinct id
         * column names.
         */
        public static final String KEY_ID = "id";
        public static final String KEY_QUES = "question";
        public static final String KEY_ANSWER = "answer";
        public static final String KEY_OPTA = "a";
        public static final String KEY_OPTB = "b";
        public static final String KEY_OPTC = "c";
        public static final String KEY_OPTD = "d";
        /**
         * The same "topic_id" string appears in Alarm and Historytrack.
         */
        public static final String KEY_TOPIC_ID = "topic_id";
    }

    public abstract class Alarm implements BaseColumns {
        public static final String ALARM_NAME = "checkBox";
        public static final String TABLE_NAME = "alarm";
        public static final String ALARM_TIME_HOUR = "btalarm_time";
        public static final String ALARM_REQUEST_CODE = "request_code";
        public static final String TOPIC_ID = "topic_id";
    }

    public abstract class Historytrack implements BaseColumns {
        public static final String TABLE_NAME = "history";
        public static final String HISTORY_TOPIC_ID = "topic_id";
        public static final String HISTORY_TOPIC_NAME = "topic_name";

    }

    public abstract class Favouritetrack implements BaseColumns {
        public static final String TABLE_NAME = "favourite";
        public static final String FAVOURITE_PARENT_CONTENT = "parent_content";
        /**
         * The "ftopic_" prefix keeps this column apart from the shared "topic_id" name.
         */
        public static final String FAVOURITE_TOPIC_ID = "ftopic_id";
        public static final String FAVOURITE_TOPIC_NAME = "ftopic_name";
    }

    public abstract class Notification implements BaseColumns {
        public static final String TABLE_NAME = "notification";
        public static final String NOTIFICATION_DATA = "notification_data";
        public static final String CREATED_DATE = "created_date";
        public static final String MODIFIED_DATE = "modified_date";
        public static final String STATUS = "status";
    }

    /**
     * Unlike the other nested classes, this one defines only column names and no TABLE_NAME.
     */
    public abstract class AppList implements BaseColumns {
        public static final String APP_NAME = "app_name";
        public static final String APP_URI = "icon";
        public static final String Branch = "branch";
        public static final String PACKAGE_ID = "package_id";
    }

}
