/*
 * Exercises the AppLovin MAX platform in the test host. init chains every format's setup, and the
 * host's clock then drives the load timers. The tests check readiness by type code, the choice
 * among three reward slots, retries after a failed load, and the banner to native banner switch.
 * They also check where revenue and click statistics end up. Listener calls go into calls through
 * Recorder, and prices per unit id come from Fill.prices. Logs are read back per tag, and
 * statistics records are polled from the server with awaitRecord.
 */
package com.lorvavia.ad.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.lorvavia.ad.AdTestHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ads.Fill;

@RunWith(RobolectricTestRunner.class)
public class MaxAdvTest {

    private final AdTestHost host = new AdTestHost();
    private final List<String> calls = new ArrayList<>();
    /**
     * Both containers are added under one root that becomes the content view, so views put into
     * them are attached to the activity.
     */
    private LinearLayout bannerContainer;
    private FrameLayout nativeBannerContainer;

    @Before
    public void setUp() throws Exception {
        host.start();
        LinearLayout root = new LinearLayout(host.activity);
        bannerContainer = new LinearLayout(host.activity);
        nativeBannerContainer = new FrameLayout(host.activity);
        root.addView(bannerContainer);
        root.addView(nativeBannerContainer);
        host.activity.setContentView(root);
    }

    @After
    public void tearDown() throws Exception {
        // destroy runs before host.stop, which nulls the mInstance field by reflection, so that
        // destroy acts on this test's instance.
        MaxAdv.getInstance().destroy();
        host.stop();
    }

    /** As AdSdkManagerBack.initAdPlatform starts MAX, with these unit ids. */
    private MaxAdv init(String reward, String reward2, String reward3) {
        // The three reward ids are parameters so a test can price each slot or leave one empty;
        // all other units are fixed.
        return MaxAdv.getInstance().init("sdk-key", host.activity).initMtg("mtg-app", "mtg-key")
                .initRewardVideo(reward, new Recorder("reward"))
                .initInterstitial("max-inter", new Recorder("inter"))
                .initSplash("max-splash", new Recorder("splash"))
                .initBanner("max-banner", new Recorder("banner"), bannerContainer, bannerContainer)
                .initNativeBanner("max-native-banner", new NativeRecorder(), nativeBannerContainer)
                .initMetaReward(reward2, new Recorder("reward2")).initMetaReward3(reward3, new Recorder("reward3"))
                .initMetaInt("max-inter-2", new Recorder("inter2")).initMetaInt3("max-inter-3", new Recorder("inter3"));
    }

    @Test
    public void theTimersLoadEachFormatAndARewardedShowRunsItsCallbacksInOrder() {
        MaxAdv max = init("max-reward", "max-reward-2", "max-reward-3");
        // initMtg initialises Mintegral at once, logging its app id before any clock time passes.
        assertEquals(Arrays.asList("init mtg-app"), AdTestHost.logs("MBridgeSDK"));
        // No timer has fired yet, so nothing is loaded.
        assertFalse(max.isAdReady(5));
        host.advance(1.5);
        // After 1.5 s formats 1, 2 and 5 are all ready; calls is cleared next so load callbacks
        // stay out of the show-order check.
        assertTrue(max.isAdReady(1) && max.isAdReady(2) && max.isAdReady(5));
        calls.clear();

        max.showRewardAd();
        host.advance(0.1);
        assertEquals(Arrays.asList("reward displayed", "reward rewarded", "reward hidden"), calls);
        // Straight after the show, the slot is not both ready and priced, since its reload has not
        // finished.
        assertFalse(max.isAdReady(5) && max.getRewardEcpm() > 0);
        host.advance(0.3);
        assertTrue("shown slot reloads at once", max.isAdReady(5));
    }

    @Test
    public void theBestOfTheThreeReadySlotsIsShown() {
        // Per-impression prices of 0.002, 0.009 and 0.005 make the second slot best: 0.009 × 1000
        // = 9.0.
        Fill.prices.put("best-reward", 0.002);
        Fill.prices.put("best-reward-2", 0.009);
        Fill.prices.put("best-reward-3", 0.005);
        MaxAdv max = init("best-reward", "best-reward-2", "best-reward-3");
        host.advance(5.5); // the second timer loads slots 2 and 3
        assertEquals(9.0, max.getRewardEcpm(), 1e-9);   // per thousand impressions
        calls.clear();

        max.showRewardAd();
        host.advance(0.1);
        // The second slot is the one shown, and its listener is named reward2.
        assertEquals("reward2 displayed", calls.get(0));
        // With slot 2 used, the best remaining price is slot 3's 0.005, so the eCPM drops to 5.0.
        assertEquals(5.0, max.getRewardEcpm(), 1e-9);
    }

    @Test
    public void aFailedLoadReachesTheListenerAndIsRetriedAfterTwoSeconds() {
        // An empty first reward id makes that slot's load fail with "no ad unit id".
        MaxAdv max = init("", "max-reward-2", "max-reward-3");
        host.advance(1.5);
        assertEquals(1, calls.stream().filter("reward load failed: no ad unit id"::equals).count());
        assertFalse(max.isAdReady(5));
        // Two more seconds bring exactly one more failure, so the retry waits two seconds and does
        // not repeat faster.
        host.advance(2);
        assertEquals(2, calls.stream().filter("reward load failed: no ad unit id"::equals).count());
    }

