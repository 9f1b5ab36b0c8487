/*
 * Shows topics in a RecyclerView, one title per row from R.layout.list_item. Binding a row puts a
 * click listener on its title that calls open with that row's TopicModel. open starts TopicDetail
 * with the topic's id and title. Because open is package-private and overridable, a subclass can
 * change what a tap does while keeping this binding.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.TopicDetail;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.TopicModel;

import java.util.ArrayList;

/**
 * The topics that a search found: a tap opens the topic.
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {

    private final ArrayList<TopicModel> topics;
    /**
     * open starts activities from this context without FLAG_ACTIVITY_NEW_TASK, so it is expected
     * to be an Activity context.
     */
    final Context context;

    public TopicAdapter(ArrayList<TopicModel> topics, Context context) {
        this.topics = topics;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The topic is captured for this bind, and the title's listener is replaced each time, so
        // a recycled holder opens the topic currently bound to it.
        final TopicModel topic = topics.get(position);
        holder.title.setText(topic.getTitle());
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(topic);
            }
        });
    }

    void open(TopicModel topic) {
        Intent intent = new Intent(context, TopicDetail.class);
        intent.putExtra("job_id", topic.getId());
        intent.putExtra("job_name", topic.getTitle());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.product_name);
        }
    }
}
