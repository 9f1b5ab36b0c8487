/*
 * Checks the screen that lists the apps for one branch, chosen by the branch_name extra. The test
 * reads its rows and the store link a row opens, and checks that when offline the screen shows a
 * dialog whose OK button retries the load.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppTestCase;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppListTest extends AppTestCase {

    /**
     * The branch name is the only input, and it decides which apps the list is expected to show.
     */
    private AppList open(String branch) {
        return Robolectric.buildActivity(AppList.class, new Intent(context, AppList.class).putExtra("branch_name", branch)).setup().get();
    }

    @Test
    public void theAppsOfTheBranchAreListedWithIconsAndOpenTheStore() throws Exception {
        AppList apps = open("Mechanical Engineering");
        final ListView list = (ListView) apps.findViewById(R.id.notes_list);
        // Two laid-out rows are expected for this branch, and the icons load later, so the second
        // icon gets its own wait.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Thermodynamics", ((TextView) list.getChildAt(0).findViewById(R.id.appName)).getText().toString());
        assertEquals("Fluid Mechanics", ((TextView) list.getChildAt(1).findViewById(R.id.appName)).getText().toString());
        waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.thumbnail)).getDrawable() != null);

        // A click on the row's layout opens the app's store page through ACTION_VIEW.
        list.getChildAt(1).findViewById(R.id.app_list_layout).performClick();
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalrivo.free_fluidmechanics", store.getDataString());
    }

    @Test
    public void offlineSaysSoAndOkTriesAgain() throws Exception {
        // The active network is saved before offline() so it can be restored before the retry.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        AppList apps = open("Electrical Engineering");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are offline", shadowOf(dialog).getTitle());

        // The network comes back before OK is pressed, so the retry can load. Idling the main
        // looper runs the work the click posted, and three apps are then expected.
        shadowOf(cm).setActiveNetworkInfo(network);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) apps.findViewById(R.id.notes_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    }
}
