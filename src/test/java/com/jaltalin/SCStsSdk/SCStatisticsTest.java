/*
 * Runs SCStatistics against a StandInServer whose StatisticsRoutes records each message it accepts
 * as "host/path payload", and checks delivery, signing, retries and the saved queue across pause
 * and resume. setUp reads the StatisticsCfg settings from assets/gameconfig.json and initialises
 * the singleton again for every test, collecting its init codes. The SDK sends from other threads,
 * so every check polls with await, which idles the main looper and sleeps 20 ms in turn for up to
 * 15 s. failWhileTheServerIsDown routes requests to a closed port to make them fail, then routes
 * them back to the server.
 */
package com.jaltalin.SCStsSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.StatisticsRoutes;

@RunWith(RobolectricTestRunner.class)
public class SCStatisticsTest {

    /**
     * Records begin with the host the request named: submitStatistics goes to MS and
     * submitVolumeStatistics to MPUSH.
     */
    private static final String MS = "ms.statistics.example:12000/";
    private static final String MPUSH = "mpush.statistics.example:12000/";

    private StandInServer server;
    /**
     * A new list for each test instance; the delegate adds every init code to it.
     */
    private final List<Integer> initResults = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // as the push service does it: the settings from assets/gameconfig.json
        Context context = RuntimeEnvironment.getApplication();
        JSONObject cfg = new JSONObject(SCStatisticsHelp.getAssetJson(context, "gameconfig.json"))
                .getJSONObject("StatisticsCfg");
        String api = cfg.getString("StsApiInterface");
        SCStsGlobal.isDebug = true;
        SCStatistics.isInit = false; // once per process; each test has a new application
        // Both statistics URLs are a host with StsApiInterface appended: the logic host for the
        // first, the startup host for the second.
        SCStatistics.sharedInstance().init(context, cfg.getString("StsAppid"), cfg.getString("StsSecret"),
                cfg.getString("StsHostLogic") + api, cfg.getString("appId2"), cfg.getString("appKey2"),
                cfg.getString("host2"), cfg.getString("StsHostStartUp") + api, cfg.getString("StsUseInterface"),
                false, new SCStsDelegate() {
                    @Override
                    public void SCStsInitResult(int code) {
                        initResults.add(code);
                    }

                    @Override
                    public void SCStsSendResult(int code) {
                    }
                });
    }

    @Test
    public void statisticsReachTheirServerSignedAndTooShortOnesAreSkipped() throws Exception {
        // Exactly one init callback, with code 0.
        assertEquals(Collections.singletonList(0), initResults);
        // The config for /adshow must map the key adEstimate to the same string.
        assertEquals("adEstimate", SCStatistics.sharedInstance()
                .getBuyPlatformConfigMap(RuntimeEnvironment.getApplication()).get("/adshow").map.get("adEstimate"));

        // A message with an empty object must never show up in the records.
        SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/adshow", "{}", false);
        SCStatistics.sharedInstance().submitStatistics("/index/permanent",
                Collections.singletonMap("mac", "m1"), false);
        SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/install", "{\"mac\":\"m2\"}", false);

        awaitRecord(MS + "index/permanent {\"mac\":\"m1\"}");
        awaitRecord(MPUSH + "dynindex/g80020/install {\"mac\":\"m2\"}");
        // Checked only once both later messages are on record.
        assertFalse(StatisticsRoutes.records.contains(MPUSH + "dynindex/g80020/adshow {}"));
    }

    @Test
    public void messagesWhoseBase64HasAPlusReachTheServer() throws Exception {
        // {"level":"1~10"} is eyJsZXZlbCI6IjF+MTAifQ== in Base64
        SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/levelup", "{\"level\":\"1~10\"}", false);
        SCStatistics.sharedInstance().submitStatistics("dynindex/80020/online", "{\"level\":\"1~10\"}", false);
        awaitRecord(MPUSH + "dynindex/g80020/levelup {\"level\":\"1~10\"}");
        awaitRecord(MS + "dynindex/80020/online {\"level\":\"1~10\"}");
    }

    @Test
    public void aMessageTheServerKeepsRejectingIsSentFourTimesAtMost() throws Exception {
        // A secret the server does not share makes it reject every signature, so the SDK's retries
        // run out.
        SCStsGlobal.strSecretVolume = "not-the-server-secret";
        SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/login", "{\"mac\":\"m3\"}", false);
        await(() -> server.requests("/dynindex/g80020/login").size() == 4);
        Thread.sleep(3000); // longer than the sender waits between two rounds
        // Still four after the pause: no fifth round was sent.
        assertEquals(4, server.requests("/dynindex/g80020/login").size());
    }

    @Test
    public void aFailedPostIsKeptAndSentAgain() throws Exception {
        // The post fails while the port is closed and must be sent again once requests reach the
        // server.
        failWhileTheServerIsDown(() -> SCStatistics.sharedInstance()
                .submitVolumeStatistics("dynindex/g80020/pushshow", "{\"seqId\":\"s1\"}", false), "http异常");
        awaitRecord(MPUSH + "dynindex/g80020/pushshow {\"seqId\":\"s1\"}");
    }

    @Test
    public void unsentMessagesAreKeptAcrossPauseAndSentOnResume() throws Exception {
        SCStatistics statistics = SCStatistics.sharedInstance();
        // The message submitted while paused stays queued, and the second onPause writes that
        // queue out to the file.
        statistics.onPause();
        statistics.submitVolumeStatistics("dynindex/g80020/pushclick", "{\"mac\":\"paused\"}", false);
        statistics.onPause(); // the app goes to the background again: the queue is written out
        File cache = new File(SCStsGlobal.SAVE_FILE_PATH + "scCach");
        assertTrue(cache.exists());
        assertFalse(StatisticsRoutes.records.contains(MPUSH + "dynindex/g80020/pushclick {\"mac\":\"paused\"}"));

        // Resume must send the saved message and delete the file.
        statistics.onResume();
        awaitRecord(MPUSH + "dynindex/g80020/pushclick {\"mac\":\"paused\"}");
        assertFalse(cache.exists());
    }

    @Test
    public void onlineMessagesGoAtOnceThroughOkGoEvenWhilePausedAndFailedOnesAgainOnResume() throws Exception {
        SCStatistics.sharedInstance().onPause();
        // The finally resumes even when an await times out, so the singleton is not left paused.
        try {
            SCStatistics.sharedInstance().submitStatistics("dynindex/80020/online", "{\"online\":1}", false);
            awaitRecord(MS + "dynindex/80020/online {\"online\":1}");
            // The success log must carry the server's errcode 0.
            await(() -> ShadowLog.getLogsForTag("SCSts").stream()
                    .anyMatch(l -> l.msg.startsWith("====success data== ") && l.msg.contains("\"errcode\":0")));
            // This one fails while paused and must arrive only after the resume in the finally.
            failWhileTheServerIsDown(() -> SCStatistics.sharedInstance()
                    .submitStatistics("dynindex/80020/online", "{\"online\":2}", false), "=====发送失败==");
        } finally {
            SCStatistics.sharedInstance().onResume();
        }
        awaitRecord(MS + "dynindex/80020/online {\"online\":2}");
    }

    /** Submits while requests go to a closed port, and waits for the failure that the SDK logs. */
    private void failWhileTheServerIsDown(Runnable submit, String logged) throws Exception {
        int closed;
        // Binding port 0 takes a free port, and closing the socket right away leaves nothing
        // listening there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        StandInServer.useProxy(closed);
        try {
            submit.run();
            await(() -> ShadowLog.getLogsForTag("SCSts").stream().anyMatch(l -> l.msg.contains(logged)));
        } finally {
            // Routes requests back to the server even when the wait failed, so later steps reach
            // it again.
            StandInServer.useProxy(server.port());
        }
    }

    private static void awaitRecord(String record) throws InterruptedException {
        await(() -> {
            // Takes the list's own lock for the check, since records grows on other threads during
            // the test.
            synchronized (StatisticsRoutes.records) {
                return StatisticsRoutes.records.contains(record);
            }
        });
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // A 15 s wall-clock limit; on time-out the error lists every record so far.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; records: " + StatisticsRoutes.records);
            }
            // Runs what the SDK posted to the main looper before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
