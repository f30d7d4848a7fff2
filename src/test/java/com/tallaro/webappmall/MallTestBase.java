package com.tallaro.webappmall;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.tallaro.webappmall.server.MallServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestBase {
    protected static MallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) server = MallServer.start(0);
        System.setProperty("mall.server", server.url());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's thread). */
    protected static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
