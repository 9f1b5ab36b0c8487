package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.WebService;

/**
 * The app in its host, Robolectric, with the web service stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected WebService service;
    protected Context context;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the service take a free port, and baseUrl then reports it.
        service = new WebService(0, WebService.DATA_FILE);
        // The app's static URLs point at this service. They must be set before any screen makes a
        // request.
        CommonUtilities.SERVER_URL = service.baseUrl();
        CommonUtilities.YOUTUBE_THUMBNAIL_URL = service.baseUrl() + "vi/";
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /**
     * Runs the main looper, its clock going with the real one, until the condition holds: Volley answers on its
     * own threads and delivers there.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10-second limit, measured on the real clock.
        long end = System.currentTimeMillis() + 10000;
        // First runs what is already posted, so a condition that already holds needs no sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeps in real time so Volley's threads can answer. It then advances the looper
            // clock by the same 20 ms to run what they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A row of a RecyclerView as its adapter makes and binds it, whether the list shows it or not. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Made through the adapter, not the list, so positions off screen can be checked too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Clicks each button of a header in turn: each must put its fragment into the container; the back stack
     * returns to the header after each but the last.
     */
    protected static void assertHeaderButtonsOpen(final FragmentActivity main, final Callable<View> header, int[] buttons,
                                                  Class<?>[] fragments) throws Exception {
        for (int i = 0; i < buttons.length; i++) {
            // After popBackStack the header is rebuilt, so its view is looked up again each turn.
            waitFor(() -> header.call() != null);
            header.call().findViewById(buttons[i]).performClick();
            final Class<?> fragment = fragments[i];
            waitFor(() -> fragment.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.containerView)));
            // The last fragment is left in place for the caller to check.
            if (i < buttons.length - 1)
                main.getSupportFragmentManager().popBackStack();
        }
    }

    /** A screen that shows this fragment alone. */
    protected static FragmentActivity show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow, so the fragment's view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** No network at all. */
    protected void offline() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clears the networks and the active one, so checkConnection sees null and returns false.
        connectivity.clearAllNetworks();
        connectivity.setActiveNetworkInfo(null);
    }
}
