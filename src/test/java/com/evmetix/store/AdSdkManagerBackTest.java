/*
 * Robolectric tests that launch LorbeNixActivity through Launch, with the first-ad time in MMKV
 * set a chosen number of days back. They then drive AdSdkManagerBack: SDK start-up, showing each
 * ad format and checking the game's result callbacks, per-scene throttling, the choice between MAX
 * and TopOn by eCPM, and TopOn's splash activity. Fill.prices sets the price each ad unit reports;
 * close resets it and closes the game after each test.
 */
package com.evmetix.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorbenix.and.gg.en.R;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ads.Fill;

@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerBackTest {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;

    private ActivityController<LorbeNixActivity> controller;

    @After
    public void close() {
        // Otherwise the prices would carry into the next test.
        Fill.prices.clear();
        if (controller != null) Launch.close(controller);
    }

    /** Launches the game with its first ad shown daysAgo days ago, and lets the timers load every unit. */
    private LorbeNixActivity launch(int daysAgo) throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // daysAgo × DAY is long arithmetic; e.g. 6 days puts the time 518,400,000 ms back.
        MMKV.defaultMMKV().encode(AdSdkManagerBack.KEY_FIRST_AD_TIME_, System.currentTimeMillis() - daysAgo * DAY);
        controller = Launch.start(null);
        return controller.get();
    }

    @Test
    public void initStartsMaxMintegralTopOnAndBigo() throws Exception {
        launch(0);
        assertTrue(Launch.logged("AppLovinSdk", "initialize max"));
        assertTrue(Launch.logged("MBridgeSDK", "init " + AdSdkManagerBack.MTG_APP_ID));
        assertTrue(Launch.logged("ATSDK", "init YOUR_TOPON_APP_ID"));
        assertTrue(Launch.logged("BigoAdSdk", "initialize " + AdSdkManagerBack.BIGO_APP_ID));
        AdSdkManagerBack.getInstance().hideNativeAd();   // reaches Bigo too, which needs its start
        // Lets the hide call run.
        Launch.pass(100);
    }

    @Test
    public void eachFormatShowsAndTheGameGetsItsResults() throws Exception {
        LorbeNixActivity game = launch(0);
        AdSdkManagerBack ads = AdSdkManagerBack.getInstance();
        // Nothing is loaded yet, so the show is refused with 0.
        assertEquals(0, ads.showAd(5, "too early"));
        // 12 s is enough for the load timers to fill the reward unit.
        Launch.pass(12_000);
        assertTrue(ads.isAdReady(5));
        assertTrue(ads.getRewardEcpm() > 0);

        // A successful show returns the type it was asked for.
        assertEquals(5, ads.showAd(5, "shop"));
        Launch.await("onAdsResult", "2_0_AppLovin_onRewardedVideoAdPlayStart");   // stage 3 is the reward alone
        Launch.await("onAdsResult", "3_0_AppLovin_onReward");
        Launch.await("onAdsResult", "4_0_AppLovin_onRewardedVideoAdClosed");
        // Besides the results, the impression is reported once, with its network and unit.
        Launch.await("onAdImpression", "0_AppLovin__REWARDED_YOUR_MAX_REWARD_ID_");

        assertEquals(2, ads.showAd(2, "level"));
        Launch.await("onInterstitialAdResult", "3_0_AppLovin_onInterstitialAdShow");
        assertEquals(1, ads.showAd(1, "start"));
        Launch.await("onSplashAdResult", "4_0_AppLovin_onAdDismiss");

        // The first native show fills fl_nativeAdContainer; the second, below, fills nativeAdView.
        assertEquals(8, ads.showAd(8, "main"));
        Launch.pass(2_000);
        assertTrue(game.fl_nativeAdContainer.getChildCount() > 0);
        assertEquals(8, ads.showAd(8, "menu"));   // TopOn's, in its layout in the game's view
        Launch.pass(2_000);
        assertEquals(View.VISIBLE, game.nativeAdView.getVisibility());
        assertEquals("Stand-in ad", ((TextView) game.nativeAdView.findViewById(R.id.native_ad_title)).getText());
        // One hide clears both native views.
        ads.hideNativeAd();
        Launch.pass(100);
        assertEquals(View.GONE, game.fl_nativeAdContainer.getVisibility());
        assertEquals(View.GONE, game.nativeAdView.getVisibility());

        // The banner is loaded explicitly before its show.
        ads.loadAd(4);
        assertEquals(4, ads.showAd(4, "main"));
        Launch.await("onBannerAdResult", "1_0_onBannerLoaded");
        Launch.pass(30_000);   // the banner timer shows the native banner first
        assertEquals(View.VISIBLE, game.fl_nativeBannerAdContainer.getVisibility());
        assertEquals(1, game.fl_nativeBannerAdContainer.getChildCount());
        ads.hideBannerAd();
        Launch.pass(100);
        assertEquals(View.GONE, game.fl_nativeBannerAdContainer.getVisibility());
    }

    @Test
    public void aSceneIsThrottledFor10SecondsAfterItsLastShow() throws Exception {
        launch(0);
        AdSdkManagerBack ads = AdSdkManagerBack.getInstance();
        // Every unit is loaded first, so each 0 below comes from the scene rule, not from a
        // missing ad.
        Launch.pass(12_000);
        assertEquals(5, ads.showAd(5, "shop"));   // the scene's first call
        Launch.pass(1_000);
        assertEquals(5, ads.showAd(5, "shop"));
        Launch.pass(1_000);
        assertEquals(0, ads.showAd(5, "shop"));   // within 10 s of the last shop show
        assertEquals(2, ads.showAd(2, "level"));  // another scene is not held back
        Launch.pass(1_000);
        assertEquals(5, ads.showAd(5, "shop"));
    }

    @Test
    public void inTheFirstDaysMaxComesFirstAfterThemTheHigherEcpm() throws Exception {
        Fill.prices.put("YOUR_MAX_REWARD_ID", 0.0123);      // MAX: USD an impression, eCPM 12.3
        // 0.008 USD per impression is an eCPM of 8.0, which getInterEcpm reports below.
        Fill.prices.put("YOUR_MAX_INSTER_ID", 0.008);
        // TopOn's prices are already per thousand: 15.0 beats MAX's 12.3 for rewards, while 6.25
        // loses to MAX's 8.0 for interstitials.
        Fill.prices.put("YOUR_TOPON_REWARD_ID", 15.0);
        Fill.prices.put("YOUR_TOPON_INSTER_ID", 6.25);
        launch(0);
        AdSdkManagerBack ads = AdSdkManagerBack.getInstance();
        Launch.pass(12_000);
        assertEquals(5, ads.showAd(5, "shop"));
        Launch.await("onAdsResult", "3_0_AppLovin_onReward");
        // Closes the first game so the second launch starts afresh; close then shuts the second.
        Launch.close(controller);

        // Six days back is past the first days, so the higher eCPM wins.
        launch(6);
        ads = AdSdkManagerBack.getInstance();
        Launch.pass(12_000);
        assertEquals(15.0, ads.getRewardEcpm(), 1e-9);
        assertEquals(8.0, ads.getInterEcpm(), 1e-9);       // MAX's, per thousand impressions as TopOn's
        assertEquals(5, ads.showAd(5, "shop"));
        Launch.await("onAdsResult", "3_0_1_onReward");   // TopOn's, firm 1
    }

    @Test
    public void topOnsSplashShowsInItsOwnActivityWhichClosesWithTheAd() throws Exception {
        launch(0);
        AdSdkManagerBack ads = AdSdkManagerBack.getInstance();
        Launch.pass(12_000);
        assertEquals(1, ads.showAd(1, "first"));       // MAX's, which loads again a moment later
        // Runs the main-thread work of the first show before the second call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ads.showAd(1, "second"));      // TopOn's
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashAdShowActivity.class.getName(), started.getComponent().getClassName());
        // Starts the intent the manager sent, since Robolectric does not launch it by itself.
        ActivityController<SplashAdShowActivity> splash = Robolectric.buildActivity(SplashAdShowActivity.class, started).setup();
        Launch.await("onSplashAdResult", "4_0_");
        assertTrue(splash.get().isFinishing());
        // close only shuts the game, so this activity is torn down here.
        splash.pause().stop().destroy();
    }
}
