/*
 * Form for writing a new contribution. On the submit click, a subject or text that is empty or
 * only whitespace gets a toast and nothing is sent. Otherwise an addContribution POST carries the
 * stored user id and profile name, both texts as typed, and the app ids. Any successful answer
 * opens the profile screen and closes this one. A Volley error keeps the form so the user can
 * retry.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;

/**
 * Writes a contribution: a subject and a text, sent under the user's id and profile name.
 */
public class SubmitBlogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_blog);
        final EditText subject = (EditText) findViewById(R.id.blog_subject_input);
        final EditText content = (EditText) findViewById(R.id.blog_content_input);

        findViewById(R.id.submit_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming is only for this check: "   " counts as blank, but the values sent
                // below are the untrimmed texts.
                if (subject.getText().toString().trim().isEmpty() || content.getText().toString().trim().isEmpty()) {
                    Toast.makeText(SubmitBlogActivity.this, "Please write a subject and a text", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppControler.getInstance().getRequestQueue().add(CommonUtilities.restRequest("addContribution", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is not inspected; any successful HTTP answer counts as
                        // posted.
                        startActivity(new Intent(SubmitBlogActivity.this, ProfilePageNewActivity.class));
                        // Finishing removes the filled form from the back stack, so Back from the
                        // profile does not return to it.
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The typed subject and text stay in the fields for another attempt.
                        Toast.makeText(SubmitBlogActivity.this, "Network Error, please try again", Toast.LENGTH_SHORT).show();
                    }
                }, "user_id", AppDefaults.getUserID(SubmitBlogActivity.this),
                        "user_name", AppDefaults.getUserDetail(SubmitBlogActivity.this, AppDefaults.USER_PROFILE_NAME),
                        "subject", subject.getText().toString(), "content", content.getText().toString(),
                        "app_id", CommonUtilities.APP_ID, "parent_sub_id", CommonUtilities.MY_APP_ID));
            }
        });
    }
}
