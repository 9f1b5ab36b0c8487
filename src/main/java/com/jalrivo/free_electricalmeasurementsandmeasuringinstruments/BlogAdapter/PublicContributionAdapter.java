/*
 * Shows a blog feed as a RecyclerView with one header row at position 0 followed by one row per
 * public contribution. getItemViewType marks position 0 as the header and every other position as
 * an item, and onCreateViewHolder inflates the matching layout into a HeaderViewHolder or
 * GenericViewHolder. onBindViewHolder branches on the holder class: header buttons swap the
 * fragment in containerView through MainActivity's support FragmentManager, while item rows read
 * the model at position minus one, fill the text, date and HTML content, and send taps to
 * BlogDetail with the model's id. Item rows also show an ad slot when their adapter position is a
 * multiple of six.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.BlogAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.BlogDetail;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.BlogFragment;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.MainActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.SubjectFragment;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.YoutubeVideoListFragment;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.PublicContributionModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class PublicContributionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Model index i is shown at adapter position i + 1, because position 0 is the header.
     */
    private List<PublicContributionModel> mContribution;
    /**
     * Starts BlogDetail and loads the font asset; the header buttons cast it to MainActivity, so
     * it must be one.
     */
    private Context mContext;

    /**
     * Reassigned on every header button click; each holds only the manager or transaction from the
     * most recent click.
     */
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;

    // data is passed into the constructors
    public PublicContributionAdapter(List<PublicContributionModel> contributionObj, Context context) {
        mContribution = contributionObj;
        mContext = context;
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * These two values are all getItemViewType returns, and onCreateViewHolder chooses a layout by
     * them.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;
        View v = null;
        if(viewType == TYPE_HEADER) {
             v = LayoutInflater.from(parent.getContext()).inflate(R.layout.blog_header_view, parent, false);
            holder =  new HeaderViewHolder(v);
        } else if(viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contribution_list_row_item, parent, false);
            holder = new GenericViewHolder(v);
        }
        return holder;
    }

    /**
     * Takes a list index, not an adapter position: adapter position p maps to getItem(p - 1).
     */
    private PublicContributionModel getItem(int position) {
        return mContribution.get(position);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header and item rows share one adapter, so the holder's class decides which kind of
        // binding runs.
        if(holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            headerHolder.hdBtnVido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // open videos list fragment
                    YoutubeVideoListFragment videoFragment=new YoutubeVideoListFragment();
                    // The cast needs mContext to be a MainActivity; any other context throws
                    // ClassCastException here.
                    mFragmentManager =((MainActivity)mContext).getSupportFragmentManager();
                    mFragmentTransaction=mFragmentManager.beginTransaction();
                    // Committed without addToBackStack, so Back does not return to this list,
                    // unlike the chapter and blog buttons below.
                    mFragmentTransaction.replace(R.id.containerView,videoFragment).commit();
                }
            });

            headerHolder.hdBtnChptr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubjectFragment subjectFragment=new SubjectFragment();
                    mFragmentManager =((MainActivity)mContext).getSupportFragmentManager();
                    mFragmentTransaction=mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView,subjectFragment);
                    // Recording the replace on the back stack lets Back restore the fragment shown
                    // before the click.
                    mFragmentTransaction.addToBackStack(null);
                    mFragmentTransaction.commit();
                }
            });

            headerHolder.hdBtnBlog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BlogFragment blogFragment= new BlogFragment();
                    mFragmentManager =((MainActivity)mContext).getSupportFragmentManager();
                    mFragmentTransaction=mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView,blogFragment);
                    mFragmentTransaction.addToBackStack(null);
                    mFragmentTransaction.commit();
                }
            });

        } else if(holder instanceof GenericViewHolder) {
            GenericViewHolder genericViewHolder = (GenericViewHolder) holder;
            // row 0 is the header, so items are shifted by one
            final PublicContributionModel contiModelObj = mContribution.get(position - 1);
            genericViewHolder.contribution_heading_text.setText(contiModelObj.getSubject());
            genericViewHolder.contributorName.setText(contiModelObj.getUser_name());
            // Loaded from the assets folder on every bind of an item row, so the font file must be
            // present there.
            Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(),  "Georgia.ttf");
            genericViewHolder.contributorName.setTypeface(custom_font);