    @Test
    public void revenueGoesToFirebaseFacebookMintegralTheStatisticsServerAndTheUserLtv() throws Exception {
        Fill.prices.put("revenue-inter", 0.004);
        // Only the interstitial is set up, so every revenue entry comes from one unit at 0.004.
        MaxAdv max = MaxAdv.getInstance().init("sdk-key", host.activity).initMtg("mtg-app", "mtg-key")
                .initInterstitial("revenue-inter", new Recorder("inter"));
        max.setAdStatisticsParameter("mac-revenue", "android", "0.6.0", "gp", 1, 2, 3L);
        // The scene is set before the shows, so the adshow record later carries adScene "shop".
        max.sendSecneStatistics(2, "shop", 1, 2);
        // Twenty seconds before each show give the interstitial time to load, or to reload after
        // the last show. The three revenues add up to 0.004, then 0.008, then 0.012.
        for (int i = 0; i < 3; i++) {
            host.advance(20);
            max.showInterstitialAd();
            host.advance(0.1);
        }

        List<String> firebase = AdTestHost.logs("FirebaseAnalytics");
        assertEquals(3, firebase.stream().filter(m -> m.startsWith("ad_impression ")
                && m.contains("ad_platform=appLovin") && m.contains("value=0.004")).count());
        // the running total (tROAS) is reported once it reaches 0.01: after the third impression
        assertEquals(1, firebase.stream().filter(m -> m.startsWith("Total_Ads_Revenue_001 ")).count());
        // The total is logged after the third impression's own event, so it is the last Firebase
        // entry.
        assertTrue(firebase.get(firebase.size() - 1).startsWith("Total_Ads_Revenue_001 "));
        assertTrue(AdTestHost.logs("AppEventsLogger").contains("AdImpression 0.004 fb_currency=USD"));
        // Mintegral gets one revenue log per impression.
        assertEquals(3, AdTestHost.logs("MBridgeRevenueManager").size());
        // Each impression's revenue also reaches the host as a UserLtvEvent.
        assertEquals(Arrays.asList(0.004, 0.004, 0.004), host.userLtv);

        // awaitRecord polls for up to fifteen seconds because the record reaches the server
        // asynchronously.
        JSONObject show = AdTestHost.awaitRecord("adshow", "mac-revenue");
        assertEquals("shop", show.getString("adScene"));
        assertEquals(0.004, show.getDouble("adEstimate"), 0);
        assertEquals("2", show.getString("aggregation"));
        assertEquals("5", show.getString("adPlacement")); // AppLovin
    }

    @Test
    public void sceneAndClickStatisticsCarryTheBuyUserInfoAndParameters() throws Exception {
        MaxAdv max = init("max-reward", "max-reward-2", "max-reward-3");
        // This buy-user info shows up in the scene record, for example as campaignName.
        max.setBuyUserInfo(host.activity, "network-1", "campaign-1", "creative-set", "adset", "adgroup");
        max.setAdStatisticsParameter("mac-scene", "android", "0.6.0", "gp", 1, 2, 3L);
        // "home_shop" is expected back as scene "home", and type 4 as the click's adTypeReal.
        max.sendSecneStatistics(4, "home_shop", 1, 4);
        // Loading the banner directly makes it show within 1.5 s, so its view exists to be
        // clicked.
        max.loadBannerAd();
        host.advance(1.5);
        assertEquals(View.VISIBLE, bannerContainer.getVisibility());
        bannerContainer.getChildAt(0).performClick();

        JSONObject scene = AdTestHost.awaitRecord("adscene", "mac-scene");
        assertEquals("home", scene.getString("adScene"));
        assertEquals("campaign-1", scene.getString("campaignName"));
        assertEquals(0, scene.getInt("showAbleNum"));
        JSONObject click = AdTestHost.awaitRecord("adclick", "mac-scene");
        assertEquals("home", click.getString("adScene"));
        assertEquals(4, click.getInt("adTypeReal"));
        // adInstance takes the clicked ad's network name.
        assertEquals("max-banner-network", click.getString("adInstance"));
    }

    @Test
    public void theNativeBannerThatTheBannerSwitchesToLoadsAgainAndSwitchesBack() {
        MaxAdv max = init("max-reward", "max-reward-2", "max-reward-3");
        max.loadBannerAd();
        // the sixth banner (at 101 s) switches to the native banner 8 s later, which shows every 20 s;
        // its third show switches back to the banner 12 s later
        host.advance(165);
        // Banners come at 1, 21, …, 101 s, and the native banner at 109, 129 and 149 s. The switch
        // back lands at 161 s, inside the 165 s advanced.
        assertEquals(View.GONE, nativeBannerContainer.getVisibility());
    }

    @Test
    public void aClickWithoutANetworkNameIsReportedUnderTheUnknownPlacement() throws Exception {
        AdStatistics.setStatisticsParameter("mac-no-network", "android", "0.6.0", "gp", 1, 2, 3L);
        // AdStatistics is used directly, with its parameters set statically, so no MAX instance
        // takes part; a null network name maps to placement "0".
        new AdStatistics(host.activity).sendAdClickStatistics(null, 4, "home", 4, "instance");
        JSONObject click = AdTestHost.awaitRecord("adclick", "mac-no-network");
        assertEquals("0", click.getString("adPlacement"));
    }

    /**
     * Serves as both full-screen and view listener for every format, tagging each call with its
     * name; expand and collapse are not recorded.
     */
    private final class Recorder implements MaxRewardedAdListener, MaxAdViewAdListener {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            calls.add(name + " loaded");
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            calls.add(name + " displayed");
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            calls.add(name + " hidden");
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            calls.add(name + " clicked");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            calls.add(name + " load failed: " + error.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            calls.add(name + " display failed");
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            calls.add(name + " rewarded");
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }
    }

    /**
     * No callbacks are overridden, because the native banner test checks only visibility.
     */
    private static final class NativeRecorder extends MaxNativeAdListener {
    }
}
