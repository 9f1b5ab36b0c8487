/*
 * Turns a list of private contribution models into scrolling rows, each showing the subject,
 * author name, like and view counts, and the HTML content in a WebView with JavaScript off.
 * RecyclerView asks getItemCount for the row count, onCreateViewHolder inflates a row and caches
 * its views in a ViewHolder, and onBindViewHolder fills that holder from the model at the same
 * position. Every tappable part of a row starts BlogDetail through the stored context, passing the
 * model's id under "contribution_id".
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.BlogAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.BlogDetail;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.PrivateContributionModel;

import java.util.List;

public class PrivateContributionAdapter extends RecyclerView.Adapter<PrivateContributionAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; position p in the list is row p, with no header offset.
     */
    private List<PrivateContributionModel> mPrivateContribution;
    /**
     * Used to build each Intent and call startActivity, so it must be a context that can start an
     * activity.
     */
    private Context mContext;

    // data is passed into the constructors
    public PrivateContributionAdapter(List<PrivateContributionModel> contributionObj, Context context) {
        mPrivateContribution = contributionObj;
        mContext = context;
    }

    private Context getContext() {
        return mContext;
    }

    // inflates the row layout from xml when needed
    @Override
    public PrivateContributionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        View contributionView = LayoutInflater.from(context).inflate(R.layout.private_contribution_list_row_item, parent, false);
        PrivateContributionAdapter.ViewHolder viewHolder = new PrivateContributionAdapter.ViewHolder(contributionView);
        return viewHolder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(PrivateContributionAdapter.ViewHolder holder, int position) {
        // Final so that the listeners below capture this row's model; a recycled holder gets new
        // listeners on each bind, which replace the ones set for its previous row.
        final PrivateContributionModel pvt_contiModelObj = mPrivateContribution.get(position);

        holder.private_contribution_heading_text.setText(pvt_contiModelObj.getSubject());
        holder.private_contributorName.setText(pvt_contiModelObj.getUser_name());

// Buttons
        // like button
        holder.private_cont_likes.setText("Likes " +String.valueOf(pvt_contiModelObj.getLikes()));
        holder.private_cont_views.setText("Views "+ String.valueOf(pvt_contiModelObj.getViews()));

        // content
        holder.private_contribution_content_text.getSettings().setJavaScriptEnabled(false);
        // JavaScript is switched off first so scripts inside the content do not run; the content
        // is loaded as UTF-8 HTML with no base URL.
        holder.private_contribution_content_text.loadDataWithBaseURL(null, pvt_contiModelObj.getContent(), "text/html", "utf-8", null);


    // touching the content opens the detail screen
        holder.private_contribution_content_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the detail screen, so one tap starts one activity instead
                // of one per DOWN or MOVE event; a drag that ends on the content also counts as a
                // tap.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    Intent intent = new Intent(mContext, BlogDetail.class);
                    intent.putExtra("contribution_id", pvt_contiModelObj.getId());
                    mContext.startActivity(intent); }
                // Returning true consumes every touch event, so the WebView's own touch handling
                // never runs.
                return true;
            }


        });

        // The likes, views, heading, name and read-more views all open the same detail screen with
        // the same id as the content does.
        holder.private_cont_likes.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  Intent intent = new Intent(mContext, BlogDetail.class);
                                                  intent.putExtra("contribution_id", pvt_contiModelObj.getId());
                                                  mContext.startActivity(intent); }
                                          }
        );
        holder.private_cont_views.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  Intent intent = new Intent(mContext, BlogDetail.class);
                                                  intent.putExtra("contribution_id", pvt_contiModelObj.getId());
                                                  mContext.startActivity(intent); }
                                          }
        );

        holder.private_contribution_heading_text.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  Intent intent = new Intent(mContext, BlogDetail.class);
                                                  intent.putExtra("contribution_id", pvt_contiModelObj.getId());
                                                  mContext.startActivity(intent); }
                                          }
        );
        holder.private_contributorName.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  Intent intent = new Intent(mContext, BlogDetail.class);
                                                  intent.putExtra("contribution_id", pvt_contiModelObj.getId());
                                                  mContext.startActivity(intent); }
                                          }
        );

        holder.private_readMore.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  Intent intent = new Intent(mContext, BlogDetail.class);
                                                  intent.putExtra("contribution_id", pvt_contiModelObj.getId());
                                                  mContext.startActivity(intent); }
                                          }
        );

    }

    // total number of rows
    @Override
    public int getItemCount() {
        // One row per model; an empty list shows no rows.
        return mPrivateContribution.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView private_contribution_heading_text;
        private TextView private_contributorName;
// Buttons
        private TextView private_readMore;
        private TextView private_cont_likes;
        private TextView private_cont_views;
        /**
         * A WebView rather than a TextView, because the content is HTML.
         */
        private WebView private_contribution_content_text;


        public ViewHolder(View itemView) {
            super(itemView);

            private_contribution_heading_text = itemView.findViewById(R.id.private_contribution_heading_text);
            // The contributor name is the view with id private_contribution_item_text1 in the row
            // layout.
            private_contributorName = itemView.findViewById(R.id.private_contribution_item_text1);
// Buttons
            private_cont_likes = itemView.findViewById(R.id.private_cont_likes);
            private_cont_views = itemView.findViewById(R.id.private_cont_views);
            private_readMore = itemView.findViewById(R.id.private_readMore);

            private_contribution_content_text = itemView.findViewById(R.id.private_contribution_content_text);

        }
    }

}
