/*
 * Lists the public contributions of this app and subject in a RecyclerView. The adapter is bound
 * at once to an empty list. A listContributions POST carrying app_id and parent_sub_id is then
 * queued. Its callback turns each "Response" entry into a model with contribution(), appends it to
 * that same list, and notifies the adapter. contribution() is package-visible so the detail screen
 * can parse its single entry the same way.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.BlogAdapter.PublicContributionAdapter;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.PublicContributionModel;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home: the public contributions of this subject, under the header that leads to units and videos.
 */
public class BlogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_blog, container, false);
        final RecyclerView contributionList = (RecyclerView) v.findViewById(R.id.contribution_list);
        contributionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty and is filled later by the response callback, which then notifies the
        // adapter built over it.
        final ArrayList<PublicContributionModel> contributions = new ArrayList<>();
        contributionList.setAdapter(new PublicContributionAdapter(contributions, getActivity()));

        AppControler.getInstance().getRequestQueue().add(CommonUtilities.restRequest("listContributions", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray list = new JSONObject(response).getJSONArray("Response");
                    // If an entry fails to parse, the loop stops there but the entries already
                    // added stay in the list.
                    for (int i = 0; i < list.length(); i++)
                        contributions.add(contribution(list.getJSONObject(i)));
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Kept outside the try so a partly parsed answer still reaches the screen.
                contributionList.getAdapter().notifyDataSetChanged();
            }
        }, null, "app_id", CommonUtilities.APP_ID, "parent_sub_id", CommonUtilities.MY_APP_ID));
        return v;
    }

    /** A contribution of the service's answer, its content decoded. */
    static PublicContributionModel contribution(JSONObject c) throws JSONException, UnsupportedEncodingException {
        // All seven keys are required: a missing one makes getString throw JSONException. Only
        // content is URL-decoded as UTF-8, so "a%20b+c" becomes "a b c". Views and likes stay
        // strings, exactly as sent.
        return new PublicContributionModel(c.getString("id"), c.getString("subject"), c.getString("user_name"),
                URLDecoder.decode(c.getString("content"), "utf-8"), c.getString("created_date"), c.getString("views"),
                c.getString("likes"));
    }
}
