/*
 * Drives the Bigo platform through the shared test host. Each test sets up one or more formats,
 * then lets the host's clock run so the load timers fire. It then shows the ads and checks two
 * things: the listener calls gathered in calls, and the eCPM that getEcpm reports. Prices come
 * from the static Fill.prices table, keyed by unit id.
 */
package com.lorvavia.ad.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavia.ad.AdTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import standin.ads.Fill;

@RunWith(RobolectricTestRunner.class)
public class BigoTest {

    private final AdTestHost host = new AdTestHost();
    /**
     * Every listener appends here, so assertions check both which callbacks ran and in what order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() throws Exception {
        // Fill.prices is static and outlives the test, so without this a price set here would
        // reach the next test's loads.
        Fill.prices.clear();
        host.stop();
    }

    @Test
    public void theInterstitialLoadsAfterInitShowsOnceAndIsLoadedAgain() {
        Bigo bigo = Bigo.getInstance().init(host.activity, "bigo-app").initInterstitial("bigo-inter", new AdInteractionListener() {
            public void onAdError(AdError error) { calls.add("error"); }
            public void onAdImpression() { }
            public void onAdClicked() { }
            public void onAdOpened() { calls.add("opened"); }
            public void onAdClosed() { calls.add("closed"); }
        });
        // Nothing loads before the clock moves; 1.5 s covers the first load that init schedules.
        host.advance(1.5);
        assertNotNull(bigo.getInterAd());
        // No price is set for bigo-inter, so 4.0 is what an unpriced load reports for type 2, the
        // interstitial.
        assertEquals(4.0, bigo.getEcpm(2), 0);

        bigo.showInterstitial();
        host.advance(0.1);
        assertEquals(Arrays.asList("opened", "closed"), calls);
        assertNull(bigo.getInterAd());
        // Set before the reload so the next ad carries 2.5, which tells it apart from the first
        // ad's 4.0.
        Fill.prices.put("bigo-inter", 2.5);
        host.advance(15);
        assertNotNull(bigo.getInterAd());
        assertEquals(2.5, bigo.getEcpm(2), 0);   // the cached ad's price, not the shown one's
    }

    @Test
    public void theRewardLoadsAfterInitAndItsPriceIsTheCachedAds() {
        Fill.prices.put("bigo-reward", 6.0);
        Bigo bigo = Bigo.getInstance().init(host.activity, "bigo-app").initReward("bigo-reward", new Recorder("reward"));
        host.advance(1.5);
        assertNotNull(bigo.getRewardAd());
        // The price comes back unscaled: 6.0 set for the unit, 6.0 from type 5, the reward.
        assertEquals(6.0, bigo.getEcpm(5), 0);

        bigo.showReward();
        host.advance(0.1);
        assertEquals(Arrays.asList("reward opened", "reward rewarded", "reward closed"), calls);
        Fill.prices.put("bigo-reward", 2.0);
        // After fifteen seconds the reloaded ad, priced at 2.0, replaces the shown ad's 6.0.
        host.advance(15);
        assertEquals(2.0, bigo.getEcpm(5), 0);
    }

    @Test
    public void theBannerAndTheNativeLoadAfterInitAndTheBannersEventsReachItsListener() {
        LinearLayout root = new LinearLayout(host.activity);
        LinearLayout bannerContainer = new LinearLayout(host.activity);
        FrameLayout nativeRoot = new FrameLayout(host.activity);
        root.addView(bannerContainer);
        root.addView(nativeRoot);
        host.activity.setContentView(root);
        // The banner is given bannerContainer for both of its container arguments.
        Bigo bigo = Bigo.getInstance().init(host.activity, "bigo-app").initReward("bigo-reward", new Recorder("reward"))
                .initNative("bigo-native", nativeRoot, new Recorder("native"))
                .initBanner("bigo-banner", bannerContainer, bannerContainer, new Recorder("banner"));
        host.advance(1.5);
        bigo.showBanner();
        bigo.showNative();
        host.advance(0.1);
        // showBanner puts exactly one view into the container, and the click on that view yields
        // "banner clicked".
        assertEquals(1, bannerContainer.getChildCount());
        bannerContainer.getChildAt(0).performClick();
        assertEquals("Stand-in ad", ((TextView) nativeRoot.findViewById(R.id.native_title)).getText());
        assertEquals(Arrays.asList("banner impression", "native impression", "banner clicked"), calls);
    }

    /**
     * One listener type serves reward, native and banner, tagging each call with its name so
     * several formats can share calls.
     */
    private final class Recorder implements RewardAdInteractionListener {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        public void onAdError(AdError error) { calls.add(name + " error"); }
        public void onAdImpression() { calls.add(name + " impression"); }
        public void onAdClicked() { calls.add(name + " clicked"); }
        public void onAdOpened() { calls.add(name + " opened"); }
        public void onAdClosed() { calls.add(name + " closed"); }
        public void onAdRewarded() { calls.add(name + " rewarded"); }
    }
}
