/*
 * Starts whatever activity the package's launch intent names and waits until its contribution list
 * has drawn more than one row. It then prints each visible, non-empty text in the window's view
 * tree to standard output, walking the tree depth first.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): the web service stand-in comes up, the app starts as the launcher starts it, and
 * the texts that its first screen shows are printed.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is read from the launch intent rather than named, so the test follows the
        // manifest, but it expects that activity to contain contribution_list.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(launcher, launch).setup().get();
        final RecyclerView home = (RecyclerView) shown.findViewById(R.id.contribution_list);
        // getChildCount counts rows that have been laid out, so more than one means the header and
        // at least one contribution are on screen.
        waitFor(() -> home.getChildCount() > 1);
        System.out.println("== " + launcher.getName() + " shows:");
        print(shown.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, even for children that
        // are themselves marked visible.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
