/*
 * Reuses TopicAdapter's rows and binding for a list of queries and overrides only open. A tapped
 * title starts SearchResultActivity with the title as the query extra instead of opening a topic.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.adapter;

import android.content.Context;
import android.content.Intent;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.SearchResultActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.TopicModel;

import java.util.ArrayList;

/**
 * The most searched queries: a tap searches that query.
 */
public class TopicAdapter1 extends TopicAdapter {

    public TopicAdapter1(ArrayList<TopicModel> queries, Context context) {
        super(queries, context);
    }

    @Override
    void open(TopicModel query) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("query", query.getTitle());
        context.startActivity(intent);
    }
}
