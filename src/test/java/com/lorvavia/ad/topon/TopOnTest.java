/*
 * Exercises the TopOn platform in the test host. Formats are set up through the init chain, and
 * the host's clock runs the loading poll and the banner timers. The tests check readiness by type
 * code, the order of show callbacks, where revenue goes, statistics records, and the switching
 * between banner and native banner. A single Recorder answers every TopOn listener and writes into
 * calls. host.errors gathers whatever the timers' work throws, and the switch tests expect it to
 * stay empty.
 */
package com.lorvavia.ad.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.lorvavia.ad.AdTestHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopOnTest {

    private final AdTestHost host = new AdTestHost();
    private final List<String> calls = new ArrayList<>();
    /**
     * One Recorder instance is passed as every listener, so all formats write into the same calls
     * list in order.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() throws Exception {
        // destroy must run before host.stop, which nulls the mInstance field, so that destroy
        // reaches this test's instance.
        TopOn.getInstance().destroy();
        host.stop();
    }

    /** As AdSdkManagerBack.initAdPlatform starts TopOn, with these placement ids. */
    private TopOn init(String reward, String splash) {
        // Reward and splash placements are parameters so a test can pass empty ids; the
        // interstitial placement is fixed.
        return TopOn.getInstance().init(host.activity, "app-key", "app-id").initMtg("mtg-app", "mtg-key")
                .initRewardVideo(reward, recorder).initInterstitial("topon-inter", recorder).initSplash(splash, recorder);
    }

    @Test
    public void thePollLoadsEachFormatAndShowsRunTheirCallbacksAndReportTheRevenue() throws Exception {
        TopOn topOn = init("topon-reward", "topon-splash");
        topOn.setAdStatisticsParameter("mac-topon", "android", "0.6.0", "gp", 1, 2, 3L);
        // 10.5 s is enough for the poll to load reward, interstitial and splash.
        host.advance(10.5);
        assertTrue(topOn.isAdReady(1) && topOn.isAdReady(2) && topOn.isAdReady(5));
        // An eCPM of 3.0 per thousand matches the 0.003 revenue logged below for each reward
        // impression.
        assertEquals(3.0, topOn.getRewardEcpm(), 0);
        // Load callbacks are dropped so only the show callbacks are compared.
        calls.clear();

        topOn.showRewarVideodAd();
        host.advance(0.1);
        topOn.showInterstitialAd();
        host.advance(0.1);
        // The splash is shown through the ATSplashAd itself, into a fresh container.
        topOn.getATSplashAd().show(host.activity, new FrameLayout(host.activity));
        host.advance(0.1);
        // Each show completes within its tenth of a second, so the callbacks of the three shows
        // never interleave.
        assertEquals(Arrays.asList("play start", "play end", "reward", "reward closed",
                "inter show", "video start", "video end", "inter close", "splash show", "splash dismiss"), calls);

        assertTrue(AdTestHost.logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("ad_impression ")
                && m.contains("ad_platform=topon") && m.contains("ad_unit_name=topon-reward") && m.contains("value=0.003")));
        assertTrue(AdTestHost.logs("AppEventsLogger").contains("AdImpression 0.003 fb_currency=USD"));
        assertTrue(AdTestHost.logs("MBridgeRevenueManager").get(0).contains("mediationName=topon"));
        // Revenue per show, in show order: reward 0.003, interstitial 0.0025, splash 0.002.
        assertEquals(Arrays.asList(0.003, 0.0025, 0.002), host.userLtv);
        // Only the reward's estimate of 0.003 matches this text, so the record found is the
        // reward's.
        JSONObject show = AdTestHost.awaitRecord("adshow", "\"adEstimate\":0.003");
        assertEquals("0", show.getString("aggregation"));
        assertEquals("mac-topon", show.getString("mac"));
    }

    @Test
    public void anEmptyPlacementFailsToLoadAndASplashWithoutFillIsReported() throws Exception {
        // Empty placement ids for reward and splash make both loads fail with the platform message
        // "no ad unit id".
        TopOn topOn = init("", "");
        topOn.setAdStatisticsParameter("mac-empty", "android", "0.6.0", "gp", 1, 2, 3L);
        topOn.loadRewardVideoAd();
        topOn.loadSplashAd();
        host.advance(0.5);
        // The expected order follows the order of the two load calls.
        assertEquals(Arrays.asList("reward failed: no ad unit id", "splash no fill: no ad unit id"), calls);
        assertFalse(topOn.isAdReady(5) || topOn.isAdReady(1));
        // The failure reaches the server as an adshow_error record whose errorMsg holds the
        // platform message.
        JSONObject error = AdTestHost.awaitRecord("adshow_error", "mac-empty");
        assertTrue(error.getString("errorMsg").contains("no ad unit id"));
    }

    @Test
    public void theBannerTurnsIntoTheNativeBannerAndBack() {
        host.activity.setContentView(R.layout.layout_banner);   // the game's ad layout, as LorbeNixActivity lays it
        LinearLayout bannerContainer = host.activity.findViewById(R.id.lin_bannerContainerTopon);
        ATNativeAdView nativeBannerView = host.activity.findViewById(R.id.nativeBanner);
        TopOn topOn = TopOn.getInstance().init(host.activity, "app-key", "app-id")
                .initBanner("topon-banner", recorder, bannerContainer, bannerContainer)
                .initNativeBanner("topon-native-banner", recorder, recorder, nativeBannerView);
        // loadAd is what loads the native banner here; its load callback is expected after the
        // banner's, within the first second.
        topOn.loadAd();
        topOn.loadBannerAd();
        host.advance(1);
        assertEquals(Arrays.asList("banner loaded", "banner show", "native loaded"), calls);

        // the second banner (the first refresh, after 20 s) arms the switch: 12 s later the native banner
        host.advance(33);
        // The clock is at 34 s: the second banner came at about 21 s and the switch at about 33 s.
        assertEquals(View.GONE, bannerContainer.getVisibility());
        assertEquals(View.VISIBLE, nativeBannerView.getVisibility());
        assertEquals("Stand-in ad", ((TextView) nativeBannerView.findViewById(R.id.native_ad_title)).getText());
        // Only one native impression so far: the one from the switch itself.
        assertEquals(1, calls.stream().filter("native impressed"::equals).count());

        // the third native banner (one every 20 s) arms the switch back: 12 s later the banner
        host.advance(52);
        // Native banners show at about 33, 53 and 73 s. The switch back, 12 s after the third,
        // lands near 85 s, before the 86 s reached.
        assertEquals(3, calls.stream().filter("native impressed"::equals).count());
        assertEquals(View.VISIBLE, bannerContainer.getVisibility());
        // The banner returns with exactly one view in its container.
        assertEquals(1, bannerContainer.getChildCount());
        assertEquals(View.GONE, nativeBannerView.getVisibility());
    }

    @Test
    public void aBannerWithoutANativeBannerKeepsShowing() {
        host.activity.setContentView(R.layout.layout_banner);
        LinearLayout bannerContainer = host.activity.findViewById(R.id.lin_bannerContainerTopon);
        TopOn topOn = TopOn.getInstance().init(host.activity, "app-key", "app-id")
                .initBanner("topon-banner", recorder, bannerContainer, bannerContainer);
        topOn.loadBannerAd();
        host.advance(33);   // the second banner arms the switch, which finds no native banner
        // With no native banner to switch to, the banner stays visible and the switch throws
        // nothing into host.errors.
        assertEquals(View.VISIBLE, bannerContainer.getVisibility());
        assertEquals(Collections.emptyList(), host.errors);
    }

    @Test
    public void aNativeBannerWithoutABannerKeepsShowing() {
        host.activity.setContentView(R.layout.layout_banner);
        ATNativeAdView nativeBannerView = host.activity.findViewById(R.id.nativeBanner);
        TopOn topOn = TopOn.getInstance().init(host.activity, "app-key", "app-id")
                .initNativeBanner("topon-native-banner", recorder, recorder, nativeBannerView);
        topOn.loadAd();
        // showNativeBannerAd(null) shows the first native banner at once, so the impressions start
        // at zero seconds.
        topOn.showNativeBannerAd(null);
        host.advance(55);   // the third native banner arms the switch, which finds no banner
        // Impressions come at about 0, 20 and 40 s. The switch at about 52 s finds no banner, so
        // the native view stays shown.
        assertEquals(3, calls.stream().filter("native impressed"::equals).count());
        assertEquals(View.VISIBLE, nativeBannerView.getVisibility());
        assertEquals(Collections.emptyList(), host.errors);
    }

    @Test
    public void theInterstitialRewardLoadsForItsPlacement() {
        // The interstitial reward has its own placement and is checked as type 6.
        TopOn topOn = TopOn.getInstance().init(host.activity, "app-key", "app-id").initInterReward("topon-inter-reward", recorder);
        topOn.loadInterRewardAd();
        host.advance(0.5);
        assertTrue(topOn.isAdReady(6));
    }

    @Test
    public void aShowStatisticReachesTheServer() throws Exception {
        TopOn topOn = init("topon-reward", "topon-splash");
        topOn.setAdStatisticsParameter("mac-show", "android", "0.6.0", "gp", 1, 2, 3L);
        // Each record carries the tag as runTag, which lets awaitRecord pick out this test's
        // record.
        topOn.setStatisticsTag("run-1");
        // The show statistic is sent without any ad shown, and "shop" arrives as sceneType.
        topOn.sendAdShowStatistics("1", 5, "shop");
        JSONObject show = AdTestHost.awaitRecord("adshow", "\"runTag\":\"run-1\"");
        assertEquals("shop", show.getString("sceneType"));
        assertEquals("mac-show", show.getString("mac"));
    }

    /**
     * Implements all six listener interfaces the tests pass in; unchecked callbacks stay empty,
     * and failure callbacks record the platform message.
     */
    private final class Recorder implements ATRewardVideoListener, ATInterstitialListener, ATSplashAdListener,
            ATBannerListener, ATNativeNetworkListener, ATNativeEventListener {

        public void onRewardedVideoAdLoaded() { }
        public void onRewardedVideoAdFailed(AdError error) { calls.add("reward failed: " + error.getPlatformMSG()); }
        public void onRewardedVideoAdPlayStart(ATAdInfo info) { calls.add("play start"); }
        public void onRewardedVideoAdPlayEnd(ATAdInfo info) { calls.add("play end"); }
        public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info) { calls.add("play failed"); }
        public void onRewardedVideoAdClosed(ATAdInfo info) { calls.add("reward closed"); }
        public void onRewardedVideoAdPlayClicked(ATAdInfo info) { }
        public void onReward(ATAdInfo info) { calls.add("reward"); }
        public void onInterstitialAdLoaded() { }
        public void onInterstitialAdLoadFail(AdError error) { calls.add("inter failed"); }
        public void onInterstitialAdClicked(ATAdInfo info) { }
        public void onInterstitialAdShow(ATAdInfo info) { calls.add("inter show"); }
        public void onInterstitialAdClose(ATAdInfo info) { calls.add("inter close"); }
        public void onInterstitialAdVideoStart(ATAdInfo info) { calls.add("video start"); }
        public void onInterstitialAdVideoEnd(ATAdInfo info) { calls.add("video end"); }
        public void onInterstitialAdVideoError(AdError error) { }
        public void onAdLoaded(boolean isTimeout) { }
        public void onAdLoadTimeout() { }
        public void onNoAdError(AdError error) { calls.add("splash no fill: " + error.getPlatformMSG()); }
        public void onAdShow(ATAdInfo info) { calls.add("splash show"); }
        public void onAdClick(ATAdInfo info) { }
        public void onAdDismiss(ATAdInfo info, ATSplashAdExtraInfo extraInfo) { calls.add("splash dismiss"); }
        public void onBannerLoaded() { calls.add("banner loaded"); }
        public void onBannerFailed(AdError error) { }
        public void onBannerClicked(ATAdInfo info) { }
        public void onBannerShow(ATAdInfo info) { calls.add("banner show"); }
        public void onBannerClose(ATAdInfo info) { }
        public void onBannerAutoRefreshed(ATAdInfo info) { }
        public void onBannerAutoRefreshFail(AdError error) { }
        public void onNativeAdLoaded() { calls.add("native loaded"); }
        public void onNativeAdLoadFail(AdError error) { }
        public void onAdImpressed(ATNativeAdView view, ATAdInfo info) { calls.add("native impressed"); }
        public void onAdClicked(ATNativeAdView view, ATAdInfo info) { }
        public void onAdVideoStart(ATNativeAdView view) { }
        public void onAdVideoEnd(ATNativeAdView view) { }
        public void onAdVideoProgress(ATNativeAdView view, int progress) { }
    }
}
