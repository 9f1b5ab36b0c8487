/*
 * Shows one contribution, fetched by the id in the launching intent's "contribution_id" extra. A
 * getContribution POST goes through the app-wide Volley queue. Its answer's first "Response"
 * element becomes a model through BlogFragment.contribution, which also URL-decodes the HTML
 * content. The model's fields then fill the text views and the WebView, and a JSON or decoding
 * failure shows a toast instead.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.PublicContributionModel;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One contribution: its subject, author, date, likes, views and content.
 */
public class BlogDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set here because the response callback looks its views up by id
        // later.
        setContentView(R.layout.activity_blog_detail);

        // No error listener is passed, so a network failure gives no toast here; only a bad answer
        // does.
        AppControler.getInstance().getRequestQueue().add(CommonUtilities.restRequest("getContribution", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only element 0 is read. An empty "Response" array makes getJSONObject(0)
                    // throw JSONException, which ends in the toast below.
                    PublicContributionModel c = BlogFragment.contribution(
                            new JSONObject(response).getJSONArray("Response").getJSONObject(0));
                    ((TextView) findViewById(R.id.blog_subject)).setText(c.getSubject());
                    ((TextView) findViewById(R.id.blog_author)).setText(c.getUser_name());
                    ((TextView) findViewById(R.id.blog_date)).setText("Written " + c.getCreated_date());
                    ((TextView) findViewById(R.id.blog_likes)).setText("Likes " + c.getLikes());
                    ((TextView) findViewById(R.id.blog_views)).setText("Views " + c.getViews());
                    ((WebView) findViewById(R.id.blog_content)).loadDataWithBaseURL(null, c.getContent(), "text/html", "utf-8", null);
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // The views keep whatever the layout gave them, since the exception is thrown
                    // before or while they are set.
                    Toast.makeText(BlogDetail.this, "This contribution is not available", Toast.LENGTH_SHORT).show();
                }
            }
        }, null, "contribution_id", getIntent().getStringExtra("contribution_id")));
    }
}
