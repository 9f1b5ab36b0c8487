/*
 * Drives the blog screens through Robolectric: the home list of contributions, the detail screen,
 * a user's profile list, the submit screen and the error paths. Each test builds an activity,
 * waits with the inherited waitFor until loading settles, then checks views and the intents the
 * activity started. An intent taken from one activity is passed in when building the next, so
 * screens are chained as a user would move through them. The profile tests depend on the user id
 * and profile name saved in AppDefaults before the matching activity is built.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BlogTest extends AppTestCase {

    /**
     * The cast throws ClassCastException for any view that is not a TextView, so only pass ids of
     * text views.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The profile of this user, once the service has answered. */
    private ProfilePageNewActivity profile(String userId) throws Exception {
        // The id is saved before the activity is built, because the screen built next is expected
        // to show this user's contributions.
        AppDefaults.saveUserID(context, userId);
        final ProfilePageNewActivity profile = Robolectric.buildActivity(ProfilePageNewActivity.class).setup().get();
        // The bar going GONE marks the end of loading, whether the service answered or failed, so
        // callers can check lists, empty views or toasts right away.
        waitFor(() -> profile.findViewById(R.id.empt_cont_progressBar).getVisibility() == View.GONE);
        return profile;
    }

    @Test
    public void aContributionOfTheHomeOpensInFullAndIsCountedAsViewed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.contribution_list);
        // Four items are the header at position 0 and three contributions, so position 1 is the
        // first contribution.
        waitFor(() -> home.getAdapter().getItemCount() == 4);
        View first = row(home, 1);
        assertEquals("Remembering bridge balance", text(first.findViewById(R.id.contribution_heading_text)));
        // The count starts at 31 here, and the detail screen later shows 32, so opening a
        // contribution adds one view.
        assertEquals("Views 31", text(first.findViewById(R.id.cont_views)));
        first.findViewById(R.id.contribution_heading_text).performClick();
        // getNextStartedActivity removes and returns the intent the click started, and that intent
        // is used to build the detail screen.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("contribution_id"));

        final BlogDetail detail = Robolectric.buildActivity(BlogDetail.class, opened).setup().get();
        // The subject starts empty and is filled only once the detail has been loaded, so a
        // non-empty subject is the wait condition.
        waitFor(() -> !text(detail.findViewById(R.id.blog_subject)).isEmpty());
        assertEquals("Remembering bridge balance", text(detail.findViewById(R.id.blog_subject)));
        assertEquals("Asha", text(detail.findViewById(R.id.blog_author)));
        assertEquals("Views 32", text(detail.findViewById(R.id.blog_views)));
        // The content reaches the WebView through loadDataWithBaseURL, so the data of its last
        // such call is searched for the formula.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.blog_content)).getLastLoadDataWithBaseURL().data.contains("Z1 Z4 = Z2 Z3"));
    }

    @Test
    public void theHeaderButtonsPutTheirScreensIntoTheContainer() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The supplier returns the header row, or null while the home list is not there yet; the
        // three button ids pair by index with the three fragment classes expected in the
        // container.
        assertHeaderButtonsOpen(main, () -> {
            RecyclerView home = (RecyclerView) main.findViewById(R.id.contribution_list);
            return home == null ? null : row(home, 0);
        }, new int[]{R.id.blog_header_chapter_btn, R.id.blog_header_blog_btn, R.id.blog_header_video_btn},
                new Class<?>[]{SubjectFragment.class, BlogFragment.class, YoutubeVideoListFragment.class});
    }

    @Test
    public void theProfileListsTheUsersOwnContributionsAndASubmittedOne() throws Exception {
        ProfilePageNewActivity profile = profile("u17");
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.private_contribution_list);
        // This user starts with two contributions; after one is submitted, the list is expected to
        // hold three.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Never open a CT secondary", text(row(list, 1).findViewById(R.id.private_contribution_heading_text)));

        // The floating button opens the write screen, and its intent is passed on to build
        // SubmitBlogActivity.
        profile.findViewById(R.id.fab).performClick();
        Intent write = shadowOf(profile).getNextStartedActivity();
        // The name is saved before the submit screen is built, and it is expected later as the
        // author of the new row.
        AppDefaults.saveUserDetail(context, AppDefaults.USER_PROFILE_NAME, "Asha");
        final SubmitBlogActivity submit = Robolectric.buildActivity(SubmitBlogActivity.class, write).setup().get();
        ((EditText) submit.findViewById(R.id.blog_subject_input)).setText("Megger tests");
        // The text holds % and #, and it is later compared exactly, so it must pass through the
        // submit and the WebView without being changed.
        String text = "Insulation resistance is read with a megger: 100% of cable #2 read above 1 megohm.";
        ((EditText) submit.findViewById(R.id.blog_content_input)).setText(text);
        submit.findViewById(R.id.submit_blog).performClick();
        // The submit completes asynchronously, so the test waits until the activity is finishing
        // before it reads the intent the activity started.
        waitFor(submit::isFinishing);
        assertEquals(ProfilePageNewActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());

        // A freshly built profile reloads the list, and the new contribution is expected last, at
        // position 2.
        profile = profile("u17");
        list = (RecyclerView) profile.findViewById(R.id.private_contribution_list);
        assertEquals(3, list.getAdapter().getItemCount());
        View written = row(list, 2);
        assertEquals("Megger tests", text(written.findViewById(R.id.private_contribution_heading_text)));
        assertEquals("Asha", text(written.findViewById(R.id.private_contribution_item_text1)));
        assertEquals(text, shadowOf((WebView) written.findViewById(R.id.private_contribution_content_text)).getLastLoadDataWithBaseURL().data);
        written.findViewById(R.id.private_readMore).performClick();
        final BlogDetail detail = Robolectric.buildActivity(BlogDetail.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        final WebView content = (WebView) detail.findViewById(R.id.blog_content);
        // The detail loads its content asynchronously, so the test waits for the first load call
        // before comparing the data.
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertEquals(text, shadowOf(content).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void anEmptySubjectIsRefused() {
        // There is no wait here, because the refusal is expected at once on click: a toast and no
        // started activity.
        SubmitBlogActivity submit = Robolectric.buildActivity(SubmitBlogActivity.class).setup().get();
        ((EditText) submit.findViewById(R.id.blog_content_input)).setText("A text without a subject");
        submit.findViewById(R.id.submit_blog).performClick();
        assertEquals("Please write a subject and a text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(submit).getNextStartedActivity());
    }

    @Test
    public void aProfileWithoutContributionsOrWithoutNetworkSaysSo() throws Exception {
        // This user has no contributions, so the empty view is expected instead of a list.
        ProfilePageNewActivity profile = profile("u99");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.empty_cont_pvt).getVisibility());

        // With the service stopped, profile() still returns once the bar is gone, and the failure
        // shows only as a toast.
        service.stop();
        profile("u17");
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());

        // When offline, a dialog is expected right after setup, so the activity is built directly
        // without profile() and its wait.
        offline();
        Robolectric.buildActivity(ProfilePageNewActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // alertTitle is the appcompat id of the title view in the alert dialog.
        assertEquals("Network Error", text(dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)));
    }
}
