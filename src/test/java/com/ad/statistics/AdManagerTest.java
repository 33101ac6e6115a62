/*
 * Robolectric tests that drive AdManager's statistics calls against a local test server. They wait
 * for AdManager's log lines to see each reply or failure. setUp starts the server before
 * AdManager.init. Each call is awaited before the next, since awaitLog clears the log once it
 * finds its line.
 */
package com.ad.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import standin.AdStatisticsRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AdManager.init();
    }

    @Test
    public void eachStatisticReachesTheServerSignedAndItsReplyIsRead() throws Exception {
        AdManager.login("user-1");
        awaitLog("res: ok /api/index/login");
        AdManager.adSceneStatistics("scene-1");
        awaitLog("res: ok /api/ad/scene");
        AdManager.adShowStatistics("show-1");
        awaitLog("res: ok /api/ad/show");
        AdManager.adClickStatistics("click-1");
        awaitLog("res: ok /api/ad/click");

        // The server's records pair each path with the data it received, e.g. "/api/ad/show
        // show-1".
        List<String> records = AdStatisticsRoutes.records;
        assertTrue(records.containsAll(Arrays.asList("/api/index/login user-1", "/api/ad/scene scene-1",
                "/api/ad/show show-1", "/api/ad/click click-1")));
    }

    @Test
    public void belowApi26TheKeyIsStillSent() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Fakes API level 25 for this one call; finally restores the real level so later tests see
        // it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            AdManager.adShowStatistics("show-25");
            awaitLog("res: ok /api/ad/show");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(AdStatisticsRoutes.records.contains("/api/ad/show show-25"));
    }

    @Test
    public void anUnreachableServerEndsInOnFailure() throws Exception {
        int closed;
        // Port 0 picks a free port; closing the socket leaves nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Points the proxy at that closed port so the request cannot connect.
        StandInServer.useProxy(closed);
        try {
            AdManager.login("user-2");
            awaitLog("error: ");
        } finally {
            StandInServer.useProxy(server.port());
        }
        // No login carrying this call's data value may have reached the server.
        assertEquals(0, server.requests("/api/index/login").stream()
                .filter(r -> r.form().get("data").equals("dXNlci0y")).count());
    }

    static void awaitLog(String prefix) throws InterruptedException {
        // Polls for up to 10 seconds, 20 ms apart.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs the main looper's queued work each round, so callbacks posted there can log.
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdManager")) {
                if (item.msg.startsWith(prefix)) {
                    // Clearing on a match keeps the next await from finding an older line.
                    ShadowLog.clear();
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no log " + prefix + " in " + ShadowLog.getLogsForTag("AdManager"));
    }
}
