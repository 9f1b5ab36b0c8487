/*
 * Covers the video screens: the standalone list activity, the list fragment shown in
 * MainActivity's container, their behaviour with the service down, and the player screen. List
 * tests wait for the adapter to be set and filled, build rows through it, and read the intents
 * that clicks start. In the activity, position 1 is the second video. In the fragment a header
 * comes first, so position 1 is the first video and the footer sits after the three videos.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.MainActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.YoutubePlayerViewActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.YoutubeVideoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VideosTest extends AppTestCase {

    @Test
    public void theActivityListsTheVideosWithTheirThumbnailsAndOpensAVideoOrItsChannel() throws Exception {
        YoutubeVideoListActivity videos = Robolectric.buildActivity(YoutubeVideoListActivity.class).setup().get();
        final ListView list = (ListView) videos.findViewById(R.id.video_list_view);
        // The wait can begin before any adapter is set, so null is checked before the count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Row 1 is built once and reused below; its thumbnail is loaded asynchronously, hence the
        // separate wait for a drawable.
        final View row = list.getAdapter().getView(1, null, list);
        assertEquals("PMMC Instruments", ((TextView) row.findViewById(R.id.video_heading)).getText().toString());
        assertEquals("18:05", ((TextView) row.findViewById(R.id.video_duration)).getText().toString());
        assertEquals("Electrical Measurements", ((TextView) row.findViewById(R.id.video_sub_heading)).getText().toString());
        waitFor(() -> ((ImageView) row.findViewById(R.id.youtube_thumb_view)).getDrawable() != null);

        // The item listener is expected to send the video id together with the heading and
        // sub-heading shown in the row.
        list.performItemClick(row, 1, 1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(YoutubePlayerViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("oHg5SJYRHA0", play.getStringExtra("youtube_video_id"));
        assertEquals("PMMC Instruments", play.getStringExtra("youtube_video_lecture_heading"));
        assertEquals("Electrical Measurements", play.getStringExtra("youtube_video_lecture_subHeadeing"));

        // The row's channel button starts an ACTION_VIEW intent on the channel's web address
        // rather than a screen of the app.
        row.findViewById(R.id.channel).performClick();
        Intent channel = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals("https://www.youtube.com/channel/measurements-lectures", channel.getDataString());
    }

    @Test
    public void theFragmentListsTheVideosUnderItsHeaderWhoseButtonsSwapTheContainer() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.contribution_list);
        // The header is the item at position 0, and its view holder exists only after the list has
        // laid out.
        waitFor(() -> home.findViewHolderForAdapterPosition(0) != null);
        home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.blog_header_video_btn).performClick();
        waitFor(() -> main.findViewById(R.id.video_list_view) != null);
        final ListView list = (ListView) main.findViewById(R.id.video_list_view);
        // the header, three videos and the footer
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertFalse("the header is no video to play", list.getAdapter().isEnabled(0));
        assertFalse("the footer's ad is no video to play", list.getAdapter().isEnabled(4));

        // A null view is passed because the listener is expected to use only the position.
        // Position 1 is the first video after the header, and it carries its module and lecture
        // ids.
        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("dQw4w9WgXcQ", play.getStringExtra("youtube_video_id"));
        assertEquals("1", play.getStringExtra("youtube_video_module_id"));
        assertEquals("11", play.getStringExtra("youtube_video_lecture_id"));

        // The supplier builds the header row through the adapter, or returns null while the list
        // or its adapter is missing.
        assertHeaderButtonsOpen(main, () -> {
            ListView shown = (ListView) main.findViewById(R.id.video_list_view);
            return shown == null || shown.getAdapter() == null ? null : shown.getAdapter().getView(0, null, shown);
        }, new int[]{R.id.video_header_chapter_btn, R.id.video_header_blog_btn, R.id.video_header_video_btn},
                new Class<?>[]{SubjectFragment.class, BlogFragment.class, YoutubeVideoListFragment.class});
    }

    @Test
    public void withTheServiceDownBothVideoListsStopLoadingAndSaySo() throws Exception {
        // The service is stopped before building either list, so both must leave their progress
        // bar GONE and show the failure toast.
        service.stop();
        YoutubeVideoListActivity videos = Robolectric.buildActivity(YoutubeVideoListActivity.class).setup().get();
        final View progress = videos.findViewById(R.id.video_progressBar);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());

        // Resetting toasts keeps the second assertion from passing on the toast left by the
        // activity.
        ShadowToast.reset();
        FragmentActivity host = show(new YoutubeVideoListFragment());
        final View fragmentProgress = host.findViewById(R.id.video_progressBar);
        waitFor(() -> fragmentProgress.getVisibility() == View.GONE);
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlayerScreenHandsTheVideoToThePlayer() {
        Intent intent = new Intent(context, YoutubePlayerViewActivity.class).putExtra("youtube_video_id", "9bZkp7q19f0")
                .putExtra("youtube_video_lecture_heading", "Wheatstone and Kelvin Bridges")
                .putExtra("youtube_video_lecture_desc", "Balancing a bridge");
        // The description extra is checked here, while the sub-heading extra that the list sends
        // is not given.
        YoutubePlayerViewActivity player = Robolectric.buildActivity(YoutubePlayerViewActivity.class, intent).setup().get();
        assertEquals("9bZkp7q19f0", ((YouTubePlayerView) player.findViewById(R.id.youtube_player)).videoId);
        assertEquals("Wheatstone and Kelvin Bridges", ((TextView) player.findViewById(R.id.lecture_heading)).getText().toString());
        assertEquals("Balancing a bridge", ((TextView) player.findViewById(R.id.lecture_desc)).getText().toString());
    }
}
