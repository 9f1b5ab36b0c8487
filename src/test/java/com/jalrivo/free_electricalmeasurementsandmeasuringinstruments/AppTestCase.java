package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        service = new WebService(0, WebService.DATA_FILE);
        CommonUtilities.SERVER_URL = service.baseUrl();
        CommonUtilities.YOUTUBE_THUMBNAIL_URL = service.baseUrl() + "vi/";
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Runs the main looper until the condition holds: Volley answers on its own threads and delivers there. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void offline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
