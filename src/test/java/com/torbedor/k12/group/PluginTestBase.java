package com.torbedor.k12.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torbedor.iReader.app.ui.HostActivity;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.backend.BackendServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Opens the plug-in's screens as the host does: a host activity, the backend replacement on a free
 * loopback port, and PluginRely.startActivityOrFragment with a plugin:// URL.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected static final BackendServer server;

    static {
        BackendServer running = BackendServer.get();
        server = running != null ? running : BackendServer.start(0);
        System.setProperty("k12.urlBase", server.baseUrl());
    }

    protected HostActivity host;

    @Before
    public void openHost() {
        signIn("owner");
        PluginRely.resetRecords();
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    protected static void signIn(String user) {
        System.setProperty("k12.user", user);
    }

    /** Opens a plug-in URL and returns the page on top once the main looper is idle. */
    @SuppressWarnings("unchecked")
    protected <F extends BaseFragment> F open(String url) {
        PluginRely.startActivityOrFragment(host, url, null);
        idle();
        return (F) host.getCoverFragmentManager().getTopFragment();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time; toasts " + PluginRely.toasts + ", requests " + PluginRely.httpRequests,
                    System.currentTimeMillis() < end);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
