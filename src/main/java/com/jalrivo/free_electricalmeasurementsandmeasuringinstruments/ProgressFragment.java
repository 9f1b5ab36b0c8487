/*
 * Lists topic history rows from DataBaseHelper as selectable States in a ListView. The user can
 * open a topic, delete all history, or delete only the selected rows. onCreateView binds the
 * views, reports the screen to analytics and calls populateHistoryList, which builds stateList in
 * the same order as the history maps and wires the long-click and item-click handlers. Both delete
 * buttons reload by finishing the host activity and restarting it with its own intent.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.TopicDetail;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.adapter.HistoryListadapter;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.States;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgressFragment extends Fragment {
	

	private static final String TAB_POSITION = "tab_position";
	Tracker mTracker;
	
	private DataBaseHelper adb = null;
	private ArrayList<HashMap<String, String>> history = null;
	private HistoryListadapter hadapter = null;

	ArrayList<States> stateList;
	
	private ListView historyList = null;

	/**
	 * Static, so its value is shared by every instance of this fragment and outlives the activity
	 * restart. Each long press toggles it.
	 */
	public static boolean isLongPressed = false;
	LinearLayout downLayout=null;
	View line=null;
	public ProgressFragment() {

	}

	@Override

	public void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.history_fragment_layout, null);

		/*
		 * Google Analytics screen report
		 * */
		mTracker = ((MyApplication)getActivity().getApplication()).getTracker(
			      MyApplication.TrackerName.APP_TRACKER);
		mTracker.setScreenName(getResources().getString(R.string.app_name)+": Progress Fragment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		historyList = (ListView) v.findViewById(R.id.history_list);
		line=v.findViewById(R.id.view2);
		noHistory =(TextView) v.findViewById(R.id.textView4);
		noHistory.setVisibility(View.INVISIBLE);
		downLayout = (LinearLayout) v.findViewById(R.id.linTop);
		downLayout.setVisibility(View.VISIBLE);
		btnDel = (Button) v.findViewById(R.id.deleteAll);
		btnDelSel = (Button) v.findViewById(R.id.deleteSelected);
		adb = new DataBaseHelper(getActivity());
		stateList = new ArrayList<States>();
		populateHistoryList(v);
		
		
		btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// After clearing the table, the host activity is restarted with its launching
				// intent, so the whole screen reads the database again.
				adb.setSqlDeleteHistory();

				Intent intent = getActivity().getIntent();
				getActivity().finish();
				startActivity(intent);

			}
		});

		btnDelSel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Deletes each row the adapter's list marks as selected. The state code is the
				// topic_id string, so a non-numeric value would throw NumberFormatException.
				ArrayList<States> stateList = hadapter.stateList;

				for (int i = 0; i < stateList.size(); i++) {
					States state = stateList.get(i);
					if (state.isSelected()) {
						adb.deleteHistory(Integer.parseInt(state.getCode()));

					}
				}

				Toast.makeText(getActivity(), "Deleted successfully",
						Toast.LENGTH_LONG).show();

				Intent intent = getActivity().getIntent();
				getActivity().finish();
				startActivity(intent);

			}
		});

		return v;
	}
	Button btnDel,btnDelSel;
	TextView noHistory;

	/**
	 * Turns each history map into an unselected States built from topic_id and topic_name. If a
	 * CursorIndexOutOfBoundsException occurs while reading, the fragment shows the "no history"
	 * text and hides the buttons and the divider instead. An empty result that throws nothing
	 * simply leaves the list empty.
	 */
	public void populateHistoryList(View v) {
		
		try {
			


			history = adb.getAllHistory(getActivity());

			int hist_len = history.size();
			for (int i = 0; i < hist_len; i++) {
				States _states = new States(
						history.get(i).get("topic_id"), history.get(i)
								.get("topic_name"), false);
				stateList.add(_states);

			}
			historyList = (ListView) v.findViewById(R.id.history_list);

			hadapter = new HistoryListadapter(getActivity(),
					R.layout.history_list_row_item, stateList);
			historyList
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(
								AdapterView<?> adapterView, View view,
								int position, long l) {

							// Flips the shared flag and notifies the adapter so the rows redraw.
							// Returning true consumes the press, so no item click follows it.
							isLongPressed = (!isLongPressed);
							onResume();
							hadapter.notifyDataSetChanged();
							return true;
						}
					});
			historyList.setAdapter(hadapter);
			hadapter.notifyDataSetChanged();
			itemClickListener(historyList);
		} catch (CursorIndexOutOfBoundsException e) {
			Toast toast = Toast.makeText(getActivity(),
					"No History available", Toast.LENGTH_LONG);
			toast.show();
			noHistory.setVisibility(View.VISIBLE);
			downLayout.setVisibility(View.INVISIBLE);
			line.setVisibility(View.GONE);
		}
	}

	public void itemClickListener(ListView HistoryList) {
		HistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {

				Intent intent = new Intent(getActivity(), TopicDetail.class);
				// The click position indexes the history list directly; this works because
				// stateList was built from history in the same order. Both IDs are passed as
				// strings.
				intent.putExtra("job_id", history.get(index).get("topic_id"));
				intent.putExtra("job_name", history.get(index).get("topic_name"));
				startActivity(intent);

			}

		});

	}

}
