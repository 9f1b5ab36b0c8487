/*
 * Shows a video lecture. The heading, sub-heading and description come from the launching intent's
 * extras, and the player view is initialised with this activity as its listener. On success, the
 * video whose id is in the youtube_video_id extra is cued, not played. On failure, a toast shows
 * the result.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;

/**
 * Plays a tutorial video, under its heading, sub-heading and description.
 */
public class YoutubePlayerViewActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_youtube_player_view);
        ((TextView) findViewById(R.id.lecture_heading)).setText(getIntent().getStringExtra("youtube_video_lecture_heading"));
        ((TextView) findViewById(R.id.lecture_sub_heading)).setText(getIntent().getStringExtra("youtube_video_lecture_subHeadeing"));
        ((TextView) findViewById(R.id.lecture_desc)).setText(getIntent().getStringExtra("youtube_video_lecture_desc"));
        ((YouTubePlayerView) findViewById(R.id.youtube_player)).initialize(YOUTUBE_API_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player already holds its video, so it is cued only on a fresh start, which
        // keeps the player from reloading it.
        if (!wasRestored)
            player.cueVideo(getIntent().getStringExtra("youtube_video_id"));
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, "The video can't be played: " + result, Toast.LENGTH_LONG).show();
    }
}
