package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class CommonUtilities {

    /** The web service's base address: every address of the service is this plus its own path. */
    public static String SERVER_URL = "http://localhost:8080/";
    /** Where the YouTube thumbnails of the video lists are: this plus the video id and the image's name. */
    public static String YOUTUBE_THUMBNAIL_URL = "https://img.youtube.com/vi/";

    public static final String APP_ID = "1";
    public static final String MY_APP_ID = "46";
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String NEW_NOTES_KEY_FOR_REST = "YOUR_API_KEY";

    public static final String NOTES_METHOD_GET_UNIT = "getUnits";
    public static final String NOTES_METHOD_GET_TOPIC = "getTopics";
    public static final String NOTES_METHOD_GET_TOPIC_DETAIL = "getTopicDetail";
    public static final String NOTES_METHOD_SEARCH = "searchTopics";
    public static final String NOTES_METHOD_GET_Question = "getQuestions";
    public static final String VIDEO_METHOD_GET_VIDEO = "getVideos";
    public static final String GET_AppList = "getAppList";

    /** A POST to the service's rest.php of this method, with the API key and these fields (name, value, name, value...). */
    public static StringRequest restRequest(String method, Response.Listener<String> listener,
                                            Response.ErrorListener errorListener, String... fields) {
        final Map<String, String> params = new HashMap<>();
        params.put("api_key", API_KEY);
        params.put("method", method);
        for (int i = 0; i < fields.length; i += 2)
            params.put(fields[i], fields[i + 1]);
        return new StringRequest(Request.Method.POST, SERVER_URL + "webservices/rest.php", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
    }
}
