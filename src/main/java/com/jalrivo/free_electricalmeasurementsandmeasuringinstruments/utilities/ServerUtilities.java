/*
 * Registers a device with the push-message service by posting form fields over HttpURLConnection.
 * register collects the fields in a LinkedHashMap so they are encoded in insertion order. post
 * builds the URL-encoded body, sends it, and treats any status other than 200 as a failure. The
 * call blocks on the network, so it must run off the main thread.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ServerUtilities {

    /**
     * Registers this device with the service, for its push messages.
     *
     * @throws IOException when the service can't be reached or refuses the registration.
     */
    public static void register(Context context, String name, String email, String regId, String appId,
                                String myAppId, String date, String deviceId) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("regId", regId);
        params.put("name", name);
        params.put("email", email);
        params.put("app_id", appId);
        params.put("my_app_id", myAppId);
        params.put("date", date);
        params.put("device_id", deviceId);
        post(CommonUtilities.SERVER_URL + "api/gcm_server_php/register.php", params);
    }

    private static void post(String endpoint, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are skipped, so a field with no value is left out of the body rather
            // than sent empty.
            if (param.getValue() != null)
                body.append(body.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        // Turning the body into UTF-8 bytes first lets it be written in one call, in the charset
        // named in Content-Type.
        byte[] bytes = body.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
        try {
            // Output must be enabled before getOutputStream, which otherwise throws.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // getResponseCode waits for the reply. Only 200 counts as success, so even another 2xx
            // code throws.
            int status = conn.getResponseCode();
            if (status != 200)
                throw new IOException("Post failed with error code " + status);
        } finally {
            // This runs in finally so the connection is released whether the write, the read or
            // the status check fails.
            conn.disconnect();
        }
    }
}
