/*
 * Shows one topic by the id in the "job_id" extra. The title starts as the "job_name" extra, then
 * the service's title and HTML content replace it. The favourite button toggles the topic in the
 * database and in AppDefaults, and its label is re-read from the database. The download button
 * fetches the topic's raw PDF bytes, writes them to the files folder under the current name, and
 * opens PdfViewer. jobName and content are shared: the detail answer overwrites them, so a click
 * before it arrives uses the extra's name and empty content.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppDefaults;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A topic's text from the service, with a favourite control and a download of its PDF for offline reading.
 */
public class TopicDetail extends AppCompatActivity {

    /**
     * content starts empty, so a favourite added before the answer arrives stores empty text.
     */
    String jobId, jobName, content = "";
    DataBaseHelper db;
    TextView title;
    WebView contentView;
    Button favourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        jobId = getIntent().getStringExtra("job_id");
        jobName = getIntent().getStringExtra("job_name");
        db = new DataBaseHelper(this);
        title = (TextView) findViewById(R.id.topic_title);
        contentView = (WebView) findViewById(R.id.topic_content);
        favourite = (Button) findViewById(R.id.favourite);
        title.setText(jobName);
        // The label comes from the database at once, without waiting for the network.
        showFavourite();

        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jobId must be a decimal integer; the favourite rows are keyed by this number.
                int topicId = Integer.parseInt(jobId);
                // Removing uses the name and id; adding also stores the current content, and
                // AppDefaults gets the name with the value 1.
                if (db.selectFav(topicId)) {
                    db.deletefav(jobName, topicId);
                    AppDefaults.removeFavTopic(TopicDetail.this, jobName);
                } else {
                    db.insertFav(jobName, topicId, content);
                    AppDefaults.saveFavTopic(TopicDetail.this, jobName, 1);
                }
                // The label is re-read from the database rather than flipped, so it shows what was
                // actually stored.
                showFavourite();
            }
        });
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPdf();
            }
        });

        AppControler.getInstance().getRequestQueue().add(CommonUtilities.restRequest(CommonUtilities.NOTES_METHOD_GET_TOPIC_DETAIL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject topic = new JSONObject(response).getJSONArray("Response").getJSONObject(0);
                    // The service's title replaces the extra's name, and later favourites and the
                    // PDF's file name use it.
                    jobName = topic.getString("title");
                    content = topic.getString("content");
                    title.setText(jobName);
                    contentView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                } catch (JSONException e) {
                    // On a bad answer the title stays as the extra gave it and content stays
                    // empty.
                    Toast.makeText(TopicDetail.this, "This topic is not available", Toast.LENGTH_SHORT).show();
                }
            }
        }, null, "topicId", jobId));
    }

    private void showFavourite() {
        // The remove label shows when the database has this topic id, the add label otherwise.
        favourite.setText(db.selectFav(Integer.parseInt(jobId)) ? R.string.remove_favourite : R.string.add_favourite);
    }

    /** Saves the service's PDF of the topic as <files dir>/<job_name>.pdf, then opens it. */
    private void downloadPdf() {
        // A custom Request<byte[]> is used because a StringRequest would decode the PDF's bytes as
        // text.
        AppControler.getInstance().getRequestQueue().add(new Request<byte[]>(Request.Method.GET,
                CommonUtilities.SERVER_URL + "webservices/pdf/" + jobId + ".pdf", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(TopicDetail.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Hands the body bytes on unchanged, with cache entries taken from the response
                // headers.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] pdf) {
                // Named by jobName, so "Ammeter" is saved as <files dir>/Ammeter.pdf.
                File file = new File(getFilesDir(), jobName + ".pdf");
                try {
                    // A name with a separator, such as "a/b" or "../x", has a parent other than
                    // the files folder. It is refused with the toast, and nothing is written.
                    if (!file.getParentFile().equals(getFilesDir()))
                        throw new IOException("Not a file of the files folder: " + jobName);
                    // try-with-resources closes the stream even when write fails; a failure shows
                    // the toast and the viewer is not opened.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(pdf);
                    }
                } catch (IOException e) {
                    Toast.makeText(TopicDetail.this, "The PDF could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(TopicDetail.this, PdfViewer.class);
                // The viewer gets the name without ".pdf".
                intent.putExtra("pdf_name", jobName);
                startActivity(intent);
            }
        });
    }
}