// Buttons
            // like button
            genericViewHolder.cont_likes.setText("Likes " +String.valueOf(contiModelObj.getLikes()));
            genericViewHolder.cont_views.setText("Views "+ String.valueOf(contiModelObj.getViews()));
            // date
            genericViewHolder.created_date.setText("Written "+ String.valueOf(contiModelObj.getCreated_date()));

            // content
            genericViewHolder.contribution_content_text.getSettings().setJavaScriptEnabled(false);
            // JavaScript is disabled before loading, and the HTML is read as UTF-8 with no base
            // URL.
            genericViewHolder.contribution_content_text.loadDataWithBaseURL(null, contiModelObj.getContent(), "text/html", "utf-8", null);


            // touching the content opens the detail screen
            genericViewHolder.contribution_content_text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_UP opens the detail screen, so a tap starts one activity;
                    // returning true consumes every event, so the WebView's own touch handling
                    // never runs.
                    if (event.getAction() == MotionEvent.ACTION_UP){
                        Intent intent = new Intent(mContext, BlogDetail.class);
                        intent.putExtra("contribution_id", contiModelObj.getId());
                        mContext.startActivity(intent); }
                    return true;
                }
            });

            // other event triggered inside content like button, views, title
            genericViewHolder.cont_likes.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       Intent intent = new Intent(mContext, BlogDetail.class);
                                                       intent.putExtra("contribution_id", contiModelObj.getId());
                                                       mContext.startActivity(intent); }
                                               }
            );
            genericViewHolder.cont_views.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       Intent intent = new Intent(mContext, BlogDetail.class);
                                                       intent.putExtra("contribution_id", contiModelObj.getId());
                                                       mContext.startActivity(intent); }
                                               }
            );

            genericViewHolder.contribution_heading_text.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       Intent intent = new Intent(mContext, BlogDetail.class);
                                                       intent.putExtra("contribution_id", contiModelObj.getId());
                                                       mContext.startActivity(intent); }
                                               }
            );
            genericViewHolder.contributorName.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       Intent intent = new Intent(mContext, BlogDetail.class);
                                                       intent.putExtra("contribution_id", contiModelObj.getId());
                                                       mContext.startActivity(intent); }
                                               }
            );

            genericViewHolder.readMore.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       Intent intent = new Intent(mContext, BlogDetail.class);
                                                       intent.putExtra("contribution_id", contiModelObj.getId());
                                                       mContext.startActivity(intent); }
                                               }
            );

                // show an ad on every sixth row
                if(position%6==0){

                    if(position == 0) {
                        // Position 0 is checked so that it never shows an ad even though 0 % 6 is
                        // 0.
                        genericViewHolder.ad_layout.setVisibility(View.GONE);
                    }
                else {
                        genericViewHolder.ad_layout.setVisibility(View.VISIBLE);

                        // The ad view sits inside ad_layout, and a new request is built and loaded
                        // each time such a row is bound.
                        NativeExpressAdView adView =  genericViewHolder.ad_layout.findViewById(R.id.adView);
                    AdRequest request = new AdRequest.Builder().addTestDevice("6CC93802EC93210DC075201D33849A0F").build();
                    adView.loadAd(request); }
                }else {
                    // Hidden on purpose because holders are recycled: a holder that showed an ad
                    // at position 6 and is reused at position 7 would still show it.
                    genericViewHolder.ad_layout.setVisibility(View.GONE);
                }

        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still gives 1 row, the header alone.
        return mContribution.size()+1;
    }


    // stores and recycles views as they are scrolled off screen
    //GenericViewHolder : view item
    class GenericViewHolder extends RecyclerView.ViewHolder {

        private TextView contribution_heading_text;
        private TextView contributorName;
        private TextView created_date;

        // Buttons
        private TextView readMore;
        private TextView cont_likes;
        private TextView cont_views;
        private WebView contribution_content_text;
        /**
         * The container for the ad slot, shown or hidden per row in onBindViewHolder.
         */
        private LinearLayout ad_layout;

        public GenericViewHolder(View itemView) {
            super(itemView);

            contribution_heading_text = (TextView) itemView.findViewById(R.id.contribution_heading_text);
            contributorName = (TextView) itemView.findViewById(R.id.contribution_item_text1);
// Buttons
            cont_likes = (TextView) itemView.findViewById(R.id.cont_likes);
            cont_views = (TextView) itemView.findViewById(R.id.cont_views);
            readMore = (TextView) itemView.findViewById(R.id.readMore);

            contribution_content_text = (WebView) itemView.findViewById(R.id.contribution_content_text);
            ad_layout= (LinearLayout)itemView.findViewById(R.id.ad_layout);

            // Text view for the line that onBindViewHolder prefixes with "Written ".
            created_date= (TextView) itemView.findViewById(R.id.contribution_item_created_date);
        }
    }



    //HeaderViewHolder : header views
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout hdBtnBlog, hdBtnChptr, hdBtnVido;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            hdBtnBlog= (LinearLayout)itemView.findViewById(R.id.blog_header_blog_btn);
            hdBtnChptr=(LinearLayout)itemView.findViewById(R.id.blog_header_chapter_btn);
            hdBtnVido=(LinearLayout)itemView.findViewById(R.id.blog_header_video_btn);
        }
    }

    /**
     * True only for position 0, the single header row.
     */
    private static boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // e.g. position 0 gives TYPE_HEADER, and positions 1, 2 and onward give TYPE_ITEM.
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

}
