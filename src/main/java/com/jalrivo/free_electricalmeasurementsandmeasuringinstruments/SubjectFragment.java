/*
 * Shows the subject's units in a ListView and opens a unit's topics on click. An anonymous
 * ArrayAdapter starts empty and binds each DataModel to a row_item row. The getUnits answer for
 * subId MY_APP_ID is added into that adapter unit by unit. A click on a row's "ll" view swaps
 * containerView to a TopicFragment carrying the unit's name and id, on the back stack.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.DataModel;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The subject's units from the service; a unit opens its topics.
 */
public class SubjectFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subject, container, false);
        // ArrayAdapter.add notifies its list by default, so the response loop below needs no
        // explicit notifyDataSetChanged.
        final ArrayAdapter<DataModel> unitAdapter = new ArrayAdapter<DataModel>(getActivity(), R.layout.row_item, new ArrayList<DataModel>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates only when the ListView offers no recycled row to reuse.
                if (convertView == null)
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_item, parent, false);
                // Final so the click listener captures this position's unit. The listener is set
                // again on every bind, so a recycled row never opens the unit it showed before.
                final DataModel unit = getItem(position);
                ((TextView) convertView.findViewById(R.id.unit)).setText(unit.getUnitName());
                ((TextView) convertView.findViewById(R.id.topic)).setText(unit.getTopics() + " Topics");
                ((TextView) convertView.findViewById(R.id.unitno)).setText(" Unit : " + unit.getUnitno());
                convertView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        // TopicFragment receives the unit's title under "subject_name" and its ID
                        // under "unit_id".
                        args.putString("subject_name", unit.getUnitName());
                        args.putString("unit_id", unit.getID());
                        TopicFragment topicFragment = new TopicFragment();
                        topicFragment.setArguments(args);
                        // replace plus addToBackStack lets Back return from the topics to this
                        // unit list.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.containerView, topicFragment).addToBackStack(null).commit();
                    }
                });
                return convertView;
            }
        };
        ((ListView) v.findViewById(R.id.subject_list)).setAdapter(unitAdapter);

        AppControler.getInstance().getRequestQueue().add(CommonUtilities.restRequest(CommonUtilities.NOTES_METHOD_GET_UNIT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray units = new JSONObject(response).getJSONArray("Response");
                    for (int i = 0; i < units.length(); i++) {
                        JSONObject unit = units.getJSONObject(i);
                        // The keys map in constructor order: ID, title, topics, unitNo. A missing
                        // key throws, stopping the loop, and units added before it stay shown.
                        unitAdapter.add(new DataModel(unit.getString("ID"), unit.getString("title"), unit.getString("topics"), unit.getString("unitNo")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, "subId", CommonUtilities.MY_APP_ID));
        return v;
    }
}
