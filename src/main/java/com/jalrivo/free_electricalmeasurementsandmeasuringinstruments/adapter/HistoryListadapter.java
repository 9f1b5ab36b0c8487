/*
 * Binds reading-history States to list rows. Each row shows the topic's name and a check box that
 * is visible only while ProgressActivity or ProgressFragment has its long-press flag set. Ticking
 * the box writes into the bound States object, so the selection lives in the stateList objects and
 * not in the row views.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.ProgressFragment;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.ProgressActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.States;

import java.util.ArrayList;

/**
 * The topics read: a row shows the topic's name and, after a long press, a box that selects it.
 */
public class HistoryListadapter extends ArrayAdapter<States> {

    /**
     * It is public, so callers can walk it to see which States are selected.
     */
    public ArrayList<States> stateList;
    private final int rowLayout;

    public HistoryListadapter(Context context, int rowLayout, ArrayList<States> stateList) {
        super(context, rowLayout, stateList);
        this.rowLayout = rowLayout;
        this.stateList = stateList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and a non-null convertView is reused, so every per-row setting below
        // is reset at each bind.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        final States state = stateList.get(position);
        ((TextView) convertView.findViewById(R.id.history_topic_name)).setText(state.getName());
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.history_check);
        // The flags are static and read only at bind time, so a change to them shows only when
        // rows are bound again.
        checkBox.setVisibility(ProgressActivity.isLongPressed || ProgressFragment.isLongPressed ? View.VISIBLE : View.GONE);
        // The old listener is removed first. Otherwise setChecked on a recycled row would fire the
        // previous row's listener and overwrite that row's States with this row's value.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(state.isSelected());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                state.setSelected(isChecked);
            }
        });
        return convertView;
    }
}
