/*
 * Wraps AppLovin MAX so a host app can load, rank and show splash, interstitial, rewarded, banner,
 * native and native-banner ads, reporting each paid impression to AdStatistics, Mintegral,
 * Firebase and Facebook. The singleton is set up by init and then by an init method per slot; each
 * slot's listener forwards events to the caller, keeps the best revenue since its last display,
 * and reloads after display or failure. Three RxJava timers started in init keep slots loaded and
 * rotate the bottom area between banner and native banner, pausing while isAdShowing is set. The
 * show methods pick the ready slot with the highest stored revenue, ties going to the earlier
 * slot.
 */
package com.lorvavia.ad.max;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;
import com.mbridge.msdk.out.reveue.MBridgeRevenueParamsEntityForMax;
import com.jaltalin.event.RequestIntAdEvnet;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MaxAdv {


    private final String TAG = "MaxAdv";
    private Activity mActivity;
    /**
     * Three of these interstitial slots compete in showInterstitialAd; the Yandex slot is loaded
     * and reported through its own listener, but showInterstitialAd, isAdReady and getInterEcpm
     * never look at it.
     */
    private MaxInterstitialAd mInterstitialAd , mMetaInterstitialAd,mMetaInterstitialAd3, mYandexInterstitialAd;
    /**
     * Rewarded slots numbered 1, 2 and 3 by showRewardAd, in this order; when stored revenues tie,
     * the lower number wins.
     */
    private MaxRewardedAd mRewardedAd, mMetaRewardedAd,mMetaRewardedAd3;
    /**
     * mNativeAdView holds the last view rendered by either non-Meta native loader;
     * mMaxNativeBannerAdView starts as the view built from the native_banner binder and is
     * replaced by each loaded native banner view.
     */
    private MaxNativeAdView mNativeAdView,mMaxNativeBannerAdView;
    /**
     * The Old fields hold the ad currently on screen so it can be destroyed when the next one is
     * shown; the other fields hold the newest loaded ad.
     */
    private MaxAd mOldNativeAd,mNativeAd,mOldNativeBannerAd,mNativeBannerAd;
    private MaxAd mMetaNativeAd,mMetaOldNativeAd;
    private MaxNativeAdLoader mNativeAdLoader, mNativeBannerAdLoader;
    private MaxNativeAdLoader mMetaNativeAdLoader;
    private MaxAdView mBannerAd;
    /**
     * Each ecpm field keeps the highest revenue reported by loads since that slot last displayed.
     * It is reset to 0 on display, and the show and getEcpm methods compare these values to choose
     * a slot. The revenue is for one impression; the eCPM getters answer per thousand, as TopOn's.
     */
    private double mRewardEcpm, mInterEcpm, mNativeEcpm, mSplashEcpm,mMetaNativeEcpm,mMetaRewardEcpm,mMetaInterEcpm,mYandexInterEcpm;
    /**
     * Revenues of the third Meta slots, kept under the same reset-on-display rule as the fields
     * above.
     */
    private double mMetaRewardEcpm3,mMetaInterEcpm3;
    private MaxAppOpenAd mAppOpenAd;

    /**
     * Created by init or by setBuyUserInfo, whichever runs first; the ad listeners and judegBanner
     * call it without a null check, so it must exist before any ad event or timer tick arrives.
     */
    public AdStatistics mAdStatistics = null;

    /**
     * Format codes stored by setSceneType for the full-screen slots and passed as the second
     * argument of their click, failure and revenue reports; banner and native reports use fixed
     * codes instead.
     */
    private int splash_scene_adType = 0;
    private int interstitial_scene_adType = 0;
    private int reward_scene_adType = 0;

    private MaxNativeAdLoader mNativeAdLoader2;
    private MaxAd mNativeAd2;


    //场景广告类型统计
    private String splash_scenetype = "0";
    /**
     * Scene strings per placement, changed by setSceneType and attached to that placement's
     * statistics calls; each starts as "0".
     */
    private String interstitial_scenetype = "0";
    private String reward_scenetype = "0";
    private String native_scenetype = "0";
    private String banner_scenetype  = "0";
    private String native_banner_scenetype  = "0";

    // 原生广告是否过期
    private boolean isNativeExpired = true;
    /**
     * An expired flag is true while its slot has no fresh, unshown ad: it starts true, turns false
     * on load, and turns true again when the ad is shown or the SDK reports it expired.
     * judegIsAdReady reloads the first native slot and the native banner only while their flags
     * are true.
     */
    private boolean isNativeExpired2 = true;
    private boolean isMetaNativeExpired = true;
    private boolean isNativeBannerExpired = true;
    /**
     * Containers passed to the native init methods; the show methods swap views into them and
     * toggle their visibility.
     */
    private FrameLayout mNativeAdContainer,mNativeAdContainer2,mMetaNativeAdContainer,mNativeBannerAdContainer;
    private View mBannerRoot;
    private ViewGroup mBannerContainer;
    /**
     * Both limits default to 3; yandexShowMaxCount can be changed through setYandexShowMaxCount.
     */
    private long metaNativeShowMaxCount = 3;
    private long yandexShowMaxCount = 3;
    private int yandexShowCount ; // 记录Yandex插屏位展示facebook广告的次数
    private int metaNativeShowCount; //记录Meta原生广告展示的次数
    private MaxNativeAdView mMetaNativeAdView;
    private AppEventsLogger faceBookAppEventsLogger;
    /**
     * Consecutive load failures per slot, reset to 0 on a successful load; each failure schedules
     * a reload after 2^min(6, count) seconds, so 2, 4, 8, 16, 32 and then 64 seconds for every
     * later failure.
     */
    private int interRetry;
    private int yandexInterRetry;
    private int metaInterRetry;
    private int rewardRetry;
    private int metaRewardRetry;
    private int metaInterRetry3;
    private int metaRewardRetry3;

    /**
     * Set by initMtg and checked by reportToMtg; being static, it stays true for the life of the
     * process.
     */
    public static boolean isInitMtg = false;
    /**
     * Taken from the mac argument of setAdStatisticsParameter and passed to the Mintegral revenue
     * entity; an empty string is sent when it is unset.
     */
    private  String mUserId ;

    /**
     * Banner loads counted while the banner is shown in the foreground; when it reaches 6 the
     * banner listener resets it and arms the switch to the native banner.
     */
    private int bannerShowCount ;
    /**
     * Holds every timer created in this class so destroy can stop them together.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Tracks the latest banner load result; read by judegBanner, isAdReady(4) and the
     * native-banner-to-banner switch in showNativeBanner.
     */
    private boolean isBannerLoaded;
    /**
     * True after a native banner loads and cleared only by showNativeBanner2, so judegBanner
     * prefers a newly loaded native banner over the banner.
     */
    private boolean isNativeBannerLoaded ;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set while an interstitial or rewarded ad is on screen and cleared when it is hidden; all
     * three timers started in init return early while it is set. Splash displays do not touch it.
     */
    private boolean isAdShowing;
    /**
     * These show flags gate repeating scene statistics: showNativeBanner and showNative send one
     * per tick only while their flag is set and the app is in the foreground.
     */
    private boolean isNativeBannerShow;
    private boolean isNativeShow;
    /**
     * Means the bottom area should carry a banner or native banner; set by loadBannerAd and by the
     * first banner revenue, cleared only by hideBannerAd. Banner and native banner loading and
     * judegBanner act only while it is true.
     */
    private boolean isBannerShow;
    /**
     * Native banner displays counted by showNativeBanner; at 3 it resets and a 12-second timer
     * offers the space back to the banner.
     */
    private int nativeBannerShowCount ;
    /**
     * Set when the client sends a banner scene statistic itself, so judegBanner's fallback branch
     * skips its own send once and clears the flag; a banner load in the foreground also clears it.
     */
    private boolean isSendBannerSecneStatistics ; // 客户端主动点击了显示Banner
    /**
     * Handles to single timers, kept so a new timer can replace the old one and the hide methods
     * can stop them; each is also added to mCompositeDisposable.
     */
    private Disposable mNativeBannerDisposable,mNativeDisposable,showNativeBannerDisposable,showBannerDisposable,mIntDisposable;


    /**
     * 获取单例
     */
    public static MaxAdv getInstance() {

        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from both
        // creating one.
        if (mInstance == null) {
            synchronized (MaxAdv.class) {
                if (mInstance == null) {
                    mInstance = new MaxAdv();
                }
            }
        }

        return mInstance;
    }

    private static volatile MaxAdv mInstance;

    /**
     * Set by the host through setIsBackground; while true, banner and native banner loads, their
     * scene statistics and native banner display are skipped.
     */
    private boolean mIsBackground;


    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private MaxAdv() {

    }

    /**
     * Must run before any init method for a slot, since they all build ads with mActivity. It
     * registers this object with EventBus, which throws if the same subscriber is registered
     * twice, so it must not be called again without destroy. No step here waits for the SDK
     * initialization callback, which is empty.
     */
    public MaxAdv init(String sdkKey, Activity mActivity) {
        this.mActivity = mActivity;
        EventBus.getDefault().register(this);
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey,
                mActivity )
                .setMediationProvider( "max" )
                .build();
        AppLovinSdk.getInstance( mActivity ).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {

            }
        } );

        // Keeps an AdStatistics already created by setBuyUserInfo.
        if (mAdStatistics == null) {
            mAdStatistics = new AdStatistics(mActivity);
        }

        mCompositeDisposable = new CompositeDisposable();

        // First tick after 1 second, then every 20 seconds, on an io thread, so judegIsAdReady
        // starts loads off the main thread; the mapped count is not read by the consumer.
        Disposable mLoadDisposable = Observable.interval(1,20, TimeUnit.SECONDS).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return aLong + 1;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long l) throws Exception {
                judegIsAdReady();
            }
        });
        mCompositeDisposable.add(mLoadDisposable);

        // The Meta slots are topped up on a slower schedule, first at 5 seconds and then every 40
        // seconds.
        Disposable mLoadDisposable2 = Observable.interval(5,40, TimeUnit.SECONDS).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return aLong + 1;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long l) throws Exception {
                judegIsAdReady2();
            }
        });

        mCompositeDisposable.add(mLoadDisposable2);

        // Banner rotation check, first at 12 seconds and then every 20 seconds.
        Disposable mBannerDisposable = Observable.interval(12,20, TimeUnit.SECONDS).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return aLong + 1;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long l) throws Exception {
                judegBanner();
            }
        });
        mCompositeDisposable.add(mBannerDisposable);


        return this;
    }

    /**
     * The static call configures AdStatistics for every instance; mac is also kept as the user id
     * sent with Mintegral revenue reports.
     */
    public MaxAdv setAdStatisticsParameter(String mac, String clientType, String clientVersion, String channel, int serverId, int accountId, long userId) {
        AdStatistics.setStatisticsParameter(mac,clientType,clientVersion, channel,serverId,accountId,userId);
        mUserId = mac;
        return this;
    }

    /**
     * 初始化Mintegral
     *
     * @return
     */
    public MaxAdv initMtg(String appId, String appKey) {
        // Uses mActivity, so init must have run first; setting isInitMtg turns on the Mintegral
        // report in reportToMtg for every later paid impression.
        MBridgeSDK mSDK = MBridgeSDKFactory.getMBridgeSDK();
        mSDK.init(mSDK.getMBConfigurationMap(appId, appKey), mActivity);
        isInitMtg = true;
        return this;

    }

    /**
     * 开屏广告初始化
     *
     * @param
     */
    public MaxAdv initSplash(String splashId, MaxAdListener splashAdListener) {
        // A new MaxAppOpenAd replaces any earlier one. Load failures only reach the caller's
        // listener; this slot has no backoff of its own, so judegIsAdReady retries every 20
        // seconds while it is not ready.
        mAppOpenAd = new MaxAppOpenAd(splashId, mActivity);
        mAppOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (splashAdListener != null) {
                    splashAdListener.onAdLoaded(maxAd);
                }
                // The >= test keeps the highest revenue since the last display; loads at 0.002 and
                // then 0.001 leave 0.002 stored.
                if (maxAd.getRevenue() >= mSplashEcpm) {
                    mSplashEcpm = maxAd.getRevenue();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // Reloading as soon as the ad is displayed lets a replacement load while this one
                // is on screen, and the reset stops the spent ad's revenue from counting toward
                // the next comparison.
                mAppOpenAd.loadAd();
                mSplashEcpm = 0;
                if (splashAdListener != null) {
                    splashAdListener.onAdDisplayed(maxAd);
                }

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // A hide starts another load as well, in case the one started on display has not
                // finished.
                mAppOpenAd.loadAd();
                if (splashAdListener != null) {
                    splashAdListener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (splashAdListener != null) {
                    splashAdListener.onAdClicked(maxAd);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                // Clicks carry the scene format and scene type set by setSceneType, plus the fixed
                // adTypeReal 1 for splash.
                mAdStatistics.sendAdClickStatistics(networkName, splash_scene_adType, splash_scenetype, 1, networkPlacement);

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                if (splashAdListener != null) {
                    splashAdListener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                // A failed display uses up the ad, so a reload starts before the failure is
                // reported with adTypeReal 1 and the failed ad's revenue.
                mAppOpenAd.loadAd();
                if (splashAdListener != null) {
                    splashAdListener.onAdDisplayFailed(maxAd, maxError);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.reportAdShowFail(networkName, splash_scene_adType, splash_scenetype, 1, maxError.getMessage(), networkPlacement, maxAd.getRevenue());


            }
        });

        // Each paid impression goes to AdStatistics with the splash scene values and then to
        // reportToMtg, which also reports to Firebase and Facebook.
        mAppOpenAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                mAdStatistics.reportAdInfo(networkName, splash_scene_adType, splash_scenetype, 1, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });
        return this;
    }

    /**
     * 激励广告初始化
     *
     * @param
     */
    public MaxAdv initRewardVideo(String rewardId, MaxRewardedAdListener rewardVideoListener) {
        // MaxRewardedAd.getInstance hands back the SDK's instance for this ad unit id, so the
        // setListener call below replaces any listener set on that unit before.
        mRewardedAd = MaxRewardedAd.getInstance(rewardId, mActivity);
        mRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.e(TAG, "==max激励加载成功==");
                // A success ends the backoff, so the next failure waits 2 seconds again.
                rewardRetry = 0;
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdLoaded(maxAd);
                }
                if (maxAd.getRevenue() >=mRewardEcpm) {
                    mRewardEcpm = maxAd.getRevenue();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // Besides reloading, the display sets isAdShowing so the timers pause while the
                // video plays; onAdHidden clears it.
                mRewardedAd.loadAd();
                mRewardEcpm = 0;
                isAdShowing = true;
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdDisplayed(maxAd);
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                mRewardedAd.loadAd();
                isAdShowing = false;
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdClicked(maxAd);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.sendAdClickStatistics(networkName, reward_scene_adType, reward_scenetype, 5, networkPlacement);

            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onUserRewarded(maxAd, maxReward);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                rewardRetry++;
                // Example: the third failure in a row gives rewardRetry 3 and 2^3 = 8 seconds;
                // from the sixth failure on the exponent stays at 6, which is 64 seconds.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, rewardRetry)));
                // new Handler() binds to the Looper of the thread delivering this callback, and
                // the delayed retry runs on that thread.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mRewardedAd.loadAd();
                    }

                };
                handler.postDelayed(runnable, delayMillis);

                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // The failed ad cannot be shown again, so a reload starts before the caller hears
                // of the failure.
                mRewardedAd.loadAd();
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdDisplayFailed(maxAd, maxError);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.reportAdShowFail(networkName, reward_scene_adType, reward_scenetype, 5, maxError.getMessage(), networkPlacement, maxAd.getRevenue());

            }

        });

        // Revenue is reported with adTypeReal 5 and the reward scene values last stored by
        // setSceneType.
        mRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                mAdStatistics.reportAdInfo(networkName, reward_scene_adType, reward_scenetype, 5, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });


        return this;
    }

    /**
     * Meta激励广告初始化
     *
     * @param
     */
    public MaxAdv initMetaReward(String metaRewardId, MaxRewardedAdListener rewardVideoListener) {
        // Second rewarded slot, with the same listener rules as initRewardVideo but its own stored
        // revenue and retry counter; judegIsAdReady2 also tops it up every 40 seconds.
        mMetaRewardedAd = MaxRewardedAd.getInstance(metaRewardId, mActivity);
        mMetaRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.e(TAG, "==max meta 激励加载成功===平台=" + maxAd.getNetworkName() + "==ecpm==" + maxAd.getRevenue());
                metaRewardRetry = 0;
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdLoaded(maxAd);
                }
                if (maxAd.getRevenue() >= mMetaRewardEcpm) {
                    mMetaRewardEcpm = maxAd.getRevenue();
                }

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                mMetaRewardedAd.loadAd();
                mMetaRewardEcpm = 0;
                isAdShowing =true;
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdDisplayed(maxAd);
                }
                Log.e(TAG, "====max meta 激励显示==77777777=" + maxAd.getRevenue());

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                mMetaRewardedAd.loadAd();
                isAdShowing =false;
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdClicked(maxAd);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.sendAdClickStatistics(networkName, reward_scene_adType, reward_scenetype, 5, networkPlacement);

            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {

                if (rewardVideoListener != null) {
                    rewardVideoListener.onUserRewarded(maxAd, maxReward);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {

                // Same 2^min(6, n) second backoff, counted separately by metaRewardRetry.
                metaRewardRetry++;
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, metaRewardRetry)));
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mMetaRewardedAd.loadAd();

                    }

                };
                handler.postDelayed(runnable, delayMillis);
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                mMetaRewardedAd.loadAd();
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdDisplayFailed(maxAd, maxError);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.reportAdShowFail(networkName, reward_scene_adType, reward_scenetype, 5, maxError.getMessage(), networkPlacement, maxAd.getRevenue());

            }

        });

        mMetaRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                mAdStatistics.reportAdInfo(networkName, reward_scene_adType, reward_scenetype, 5, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });

        return this;
    }

    /**
     * Meta激励广告3初始化
     *
     * @param
     */
    public MaxAdv initMetaReward3(String metaRewardId, MaxRewardedAdListener rewardVideoListener3) {
        // Third rewarded slot, matching initMetaReward apart from its own fields; showRewardAd
        // ranks it last when revenues tie.
        mMetaRewardedAd3 = MaxRewardedAd.getInstance(metaRewardId, mActivity);
        mMetaRewardedAd3.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.e(TAG, "==max meta3 激励加载成功===平台=" + maxAd.getNetworkName() + "==ecpm==" + maxAd.getRevenue());
                metaRewardRetry3 = 0;
                if (rewardVideoListener3 != null) {
                    rewardVideoListener3.onAdLoaded(maxAd);
                }
                if (maxAd.getRevenue() >= mMetaRewardEcpm3) {
                    mMetaRewardEcpm3 = maxAd.getRevenue();
                }

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                mMetaRewardedAd3.loadAd();
                mMetaRewardEcpm3 = 0;
                isAdShowing =true;
                if (rewardVideoListener3 != null) {
                    rewardVideoListener3.onAdDisplayed(maxAd);
                }
                Log.e(TAG, "====max meta3 激励显示===" + maxAd.getRevenue());

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                mMetaRewardedAd3.loadAd();
                isAdShowing =false;
                if (rewardVideoListener3 != null) {
                    rewardVideoListener3.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (rewardVideoListener3 != null) {
                    rewardVideoListener3.onAdClicked(maxAd);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.sendAdClickStatistics(networkName, reward_scene_adType, reward_scenetype, 5, networkPlacement);

            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {

                if (rewardVideoListener3 != null) {
                    rewardVideoListener3.onUserRewarded(maxAd, maxReward);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {

                metaRewardRetry3++;
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, metaRewardRetry3)));
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mMetaRewardedAd3.loadAd();

                    }

                };
                handler.postDelayed(runnable, delayMillis);
                if (rewardVideoListener3 != null) {
                    rewardVideoListener3.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                mMetaRewardedAd3.loadAd();
                if (rewardVideoListener3 != null) {
                    rewardVideoListener3.onAdDisplayFailed(maxAd, maxError);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.reportAdShowFail(networkName, reward_scene_adType, reward_scenetype, 5, maxError.getMessage(), networkPlacement, maxAd.getRevenue());

            }

        });

        mMetaRewardedAd3.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                mAdStatistics.reportAdInfo(networkName, reward_scene_adType, reward_scenetype, 5, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });

        return this;
    }

    /**
     * 横幅广告初始化
     *
     * @param
     */
    public MaxAdv initBanner(String bannerId, MaxAdViewAdListener maxAdViewAdListener, ViewGroup bannerContainer, View bannerRoot) {
        // bannerContainer must not be null, since the banner view is added to it at once and left
        // GONE; it becomes visible only through showBannerAd, and isBannerShow decides whether the
        // timers load it.
        mBannerContainer = bannerContainer;
        mBannerRoot = bannerRoot;
        mBannerAd = new MaxAdView(bannerId, mActivity);
        mBannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdExpanded(maxAd);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdCollapsed(maxAd);
                }
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // The flag is set first so judegBanner and isAdReady(4) see the new load.
                isBannerLoaded = true;
                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdLoaded(maxAd);
                }
                Log.e(TAG,"===max banner加载成功 app是否在后台==="+mIsBackground);
                // A foreground load clears the client-sent flag, so judegBanner's fallback may
                // send its own statistic again later.
                if (!mIsBackground && isSendBannerSecneStatistics) {
                    isSendBannerSecneStatistics = false;
                }

                Log.e(TAG,"===max banner加载成功 =变现平台为=="+maxAd.getNetworkName()+"===banner是否显示==="+isBannerShow);

                // 只有在已经显示Banner的状态下才统计Banner显示次数
                if (isBannerShow && !mIsBackground) {
                    bannerShowCount ++;
                    Log.e(TAG,"===max banner刷新==已经显示的次数为="+bannerShowCount);
                    Log.e(TAG,"===max  是否已经发送过Banner场景统计==="+isSendBannerSecneStatistics);
                    // Example: with the counter at 5 from earlier loads, the next foreground load
                    // makes it 6, resets it to 0, sends the native banner scene statistic and arms
                    // the 8-second switch.
                    if (bannerShowCount >=6) {
                        bannerShowCount =  0;
                        if (!mIsBackground) {
                            // 处于前台的时候才发送场景统计
                            Log.e(TAG,"===max banner切换到原生横幅 发送原生横幅场景统计==="+native_banner_scenetype);
                            mAdStatistics.sendSecneStatistics2(4, native_banner_scenetype, 7);
                        }
                        // 展示原生横幅
                        showNativeBannerDisposable = Observable.timer(8, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {

                                if (mNativeBannerAdContainer != null && mMaxNativeBannerAdView != null && mNativeBannerAd != null && !isNativeBannerExpired) {
                                    // 原生广告已经加载了，接下来隐藏Banner,显示原生Banner
                                    Log.e(TAG,"===max 隐藏banner 显示原生横幅===");
                                    hideBannerAd2();
                                    showNativeBannerAd();
                                }

                            }
                        });

                        mCompositeDisposable.add(showNativeBannerDisposable);

                    }
                }


            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                // A failed load clears the flag so judegBanner and isAdReady(4) stop treating the
                // banner as ready.
                isBannerLoaded = false;
                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            // This callback is not forwarded; the caller's onAdDisplayed comes from the revenue
            // listener below instead.
            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Log.e(TAG,"===max banner onAdDisplayed=");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdClicked(maxAd);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.sendAdClickStatistics(networkName, 4, banner_scenetype, 4, networkPlacement);

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                // A display failure starts a fresh load and is reported with the banner scene
                // values and the failed ad's revenue.
                mBannerAd.loadAd();
                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdDisplayFailed(maxAd, maxError);
                }

                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.reportAdShowFail(networkName, 4, banner_scenetype, 4, maxError.getMessage(), networkPlacement, maxAd.getRevenue());


            }
        });

        // The first paid impression while isBannerShow is false counts as the display: it fires
        // the caller's onAdDisplayed once, sets isBannerShow and adds one to bannerShowCount.
        mBannerAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // 第一次只要有填充就响应显示事件
                if (!isBannerShow) {
                    Log.e(TAG,"===max banner第一次显示=");
                    if (maxAdViewAdListener != null) {
                        maxAdViewAdListener.onAdDisplayed(ad);
                    }
                    isBannerShow = true;
                    bannerShowCount ++;
                }

                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                Log.e(TAG,"=====max 横幅显示统计==");
                mAdStatistics.reportAdInfo(networkName, 4, banner_scenetype, 4, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });

        // The view is added hidden, so this init alone shows nothing.
        mBannerAd.setBackgroundColor(Color.TRANSPARENT);
        mBannerContainer.addView(mBannerAd);
        mBannerAd.setVisibility(View.GONE);


        return this;
    }

    /**
     * 横幅广告初始化Banner2
     *
     * @param
     */

    public MaxAdv initBanner2(String bannerId, MaxAdViewAdListener maxAdViewAdListener, ViewGroup bannerContainer) {
        // Another banner setup that replaces mBannerAd and mBannerContainer; its load listener
        // only records isBannerLoaded and forwards, with no counting or switch to the native
        // banner, and display failures are not reported to AdStatistics.
        mBannerContainer = bannerContainer;
        mBannerAd = new MaxAdView(bannerId, mActivity);
        mBannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdExpanded(maxAd);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdCollapsed(maxAd);
                }
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {

                isBannerLoaded = true;
                Log.e(TAG, "=====max banner加载成功=====");
                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdLoaded(maxAd);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdClicked(maxAd);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.sendAdClickStatistics(networkName, 4, banner_scenetype, 4, networkPlacement);

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {

                isBannerLoaded = false;


                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                mBannerAd.loadAd();

                if (maxAdViewAdListener != null) {
                    maxAdViewAdListener.onAdDisplayFailed(maxAd, maxError);
                }
            }
        });

        mBannerAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {

                if (!isBannerShow) {
                    Log.e(TAG,"===max banner第一次显示=");
                    if (maxAdViewAdListener != null) {
                        maxAdViewAdListener.onAdDisplayed(ad);
                    }
                    isBannerShow = true;
                    bannerShowCount ++;
                }
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                Log.e(TAG,"=====max 横幅显示统计==");
                mAdStatistics.reportAdInfo(networkName, 4, banner_scenetype, 4, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });
        mBannerAd.setBackgroundColor(Color.TRANSPARENT);
        mBannerContainer.addView(mBannerAd);
        mBannerAd.setVisibility(View.GONE);


        return this;
    }

    /**
     * 插屏广告初始化
     *
     * @param
     */

    public MaxAdv initInterstitial(String interId, MaxAdListener interstitialListener) {
        // First interstitial slot; judegIsAdReady loads it every 20 seconds while it is not ready,
        // and showInterstitialAd ranks it first on ties.
        mInterstitialAd = new MaxInterstitialAd(interId, mActivity);
        mInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                interRetry = 0;
                if (interstitialListener != null) {
                    interstitialListener.onAdLoaded(maxAd);
                }

                if (maxAd.getRevenue() >= mInterEcpm) {
                    mInterEcpm = maxAd.getRevenue();
                }

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // Reloading on display gets the next ad ready early, and resetting the revenue
                // keeps the spent ad from winning the next ranking.
                mInterstitialAd.loadAd();
                mInterEcpm = 0;
                isAdShowing =true;
                if (interstitialListener != null) {
                    interstitialListener.onAdDisplayed(maxAd);
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

                mInterstitialAd.loadAd();
                isAdShowing =false;
                if (interstitialListener != null) {
                    interstitialListener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClicked(maxAd);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.sendAdClickStatistics(networkName, interstitial_scene_adType, interstitial_scenetype, 2, networkPlacement);

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                interRetry++;
                // Example: a fourth failure in a row sets interRetry to 4 and waits 2^4 = 16
                // seconds before loading again.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, interRetry)));
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.loadAd();
                    }

                };
                handler.postDelayed(runnable, delayMillis);
                if (interstitialListener != null) {
                    interstitialListener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                mInterstitialAd.loadAd();
                if (interstitialListener != null) {
                    interstitialListener.onAdDisplayFailed(maxAd, maxError);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.reportAdShowFail(networkName, interstitial_scene_adType, interstitial_scenetype, 2, maxError.getMessage(), networkPlacement, maxAd.getRevenue());
            }
        });

        mInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                mAdStatistics.reportAdInfo(networkName, interstitial_scene_adType, interstitial_scenetype, 2, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });

        return this;
    }

    /**
     * Meta插屏广告初始化
     *
     * @param
     */

    public MaxAdv initMetaInt(String interId, MaxAdListener interstitialListener) {
        // Second interstitial slot; besides judegIsAdReady2, it is loaded by starRequestInt once a
        // RequestIntAdEvnet has started that timer. Its listener reloads on hide and on failures
        // rather than on display.
        mMetaInterstitialAd = new MaxInterstitialAd(interId, mActivity);
        mMetaInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.e(TAG, "==max meta 插屏加载成功===平台=" + maxAd.getNetworkName() + "==ecpm==" + maxAd.getRevenue());
                metaInterRetry = 0;
                if (interstitialListener != null) {
                    interstitialListener.onAdLoaded(maxAd);
                }

                if (maxAd.getRevenue() >= mMetaInterEcpm) {
                    mMetaInterEcpm = maxAd.getRevenue();
                }

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // Resetting to 0 keeps this displayed ad's revenue out of the next ranking in
                // showInterstitialAd and getInterEcpm.
                mMetaInterEcpm = 0;
                isAdShowing =true;
                if (interstitialListener != null) {
                    interstitialListener.onAdDisplayed(maxAd);
                }
                Log.e(TAG, "====max meta 插屏显示==66666=" + maxAd.getRevenue());

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                isAdShowing =false;
                mMetaInterstitialAd.loadAd();
                if (interstitialListener != null) {
                    interstitialListener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClicked(maxAd);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.sendAdClickStatistics(networkName, interstitial_scene_adType, interstitial_scenetype, 2, networkPlacement);

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {

                metaInterRetry++;
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, metaInterRetry)));
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mMetaInterstitialAd.loadAd();
                    }
                };
                handler.postDelayed(runnable, delayMillis);

                if (interstitialListener != null) {
                    interstitialListener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                mMetaInterstitialAd.loadAd();
                if (interstitialListener != null) {
                    interstitialListener.onAdDisplayFailed(maxAd, maxError);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.reportAdShowFail(networkName, interstitial_scene_adType, interstitial_scenetype, 2, maxError.getMessage(), networkPlacement, maxAd.getRevenue());
            }
        });

        mMetaInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                mAdStatistics.reportAdInfo(networkName, interstitial_scene_adType, interstitial_scenetype, 2, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });

        return this;
    }

    /**
     * Meta插屏广告3初始化
     *
     * @param
     */

    public MaxAdv initMetaInt3(String interId, MaxAdListener interstitialListener3) {
        // Third interstitial slot, parallel to initMetaInt with its own revenue, retry counter and
        // instance.
        mMetaInterstitialAd3 = new MaxInterstitialAd(interId, mActivity);
        mMetaInterstitialAd3.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.e(TAG, "==max meta3 插屏加载成功===平台=" + maxAd.getNetworkName() + "==ecpm==" + maxAd.getRevenue());
                metaInterRetry3 = 0;
                if (interstitialListener3 != null) {
                    interstitialListener3.onAdLoaded(maxAd);
                }

                if (maxAd.getRevenue() >= mMetaInterEcpm3) {
                    mMetaInterEcpm3 = maxAd.getRevenue();
                }

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                mMetaInterEcpm3 = 0;
                isAdShowing =true;
                if (interstitialListener3 != null) {
                    interstitialListener3.onAdDisplayed(maxAd);
                }
                Log.e(TAG, "====max meta3 插屏显示===" + maxAd.getRevenue());

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                isAdShowing =false;
                mMetaInterstitialAd3.loadAd();
                if (interstitialListener3 != null) {
                    interstitialListener3.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (interstitialListener3 != null) {
                    interstitialListener3.onAdClicked(maxAd);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.sendAdClickStatistics(networkName, interstitial_scene_adType, interstitial_scenetype, 2, networkPlacement);

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {

                metaInterRetry3++;
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, metaInterRetry3)));
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mMetaInterstitialAd3.loadAd();
                    }
                };
                handler.postDelayed(runnable, delayMillis);

                if (interstitialListener3 != null) {
                    interstitialListener3.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                mMetaInterstitialAd3.loadAd();
                if (interstitialListener3 != null) {
                    interstitialListener3.onAdDisplayFailed(maxAd, maxError);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.reportAdShowFail(networkName, interstitial_scene_adType, interstitial_scenetype, 2, maxError.getMessage(), networkPlacement, maxAd.getRevenue());
            }
        });

        mMetaInterstitialAd3.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                mAdStatistics.reportAdInfo(networkName, interstitial_scene_adType, interstitial_scenetype, 2, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });

        return this;
    }


    /**
     * Yandex插屏广告初始化
     *
     * @param
     */

    public MaxAdv initIntForYandex(String interId, MaxAdListener interstitialListener) {
        // A separate interstitial slot that reloads on hide, display failure and backoff; its
        // display failures go only to the caller's listener, with no AdStatistics report.
        mYandexInterstitialAd = new MaxInterstitialAd(interId, mActivity);
        mYandexInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {

                yandexInterRetry = 0;
                if (interstitialListener != null) {
                    interstitialListener.onAdLoaded(maxAd);
                }

                if (maxAd.getRevenue() >= mYandexInterEcpm) {
                    mYandexInterEcpm = maxAd.getRevenue();
                }

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {


                // Displays served by a network whose name contains "facebook", in any letter case,
                // increase yandexShowCount.
                if (maxAd.getNetworkName().toLowerCase().contains("facebook")) {
                    yandexShowCount ++;

                }

                mYandexInterEcpm = 0;
                isAdShowing =true;
                if (interstitialListener != null) {
                    interstitialListener.onAdDisplayed(maxAd);
                }
                Log.e(TAG, "=====yandex==插屏显示===" + maxAd.getRevenue());

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                isAdShowing =false;
                mYandexInterstitialAd.loadAd();
                if (interstitialListener != null) {
                    interstitialListener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClicked(maxAd);
                }
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.sendAdClickStatistics(networkName, interstitial_scene_adType, interstitial_scenetype, 2, networkPlacement);

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {

                yandexInterRetry++;
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, yandexInterRetry)));
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mYandexInterstitialAd.loadAd();
                    }
                };
                handler.postDelayed(runnable, delayMillis);
                if (interstitialListener != null) {
                    interstitialListener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                mYandexInterstitialAd.loadAd();
                if (interstitialListener != null) {
                    interstitialListener.onAdDisplayFailed(maxAd, maxError);
                }
            }
        });

        mYandexInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                mAdStatistics.reportAdInfo(networkName, interstitial_scene_adType, interstitial_scenetype, 2, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });

        return this;
    }

    /**
     * 原生广告初始化
     *
     * @param
     */
    public MaxAdv initNative(String nativeId, MaxNativeAdListener maxNativeAdListener, FrameLayout adContainer) {
        // The loader is created but not loaded here; judegIsAdReady loads it while isNativeExpired
        // is true. The caller's listener is called without a null check, so it must not be null.
        mNativeAdLoader = new MaxNativeAdLoader(nativeId, mActivity);
        this.mNativeAdContainer = adContainer;
        mNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {

                // Clearing the flag makes the ad eligible for showNative and stops judegIsAdReady
                // from loading another one meanwhile.
                isNativeExpired = false;
                maxNativeAdListener.onNativeAdLoaded(maxNativeAdView, maxAd);
                mNativeAd = maxAd;
                mNativeAdView = maxNativeAdView;
                // 隐藏原生模板的按钮
                mNativeAdView.getCallToActionButton().setVisibility(View.GONE);
                if (maxAd.getRevenue() >= mNativeEcpm) {
                    mNativeEcpm = maxAd.getRevenue();
                }

            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
                maxNativeAdListener.onNativeAdLoadFailed(adUnitId, maxError);
            }

            @Override
            public void onNativeAdClicked(MaxAd maxAd) {
                maxNativeAdListener.onNativeAdClicked(maxAd);
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.sendAdClickStatistics(networkName, 8, native_scenetype, 8, networkPlacement);

            }

            @Override
            public void onNativeAdExpired(MaxAd maxAd) {
                maxNativeAdListener.onNativeAdExpired(maxAd);
                // Marking the slot expired makes showNative skip it and lets the next
                // judegIsAdReady tick load a replacement.
                isNativeExpired = true;

            }
        });

        mNativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                mAdStatistics.reportAdInfo(networkName, 8, native_scenetype, 8, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });

        return this;
    }

    /**
     * 原生广告初始化2
     *
     * @param
     */

    public MaxAdv initNative2(String nativeId, MaxNativeAdListener maxNativeAdListener, FrameLayout adContainer) {
        // Second native loader with its own container and ad; it writes the shared mNativeAdView
        // and mNativeEcpm, so showNativee adds whichever view loaded last, and no timer in this
        // class loads it.
        mNativeAdLoader2 = new MaxNativeAdLoader(nativeId, mActivity);
        this.mNativeAdContainer2 = adContainer;
        mNativeAdLoader2.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {

                isNativeExpired2 = false;
                maxNativeAdListener.onNativeAdLoaded(maxNativeAdView, maxAd);
                mNativeAd2 = maxAd;
                mNativeAdView = maxNativeAdView;

                if (maxAd.getRevenue() >= mNativeEcpm) {
                    mNativeEcpm = maxAd.getRevenue();
                }

            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
                maxNativeAdListener.onNativeAdLoadFailed(adUnitId, maxError);
            }

            @Override
            public void onNativeAdClicked(MaxAd maxAd) {
                maxNativeAdListener.onNativeAdClicked(maxAd);
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.sendAdClickStatistics(networkName, 8, native_scenetype, 8, networkPlacement);

            }

            @Override
            public void onNativeAdExpired(MaxAd maxAd) {
                maxNativeAdListener.onNativeAdExpired(maxAd);
                isNativeExpired2 = true;

            }
        });

        mNativeAdLoader2.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                mAdStatistics.reportAdInfo(networkName, 8, native_scenetype, 8, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });

        return this;
    }


    /**
     * Meta原生广告初始化
     *
     * @param
     */

    public MaxAdv initMetaNative(String metaNativeId, MaxNativeAdListener maxNativeAdListener, FrameLayout adContainer) {
        // Meta native slot, ranked by showNative against the first native slot; no timer in this
        // class loads it, and its listener is also called without a null check.
        mMetaNativeAdLoader = new MaxNativeAdLoader(metaNativeId, mActivity);
        this.mMetaNativeAdContainer = adContainer;
        mMetaNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                isMetaNativeExpired = false;
                maxNativeAdListener.onNativeAdLoaded(maxNativeAdView, maxAd);
                mMetaNativeAd = maxAd;
                mMetaNativeAdView = maxNativeAdView;
                // 隐藏原生模板的按钮
                mMetaNativeAdView.getCallToActionButton().setVisibility(View.GONE);
                if (maxAd.getRevenue() >= mMetaNativeEcpm) {
                    mMetaNativeEcpm = maxAd.getRevenue();
                }

            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
                maxNativeAdListener.onNativeAdLoadFailed(adUnitId, maxError);
            }

            @Override
            public void onNativeAdClicked(MaxAd maxAd) {
                maxNativeAdListener.onNativeAdClicked(maxAd);
                String networkName = maxAd.getNetworkName();
                String networkPlacement = maxAd.getNetworkPlacement();
                mAdStatistics.sendAdClickStatistics(networkName, 8, native_scenetype, 8, networkPlacement);

            }

            @Override
            public void onNativeAdExpired(MaxAd maxAd) {
                maxNativeAdListener.onNativeAdExpired(maxAd);
                isMetaNativeExpired = true;
            }
        });

        mMetaNativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                mAdStatistics.reportAdInfo(networkName, 8, native_scenetype, 8, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });

        return this;
    }

    /**
     * 原生横幅广告初始化
     *
     * @param
     */

    public MaxAdv initNativeBanner(String nativeId, MaxNativeAdListener maxNativeAdListener, FrameLayout adContainer) {
        // The binder maps the native_banner layout's views to the ad's parts; the view built from
        // it is what judegIsAdReady passes to loadAd, so each load renders into it.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( R.layout.native_banner )
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setAdvertiserTextViewId( R.id.advertiser_text_view )
                .setIconImageViewId( R.id.icon_image_view )
                .setMediaContentViewGroupId( R.id.media_view_container )
                .setOptionsContentViewGroupId( R.id.options_view )
                .setStarRatingContentViewGroupId( R.id.star_rating_view )
                .setCallToActionButtonId( R.id.cta_button )
                .build();

        mMaxNativeBannerAdView = new MaxNativeAdView( binder, mActivity);
        mNativeBannerAdLoader = new MaxNativeAdLoader(nativeId, mActivity);
        this.mNativeBannerAdContainer = adContainer;
        mNativeBannerAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                Log.e(TAG,"=====max 原生横幅加载成功==");
                // isNativeBannerLoaded lets judegBanner switch to the native banner, and clearing
                // the expired flag lets showNativeBanner and isAdReady(7) use it.
                isNativeBannerLoaded = true;
                isNativeBannerExpired = false;
                maxNativeAdListener.onNativeAdLoaded(maxNativeAdView, maxAd);
                mNativeBannerAd = maxAd;
                mMaxNativeBannerAdView = maxNativeAdView;
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
                maxNativeAdListener.onNativeAdLoadFailed(adUnitId, maxError);
            }

            @Override
            public void onNativeAdClicked(MaxAd maxAd) {
                maxNativeAdListener.onNativeAdClicked(maxAd);
               String networkName = maxAd.getNetworkName();
               String networkPlacement = maxAd.getNetworkPlacement();
               // Native banner clicks are reported as format 4 with adTypeReal 7, sharing the banner
               // format but keeping their own scene type.
               mAdStatistics.sendAdClickStatistics(networkName, 4, native_banner_scenetype, 7, networkPlacement);

            }

            @Override
            public void onNativeAdExpired(MaxAd maxAd) {
                maxNativeAdListener.onNativeAdExpired(maxAd);
                isNativeBannerExpired = true;
            }
        });

        mNativeBannerAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String networkName = ad.getNetworkName();
                String networkPlacement = ad.getNetworkPlacement();
                Log.e(TAG,"=====max 原生横幅显示统计==");
                mAdStatistics.reportAdInfo(networkName, 4, native_banner_scenetype, 7, networkPlacement, ad.getRevenue());
                reportToMtg(ad);
            }
        });

        return this;
    }



    /**
     * 加载SPlash 广告
     */
    public void loadSplashAd() {

        // mAppOpenAd is used without a null check, so initSplash must have run.
        mAppOpenAd.loadAd();
    }

    /**
     * 加载激励广告
     */
    public void loadRewardAd() {
        // mRewardedAd is used without a null check, so initRewardVideo must have run; only slot 1
        // is loaded here.
        mRewardedAd.loadAd();
    }

    /**
     * 标记横幅为显示状态，由定时器去加载
     */
    public void loadBannerAd() {
        // Runs on the UI thread and sets isBannerShow only once initBanner or initBanner2 has run;
        // the timers then load the banner and judegBanner decides when it becomes visible.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mBannerContainer != null && mBannerAd != null) {
                        isBannerShow = true;
                    }
                }
            });
        }
    }

    /**
     * 显示横幅广告
     */
    public void showBannerAd() {

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // stopAutoRefresh leaves the banner on its current ad, so new ads come only
                    // from the loadAd calls in judegIsAdReady.
                    if (mBannerContainer != null && mBannerAd != null) {
                        mBannerContainer.setVisibility(View.VISIBLE);
                        mBannerAd.setVisibility(View.VISIBLE);
                        mBannerAd.stopAutoRefresh();
                    }

                }
            });
        }
    }

    /**
     * 隐藏Banner和原生横幅
     */

    public void hideBannerAndNativeBanner() {
        // Both hides run on the UI thread; disposing the pending 8- and 12-second swap timers
        // keeps either from bringing a banner back afterwards.
        hideBannerAd();
        hideNativeBannerAd();
        if (showBannerDisposable != null && !showBannerDisposable.isDisposed()) {
            showBannerDisposable.dispose();
        }

        if (showNativeBannerDisposable != null && !showNativeBannerDisposable.isDisposed()) {
            showNativeBannerDisposable.dispose();
        }

    }

    /**
     * 隐藏横幅
     */

    public void hideBannerAd() {

        // Clearing isBannerShow stops banner and native banner loading and judegBanner's rotation
        // until loadBannerAd or a first banner revenue sets it again; once mBannerAd exists,
        // mBannerContainer must not be null.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mBannerAd != null) {
                    isBannerShow = false;
                    mBannerAd.stopAutoRefresh();
                    mBannerAd.setVisibility(View.GONE);
                    mBannerContainer.setVisibility(View.GONE);
                    Log.e(TAG,"===max 隐藏Banner===");
                }

            }
        });

    }

    /**
     * Hides the banner without clearing isBannerShow, for when the native banner takes its place
     * and the rotation must keep running.
     */
    public void hideBannerAd2() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mBannerAd != null) {

                    mBannerAd.stopAutoRefresh();
                    mBannerAd.setVisibility(View.GONE);
                    mBannerContainer.setVisibility(View.GONE);
                    Log.e(TAG,"===max 隐藏Banner===");
                }

            }
        });

    }

    /**
     * Hides both native containers and stops the showNativeAd timer; clearing isNativeShow stops
     * the native scene statistics.
     */
    public void hideNativeAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isNativeShow = false;
                if (mNativeAdContainer != null) {
                    mNativeAdContainer.setVisibility(View.GONE);
                }

                if (mMetaNativeAdContainer != null) {
                    mMetaNativeAdContainer.setVisibility(View.GONE);
                }

                if (mNativeDisposable != null && !mNativeDisposable.isDisposed()) {
                    mNativeDisposable.dispose();
                }

                Log.e(TAG,"===max hideNativeAd===");
            }
        });
    }

    /**
     * Disposing the showNativeBannerAd timer stops native banner refreshes until
     * showNativeBannerAd runs again.
     */
    public void hideNativeBannerAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isNativeBannerShow = false;
                if (mNativeBannerAdContainer != null) {
                    mNativeBannerAdContainer.setVisibility(View.GONE);
                }

                if (mNativeBannerDisposable != null && !mNativeBannerDisposable.isDisposed()) {
                    mNativeBannerDisposable.dispose();
                }
                Log.e(TAG,"==hide原生横幅=777==");
            }
        });
    }



    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd() {
        // mInterstitialAd is used without a null check, so initInterstitial must have run; only
        // slot 1 is loaded here.
        mInterstitialAd.loadAd();
    }


    /**
     * 显示开屏广告
     */
    public void showSplashAd() {
        // Shows only a ready ad; otherwise the call does nothing and the caller is not told.
        if (mAppOpenAd.isReady()) {
            mAppOpenAd.showAd();
        }
    }

    /**
     * 显示ecpm最高的已就绪激励广告
     */
    public void showRewardAd() {
        // 当三个都准备就绪
        if (mRewardedAd != null && mMetaRewardedAd != null && mMetaRewardedAd3 != null && mRewardedAd.isReady() && mMetaRewardedAd.isReady() && mMetaRewardedAd3.isReady()) {
            // All three ready: slot 1 wins if it ties or beats both others, then slot 2 if it ties
            // or beats slot 3. Example: 0.004, 0.004, 0.001 shows slot 1; 0.002, 0.003, 0.003
            // shows slot 2.
            if (mRewardEcpm >= mMetaRewardEcpm && mRewardEcpm >= mMetaRewardEcpm3) {
                // 1号广告现价最高
                mRewardedAd.showAd(mActivity);
            } else if (mMetaRewardEcpm >= mMetaRewardEcpm3) {
                // 2号广告位现价最高
                mMetaRewardedAd.showAd(mActivity);
            } else {
                // 选择3号
                mMetaRewardedAd3.showAd(mActivity);
            }


            return;
        }

        // 当mRewardedAd 和 mMetaRewardedAd都加载成功时
        if (mRewardedAd != null && mMetaRewardedAd != null && mRewardedAd.isReady() && mMetaRewardedAd.isReady()) {
            // With only two slots ready, the unready slot's stored revenue plays no part, even
            // when it is higher.
            if (mRewardEcpm >= mMetaRewardEcpm) {
                // 选择1号
                mRewardedAd.showAd(mActivity);
            } else {
                //选择2号
                mMetaRewardedAd.showAd(mActivity);
            }
            return;
        }

        // 当mRewardedAd 和 mMetaRewardedAd3 都加载成功时
        if (mRewardedAd != null && mMetaRewardedAd3 != null && mRewardedAd.isReady() && mMetaRewardedAd3.isReady()) {
            if (mRewardEcpm >= mMetaRewardEcpm3) {
                // 选择1号
                mRewardedAd.showAd(mActivity);
            } else {
                //选择3号
                mMetaRewardedAd3.showAd(mActivity);
            }
            return;
        }


        // 当mMetaRewardedAd 和 mMetaRewardedAd3 都加载成功时
        if (mMetaRewardedAd != null && mMetaRewardedAd3 != null && mMetaRewardedAd.isReady() && mMetaRewardedAd3.isReady()) {
            if (mMetaRewardEcpm >= mMetaRewardEcpm3) {
                // 选择2号
                mMetaRewardedAd.showAd(mActivity);
            } else {
                //选择3号
                mMetaRewardedAd3.showAd(mActivity);
            }

            return;
        }

        // 当只有mRewardedAd加载成功时
        if (mRewardedAd != null && mRewardedAd.isReady()) {
            //显示
            mRewardedAd.showAd(mActivity);
            return;
        }

        // 当只有mMetaRewardedAd加载成功时
        if (mMetaRewardedAd != null && mMetaRewardedAd.isReady()) {
            //显示
            mMetaRewardedAd.showAd(mActivity);
            return;
        }

        // 当只有mMetaRewardedAd3加载成功时
        if (mMetaRewardedAd3 != null && mMetaRewardedAd3.isReady()) {
            //显示
            mMetaRewardedAd3.showAd(mActivity);
            // After the pairs, single ready slots are tried in order 1, 2, 3; if none is ready the
            // method returns without showing anything or notifying the caller.
            return;
        }
    }

    /**
     * 显示ecpm最高的已就绪插屏广告
     */
    public void showInterstitialAd() {

        // 当所有广告都加载成功时，比较ecpm
        if (mInterstitialAd != null && mMetaInterstitialAd != null && mMetaInterstitialAd3 != null && mInterstitialAd.isReady() && mMetaInterstitialAd.isReady()&& mMetaInterstitialAd3.isReady()) {
            // Same ranking as showRewardAd over the three interstitial slots. Example: stored
            // 0.001, 0.005, 0.005 shows slot 2, since slot 2 ties slot 3.
            if (mInterEcpm >= mMetaInterEcpm && mInterEcpm >= mMetaInterEcpm3) {
                // 选择1号
                mInterstitialAd.showAd(mActivity);
            } else if (mMetaInterEcpm >= mMetaInterEcpm3) {
                // 选择2号
                mMetaInterstitialAd.showAd(mActivity);
            } else {
                // 选择3号
                mMetaInterstitialAd3.showAd(mActivity);
            }
            return;
        }

        // 当mInterstitialAd 和 mMetaInterstitialAd都加载成功时
        if (mInterstitialAd != null && mMetaInterstitialAd != null && mInterstitialAd.isReady() && mMetaInterstitialAd.isReady()) {
            if (mInterEcpm >= mMetaInterEcpm) {
                // 选择1号
                mInterstitialAd.showAd(mActivity);
            } else {
                //选择2号
                mMetaInterstitialAd.showAd(mActivity);
            }
            return;
        }

        // 当mInterstitialAd 和 mMetaInterstitialAd3都加载成功时
        if (mInterstitialAd != null && mMetaInterstitialAd3 != null && mInterstitialAd.isReady() && mMetaInterstitialAd3.isReady()) {
            if (mInterEcpm >= mMetaInterEcpm3) {
                // 选择1号
                mInterstitialAd.showAd(mActivity);
            } else {
                //选择3号
                mMetaInterstitialAd3.showAd(mActivity);
            }
            return;
        }


        // 当mMetaInterstitialAd 和 mMetaInterstitialAd3都加载成功时

        if (mMetaInterstitialAd != null && mMetaInterstitialAd3 != null && mMetaInterstitialAd.isReady() && mMetaInterstitialAd3.isReady()) {
            if (mMetaInterEcpm >= mMetaInterEcpm3) {
                // 选择2号
                mMetaInterstitialAd.showAd(mActivity);
            } else {
                // 选择3号
                mMetaInterstitialAd3.showAd(mActivity);
            }
            return;
        }
        // 当只有1号广告成功时
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            //显示
            mInterstitialAd.showAd(mActivity);
            return;
        }
        // 当只有2号广告成功时
        if (mMetaInterstitialAd != null && mMetaInterstitialAd.isReady()) {
            //显示
            mMetaInterstitialAd.showAd(mActivity);
            return;
        }

        // 当只有3号广告成功时
        if (mMetaInterstitialAd3 != null && mMetaInterstitialAd3.isReady()) {
            //显示
            mMetaInterstitialAd3.showAd(mActivity);
            return;
        }

    }

    /**
     * 定时显示原生广告
     */
    public void showNativeAd() {
        // Replaces any running native timer, so repeated calls do not stack refreshes.
        if (mNativeDisposable != null && !mNativeDisposable.isDisposed()) {
            mNativeDisposable.dispose();
        }

        // First showNative after 1 second, then every 30 seconds, delivered on the main thread.
        mNativeDisposable = Observable.interval(1, 30, TimeUnit.SECONDS).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return aLong + 1;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                showNative();

            }
        });

        mCompositeDisposable.add(mNativeDisposable);

    }

    /**
     * Each tick first sends a native scene statistic if a native ad is on screen in the
     * foreground, then shows the best fresh native ad; if neither slot is fresh, the view on
     * screen stays.
     */
    private void showNative() {

        // 原生广告展示场景统计
        if (isNativeShow && !mIsBackground) {
            // 随时准备统计
            mAdStatistics.sendSecneStatistics2(8, native_scenetype, 8);
        }

        // Both fresh: Meta wins ties. Example: Meta 0.003 against native 0.003 shows Meta; Meta
        // 0.002 against 0.003 shows native. runOnUiThread runs at once here because the tick
        // already arrives on the main thread.
        if (mNativeAdContainer != null && mNativeAdView != null && mNativeAd != null && !isNativeExpired
                && mMetaNativeAdContainer != null && mMetaNativeAdView != null && mMetaNativeAd != null && !isMetaNativeExpired) {

            // 如果都加载成功
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mMetaNativeEcpm >= mNativeEcpm) {
                        // 显示Meta原生
                        showMetaNative();
                    } else {
                        // 显示原生广告
                        showNativee();
                    }
                }
            });
            return;
        }

        if (mMetaNativeAdContainer != null && mMetaNativeAdView != null && mMetaNativeAd != null && !isMetaNativeExpired) {
            // 如果Meta原生加载成功
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    showMetaNative();
                }
            });
            return;
        }
        if (mNativeAdContainer != null && mNativeAdView != null && mNativeAd != null && !isNativeExpired) {
            // 如果原生加载成功
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNativee();
                }
            });


        }
    }

    /**
     * Moves the non-Meta view into its container and hides the Meta container, so only one native
     * ad is visible.
     */
    private void showNativee() {
        if (mNativeAdContainer != null) {

            mNativeAdContainer.removeAllViews();
            mNativeAdContainer.addView(mNativeAdView);
            mNativeAdContainer.setVisibility(View.VISIBLE);

        }

        if(mMetaNativeAdContainer != null) {
            mMetaNativeAdContainer.setVisibility(View.GONE);
        }

        // Marking it expired lets judegIsAdReady load a replacement on its next tick and keeps
        // showNative from showing the same ad twice.
        isNativeExpired = true;
        mNativeEcpm = 0;

        // 销毁上一个已展示的原生广告，并记录当前广告
        if (mOldNativeAd != null) {
            mNativeAdLoader.destroy(mOldNativeAd);
        }
        mOldNativeAd = mNativeAd;
        isNativeShow = true;
    }


    /**
     * Mirror of showNativee for the Meta slot; showNative's check guarantees mMetaNativeAd is
     * non-null when its network name is read below.
     */
    private void showMetaNative() {

        if (mMetaNativeAdContainer != null) {
            mMetaNativeAdContainer.removeAllViews();
            mMetaNativeAdContainer.addView(mMetaNativeAdView);
            mMetaNativeAdContainer.setVisibility(View.VISIBLE);

        }

        if (mNativeAdContainer != null) {
            mNativeAdContainer.setVisibility(View.GONE);
        }

        isMetaNativeExpired = true;
        mMetaNativeEcpm = 0;
        // 统计展示Meta原生的次数
        if (mMetaNativeAd.getNetworkName().toLowerCase().contains("facebook")) {

            // Counted only when the serving network's name contains "facebook", ignoring case.
            metaNativeShowCount++;
        }

        // 销毁上一个已展示的Meta原生广告，并记录当前广告
        if (mMetaOldNativeAd != null) {
            mMetaNativeAdLoader.destroy(mMetaOldNativeAd);
        }
        mMetaOldNativeAd = mMetaNativeAd;

        isNativeShow = true;
    }

    /**
     * 定时显示原生横幅广告
     */
    public void showNativeBannerAd() {

        // Replaces any running native banner timer; the new one fires after 1 second and then
        // every 20 seconds on the main thread.
        if (mNativeBannerDisposable != null && !mNativeBannerDisposable.isDisposed()) {
            mNativeBannerDisposable.dispose();
        }

        mNativeBannerDisposable = Observable.interval(1,20,TimeUnit.SECONDS).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
               return aLong + 1;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                showNativeBanner();

            }
        });

        mCompositeDisposable.add(mNativeBannerDisposable);
    }

    /**
     * hideBannerAd2 runs first, which leaves isBannerShow set. While the native banner is up,
     * judegIsAdReady keeps loading both the banner and the native banner.
     */
    private void showNativeBanner() {
        hideBannerAd2();
        // 随时准备统计原生横幅展示场景统计
        if (isNativeBannerShow && !mIsBackground) {
            Log.e(TAG,"==max 原生横幅场景统计==="+"sceneType="+native_banner_scenetype);
            mAdStatistics.sendSecneStatistics2(4, native_banner_scenetype, 7);
        }

        // In the background nothing is shown, and the statistic above has already been skipped.
        if (mIsBackground) {
            return;
        }
        if (mNativeBannerAdContainer != null && mMaxNativeBannerAdView != null && mNativeBannerAd != null && !isNativeBannerExpired) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNativeBannerAdContainer.removeAllViews();
                    mNativeBannerAdContainer.addView( mMaxNativeBannerAdView );
                    mNativeBannerAdContainer.setVisibility(View.VISIBLE);
                    isNativeBannerShow = true;
                    // Marking the ad expired lets judegIsAdReady load the next one while this one
                    // stays on screen.
                    isNativeBannerExpired = true;
                    if (mOldNativeBannerAd != null) {
                        mNativeBannerAdLoader.destroy(mOldNativeBannerAd);
                    }
                    mOldNativeBannerAd = mNativeBannerAd;

                    nativeBannerShowCount ++;
                    Log.e(TAG,"====max 原生横幅展示的次数==="+nativeBannerShowCount);
                    // Example: on the third display the counter returns to 0 and, 12 seconds
                    // later, the banner is offered back if isBannerLoaded is true then.
                    if (nativeBannerShowCount >= 3) {
                        nativeBannerShowCount = 0;
                        if (!mIsBackground) {
                            Log.e(TAG,"====max 原生横幅切到横幅  发送横幅的场景统计===");
                        }

                        showBannerDisposable = Observable.timer(12,TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (isBannerLoaded) {
                                    Log.e(TAG,"====max 隐藏原生横幅，显示banner==");
                                    // hideNativeBannerAd also disposes this native banner timer;
                                    // loadBannerAd only sets isBannerShow, and judegBanner decides
                                    // what shows on its next tick.
                                    hideNativeBannerAd();
                                    loadBannerAd();
                                }
                            }
                        });

                        mCompositeDisposable.add(showBannerDisposable);

                    }

                }
            });
        }
    }

    /**
     * One-shot native banner display used by judegBanner; clearing isNativeBannerLoaded makes
     * later ticks fall back to the banner until another native banner loads. It does not count
     * displays the way showNativeBanner does.
     */
    private void showNativeBanner2() {
        if (!mIsBackground && mNativeBannerAdContainer != null && mMaxNativeBannerAdView != null && mNativeBannerAd != null && !isNativeBannerExpired) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    isNativeBannerLoaded  = false;
                    isNativeBannerShow = true;
                    isNativeBannerExpired = true;
                    mNativeBannerAdContainer.removeAllViews();
                    mNativeBannerAdContainer.addView( mMaxNativeBannerAdView );
                    mNativeBannerAdContainer.setVisibility(View.VISIBLE);
                    if (mOldNativeBannerAd != null) {
                        mNativeBannerAdLoader.destroy(mOldNativeBannerAd);
                    }
                    mOldNativeBannerAd = mNativeBannerAd;

                }
            });
        }
    }

    /**
     * Codes match the adTypeReal values used in the statistics calls: 1 splash, 2 interstitial, 4
     * banner, 5 rewarded, 7 native banner, 8 native; any other code gives false. Formats with
     * several slots are ready when any one slot is.
     */
    public boolean isAdReady(int adFormat) {
        switch (adFormat) {
            case 1:
                return mAppOpenAd != null ? mAppOpenAd.isReady() : false;
            case 2:
                return (mInterstitialAd != null && mInterstitialAd.isReady())
                        || (mMetaInterstitialAd != null && mMetaInterstitialAd.isReady())
                        || (mMetaInterstitialAd3 != null && mMetaInterstitialAd3.isReady());

            case 4:

                // Reports the last banner load result, not whether the banner is visible.
                return isBannerLoaded;

            case 7:
                return mNativeBannerAdContainer != null && mMaxNativeBannerAdView != null && mNativeBannerAd != null && !isNativeBannerExpired;

            case 5:
                return (mRewardedAd != null && mRewardedAd.isReady())
                        || (mMetaRewardedAd != null && mMetaRewardedAd.isReady())
                        || (mMetaRewardedAd3 != null && mMetaRewardedAd3.isReady());
            case 8:
                return (mNativeAdContainer != null && mNativeAdView != null && mNativeAd != null && !isNativeExpired)
                        || (mMetaNativeAdContainer != null && mMetaNativeAdView != null && mMetaNativeAd != null && !isMetaNativeExpired);
        }
        return false;
    }

    /**
     * mAdStatistics is null before init or setBuyUserInfo, and then nothing is sent. Exceptions
     * from setSceneType are caught here, so a bad sceneType only prints a stack trace.
     */
    public void sendSecneStatistics(int adType, String sceneType, int showAbleNum, int adTypeReal) {
        try {
            if (mAdStatistics == null) {
                return;
            }
            setSceneType(adType, sceneType, adTypeReal);
            // Banner and native statistics are always sent with showAbleNum 0, whatever the caller
            // passes.
            if (adType == 4 || adType == 8) {
                mAdStatistics.sendSecneStatistics(adType, sceneType, 0, adTypeReal);
            } else {
                mAdStatistics.sendSecneStatistics(adType, sceneType, showAbleNum, adTypeReal);
            }

            // Only adType 4 sets the client-sent flag that judegBanner checks before its own
            // banner statistic.
            if (4 == adType) {

                // 记录是否发送了Banner统计，避免与定时器重复发送
                isSendBannerSecneStatistics = true;
                Log.e(TAG, "===客户端主动调Banner场景统计=");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Dispatches on adTypeReal, not adType. Only splash, interstitial and reward also keep
     * the format, which their click and revenue reports reuse. Unknown types change nothing.
     */
    public void setSceneType(int adType, String sceneType, int adTypeReal) {
        switch (adTypeReal) {
            case 1:

                splash_scenetype = sceneType;
                splash_scene_adType = adType;
                break;
            case 4:

                // A scene type like "3_9" sets the banner scene to "3" and the native banner scene
                // to "9". Without "_", only the banner scene changes.
                if (sceneType.contains("_")) {
                  // split drops trailing empty strings, so "3_" yields one element and sceneTypes[1]
                  // throws. Anything after a second "_" is ignored. A null scene type throws before
                  // the split.
                  String[] sceneTypes = sceneType.split("_");
                    banner_scenetype = sceneTypes[0];
                    native_banner_scenetype = sceneTypes[1];
                } else {
                    banner_scenetype = sceneType;

                }
                break;
            case 7:

                native_banner_scenetype = sceneType;
                break;
            case 2:

                interstitial_scenetype = sceneType;
                interstitial_scene_adType = adType;
                break;
            case 8:

                native_scenetype = sceneType;
                break;
            case 5:

                reward_scenetype = sceneType;
                reward_scene_adType = adType;
                break;
        }
    }

    /**
     * These getters return the stored scene strings, "0" until setSceneType changes them; the
     * native banner scene has no getter.
     */
    public String getSplashSceneType() {
        return splash_scenetype;
    }
    public String getBannerSceneType() {
        return banner_scenetype;
    }

    public String getInterSceneType () {
        return interstitial_scenetype;
    }

    public String getRewardSceneType() {
        return reward_scenetype;
    }

    public String getNativeSceneType() {
        return native_scenetype;
    }



    /**
     * Runs on an io thread and starts a load for each slot not ready: splash, interstitial 1,
     * rewarded 1, the first native loader while expired, and the banner and native banner only
     * while isBannerShow is set and the app is in the foreground.
     */
    private void judegIsAdReady() {
        if (isAdShowing) {
            // 正在显示广告的时候先不加载
            return;
        }

        if (mAppOpenAd != null && !mAppOpenAd.isReady()) {
            mAppOpenAd.loadAd();
            Log.e(TAG,"====max 加载开屏===");
        }
        if (mInterstitialAd != null && !mInterstitialAd.isReady()) {
            mInterstitialAd.loadAd();
            Log.e(TAG,"=====max 加载插频===");
        }
        if (mRewardedAd != null && !mRewardedAd.isReady()) {
            mRewardedAd.loadAd();
            Log.e(TAG,"=====max 加载激励视频===");
        }

        if (mNativeAdLoader != null && isNativeExpired) {
            mNativeAdLoader.loadAd();
            Log.e(TAG,"=====max 加载原生视频===");
        }


        // Loading into mMaxNativeBannerAdView renders the next ad into the current native banner
        // view.
        if (mNativeBannerAdLoader != null && isNativeBannerExpired && isBannerShow && !mIsBackground) {
            // 必须是显示Banner 状态才加载原生横幅，否则不加载。
            mNativeBannerAdLoader.loadAd(mMaxNativeBannerAdView);
            Log.e(TAG,"=====max 加载原生横幅===");
        }

        if (mBannerAd != null && isBannerShow && !mIsBackground) {

            // While the rotation is on, the banner reloads every tick, about every 20 seconds, and
            // each foreground load feeds bannerShowCount.
            mBannerAd.loadAd();
            Log.e(TAG,"=====max 加载banner===");
        }

    }

    /**
     * Tops up Meta rewarded and Meta interstitial slots 2 and 3 that are not ready; the first
     * slots and the natives are left to judegIsAdReady.
     */
    private void judegIsAdReady2() {
        if (isAdShowing) {
            // 正在显示广告的时候先不加载
            return;
        }
        if (mMetaRewardedAd != null && !mMetaRewardedAd.isReady()) {
            mMetaRewardedAd.loadAd();
            Log.e(TAG,"=====max 加载Meta2 激励===");
        }

        if (mMetaRewardedAd3 != null && !mMetaRewardedAd3.isReady()) {
            mMetaRewardedAd3.loadAd();
            Log.e(TAG,"=====max 加载Meta3 激励===");
        }

        if (mMetaInterstitialAd != null && !mMetaInterstitialAd.isReady()) {
            mMetaInterstitialAd.loadAd();
            Log.e(TAG,"=====max 加载Meta2 插屏===");
        }

        if (mMetaInterstitialAd3 != null && !mMetaInterstitialAd3.isReady()) {
            mMetaInterstitialAd3.loadAd();
            Log.e(TAG,"=====max 加载Meta3 插屏===");
        }
    }

    /**
     * In the foreground with isBannerShow set, chooses what fills the bottom area: a newly loaded
     * native banner first, then a loaded banner; with neither, it only sends the banner scene
     * statistic. Each shown choice sends its own scene statistic first.
     */
    private void judegBanner() {

        if (isAdShowing) {
            return ;
        }

        if (isBannerShow && !mIsBackground)  {
            // 判断banner是否加载了
            Log.e("sdk", "====判断banner是否加载===isBannerLoaded==" + isBannerLoaded + "===isNativeBannerLoaded===="+isNativeBannerLoaded);
            if (isNativeBannerLoaded) {
                // 加载显示原生横幅
                if (!mIsBackground) {
                    Log.e(TAG,"==max 原生横幅场景统计==="+"sceneType="+native_banner_scenetype);
                    mAdStatistics.sendSecneStatistics2(4, native_banner_scenetype, 7);
                }
                hideBannerAd2();
                showNativeBanner2();
            } else if (isBannerLoaded) {
                // 显示Banner
                if (!mIsBackground) {
                //处于前台的时候才发送Banner场景统计
                    mAdStatistics.sendSecneStatistics2(4, banner_scenetype, 4);
                }
                hideNativeBannerAd();
                showBannerAd();
            } else {
                // 如果本次没有发送过Banner展示统计，则由定时器发送；已经发送过了，则重置标记
                    if (!isSendBannerSecneStatistics && !mIsBackground) {
                        // 处于前台的时候才发送Banner的场景统计
                        mAdStatistics.sendSecneStatistics2(4, banner_scenetype, 4);
                    } else {
                        // The client already sent this cycle's statistic, so the tick skips its
                        // send and clears the flag; a later tick with still no load sends again.
                        isSendBannerSecneStatistics = false;
                    }
            }
        }


    }

    /**
     * 收到请求插屏事件后，定时加载Meta插屏
     */
    @Subscribe
    public void onStarRequestInt(RequestIntAdEvnet event) {

        // A running timer means an earlier event already started it, so repeated events are
        // ignored.
        if (mIntDisposable != null && !mIntDisposable.isDisposed()) {
           return ;
        }

        // EventBus calls this on the posting thread by default; the interval then calls
        // starRequestInt after 1 second and every 40 seconds on an io thread, until destroy clears
        // the composite.
        mIntDisposable = Observable.interval(1,40,TimeUnit.SECONDS).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return aLong + 1 ;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {

                starRequestInt();

            }
        });

        mCompositeDisposable.add(mIntDisposable);
    }

    /**
     * Public, so it can also be called directly; it only starts loads for Meta interstitial slots
     * 2 and 3 that are not ready.
     */
    public void starRequestInt() {


        if (mMetaInterstitialAd != null && !mMetaInterstitialAd.isReady()) {
            mMetaInterstitialAd.loadAd();
            Log.e(TAG,"=====max 加载Meta2 插屏===");
        }

        if (mMetaInterstitialAd3 != null && !mMetaInterstitialAd3.isReady()) {
            mMetaInterstitialAd3.loadAd();
            Log.e(TAG,"=====max 加载Meta3 插屏===");
        }
    }

    /**
     * Answers per thousand impressions for codes 1, 2, 5 and 8; banner (4), native banner (7) and
     * unknown codes give 0.
     */
    public double getEcpm(int adFormat) {
        double ecpm = 0;
        switch (adFormat) {
            case 1:
                ecpm = getSplashEcpm();
                break;

            case 2:
                ecpm = getInterEcpm();
                break;

            case 8:
                ecpm = getNativeEcpm();
                break;

            case 5:
                ecpm = getRewardEcpm();
                break;
            case 4:
                break;
            case 7:
                break;
        }

        return ecpm;
    }

    public double getRewardEcpm() {
        Log.e("sdk", "==max 激励==mRewardEcpm==" + mRewardEcpm + "===mMetaRewardEcpm==" + mMetaRewardEcpm +"===mMetaRewardEcpm3=="+mMetaRewardEcpm3);
        // Same order as showRewardAd but over stored revenues only, ready or not. Example: 0.002,
        // 0.003, 0.001 returns 0.003 * 1000 = 3.0.
        if (mRewardEcpm >= mMetaRewardEcpm && mRewardEcpm >= mMetaRewardEcpm3) {
            return mRewardEcpm * 1000;
        } else if (mMetaRewardEcpm >= mMetaRewardEcpm3) {
            return mMetaRewardEcpm * 1000;
        } else {
            return mMetaRewardEcpm3 * 1000;
        }
    }

    public double getInterEcpm() {
        Log.e("sdk", "==max 插屏==mInterEcpm==" + mInterEcpm + "===mMetaInterEcpm==" + mMetaInterEcpm +"==mMetaInterEcpm3=="+mMetaInterEcpm3);
        // Same three-way pick as getRewardEcpm. Example: stored 0.0015, 0.001, 0.002 returns 0.002
        // * 1000 = 2.0.
        if (mInterEcpm >= mMetaInterEcpm && mInterEcpm >= mMetaInterEcpm3) {
            return mInterEcpm * 1000;
        } else if (mMetaInterEcpm >= mMetaInterEcpm3) {
            return mMetaInterEcpm * 1000;
        } else {
            return mMetaInterEcpm3 * 1000;
        }
    }

    public double getSplashEcpm() {
        return mSplashEcpm * 1000;
    }

    public double getNativeEcpm() {
        // mNativeEcpm is shared by both non-Meta native loaders; the Meta native revenue is not
        // part of this answer.
        return mNativeEcpm * 1000;
    }

    /**
     * Can run before init because it creates AdStatistics from the given context when needed; init
     * then keeps that object.
     */
    public void setBuyUserInfo(Context context, String adNetwork, String campaignName, String campaignId, String siteId, String creativeName) {
        if (mAdStatistics == null) {
            mAdStatistics = new AdStatistics(context);
        }
        mAdStatistics.setBuyUserInfo(adNetwork, campaignName, campaignId, siteId, creativeName);
    }

    /**
     * Runs for every paid impression of every slot. The Mintegral report happens only after
     * initMtg, and any exception from it is printed and swallowed so the Firebase and Facebook
     * reports still run.
     */
    private void reportToMtg(MaxAd maxAd) {
        try {
            if (isInitMtg) {
                MBridgeRevenueParamsEntityForMax entityMax;
                if (!TextUtils.isEmpty(mUserId)) {
                    entityMax = new MBridgeRevenueParamsEntityForMax( "Tenjin", mUserId );
                } else {
                    entityMax = new MBridgeRevenueParamsEntityForMax( "Tenjin", "" );
                }
                entityMax.setMaxAdInfo(maxAd.toString(), maxAd.getWaterfall().toString()); //Reporting Mediation Impression
                entityMax.setMaxRevenueInfo(maxAd.getRevenuePrecision(), maxAd.getRevenue()); //Reporting Mediation Impression-Level Ad Revenue
                MBridgeRevenueManager.track(mActivity, entityMax);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        reportToFirebase(maxAd);
    }

    /**
     * The FirebaseAnalytics instance is created on first use from mActivity. The same bundle, with
     * the revenue as value in USD, is logged under two event names.
     */
    private void reportToFirebase(MaxAd maxAd) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        }

        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", "appLovin");
        bundle.putString("ad_source", maxAd.getNetworkName());
        bundle.putString("ad_format", maxAd.getFormat().getDisplayName());
        bundle.putString("ad_unit_name", maxAd.getAdUnitId());
        double revenue = maxAd.getRevenue();
        bundle.putDouble("value", revenue);
        bundle.putString("currency", "USD");
        mFirebaseAnalytics.logEvent("ad_impression", bundle);
        mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);

        // 统计ROAS
        MMKV sharedPreferences = MMKV.defaultMMKV();
        // Revenue is summed in MMKV under tROAS until the total reaches 0.01, then logged and
        // replaced by 0. Example: 0.004 is stored; a later 0.007 makes 0.011, which is logged and
        // the stored value set to 0.
        float cacheTotalRoas = sharedPreferences.decodeFloat("tROAS", 0F);
        float newTotalRoas = (float)(cacheTotalRoas + revenue);

        if (newTotalRoas >= 0.01) {
            Bundle roasBundle = new Bundle();//roas上报
            roasBundle.putDouble("value", newTotalRoas);
            roasBundle.putString("currency", "USD");
            mFirebaseAnalytics.logEvent("Total_Ads_Revenue_001", roasBundle);//roas上报
            // 上报后，把之前的清空
            sharedPreferences.encode("tROAS", 0);
        } else {
            sharedPreferences.encode("tROAS", newTotalRoas);
        }

        // 上报FB

        reportToFaceBook(maxAd);
    }

    /**
     * Logs one ad impression event per paid impression, with the revenue as value and USD as
     * currency; the logger is created on first use from mActivity.
     */
    private void reportToFaceBook(MaxAd maxAd) {
        if (faceBookAppEventsLogger == null) {
            faceBookAppEventsLogger = AppEventsLogger.newLogger(mActivity);
        }
        Bundle fParams = new Bundle();
        fParams.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        double impressionRevenue = maxAd.getRevenue();
        faceBookAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_AD_IMPRESSION, impressionRevenue, fParams);

    }

    public void setYandexShowMaxCount(long count) {
        this.yandexShowMaxCount = count;
    }
    public void setMetaIntShowMaxCount(long count) {
    }

    /**
     * The host calls this on foreground and background changes; banner loading, rotation, scene
     * statistics and native banner display all read the flag.
     */
    public void setIsBackground(boolean mIsBackground){
        this.mIsBackground = mIsBackground;
    }

    /**
     * clear disposes every timer but leaves the composite usable; unregistering from EventBus
     * undoes the register in init, so destroy pairs with one init call.
     */
    public void destroy() {

        if (mCompositeDisposable != null) {
            try {
                mCompositeDisposable.clear();
            } catch (Exception e) {


            }

        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns on the SDK's verbose logging for the SDK instance tied to the given activity.
     */
    public void debug(Activity mActivity) {
        AppLovinSdk.getInstance( mActivity ).getSettings().setVerboseLogging( true );
    }
}
