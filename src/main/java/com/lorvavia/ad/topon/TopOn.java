/*
 * Wraps the TopOn ad SDK in one shared object that owns a splash ad, three rewarded-video units,
 * three interstitial units, an interstitial-reward unit, a banner, a native ad and a native
 * banner, all built on the Activity stored by init. The init methods build the SDK objects and
 * wire their callbacks. Those callbacks forward each event to the caller, send show, click and
 * failure events through AdStatistics and, for most formats, pass impression revenue down the
 * reportToMtg, reportToFirebase, reportToFaceBook chain. Fill callbacks keep per-unit eCPM values
 * that the show methods and getEcpm compare. RxJava timers reload units in the background and swap
 * the banner and native banner, and destroy clears them.
 */
package com.lorvavia.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.ATSplashExListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;
import com.mbridge.msdk.out.reveue.MBridgeRevenueParamsEntityForCustom;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Callers reach the single instance through getInstance, so every caller shares the same SDK
 * objects, eCPM values, scene settings and timers. State is written from the main thread, from SDK
 * callbacks and from RxJava io threads.
 */
public class TopOn {

    /**
     * volatile makes a thread that sees a non-null reference in the first, unlocked check also see
     * the fully built object. The double-checked creation in getInstance relies on this.
     */
    private volatile static TopOn mInstance;

    private final String TAG = "TopOn";

    private TopOn() {
    }

    /**
     * The outer null test skips the class lock once the instance exists. The inner test, made
     * while holding the lock, stops two threads that both saw null from building two instances.
     */
    public static TopOn getInstance() {
        if (mInstance == null) {
            synchronized (TopOn.class) {
                if (mInstance == null) {
                    mInstance = new TopOn();
                }
            }
        }
        return mInstance;
    }

    /**
     * Static flag read by reportToMtg. While it is false, impressions skip the MBridge revenue
     * report but still go to Firebase and Facebook.
     */
    public static boolean isInitMtg = false;
    /**
     * Stays null until setAdStatisticsParameter runs. Until then reportToMtg sends an empty custom
     * id.
     */
    private String mUserId;

    /**
     * Turns on the MBridge part of reportToMtg for every later impression and returns this for
     * chaining.
     */
    public TopOn initMtg(String appId, String appKey) {
        isInitMtg = true;
        return this;
    }

    private FirebaseAnalytics mFirebaseAnalytics;
    private AppEventsLogger faceBookAppEventsLogger;
    /**
     * Receives every show, click, failure and scene event. It is created by init or by
     * setBuyUserInfo, whichever runs first, and the other call reuses it.
     */
    public AdStatistics mAdStatistics;
    /**
     * Holds every RxJava subscription this object starts: the reload polls, the native display
     * loops and the banner swap timers. destroy can therefore stop them together. init puts a new
     * container here on each call.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Self-render layout found by the id rl_native in the activity. showNative fills it from the
     * ad material when the native ad is not an express ad.
     */
    private View mNativeView;
    private ATNativeAdView mATNativeAdView;
    private ATNativeEventListener mNativeEventListener;
    private ATBannerView mATBannerView;
    private ViewGroup mBannerContainer;
    private View mBannerRoot;
    private ATSplashAd mATSplashAd;
    private String mSplashId;
    private Activity mActivity;
    private ATRewardVideoAd mATRewardVideoAd;
    private ATRewardVideoAd mATRewardVideoAd2;
    private ATRewardVideoAd mATRewardVideoAd3;
    private ATInterstitial mATInterstitial;
    private ATInterstitial mATInterstitial2;
    private ATInterstitial mATInterstitial3;
    private ATNative mATNative;
    private String mRewardId;
    private String mRvId2;
    private String mRvId3;
    private String mInterstitialId;
    private String mInterstitialId2;
    private String mInterstitialId3;
    /**
     * Set through setIsBackground. While it is true, banner refreshes and native impressions hold
     * back their scene events, but impression revenue reports still go out.
     */
    private boolean mIsBackground;
    private String mBannerId;
    private String mNativeId;
    /**
     * Each native fill overwrites this value with the eCPM of the source that filled. It therefore
     * holds the latest fill rather than the highest one.
     */
    private double mNativeEcpm;
    /**
     * Stays false until the first native impression after a show or hide. That first impression
     * skips the scene event, each later impression sends it, and hideNativeAd sets the flag back
     * to false.
     */
    private boolean mIsStatisticsNativeSecne;
    /**
     * Same first-impression rule as mIsStatisticsNativeSecne, applied to the native banner and
     * reset by hideNativeBannerAd.
     */
    private boolean mIsStatisticsNativeBannerSecne;

    private String mInterRewardId;
    private ATRewardVideoAd mATInterRewardAd;
    /**
     * Interstitial scene values, stored by setSceneType under code 2. They go with every show,
     * click and failure event from all three interstitial units.
     */
    private String interstitial_scenetype = "0";
    private int interstitial_scene_adType = 0;
    /**
     * Rewarded scene values, stored by setSceneType under code 5. All three rewarded units report
     * with them.
     */
    private String reward_scenetype = "0";
    private int reward_scene_adType = 0;
    /**
     * Scene strings for native (code 8), banner (code 4), native banner (code 7) and
     * interstitial-reward (code 6). For these formats setSceneType stores only the string, never
     * an ad type.
     */
    private String native_scenetype = "0";
    private String banner_scenetype = "0";
    private String native_banner_scenetype = "0";
    private String inter_reward_scenetype="0";
    /**
     * Current native ad taken from mATNative. showNative destroys it before taking the next one,
     * and hideNativeAd destroys it on hide.
     */
    private NativeAd mNativeAd;
    /**
     * Show id of the last native click that was counted. Consecutive clicks that carry the same
     * show id send one click event.
     */
    private String nativeShowId;


    /**
     * Per-unit memory of the last show id whose click was reported. A click is counted only when
     * its show id is non-empty and differs from the stored one, so repeated taps on one impression
     * send a single event.
     */
    private String splashShowId;
    private String rewardShowId;
    private String rewardShowId2;
    private String rewardShowId3;
    private String interShowId;
    private String interShowId2;
    private String interShowId3;
    private String interRewardShowId;
    private String bannerShowId;

    /**
     * SDK初始化
     *
     * @param activity
     */
    public TopOn init(Activity activity, String appKey, String appId) {
        // Every later SDK object and load call uses this Activity as its context. init must
        // therefore run before the unit-building init methods and before any load or show call.
        this.mActivity = activity;
        // ATSDK.init takes appId before appKey, the reverse of the order of this method's
        // parameters.
        ATSDK.init(activity, appId, appKey);
        // Reuses an AdStatistics that setBuyUserInfo may have created before init.
        if (mAdStatistics == null) {
            mAdStatistics = new AdStatistics(mActivity);
        }
        // A new container is made on each call. destroy clears whichever container is current.
        mCompositeDisposable = new CompositeDisposable();
        //每隔30秒验证广告是否准备好
        Disposable disposable = Observable.interval(10, 30, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long along) throws Exception {
                        // The +1 turns the zero-based tick count into a one-based one. The first
                        // tick, 10 s after init, arrives as 1, the tick at 40 s as 2, and so on.
                        return along + 1;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Runs on an io thread every 30 s. judegIsAdReady2 starts a load only for
                        // units that are neither loading nor ready, so a slow load in progress is
                        // not restarted.
                        judegIsAdReady2();
                    }
                });
        mCompositeDisposable.add(disposable);
        return this;
    }

    /**
     * 设置统计参数 ，我们从游戏获取的参数
     *
     * @param mac
     */
    public TopOn setAdStatisticsParameter(String mac, String clientType, String clientVersion, String channel, int serverId, int accountId, long userId) {
        // The mac is also kept as the custom user id for MBridge revenue reports.
        AdStatistics.setStatisticsParameter(mac, clientType, clientVersion, channel, serverId, accountId, userId);
        mUserId = mac;
        return this;
    }

    /**
     * Highest fill eCPM seen for the splash unit since its last show, except that a fill from
     * network firm id 2 pins it to 10000. onAdShow resets it to 0, and getSplashEcpm and
     * getEcpm(1) read it.
     */
    private double mSplashEcpm;

    public ATSplashAd getATSplashAd() {
        return mATSplashAd;
    }

    /**
     * Builds the splash ad on the stored Activity and wraps the caller's listener. Each SDK
     * callback is forwarded first, then load failures, shows and clicks are reported.
     * getATSplashAd returns this same object.
     */
    public TopOn initSplash(String unitId, ATSplashAdListener splashAdListener) {
        this.mSplashId = unitId;
        mATSplashAd = new ATSplashAd(mActivity, mSplashId, new ATSplashExListener() {
            @Override
            public void onAdLoaded(boolean isTimeOut) {
                // The caller's listener may be null, so each forward checks it before calling.
                if (splashAdListener != null) {
                    splashAdListener.onAdLoaded(isTimeOut);
                }
            }

            @Override
            public void onNoAdError(AdError p0) {
                if (splashAdListener != null) {
                    splashAdListener.onNoAdError(p0);
                }

                // onNoAdError receives only an AdError, so the failure is reported with firm id 0,
                // an empty placement and eCPM 0. The type code 1 marks splash, the same code that
                // isAdReady and setSceneType use.
                String errorMsg = p0.getFullErrorInfo();
                mAdStatistics.reportAdShowFail(0, splash_scene_adType,splash_scenetype, 1, errorMsg,"",0);
            }

            @Override
            public void onAdShow(ATAdInfo p0) {

                // Cleared on show so that fills from the next load build the splash price again
                // from 0.
                mSplashEcpm = 0;
                if (splashAdListener != null) {
                    splashAdListener.onAdShow(p0);
                }

                int firmId = p0.getNetworkFirmId();
                String networkPlaceId = p0.getNetworkPlacementId();
                // Revenue goes to AdStatistics first and then through reportToMtg, which tags it
                // with the SPLASH format label and the splash unit id.
                mAdStatistics.reportAdInfo(firmId, splash_scene_adType, splash_scenetype, 1,networkPlaceId, p0.getEcpm());
                reportToMtg(p0,"SPLASH",mSplashId);
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                if(splashAdListener != null) {
                    splashAdListener.onAdClick(entity);
                }

                // Click de-duplication against splashShowId. A null or empty show id is never
                // counted, and the log line below runs either way.
                String showId = entity.getShowId();
                if(!TextUtils.isEmpty(showId) && !showId.equals(splashShowId)) {

                    splashShowId = showId;
                    int firmId = entity.getNetworkFirmId();
                    String networkPlaceId = entity.getNetworkPlacementId();
                    mAdStatistics.sendAdClickStatistics(String.valueOf(firmId), splash_scene_adType, splash_scenetype, 1, networkPlaceId);
                }
                Log.e("TopOn","Splash-->onAdClick: " + entity.toString());
            }

            @Override
            public void onAdDismiss(ATAdInfo p0, ATSplashAdExtraInfo p1) {
                if (splashAdListener != null) {
                    splashAdListener.onAdDismiss(p0, p1);
                }
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo p0, boolean p1) {
                // Extended callbacks reach the caller only when its listener also implements
                // ATSplashExListener. A plain ATSplashAdListener never receives them.
                if(splashAdListener != null && splashAdListener instanceof ATSplashExListener) {
                    ((ATSplashExListener) splashAdListener).onDeeplinkCallback(p0, p1);
                }
            }

            @Override
            public void onDownloadConfirm(Context p0, ATAdInfo p1, ATNetworkConfirmInfo p2) {
                if(splashAdListener != null && splashAdListener instanceof ATSplashExListener) {
                    ((ATSplashExListener) splashAdListener).onDownloadConfirm(p0, p1, p2);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                if(splashAdListener != null) {
                    splashAdListener.onAdLoadTimeout();
                }
            }
        });
        // Prices the splash unit from per-source fills. Only the load-filled callback does
        // anything.
        mATSplashAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo p0) {
                Log.e("toponSdk","======topon开屏填充===ecpm=" + p0.getEcpm() + "====变现平台是===" + p0.getNetworkFirmId());

                // A fill from firm id 2 pins the price to 10000. A later fill from any other firm
                // first clears that pin to 0 and then takes its own eCPM. Other fills keep the
                // maximum. Example: fills of 3.2, then firm 2, then 1.5 give 3.2, then 10000, then
                // 1.5. Fills of 3.2 then 1.5 keep 3.2.
                if (p0.getNetworkFirmId() == 2) {
                    mSplashEcpm = 10000;
                } else {
                    if(mSplashEcpm == 10000) mSplashEcpm = 0;
                    if(p0.getEcpm() > mSplashEcpm) {
                        mSplashEcpm = p0.getEcpm();
                        Log.e("TopOn","===topon 开屏填充 ecpm==="+mSplashEcpm);
                    }
                }

            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo p0, AdError p1) {
            }

            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo p0, AdError p1) {

            }
        });
        return this;
    }

    /**
     * Price of rewarded unit 1, built by its fill listener with the same firm-2 rule as splash and
     * reset to 0 when the unit starts playing. showRewardAd and getRewardEcpm compare it with the
     * prices of units 2 and 3.
     */
    private double mRewardEcpm;

    /**
     *  激励视频初始化,并设置播放监听
     * @param unitId
     * @param rewardVideoListener
     * @return
     */
    public TopOn initRewardVideo(String unitId, ATRewardVideoListener rewardVideoListener) {
        // Builds rewarded unit 1. Play start triggers an immediate reload so the next ad is on its
        // way during playback. Close reloads again only when the unit is still not ready. Events
        // use type code 5 and the shared rewarded scene fields.
        this.mRewardId = unitId;
        mATRewardVideoAd = new ATRewardVideoAd(mActivity, mRewardId);
        mATRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("TopOn","===topon激励加载成功==");
                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdFailed(adError);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                // Cleared at play start, before the reload just below, so fills from that reload
                // set a new price instead of keeping the price of the ad now playing.
                mRewardEcpm = 0;

                // Starts the next load as soon as this ad begins playing, rather than waiting for
                // close.
                mATRewardVideoAd.load(mActivity);
                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdPlayStart(entity);
                }
                int firmId = entity.getNetworkFirmId();
                String networkPlaceId = entity.getNetworkPlacementId();
                // Type code 5 marks rewarded video in AdStatistics, the same code that isAdReady,
                // getEcpm and setSceneType use.
                mAdStatistics.reportAdInfo(firmId, reward_scene_adType, reward_scenetype, 5, networkPlaceId,entity.getEcpm());
                reportToMtg(entity,"REWARDED",mRewardId);
                Log.i("TopOn", "=激励视频显示=firmId==" + firmId  + "==revenue=="+ entity.getPublisherRevenue() + "===ecpm=" + entity.getEcpm());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdPlayEnd(entity);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdPlayFailed(adError,entity);
                }
                // Here the ad info supplies firm and placement for the failure report. The splash
                // load and interstitial video failures report firm 0 instead.
                int firmId = entity.getNetworkFirmId();
                String networkPlaceId = entity.getNetworkPlacementId();
                mAdStatistics.reportAdShowFail(firmId, reward_scene_adType, reward_scenetype, 5, adError.getFullErrorInfo(),networkPlaceId,entity.getEcpm());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {

                // A second chance to reload, skipped when the play-start load has already made the
                // unit ready.
                if (!mATRewardVideoAd.isAdReady()) {
                    mATRewardVideoAd.load(mActivity);
                }

                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdClosed(entity);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdPlayClicked(entity);
                }

                // Same show-id de-duplication as splash. The memory is rewardShowId, so units 2
                // and 3 keep their own and do not suppress each other's clicks.
                String showId = entity.getShowId();
                if(!TextUtils.isEmpty(showId) && !showId.equals(rewardShowId)) {
                    rewardShowId = showId;
                    int firmId = entity.getNetworkFirmId();
                    String networkPlaceId = entity.getNetworkPlacementId();
                    mAdStatistics.sendAdClickStatistics(String.valueOf(firmId), reward_scene_adType, reward_scenetype, 5, networkPlaceId);
                }
                Log.i("TopOn","onRewardedVideoAdPlayClicked:\n" + entity.toString());

            }

            // The reward is only forwarded to the caller. No statistics event is sent for it.
            @Override
            public void onReward(ATAdInfo entity) {
                if(rewardVideoListener != null){
                    rewardVideoListener.onReward(entity);
                }
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo p0, boolean p1) {
                // The again-play, deep-link and download callbacks are forwarded only when the
                // caller's listener implements ATRewardVideoExListener.
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onDeeplinkCallback(p0, p1);
                }
            }

            @Override
            public void onDownloadConfirm(Context p0, ATAdInfo p1, ATNetworkConfirmInfo p2) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onDownloadConfirm(p0, p1, p2);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayStart(p0);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayEnd(p0);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError p0, ATAdInfo p1) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayFailed(p0, p1);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayClicked(p0);
                }
            }

            @Override
            public void onRewardFailed(ATAdInfo p0) {

            }

            @Override
            public void onAgainReward(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onAgainReward(p0);
                }
            }

            @Override
            public void onAgainRewardFailed(ATAdInfo p0) {

            }
        });
        // Fill pricing with the same firm-2 pin and max rule as splash, applied to mRewardEcpm.
        mATRewardVideoAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo p0) {
                Log.e("toponSdk","======topon激励填充===ecpm=" + p0.getEcpm() + "====变现平台是===" + p0.getNetworkFirmId());

                if(p0.getNetworkFirmId() == 2) {
                    mRewardEcpm = 10000;
                } else {
                    if(mRewardEcpm == 10000) mRewardEcpm = 0;
                    if(p0.getEcpm() > mRewardEcpm) {
                        mRewardEcpm = p0.getEcpm();
                    }
                }
            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo p0, AdError p1) {

            }

            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo p0, AdError p1) {

            }
        });

        return this;
    }

    /**
     * Price of rewarded unit 2, kept the same way as mRewardEcpm and compared by showRewardAd and
     * getRewardEcpm.
     */
    private double mRewardEcpm2;
    /**
     * Second rewarded unit, wired like initRewardVideo but with its own id, ad object, price and
     * click memory. Its events still use the shared rewarded scene fields.
     */
    public TopOn initRv2(String unitId,ATRewardVideoListener rewardVideoListener) {
        this.mRvId2 = unitId;
        mATRewardVideoAd2 = new ATRewardVideoAd(mActivity, mRvId2);
        mATRewardVideoAd2.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("TopOn", "===topon激励2 加载成功==");
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdFailed(adError);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {

                // Reset before the play-start reload so the fills of unit 2's next ad set its
                // price from 0.
                mRewardEcpm2 = 0;

                mATRewardVideoAd2.load(mActivity);

                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdPlayStart(entity);
                }
                int firmId = entity.getNetworkFirmId();
                String networkPlaceId = entity.getNetworkPlacementId();
                mAdStatistics.reportAdInfo(firmId, reward_scene_adType, reward_scenetype, 5, networkPlaceId,entity.getEcpm());
                // Revenue is tagged with this unit's own id, so the MBridge and Firebase reports
                // can tell the three rewarded units apart.
                reportToMtg(entity,"REWARDED",mRvId2);
                Log.i("TopOn", "=激励视频显示=firmId==" + firmId  + "==revenue=="+ entity.getPublisherRevenue() + "===ecpm=" + entity.getEcpm());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdPlayEnd(entity);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdPlayFailed(adError, entity);
                }

                int firmId = entity.getNetworkFirmId();
                String networkPlaceId = entity.getNetworkPlacementId();
                mAdStatistics.reportAdShowFail(firmId, reward_scene_adType, reward_scenetype, 5, adError.getFullErrorInfo(), networkPlaceId, entity.getEcpm());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // Reloads only when the play-start load has not already made unit 2 ready.
                if (!mATRewardVideoAd2.isAdReady()) {
                    mATRewardVideoAd2.load(mActivity);
                }
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdClosed(entity);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdPlayClicked(entity);
                }

                String showId = entity.getShowId();
                // rewardShowId2 keeps this unit's click de-duplication separate from units 1 and
                // 3.
                if(!TextUtils.isEmpty(showId) && !showId.equals(rewardShowId2)) {
                    rewardShowId2 = showId;
                    int firmId = entity.getNetworkFirmId();
                    String networkPlaceId = entity.getNetworkPlacementId();
                    mAdStatistics.sendAdClickStatistics(String.valueOf(firmId), reward_scene_adType, reward_scenetype, 5, networkPlaceId);
                }
                Log.i("TopOn","onRewardedVideoAdPlayClicked:\n" + entity.toString());

            }

            @Override
            public void onReward(ATAdInfo entity) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onReward(entity);
                }
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo p0, boolean p1) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onDeeplinkCallback(p0, p1);
                }
            }

            @Override
            public void onDownloadConfirm(Context p0, ATAdInfo p1, ATNetworkConfirmInfo p2) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onDownloadConfirm(p0, p1, p2);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayStart(p0);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayEnd(p0);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError p0, ATAdInfo p1) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayFailed(p0, p1);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayClicked(p0);
                }
            }

            @Override
            public void onRewardFailed(ATAdInfo p0) {

            }

            @Override
            public void onAgainReward(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onAgainReward(p0);
                }
            }

            @Override
            public void onAgainRewardFailed(ATAdInfo p0) {

            }
        });
        mATRewardVideoAd2.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo p0) {
                Log.e("toponSdk","======topon激励2 填充===ecpm=" + p0.getEcpm() + "====变现平台是===" + p0.getNetworkFirmId());

                // Firm-2 pin and max rule, as for unit 1, applied to mRewardEcpm2.
                if(p0.getNetworkFirmId() == 2) {
                    mRewardEcpm2 = 10000;
                } else {
                    if(mRewardEcpm2 == 10000) mRewardEcpm2 = 0;
                    if(p0.getEcpm() > mRewardEcpm2) {
                        mRewardEcpm2 = p0.getEcpm();
                    }
                }

            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo p0, AdError p1) {

            }

            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo p0, AdError p1) {

            }
        });

        return this;
    }


    /**
     * Price of rewarded unit 3, kept the same way as the other two.
     */
    private double mRewardEcpm3;
    /**
     * Third rewarded unit, wired like the first two with its own id, ad object, price and click
     * memory. showRewardAd chooses among all three.
     */
    public TopOn initRv3(String unitId,ATRewardVideoListener rewardVideoListener) {
        this.mRvId3 = unitId;
        mATRewardVideoAd3 = new ATRewardVideoAd(mActivity, mRvId3);
        mATRewardVideoAd3.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("TopOn", "===topon激励3 加载成功==");
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdFailed(adError);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {

                // Reset before the play-start reload so the next fills of unit 3 set its price
                // from 0.
                mRewardEcpm3 = 0;

                mATRewardVideoAd3.load(mActivity);

                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdPlayStart(entity);
                }
                int firmId = entity.getNetworkFirmId();
                String networkPlaceId = entity.getNetworkPlacementId();
                mAdStatistics.reportAdInfo(firmId, reward_scene_adType, reward_scenetype, 5, networkPlaceId,entity.getEcpm());
                // Revenue is tagged with unit 3's id.
                reportToMtg(entity,"REWARDED",mRvId3);
                Log.i("TopOn", "=激励视频显示=firmId==" + firmId  + "==revenue=="+ entity.getPublisherRevenue() + "===ecpm=" + entity.getEcpm());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdPlayEnd(entity);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdPlayFailed(adError, entity);
                }

                int firmId = entity.getNetworkFirmId();
                String networkPlaceId = entity.getNetworkPlacementId();
                mAdStatistics.reportAdShowFail(firmId, reward_scene_adType, reward_scenetype, 5, adError.getFullErrorInfo(), networkPlaceId, entity.getEcpm());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                if (!mATRewardVideoAd3.isAdReady()) {
                    mATRewardVideoAd3.load(mActivity);
                }
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdClosed(entity);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdPlayClicked(entity);
                }

                String showId = entity.getShowId();
                // rewardShowId3 holds this unit's click de-duplication memory.
                if(!TextUtils.isEmpty(showId) && !showId.equals(rewardShowId3)) {
                    rewardShowId3 = showId;
                    int firmId = entity.getNetworkFirmId();
                    String networkPlaceId = entity.getNetworkPlacementId();
                    mAdStatistics.sendAdClickStatistics(String.valueOf(firmId), reward_scene_adType, reward_scenetype, 5, networkPlaceId);
                }
                Log.i("TopOn","onRewardedVideoAdPlayClicked:\n" + entity.toString());

            }

            @Override
            public void onReward(ATAdInfo entity) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onReward(entity);
                }
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo p0, boolean p1) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onDeeplinkCallback(p0, p1);
                }
            }

            @Override
            public void onDownloadConfirm(Context p0, ATAdInfo p1, ATNetworkConfirmInfo p2) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onDownloadConfirm(p0, p1, p2);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayStart(p0);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayEnd(p0);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError p0, ATAdInfo p1) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayFailed(p0, p1);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayClicked(p0);
                }
            }

            @Override
            public void onRewardFailed(ATAdInfo p0) {

            }

            @Override
            public void onAgainReward(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onAgainReward(p0);
                }
            }

            @Override
            public void onAgainRewardFailed(ATAdInfo p0) {

            }
        });
        mATRewardVideoAd3.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo p0) {
                Log.e("toponSdk","======topon激励3 填充===ecpm=" + p0.getEcpm() + "====变现平台是===" + p0.getNetworkFirmId());

                // Firm-2 pin and max rule applied to mRewardEcpm3.
                if(p0.getNetworkFirmId() == 2) {
                    mRewardEcpm3 = 10000;
                } else {
                    if(mRewardEcpm3 == 10000) mRewardEcpm3 = 0;
                    if(p0.getEcpm() > mRewardEcpm3) {
                        mRewardEcpm3 = p0.getEcpm();
                    }
                }

            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo p0, AdError p1) {

            }

            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo p0, AdError p1) {

            }
        });
        return this;
    }

    /**
     * Price of interstitial unit 1 from its fill listener, reset when the unit shows.
     * showInterstitialAd and getInterEcpm compare it with the prices of units 2 and 3.
     */
    private double mInterEcpm;
    /**
     * Builds interstitial unit 1. As with rewarded video, a show starts the next load at once and
     * close reloads only when the unit is not yet ready. Events use type code 2 and the shared
     * interstitial scene fields.
     */
    public TopOn initInterstitial(String unitId, ATInterstitialListener interstitialListener) {
        this.mInterstitialId = unitId;
        mATInterstitial = new ATInterstitial(mActivity, mInterstitialId);
        mATInterstitial.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFail(adError);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {

                if(interstitialListener != null) {
                    interstitialListener.onInterstitialAdClicked(entity);
                }

                // Click counted once per consecutive show id, with interShowId as this unit's
                // memory.
                String showId = entity.getShowId();
                if(!TextUtils.isEmpty(showId) && !showId.equals(interShowId)) {
                    interShowId = showId;

                    int firmId = entity.getNetworkFirmId();
                    String networkPlaceId = entity.getNetworkPlacementId();
                    mAdStatistics.sendAdClickStatistics(String.valueOf(firmId), interstitial_scene_adType, interstitial_scenetype, 2, networkPlaceId);
                }

                Log.i("TopOn","onInterstitialAdClicked:"+ entity.toString());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                // Cleared before the reload just below so the price follows the fills of the next
                // ad, not the one being shown.
                mInterEcpm = 0;

                mATInterstitial.load(mActivity);

                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShow(entity);
                }

                int firmId = entity.getNetworkFirmId();
                String networkPlaceId = entity.getNetworkPlacementId();
                mAdStatistics.reportAdInfo(firmId, interstitial_scene_adType, interstitial_scenetype, 2, networkPlaceId, entity.getEcpm());
                // Revenue goes out under the INTER format label with unit 1's id.
                reportToMtg(entity,"INTER",mInterstitialId);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                // Reloads only when the show-time load has not already made the unit ready.
                if (!mATInterstitial.isAdReady()) {
                    mATInterstitial.load(mActivity);
                }

                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdClose(entity);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdVideoStart(entity);
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdVideoEnd(entity);
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdVideoError(adError);
                }

                // Video errors carry no ad info, so the failure is reported with firm 0, an empty
                // placement and eCPM 0.
                mAdStatistics.reportAdShowFail(0, interstitial_scene_adType, interstitial_scenetype,2, adError.getFullErrorInfo(),"",0);
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo p0, boolean p1) {
                // Deep-link and download callbacks reach the caller only when its listener
                // implements ATInterstitialExListener.
                if(interstitialListener != null && interstitialListener instanceof  ATInterstitialExListener) {
                    ( (ATInterstitialExListener) interstitialListener).onDeeplinkCallback(p0, p1);
                }
            }

            @Override
            public void onDownloadConfirm(Context p0, ATAdInfo p1, ATNetworkConfirmInfo p2) {
                if(interstitialListener != null && interstitialListener instanceof  ATInterstitialExListener) {
                    ( (ATInterstitialExListener) interstitialListener).onDownloadConfirm(p0, p1, p2);
                }
            }
        });
        // Fill pricing with the firm-2 pin and max rule, applied to mInterEcpm.
        mATInterstitial.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo p0) {
                Log.e("toponSdk","=====topon插屏填充===ecpm=="+ p0.getEcpm() + "====变现平台是===" + p0.getNetworkFirmId());

                if(p0.getNetworkFirmId() == 2) {
                    mInterEcpm = 10000;
                } else {
                    if(mInterEcpm == 10000) mInterEcpm = 0;
                    if(p0.getEcpm() > mInterEcpm) {
                        mInterEcpm = p0.getEcpm();
                    }
                }

            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo p0, AdError p1) {

            }

            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo p0, AdError p1) {

            }
        });
        return this;
    }

    /**
     * Price of interstitial unit 2, kept like mInterEcpm.
     */
    private double mInterEcpm2;
    /**
     * Second interstitial unit, wired like initInterstitial with its own id, ad object, price and
     * click memory.
     */
    public TopOn initInterstitial2(String unitId, ATInterstitialListener interstitialListener) {
        this.mInterstitialId2 = unitId;
        mATInterstitial2 = new ATInterstitial(mActivity, mInterstitialId2);
        mATInterstitial2.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFail(adError);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {

                if(interstitialListener != null) {
                    interstitialListener.onInterstitialAdClicked(entity);
                }

                String showId = entity.getShowId();
                if(!TextUtils.isEmpty(showId) && !showId.equals(interShowId2)) {
                    interShowId2 = showId;

                    int firmId = entity.getNetworkFirmId();
                    String networkPlaceId = entity.getNetworkPlacementId();
                    mAdStatistics.sendAdClickStatistics(String.valueOf(firmId), interstitial_scene_adType, interstitial_scenetype, 2, networkPlaceId);
                }

                Log.i("TopOn","onInterstitialAdClicked:"+ entity.toString());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {

                // Reset before the reload so unit 2's next fills set its price from 0.
                mInterEcpm2 = 0;

                mATInterstitial2.load(mActivity);

                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShow(entity);
                }
                int firmId = entity.getNetworkFirmId();
                String networkPlaceId = entity.getNetworkPlacementId();
                mAdStatistics.reportAdInfo(firmId, interstitial_scene_adType, interstitial_scenetype, 2, networkPlaceId, entity.getEcpm());
                // Revenue is tagged with unit 2's id.
                reportToMtg(entity,"INTER",mInterstitialId2);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                if (!mATInterstitial2.isAdReady()) {
                    mATInterstitial2.load(mActivity);
                }

                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdClose(entity);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdVideoStart(entity);
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdVideoEnd(entity);
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdVideoError(adError);
                }

                // Same firm-0 failure report as unit 1, since the error carries no ad info.
                mAdStatistics.reportAdShowFail(0, interstitial_scene_adType, interstitial_scenetype,2, adError.getFullErrorInfo(),"",0);
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo p0, boolean p1) {
                if(interstitialListener != null && interstitialListener instanceof  ATInterstitialExListener) {
                    ( (ATInterstitialExListener) interstitialListener).onDeeplinkCallback(p0, p1);
                }
            }

            @Override
            public void onDownloadConfirm(Context p0, ATAdInfo p1, ATNetworkConfirmInfo p2) {
                if(interstitialListener != null && interstitialListener instanceof  ATInterstitialExListener) {
                    ( (ATInterstitialExListener) interstitialListener).onDownloadConfirm(p0, p1, p2);
                }
            }
        });
        mATInterstitial2.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo p0) {
                Log.e("toponSdk","=====topon插屏2 填充===ecpm=="+ p0.getEcpm() + "====变现平台是===" + p0.getNetworkFirmId());

                // Firm-2 pin and max rule applied to mInterEcpm2.
                if(p0.getNetworkFirmId() == 2) {
                    mInterEcpm2 = 10000;
                } else {
                    if(mInterEcpm2 == 10000) mInterEcpm2 = 0;
                    if(p0.getEcpm() > mInterEcpm2) {
                        mInterEcpm2 = p0.getEcpm();
                    }
                }

            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo p0, AdError p1) {

            }

            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo p0, AdError p1) {

            }
        });
        return this;
    }


    /**
     * Price of interstitial unit 3, kept like the other two.
     */
    private double mInterEcpm3;
    /**
     * Third interstitial unit, wired like the first two. showInterstitialAd chooses among all
     * three.
     */
    public TopOn initInterstitial3(String unitId, ATInterstitialListener interstitialListener) {
        this.mInterstitialId3 = unitId;
        mATInterstitial3 = new ATInterstitial(mActivity, mInterstitialId3);
        mATInterstitial3.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFail(adError);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {

                if(interstitialListener != null) {
                    interstitialListener.onInterstitialAdClicked(entity);
                }

                String showId = entity.getShowId();
                if(!TextUtils.isEmpty(showId) && !showId.equals(interShowId3)) {
                    interShowId3 = showId;

                    int firmId = entity.getNetworkFirmId();
                    String networkPlaceId = entity.getNetworkPlacementId();
                    mAdStatistics.sendAdClickStatistics(String.valueOf(firmId), interstitial_scene_adType, interstitial_scenetype, 2, networkPlaceId);
                }

                Log.i("TopOn","onInterstitialAdClicked:"+ entity.toString());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                // Reset before the reload so unit 3's next fills set its price from 0.
                mInterEcpm3 = 0;

                mATInterstitial3.load(mActivity);

                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShow(entity);
                }

                int firmId = entity.getNetworkFirmId();
                String networkPlaceId = entity.getNetworkPlacementId();
                mAdStatistics.reportAdInfo(firmId, interstitial_scene_adType, interstitial_scenetype, 2, networkPlaceId, entity.getEcpm());
                reportToMtg(entity,"INTER",mInterstitialId3);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                if (!mATInterstitial3.isAdReady()) {
                    mATInterstitial3.load(mActivity);
                }

                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdClose(entity);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdVideoStart(entity);
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdVideoEnd(entity);
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdVideoError(adError);
                }

                mAdStatistics.reportAdShowFail(0, interstitial_scene_adType, interstitial_scenetype,2, adError.getFullErrorInfo(),"",0);
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo p0, boolean p1) {
                if(interstitialListener != null && interstitialListener instanceof  ATInterstitialExListener) {
                    ( (ATInterstitialExListener) interstitialListener).onDeeplinkCallback(p0, p1);
                }
            }

            @Override
            public void onDownloadConfirm(Context p0, ATAdInfo p1, ATNetworkConfirmInfo p2) {
                if(interstitialListener != null && interstitialListener instanceof  ATInterstitialExListener) {
                    ( (ATInterstitialExListener) interstitialListener).onDownloadConfirm(p0, p1, p2);
                }
            }
        });
        mATInterstitial3.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo p0) {
                Log.e("toponSdk","=====topon插屏2 填充===ecpm=="+ p0.getEcpm() + "====变现平台是===" + p0.getNetworkFirmId());

                // Firm-2 pin and max rule applied to mInterEcpm3.
                if(p0.getNetworkFirmId() == 2) {
                    mInterEcpm3 = 10000;
                } else {
                    if(mInterEcpm3 == 10000) mInterEcpm3 = 0;
                    if(p0.getEcpm() > mInterEcpm3) {
                        mInterEcpm3 = p0.getEcpm();
                    }
                }

            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo p0, AdError p1) {

            }

            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo p0, AdError p1) {

            }
        });
        return this;
    }


    /**
     * Builds the native unit and stores the caller's event listener and container view for
     * showNative, which takes and renders the ads. The network listener is called without a null
     * check, so a non-null listener has to be passed.
     */
    public TopOn initNative(String unitId, final ATNativeNetworkListener nativeNetworkListener, ATNativeEventListener nativeEventListener,ATNativeAdView nativeAdView) {
        this.mNativeId = unitId;
        mATNativeAdView = nativeAdView;

        // findViewById returns null when the activity has no view with the id rl_native, and that
        // null then goes to the self-render binding in showNative.
        mNativeView = mActivity.findViewById(R.id.rl_native);

        // Stored, not registered. showNative forwards each native event to it without a null
        // check.
        mNativeEventListener = nativeEventListener;

        mATNative = new ATNative(mActivity, mNativeId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                nativeNetworkListener.onNativeAdLoaded();
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                nativeNetworkListener.onNativeAdLoadFail(adError);
            }
        });
        // Only load-filled matters here. Each fill overwrites mNativeEcpm, with no firm-2 pin and
        // no maximum, so the last source to fill sets the native price.
        mATNative.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceAttempt(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
                mNativeEcpm = atAdInfo.getEcpm();
            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {

            }

            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {

            }
        });

        return this;
    }


    /**
     * Builds the banner view, wires its callbacks and attaches it to the container at once. The
     * callbacks also drive the hand-off to the native banner: banner impressions are counted, and
     * the refresh that brings the count to 2 schedules a check 12 s later. That check switches to
     * the native banner if one is ready.
     */
    public TopOn initBanner(String unitId, ATBannerListener aTBannerListener,ViewGroup bannerContainer,View bannerRoot) {
        this.mBannerId = unitId;
        this.mBannerContainer = bannerContainer;
        this.mBannerRoot = bannerRoot;

        mATBannerView = new ATBannerView(mActivity);
        mATBannerView.setPlacementId(mBannerId);
        mATBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onBannerLoaded() {
                // The banner listener may be null, so each forward checks it.
                if (aTBannerListener != null)
                    aTBannerListener.onBannerLoaded();
                Log.e("TopOn","===topon banner加载成功==");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                if (aTBannerListener != null)
                    aTBannerListener.onBannerFailed(adError);
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                if (aTBannerListener != null)
                    aTBannerListener.onBannerClicked(entity);

                String showId = entity.getShowId();
                if (!TextUtils.isEmpty(showId) && !showId.equals(bannerShowId)) {
                    bannerShowId = showId;

                    int firmId = entity.getNetworkFirmId();
                    String networkPlaceId = entity.getNetworkPlacementId();
                    // Banner clicks are sent with the fixed type code 4 in both type positions,
                    // because setSceneType stores only a scene string for banners.
                    mAdStatistics.sendAdClickStatistics(String.valueOf(firmId), 4, banner_scenetype, 4, networkPlaceId);
                }
                Log.i("TopOn", "onBannerClicked:" + entity.toString());
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {

                Log.e("TopOn","===topon banner第一次显示=");

                if (aTBannerListener != null)
                    aTBannerListener.onBannerShow(entity);


                int firmId = entity.getNetworkFirmId();
                String networkPlaceId = entity.getNetworkPlacementId();
                // Impression revenue uses the same fixed code 4 and goes out under the BANNER
                // label.
                mAdStatistics.reportAdInfo(firmId, 4, banner_scenetype, 4,networkPlaceId, entity.getEcpm());
                reportToMtg(entity,"BANNER",mBannerId);
                // Marks the banner as on screen. hideBannerAd clears the mark.
                mIsBannerShow = true;


                if(isGameIntoBanner)  {
                    isGameIntoBanner = false;
                }
                // Counts this first impression toward the two-impression rule checked in
                // onBannerAutoRefreshed.
                bannerShowCount ++;
                Log.e("TopOn","===onBannerShow1=firmId=" + firmId + "==ecpm==" + entity.getEcpm() + "==count=="+bannerShowCount);

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {

                Log.e("TopOn","===topon banner自动刷新=");
                 if (aTBannerListener != null)
                    aTBannerListener.onBannerAutoRefreshed(entity);

                // The first refresh after isSwitchToBanner was set skips the scene event and
                // clears the flag, since the native banner already sent the banner scene event
                // when it scheduled the switch. Otherwise the event goes out unless the app is in
                // the background.
                if (isSwitchToBanner) {
                    isSwitchToBanner = false;
                } else if(isGameIntoBanner) {
                    isGameIntoBanner = false;
                } else {
                    if(!mIsBackground) {
                        mAdStatistics.sendSecneStatistics(4, banner_scenetype, 4);
                    }
                }

                int firmId = entity.getNetworkFirmId();
                String networkPlaceId = entity.getNetworkPlacementId();
                mAdStatistics.reportAdInfo(firmId, 4, banner_scenetype, 4,networkPlaceId, entity.getEcpm());
                reportToMtg(entity,"BANNER",mBannerId);
                mIsBannerShow = true;

                // Example: the first show sets the count to 1 and the first refresh makes it 2.
                // That resets the count to 0, sends the native-banner scene event and schedules
                // the swap check. The next two refreshes repeat the cycle.
                bannerShowCount ++;
                if (bannerShowCount >= 2) {
                    bannerShowCount = 0;
                    
                    if(!mIsBackground) {
                        mAdStatistics.sendSecneStatistics(4, native_banner_scenetype, 7);
                    }

                    // The timer is kept in showNativeBannerDisposable so hideBannerAndNativeBanner
                    // can cancel a pending swap.
                    showNativeBannerDisposable = Observable.timer(12, TimeUnit.SECONDS).
                            subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    // This runs on an io thread. The switch happens only if a
                                    // native banner ad is ready at that moment. hideBannerAd posts
                                    // its view work to the UI thread, and showNativeBannerAd
                                    // delivers its ticks on the main thread. If nothing is ready,
                                    // or no native banner was initialized, the banner simply keeps
                                    // refreshing.
                                    if (mATNativeBanner != null && mATNativeBanner.checkAdStatus().isReady()) {
                                        hideBannerAd();
                                        showNativeBannerAd(null);
                                    }
                                }
                            });
                    mCompositeDisposable.add(showNativeBannerDisposable);
                }
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                 if (aTBannerListener != null)
                    aTBannerListener.onBannerClose(entity);

                 Log.e("TopOn","===onBannerClose=");

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                 if (aTBannerListener != null)
                    aTBannerListener.onBannerAutoRefreshFail(adError);
            }


            @Override
            public void onDeeplinkCallback(boolean p0, ATAdInfo p1, boolean p2) {
                if(aTBannerListener != null && aTBannerListener instanceof ATBannerExListener) {
                    ((ATBannerExListener)aTBannerListener).onDeeplinkCallback(p0, p1, p2);
                }
            }

            @Override
            public void onDownloadConfirm(Context p0, ATAdInfo p1, ATNetworkConfirmInfo p2) {
                if(aTBannerListener != null && aTBannerListener instanceof ATBannerExListener) {
                    ((ATBannerExListener)aTBannerListener).onDownloadConfirm(p0, p1, p2);
                }
            }
        });
        mATBannerView.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceAttempt(ATAdInfo p0) {

            }

            // Banner fills are only logged. The banner has no stored price, and getEcpm(4) returns
            // 0.
            @Override
            public void onAdSourceLoadFilled(ATAdInfo p0) {

                Log.e("TopOn","==onBannerFilled=33="+p0.getEcpm()+"===firmId="+p0.getNetworkFirmId());
            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo p0, AdError p1) {

                Log.e("TopOn","==onBannerFail=="+p0.getEcpm()+"===firmId="+p0.getNetworkFirmId());
                Log.e("TopOn","==onBannerFail=="+p1.getFullErrorInfo());
            }

            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo p0) {

            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo p0, AdError p1) {

            }
        });

        // Attached here at once. The load methods add the view back only when the container has no
        // child, as happens after hideBannerAd removes it.
        mBannerContainer.addView(mATBannerView);
        Log.e("TopOn","===topon  add banner5=="+mBannerContainer.getChildCount());

        return this;
    }

    /**
     * Builds the native banner unit and stores its container, self-render layout and event
     * listener for showNativeBanner. No fill listener is set, so the native banner has no price.
     * As in initNative, the network listener is called without a null check.
     */
    public TopOn initNativeBanner(String unitId, final ATNativeNetworkListener nativeNetworkListener, ATNativeEventListener nativeEventListener,ATNativeAdView nativeAdView) {
        this.mNativeBannerId = unitId;
        mATNativeBannerAdView = nativeAdView;
        // findViewById returns null when the activity has no view with the id rl_nativeBanner.
        mNativeBannerView = mActivity.findViewById(R.id.rl_nativeBanner);
        mNativeBannerEventListener = nativeEventListener;
        mATNativeBanner = new ATNative(mActivity, mNativeBannerId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {

                nativeNetworkListener.onNativeAdLoaded();
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                nativeNetworkListener.onNativeAdLoadFail(adError);
            }
        });


        return this;
    }
    /**
     * Builds the interstitial-reward unit with the same forward-then-report wiring as rewarded
     * video, but under the fixed type code 6 and inter_reward_scenetype. It has no fill listener,
     * and its impressions are not sent through reportToMtg.
     */
    public TopOn initInterReward(String unitId, ATRewardVideoListener rewardVideoListener) {
        this.mInterRewardId = unitId;
        mATInterRewardAd = new ATRewardVideoAd(mActivity, mInterRewardId);
        mATInterRewardAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdFailed(adError);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                // Starts the next load as soon as playback begins.
                mATInterRewardAd.load(mActivity);
                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdPlayStart(entity);
                }

                int firmId = entity.getNetworkFirmId();
                String networkPlaceId = entity.getNetworkPlacementId();
                mAdStatistics.reportAdInfo(firmId, 6, inter_reward_scenetype, 6, networkPlaceId,entity.getEcpm());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdPlayEnd(entity);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdPlayFailed(adError,entity);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {

                // Reloads on close only when the play-start load has not already made the unit
                // ready.
                if (!mATInterRewardAd.isAdReady()) {
                    mATInterRewardAd.load(mActivity);
                }

                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdClosed(entity);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                if(rewardVideoListener != null){
                    rewardVideoListener.onRewardedVideoAdPlayClicked(entity);
                }

                String showId = entity.getShowId();
                // Click de-duplication for this unit, using interRewardShowId.
                if(!TextUtils.isEmpty(showId) && !showId.equals(interRewardShowId)) {
                    interRewardShowId = showId;

                    int firmId = entity.getNetworkFirmId();
                    String networkPlaceId = entity.getNetworkPlacementId();
                    mAdStatistics.sendAdClickStatistics(String.valueOf(firmId), 6, inter_reward_scenetype, 6, networkPlaceId);
                }
                Log.i("TopOn","onRewardedVideoAdPlayClicked:\n" + entity.toString());

            }

            @Override
            public void onReward(ATAdInfo entity) {
                if(rewardVideoListener != null){
                    rewardVideoListener.onReward(entity);
                }
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo p0, boolean p1) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onDeeplinkCallback(p0, p1);
                }
            }

            @Override
            public void onDownloadConfirm(Context p0, ATAdInfo p1, ATNetworkConfirmInfo p2) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onDownloadConfirm(p0, p1, p2);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayStart(p0);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayEnd(p0);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError p0, ATAdInfo p1) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayFailed(p0, p1);
                }
            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onRewardedVideoAdAgainPlayClicked(p0);
                }
            }

            @Override
            public void onRewardFailed(ATAdInfo p0) {

            }

            @Override
            public void onAgainReward(ATAdInfo p0) {
                if(rewardVideoListener != null && rewardVideoListener instanceof ATRewardVideoExListener) {
                    ( (ATRewardVideoExListener) rewardVideoListener).onAgainReward(p0);
                }
            }

            @Override
            public void onAgainRewardFailed(ATAdInfo p0) {

            }
        });
        return this;
    }

    /**
     * initSplash must have run first. Each call starts a load whether or not an ad is already
     * ready or loading.
     */
    public void loadSplashAd() {
        mATSplashAd.loadAd();
    }

    public void loadSplashAd(Map<String, Object> map) {
        // With a null map this behaves like the no-argument form.
        if(map != null) {
            mATSplashAd.setLocalExtra(map);
        }
        mATSplashAd.loadAd();
    }

    public void loadRewardVideoAd() {
        // Loads rewarded unit 1 only. Units 2 and 3 are loaded by their own play and close
        // handlers and by the init poll.
        mATRewardVideoAd.load(mActivity);
    }

    public void loadRewardVideoAd(Map<String, Object> map) {
        // With a null map this behaves like the no-argument form.
        if(map != null) {
            mATRewardVideoAd.setLocalExtra(map);
        }
        mATRewardVideoAd.load(mActivity);
    }

    public void loadInterRewardAd() {
        // initInterReward must have run first, since the ad object is used without a null check.
        mATInterRewardAd.load(mActivity);
    }


    public void loadBannerAd() {
        Log.e("TopOn","====加载topon banner==");
        // The view work is posted to the UI thread, so this can be called from the io-thread swap
        // timer. If the banner is not ready, it reattaches, shows and starts a sized load. If it
        // is ready, it only reattaches and shows it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("TopOn","===topon banner isReady=="+mATBannerView.checkAdStatus().isReady());
                if (!mATBannerView.checkAdStatus().isReady()) {
                    // A child count of 0 is taken to mean that hideBannerAd removed the banner. If
                    // the container holds any other view, the banner is not added back.
                    if(mBannerContainer.getChildCount() == 0){
                        mBannerContainer.addView(mATBannerView);
                        Log.e("TopOn","===topon  add banner1=="+mBannerContainer.getChildCount());
                    }
                    mBannerContainer.setVisibility(View.VISIBLE);
                    mATBannerView.setVisibility(View.VISIBLE);
                    // Example at density 3.0 on a 1080 px wide screen: the margin is
                    // (int)(12*3+0.5) = 36, the width is 1080 - 72 = 1008 px and the height is
                    // (int)(60*3+0.5) = 180 px.
                    int margin = dip2px(mActivity, 12.0f);
                    Map<String, Object> localMap = new HashMap<>();
                    localMap.put("key_width", mActivity.getResources().getDisplayMetrics().widthPixels - (margin * 2));
                    localMap.put("key_height", dip2px(mActivity, 60));
                    mATBannerView.setLocalExtra(localMap);
                    mATBannerView.loadAd();
                }else {
                    if(mBannerContainer.getChildCount() == 0) {
                        mBannerContainer.addView(mATBannerView);
                        Log.e("TopOn","===topon  add banner2=="+mBannerContainer.getChildCount());
                    }
                    mBannerContainer.setVisibility(View.VISIBLE);
                    mATBannerView.setVisibility(View.VISIBLE);

                    Log.e("TopOn","===topon  显示banner=="+mBannerContainer.getChildCount());
                }
            }
        });
    }

    public void loadBannerAdBackground() {
        // Prepares the banner without touching attachment or visibility. It starts a sized load
        // only when the banner is not ready, so a later loadBannerAd can show the ad at once.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("TopOn","===topon后台加载banner=="+mATBannerView.checkAdStatus().isReady());
                if (!mATBannerView.checkAdStatus().isReady()) {
                    int margin = dip2px(mActivity, 12.0f);
                    Map<String, Object> localMap = new HashMap<>();
                    localMap.put("key_width", mActivity.getResources().getDisplayMetrics().widthPixels - (margin * 2));
                    localMap.put("key_height", dip2px(mActivity, 60));
                    mATBannerView.setLocalExtra(localMap);
                    mATBannerView.loadAd();

                    Log.e("TopOn","===topon后台加载banner==");
                }
            }
        });
    }

    public void loadBannerAd(String scenarioId) {
        // Same as loadBannerAd, but the scenario id is applied before a load. An already ready
        // banner is shown without the scenario.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mATBannerView.checkAdStatus().isReady()) {
                    if(mBannerContainer.getChildCount() == 0){
                        mBannerContainer.addView(mATBannerView);
                        Log.e("TopOn","===topon  add banner3=="+mBannerContainer.getChildCount());
                    }
                    mBannerContainer.setVisibility(View.VISIBLE);
                    mATBannerView.setVisibility(View.VISIBLE);
                    int margin = dip2px(mActivity, 12.0f);
                    Map<String, Object> localMap = new HashMap<>();
                    localMap.put("key_width", mActivity.getResources().getDisplayMetrics().widthPixels - (margin * 2));
                    localMap.put("key_height", dip2px(mActivity, 60));
                    mATBannerView.setLocalExtra(localMap);
                    mATBannerView.setScenario(scenarioId);
                    mATBannerView.loadAd();
                }else {
                    if(mBannerContainer.getChildCount() == 0){
                        mBannerContainer.addView(mATBannerView);
                        Log.e("TopOn","===topon  add banner4=="+mBannerContainer.getChildCount());
                    }
                    mBannerContainer.setVisibility(View.VISIBLE);
                    mATBannerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void loadBannerAd(Map<String, Object> localMap) {
        // Always starts a load, even when an ad is ready, and never reattaches the view. A null
        // map falls back to the screen width minus 12 dp on each side and a height of 60 dp.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerContainer.setVisibility(View.VISIBLE);
                mATBannerView.setVisibility(View.VISIBLE);
                if (localMap != null) {
                    mATBannerView.setLocalExtra(localMap);
                } else{
                    int margin = dip2px(mActivity, 12.0f);
                    Map<String, Object> defaultMap = new HashMap<>();
                    defaultMap.put("key_width", mActivity.getResources().getDisplayMetrics().widthPixels - (margin * 2));
                    defaultMap.put("key_height", dip2px(mActivity, 60));
                    mATBannerView.setLocalExtra(defaultMap);
                }
                mATBannerView.loadAd();
            }
        });
    }

    //隐藏banner和nativeBanner
    public void hideBannerAndNativeBanner() {
        // Hides both placements and cancels any pending 12 s swap timer in either direction, so no
        // pending timer shows either placement again.
        hideBannerAd();
        hideNativeBannerAd();

        if(showBannerDisposable != null && !showBannerDisposable.isDisposed()) {
            showBannerDisposable.dispose();
        }
        if(showNativeBannerDisposable != null && !showNativeBannerDisposable.isDisposed()) {
            showNativeBannerDisposable.dispose();
        }
    }

    public void hideBannerAd() {
        // Posted to the UI thread, so io-thread timers can call it. It hides and detaches the
        // banner, which is why each showing load path adds the view back when the container is
        // empty.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsBannerShow = false;
                if (mATBannerView != null) {
                    mATBannerView.setVisibility(View.GONE);
                    mBannerContainer.setVisibility(View.GONE);
                    mBannerContainer.removeView(mATBannerView);
                    Log.e("TopOn","====topon 隐藏banner==");
                }
            }
        });
    }

    public void hideBannerAd2() {
        // Hides the banner and its container but keeps the view attached and leaves mIsBannerShow
        // unchanged. showNativeBanner uses this form when the native banner takes over.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mATBannerView != null) {
                    mATBannerView.setVisibility(View.GONE);
                    mBannerContainer.setVisibility(View.GONE);
                    Log.e("TopOn","====topon 隐藏banner222==");
                }
            }
        });
    }

    public void hideNativeBannerAd() {
        // Hides the native banner container, destroys the current native banner ad, stops the 20 s
        // display loop held in mNativeBannerDisposable and clears the scene flag. After a new
        // show, the first impression then skips the scene event.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsStatisticsNativeBannerSecne = false;
                if (mATNativeBannerAdView != null) {
                    mATNativeBannerAdView.setVisibility(View.GONE);
                }
                if (mNativeBannerAd != null) {
                    mNativeBannerAd.destory();
                }
                if (mNativeBannerDisposable != null && !mNativeBannerDisposable.isDisposed()) {
                    mNativeBannerDisposable.dispose();
                }
            }
        });
    }


    public void hideNativeAd() {
        // Same steps for the native unit: hide its container, destroy the current ad, stop its
        // display loop and reset its scene flag.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsStatisticsNativeSecne = false;
                if (mATNativeAdView != null) {
                    mATNativeAdView.setVisibility(View.GONE);
                }
                if (mNativeAd != null) {
                    mNativeAd.destory();
                }
                if (mNativeDisposable != null && !mNativeDisposable.isDisposed()) {
                    mNativeDisposable.dispose();
                }
                Log.e("TopOn","===topon hideNativeAd===");
            }
        });
    }

    public void loadInterstitialAd() {
        // Loads interstitial unit 1 only. Units 2 and 3 are loaded by their own show and close
        // handlers and by the init poll.
        mATInterstitial.load(mActivity);
    }

    public void loadInterstitialAd(Map<String, Object> localMap) {
        // With a null map this behaves like the no-argument form.
        if (localMap != null) {
            mATInterstitial.setLocalExtra(localMap);
        }
        mATInterstitial.load(mActivity);
    }

    /**
     * 设置后台埋点标记
     *
     * @param statisticsTag
     */
    public void setStatisticsTag(String statisticsTag) {
        // Requires mAdStatistics, so init or setBuyUserInfo must have run.
        mAdStatistics.setStatisticsTag(statisticsTag);
    }

    /**
     * @return 当前插屏广告是否准备完毕
     */
    public boolean isIntAdReady() {
        // Checks unit 1 only. isAdReady(2) checks all three interstitial units.
        return mATInterstitial != null && mATInterstitial.isAdReady();
    }

    public boolean isIntAdReady2() {
        return mATInterstitial2 != null && mATInterstitial2.isAdReady();
    }

    public void showRewarVideodAd() {
        // Shows rewarded unit 1 alone, without comparing prices. entryAdScenario runs before the
        // ready check, so it is called even when nothing is shown.
        ATRewardVideoAd.entryAdScenario(mRewardId, null);
        if (mATRewardVideoAd.isAdReady()) {
            mATRewardVideoAd.show(mActivity);
        }
    }

    public void showRewardAd(){
        // Shows the highest-priced ready rewarded unit. It tries all three, then each pair, then
        // each single unit. Every comparison uses >=, so ties go to the lower-numbered unit.
        // Example: all ready with prices 2.0, 5.0 and 5.0 gives 2.0 >= 5.0 false, then 5.0 >= 5.0
        // true, so unit 2 is shown. With none ready, nothing happens.
        if(mATRewardVideoAd != null && mATRewardVideoAd2 != null && mATRewardVideoAd3 != null
                && mATRewardVideoAd.isAdReady() && mATRewardVideoAd2.isAdReady() && mATRewardVideoAd3.isAdReady()) {
            if (mRewardEcpm >= mRewardEcpm2 && mRewardEcpm >= mRewardEcpm3) {
                mATRewardVideoAd.show(mActivity);
            } else if (mRewardEcpm2 >= mRewardEcpm3) {
                mATRewardVideoAd2.show(mActivity);
            } else {
                mATRewardVideoAd3.show(mActivity);
            }
        } else if ((mATRewardVideoAd != null && mATRewardVideoAd2 != null) && (mATRewardVideoAd.isAdReady() && mATRewardVideoAd2.isAdReady())) {
            if (mRewardEcpm >= mRewardEcpm2) {
                mATRewardVideoAd.show(mActivity);
            } else {
                mATRewardVideoAd2.show(mActivity);
            }
        } else if ((mATRewardVideoAd != null && mATRewardVideoAd3 != null) && (mATRewardVideoAd.isAdReady() && mATRewardVideoAd3.isAdReady())) {
            if (mRewardEcpm >= mRewardEcpm3) {
                mATRewardVideoAd.show(mActivity);
            } else {
                mATRewardVideoAd3.show(mActivity);
            }
        } else if ((mATRewardVideoAd2 != null && mATRewardVideoAd3 != null) && (mATRewardVideoAd2.isAdReady() && mATRewardVideoAd3.isAdReady())) {
            if (mRewardEcpm2 >= mRewardEcpm3) {
                mATRewardVideoAd2.show(mActivity);
            } else {
                mATRewardVideoAd3.show(mActivity);
            }
        } else if (mATRewardVideoAd != null && mATRewardVideoAd.isAdReady()) {
            mATRewardVideoAd.show(mActivity);
        } else if (mATRewardVideoAd2 != null && mATRewardVideoAd2.isAdReady()) {
            mATRewardVideoAd2.show(mActivity);
        } else if (mATRewardVideoAd3 != null && mATRewardVideoAd3.isAdReady()) {
            mATRewardVideoAd3.show(mActivity);
        }
    }

    public void showInterstitialAd() {
        // Same choice for the interstitial units. Example: units 1 and 3 are ready with prices 4.0
        // and 10000 (a firm-2 fill on unit 3), and unit 2 is not ready. The all-three and 1-2
        // branches fail, and in the 1-3 branch 4.0 >= 10000 is false, so unit 3 is shown.
        if(mATInterstitial != null && mATInterstitial2 != null && mATInterstitial3 != null
                && mATInterstitial.isAdReady() && mATInterstitial2.isAdReady() && mATInterstitial3.isAdReady()) {
            if(mInterEcpm >= mInterEcpm2 && mInterEcpm >= mInterEcpm3) {
                mATInterstitial.show(mActivity);
            } else if(mInterEcpm2 >= mInterEcpm3) {
                mATInterstitial2.show(mActivity);
            } else {
                mATInterstitial3.show(mActivity);
            }
        } else if(mATInterstitial != null && mATInterstitial2 != null &&
                mATInterstitial.isAdReady() && mATInterstitial2.isAdReady()) {
            if(mInterEcpm >= mInterEcpm2) {
                mATInterstitial.show(mActivity);
            } else {
                mATInterstitial2.show(mActivity);
            }
        } else if(mATInterstitial != null && mATInterstitial3 != null &&
                mATInterstitial.isAdReady() && mATInterstitial3.isAdReady()) {
            if(mInterEcpm >= mInterEcpm3) {
                mATInterstitial.show(mActivity);
            } else {
                mATInterstitial3.show(mActivity);
            }
        } else if(mATInterstitial2 != null && mATInterstitial3 != null &&
                mATInterstitial2.isAdReady() && mATInterstitial3.isAdReady()) {
            if(mInterEcpm2 >= mInterEcpm3) {
                mATInterstitial2.show(mActivity);
            } else {
                mATInterstitial3.show(mActivity);
            }
        } else if(mATInterstitial != null && mATInterstitial.isAdReady()) {
            mATInterstitial.show(mActivity);
        } else if(mATInterstitial2 != null && mATInterstitial2.isAdReady()) {
            mATInterstitial2.show(mActivity);
        } else if(mATInterstitial3 != null && mATInterstitial3.isAdReady()) {
            mATInterstitial3.show(mActivity);
        }
    }
    public void showInterstitialAd2() {
        // Shows interstitial unit 2 alone. Its scenario entry runs even when the unit is not
        // ready.
        ATInterstitial.entryAdScenario(mInterstitialId2, null);
        if (mATInterstitial2 != null && mATInterstitial2.isAdReady()) {
            mATInterstitial2.show(mActivity);
        }
    }

    public void showInterRewardAd(String scenario) {
        // A null or empty scenario uses the plain show. Otherwise the scenario goes both to
        // entryAdScenario and to show. The log line below runs even when the unit was not ready
        // and nothing was shown.
        if (!TextUtils.isEmpty(scenario)) {
            ATRewardVideoAd.entryAdScenario(mInterRewardId, scenario);
            if (mATInterRewardAd.isAdReady()) {
                mATInterRewardAd.show(mActivity, scenario);
            }
        } else {
            ATRewardVideoAd.entryAdScenario(mInterRewardId, null);
            if (mATInterRewardAd.isAdReady()) {
                mATInterRewardAd.show(mActivity);
            }
        }
        Log.e("TopOn","==显示了插页式激励广告==");
    }

    /**
     * Native banner state, set by initNativeBanner and read by showNativeBanner,
     * hideNativeBannerAd, isAdReady(7) and the poll in judegIsAdReady.
     */
    private View mNativeBannerView;
    private String mNativeBannerId;
    private ATNativeAdView mATNativeBannerAdView;
    private ATNative mATNativeBanner;
    private ATNativeEventListener mNativeBannerEventListener;
    private NativeAd mNativeBannerAd;
    private String nativeBannerShowId;

    /**
     * Handles for the two 20 s display loops and the two 12 s swap timers. The hide methods and
     * hideBannerAndNativeBanner dispose them through these fields, and all of them are also in
     * mCompositeDisposable.
     */
    private Disposable mNativeBannerDisposable;
    private Disposable mNativeDisposable;
    private Disposable showBannerDisposable;
    private Disposable showNativeBannerDisposable;
    /**
     * Impression counters for the hand-off: three native banner impressions switch back to the
     * banner, and two banner impressions switch to the native banner.
     */
    private int nativeBannerShowCount;
    private int bannerShowCount;
    /**
     * isSwitchToBanner is set when the native banner schedules a switch back. The next banner
     * refresh spends it, so that refresh sends no second banner scene event.
     */
    private boolean isSwitchToBanner;
    private boolean isGameIntoBanner;

    private boolean mIsBannerShow;
    //原生广告显示间隔
    public void showNativeBannerAd(String scenarioId) {
        // Starts a display loop: the first tick comes after 1 s, then one every 20 s, and each
        // tick calls showNativeBanner, which swaps in a fresh ad only when one is ready. Each call
        // replaces mNativeBannerDisposable, and earlier loops stay in mCompositeDisposable until
        // destroy clears it.
        mNativeBannerDisposable = Observable.interval(1, 20, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long along) throws Exception {
                        return along + 1;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Delivered on the main thread, which the view calls in showNativeBanner
                        // need.
                        showNativeBanner(scenarioId);
                    }
                });
        mCompositeDisposable.add(mNativeBannerDisposable);
    }

    private void showNativeBanner(String scenarioId) {
        // One tick of the display loop. When an ad is ready, it hides the banner without detaching
        // it, enters the scenario, destroys the previous ad, takes a new one, wires its events and
        // renders it. When nothing is ready, the previous ad stays on screen.
        if (mATNativeBanner == null) return;
        if (mATNativeBanner.checkAdStatus().isReady()) {
            // Keeps the banner attached so a later loadBannerAd can show it without reattaching.
            hideBannerAd2();

            if (!TextUtils.isEmpty(scenarioId)) {
                ATNative.entryAdScenario(mNativeBannerId, scenarioId);
            } else {
                ATNative.entryAdScenario(mNativeBannerId, null);
            }

            // The previous ad is destroyed before getNativeAd hands out the next one.
            if (mNativeBannerAd != null) {
                mNativeBannerAd.destory();
            }
            mNativeBannerAd = mATNativeBanner.getNativeAd(mNativeBannerId);
            mNativeBannerAd.setNativeEventListener(new ATNativeEventExListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Log.i("TopOn", "==onAdImpressed====" + entity.getNetworkFirmId());
                    // Forwarded without a null check, so initNativeBanner needs a non-null event
                    // listener.
                    mNativeBannerEventListener.onAdImpressed(view, entity);

                    // The first impression after a show or hide skips the scene event, and each
                    // later one sends it unless the app is in the background.
                    if (mIsStatisticsNativeBannerSecne && !mIsBackground) {
                        mAdStatistics.sendSecneStatistics(4, native_banner_scenetype, 7);
                    }

                    int firmId = entity.getNetworkFirmId();
                    String networkPlaceId = entity.getNetworkPlacementId();
                    // Fixed type code 7 in both type positions. Revenue goes out under the NATIVE
                    // label with the native banner id.
                    mAdStatistics.reportAdInfo(firmId, 7, native_banner_scenetype, 7, networkPlaceId,entity.getEcpm());
                    reportToMtg(entity,"NATIVE",mNativeBannerId);
                    mIsStatisticsNativeBannerSecne = true;

                    nativeBannerShowCount++;
                    // Example: the third native banner impression since the last switch resets the
                    // count to 0, sets isSwitchToBanner, sends the banner scene event and
                    // schedules a check 12 s later that switches back if the banner is ready.
                    if (nativeBannerShowCount >= 3) {
                        nativeBannerShowCount = 0;
                        isSwitchToBanner = true;

                        if (!mIsBackground) {
                            mAdStatistics.sendSecneStatistics(4, banner_scenetype, 4);
                        }

                        // Kept in showBannerDisposable so hideBannerAndNativeBanner can cancel a
                        // pending switch back.
                        showBannerDisposable = Observable.timer(12, TimeUnit.SECONDS).
                                subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        // This runs on an io thread. hideNativeBannerAd and
                                        // loadBannerAd both post their view work to the UI thread.
                                        // Without an initialized banner the native banner stays.
                                        if (mATBannerView != null && mATBannerView.checkAdStatus().isReady()) {
                                            hideNativeBannerAd();
                                            Log.e("TopOn","====加载topon banner22==");
                                            loadBannerAd();
                                        }
                                    }
                                });
                        mCompositeDisposable.add(showBannerDisposable);
                    }
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    mNativeBannerEventListener.onAdClicked(view, entity);

                    String showId = entity.getShowId();
                    // Click de-duplication for the native banner, using nativeBannerShowId.
                    if (!TextUtils.isEmpty(showId) && !showId.equals(nativeBannerShowId)) {
                        nativeBannerShowId = showId;
                        int firmId = entity.getNetworkFirmId();
                        String networkPlaceId = entity.getNetworkPlacementId();
                        mAdStatistics.sendAdClickStatistics(String.valueOf(firmId), 7, native_banner_scenetype, 7, networkPlaceId);
                    }
                    Log.i("TopOn", "onNativeBannerAdClicked:" + entity.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    mNativeBannerEventListener.onAdVideoStart(view);
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    mNativeBannerEventListener.onAdVideoEnd(view);
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    mNativeBannerEventListener.onAdVideoProgress(view, progress);
                }

                @Override
                public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo p1, boolean success) {

                }
            });


            ATNativePrepareInfo nativePrepareInfo = null;
            // Self-render ads get a prepare info that NativeBannerUtil fills from the ad material,
            // and they render into the stored layout. Express ads render into the container alone
            // and are prepared with a null prepare info.
            if (!mNativeBannerAd.isNativeExpress()) {
                nativePrepareInfo = new ATNativePrepareInfo();

                NativeBannerUtil.bindSelfRenderView(mActivity, mNativeBannerAd.getAdMaterial(), mNativeBannerView, nativePrepareInfo);
                mNativeBannerAd.renderAdContainer(mATNativeBannerAdView, mNativeBannerView);
            } else {
                mNativeBannerAd.renderAdContainer(mATNativeBannerAdView, null);
            }
            mNativeBannerAd.prepare(mATNativeBannerAdView, nativePrepareInfo);
            // The container becomes visible only after render and prepare have run.
            mATNativeBannerAdView.setVisibility(View.VISIBLE);
        }
    }

    public void showNativeAd(String scenarioId) {
        // Same 1 s then 20 s display loop for the native unit, delivered on the main thread. No
        // hand-off timer is involved.
        mNativeDisposable = Observable.interval(1, 20, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long along) throws Exception {
                        return along + 1;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        showNative(scenarioId);
                    }
                });
        mCompositeDisposable.add(mNativeDisposable);
    }

    private void showNative(String scenarioId) {
        // Returns at once before initNative has run. When an ad is ready, it enters the scenario,
        // destroys the previous ad, takes the next one, wires its events and renders it. When
        // nothing is ready, the current ad stays.
        if (mATNative == null) return;
        if (mATNative.checkAdStatus().isReady()) {
            if (!TextUtils.isEmpty(scenarioId)) {
                ATNative.entryAdScenario(mNativeId, scenarioId);
            } else {
                ATNative.entryAdScenario(mNativeId, null);
            }

            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = mATNative.getNativeAd(mNativeId);
            mNativeAd.setNativeEventListener(new ATNativeEventExListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Log.i("TopOn", "==原生广告显示====" + entity.getNetworkFirmId());
                    // Forwarded without a null check, so initNative needs a non-null event
                    // listener.
                    mNativeEventListener.onAdImpressed(view, entity);

                    // The first impression after a show or hide skips the scene event, and each
                    // later one sends it unless the app is in the background.
                    if(mIsStatisticsNativeSecne && !mIsBackground) {
                        mAdStatistics.sendSecneStatistics(8, native_scenetype, 8);
                    }

                    int firmId = entity.getNetworkFirmId();
                    String networkPlaceId = entity.getNetworkPlacementId();
                    // Fixed type code 8 in both type positions. Revenue goes out under the NATIVE
                    // label with the native unit id.
                    mAdStatistics.reportAdInfo(firmId, 8, native_scenetype, 8, networkPlaceId,entity.getEcpm());
                    reportToMtg(entity,"NATIVE",mNativeId);
                    mIsStatisticsNativeSecne = true;
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    mNativeEventListener.onAdClicked(view, entity);

                    String showId = entity.getShowId();
                    if (!TextUtils.isEmpty(showId) && !showId.equals(nativeShowId)) {
                        nativeShowId = showId;
                        int firmId = entity.getNetworkFirmId();
                        String networkPlaceId = entity.getNetworkPlacementId();
                        mAdStatistics.sendAdClickStatistics(String.valueOf(firmId), 8, native_scenetype, 8, networkPlaceId);
                    }
                    Log.i("TopOn", "onNativeAdClicked:" + entity.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    mNativeEventListener.onAdVideoStart(view);
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    mNativeEventListener.onAdVideoEnd(view);
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    mNativeEventListener.onAdVideoProgress(view, progress);
                }

                @Override
                public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo p1, boolean success) {
                }
            });
            ATNativePrepareInfo nativePrepareInfo = null;
            // Self-render ads are bound by NativeUtil into mNativeView. Express ads render into
            // the container alone with a null prepare info.
            if (!mNativeAd.isNativeExpress()) {
                nativePrepareInfo = new ATNativePrepareInfo();
                NativeUtil.bindSelfRenderView(mActivity, mNativeAd.getAdMaterial(), mNativeView, nativePrepareInfo);
                mNativeAd.renderAdContainer(mATNativeAdView, mNativeView);
            } else {
                mNativeAd.renderAdContainer(mATNativeAdView, null);
            }
            mNativeAd.prepare(mATNativeAdView, nativePrepareInfo);
            mATNativeAdView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isAdReady(int adType) {
        // Maps the type codes to units: 1 splash, 2 any of the three interstitials, 4 banner, 5
        // any of the three rewarded units, 6 interstitial-reward, 7 native banner, 8 native. Any
        // other code, and any unit not yet built, gives false.
        boolean isAdReady = false;
        switch (adType) {
            case 1:
                if(mATSplashAd != null && mATSplashAd.isAdReady()) {
                    isAdReady = true;
                }
                break;
            case 2:
                if((mATInterstitial != null && mATInterstitial.isAdReady()) ||
                        (mATInterstitial2 != null && mATInterstitial2.isAdReady()) ||
                        (mATInterstitial3 != null && mATInterstitial3.isAdReady()))

                {
                    isAdReady = true;
                }
                break;
            case 5:
                if((mATRewardVideoAd != null && mATRewardVideoAd.isAdReady()) ||
                        (mATRewardVideoAd2 != null && mATRewardVideoAd2.isAdReady()) ||
                        (mATRewardVideoAd3 != null && mATRewardVideoAd3.isAdReady()))
                {
                    isAdReady = true;
                }
                break;
            case 4:
                if(mATBannerView != null && mATBannerView.checkAdStatus().isReady()) {
                    isAdReady = true;
                }
                break;
            case 6:
                if(mATInterRewardAd != null && mATInterRewardAd.isAdReady()) {
                    isAdReady =  true;
                }
                break;
            case 7:
                if(mATNativeBanner != null && mATNativeBanner.checkAdStatus().isReady()) {
                    isAdReady = true;
                }
                break;
            case 8:
                if(mATNative != null && mATNative.checkAdStatus().isReady()) {
                    isAdReady = true;
                }
                break;

        }
        return isAdReady;
    }

    /**
     * 广告页面展示埋点
     */
    public void sendAdShowStatistics(String firmId, int adType, String sceneType) {
        // Passes straight to AdStatistics, so init or setBuyUserInfo must have run.
        mAdStatistics.sendAdShowStatistics(firmId, adType, sceneType);
    }

    /**
     * adTypeReal uses the same type codes. adType is stored only for 1, 2 and 5. Banner, native-banner,
     * native and interstitial-reward reports use the fixed values 4, 7, 8 and 6 instead. An
     * unknown adTypeReal is ignored.
     */
    public void setSceneType(int adType,String sceneType,int adTypeReal) {
        // adTypeReal chooses which scene fields change. An unknown code leaves all of them
        // unchanged.
        switch (adTypeReal) {
            case 1:
                splash_scene_adType = adType;
                splash_scenetype = sceneType;
                break;
            case 2:
                interstitial_scene_adType = adType;
                interstitial_scenetype = sceneType;
                break;
            case 5:
                reward_scene_adType = adType;
                reward_scenetype = sceneType;
                break;
            case 8:
                native_scenetype = sceneType;
                break;
            case 4:
                // "banner_nativeBanner" 形式时同时设置两个场景
                if(sceneType.contains("_")) {
                    // Example: "3_5" sets banner_scenetype to "3" and native_banner_scenetype to
                    // "5". In "3_5_9" the pieces after the second are ignored.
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

            case 6:
                inter_reward_scenetype = sceneType;
                break;
        }
    }

    /**
     * Splash scene fields, set by setSceneType code 1 and sent with the splash failure and show
     * reports. getSplashScenetype exposes the string.
     */
    private int splash_scene_adType = 0;
    private String splash_scenetype = "0";
    public String getSplashScenetype() {
        return splash_scenetype;
    }


    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px
     */
    public int dip2px(Context context, float dipValue) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast truncates. For example, 12
        // dp at density 2.625 gives 31.5 + 0.5 = 32.0, so 32 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void debug(Context context) {
        // Turns on the SDK's network log output and runs its integration check against the given
        // context.
        ATSDK.setNetworkLogDebug(true);
        ATSDK.integrationChecking(context);
    }

    public void loadAd() {
        // The poll runs 1 ms after the call and then every 10 seconds on an io thread. The
        // subscription goes into init's CompositeDisposable, if there is one, and destroy clears it.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        Disposable disposable = Observable.interval(1, 10000, TimeUnit.MILLISECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long along) throws Exception {
                        return along + 1;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Unlike the init poll, judegIsAdReady reloads whenever a unit is not
                        // ready, without checking whether a load is already running. It covers
                        // rewarded unit 1, interstitial unit 1, splash, interstitial-reward and
                        // the native banner.
                        judegIsAdReady();
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void judegIsAdReady() {
        if (mATRewardVideoAd != null && !mATRewardVideoAd.isAdReady()) {
            mATRewardVideoAd.load(mActivity);
        }
        if (mATInterstitial != null && !mATInterstitial.isAdReady()) {
            mATInterstitial.load(mActivity);
        }

        if (mATSplashAd != null && !mATSplashAd.isAdReady()) {
            mATSplashAd.loadAd();
        }
        if (mATInterRewardAd != null && !mATInterRewardAd.isAdReady()) {
            mATInterRewardAd.load(mActivity);
        }

        // Same as the native request in judegIsAdReady2: the size map goes with the request.
        if (mATNativeBanner != null && !mATNativeBanner.checkAdStatus().isReady()) {
            Map<String, Object> localMap = new HashMap<>();
            // 320 x 50 dp, which is 960 x 150 px at density 3.
            localMap.put("key_width", dip2px(mActivity, 320));
            localMap.put("key_height", dip2px(mActivity, 50));
            mATNativeBanner.setLocalExtra(localMap);
            mATNativeBanner.makeAdRequest();
        }
    }
    private void judegIsAdReady2() {
        // Checks each unit's status and starts a load only when the unit is neither loading nor
        // ready. A null status skips that unit. It covers splash, all three rewarded and
        // interstitial units and the native unit, but not the banner, native banner or
        // interstitial-reward units.
        if (mATSplashAd != null) {
            ATAdStatusInfo atAdStatusInfo = mATSplashAd.checkAdStatus();
            if (atAdStatusInfo != null) {
                if (!atAdStatusInfo.isLoading() && !atAdStatusInfo.isReady()) {
                    mATSplashAd.loadAd();
                    Log.e("TopOn","===topon加载开屏==");
                }
            }
        }
        if (mATRewardVideoAd != null) {
            ATAdStatusInfo atAdStatusInfo = mATRewardVideoAd.checkAdStatus();
            if (atAdStatusInfo != null) {
                if (!atAdStatusInfo.isLoading() && !atAdStatusInfo.isReady()) {
                    mATRewardVideoAd.load(mActivity);

                    Log.e("TopOn","===topon加载激励==");
                }
            }
        }
        if (mATRewardVideoAd2 != null) {
            ATAdStatusInfo atAdStatusInfo = mATRewardVideoAd2.checkAdStatus();
            if (atAdStatusInfo != null) {
                if (!atAdStatusInfo.isLoading() && !atAdStatusInfo.isReady()) {
                    mATRewardVideoAd2.load(mActivity);

                    Log.e("TopOn","===topon加载激励2==");
                }
            }
        }
        if (mATRewardVideoAd3 != null) {
            ATAdStatusInfo atAdStatusInfo = mATRewardVideoAd3.checkAdStatus();
            if (atAdStatusInfo != null) {
                if (!atAdStatusInfo.isLoading() && !atAdStatusInfo.isReady()) {
                    mATRewardVideoAd3.load(mActivity);

                    Log.e("TopOn","===topon加载激励3==");
                }
            }
        }

        if (mATInterstitial != null) {
            ATAdStatusInfo atAdStatusInfo = mATInterstitial.checkAdStatus();
            if (atAdStatusInfo != null) {
                if (!atAdStatusInfo.isLoading() && !atAdStatusInfo.isReady()) {
                    mATInterstitial.load(mActivity);
                    Log.e("TopOn","===topon加载插屏==");
                }
            }
        }
        if (mATInterstitial2 != null) {
            ATAdStatusInfo atAdStatusInfo = mATInterstitial2.checkAdStatus();
            if (atAdStatusInfo != null) {
                if (!atAdStatusInfo.isLoading() && !atAdStatusInfo.isReady()) {
                    mATInterstitial2.load(mActivity);

                    Log.e("TopOn","===topon加载插屏2==");
                }
            }
        }
        if (mATInterstitial3 != null) {
            ATAdStatusInfo atAdStatusInfo = mATInterstitial3.checkAdStatus();
            if (atAdStatusInfo != null) {
                if (!atAdStatusInfo.isLoading() && !atAdStatusInfo.isReady()) {
                    mATInterstitial3.load(mActivity);

                    Log.e("TopOn","===topon加载插屏3==");
                }
            }
        }

        if (mATNative != null) {
            ATAdStatusInfo atAdStatusInfo = mATNative.checkAdStatus();
            if (atAdStatusInfo != null) {
                if (!atAdStatusInfo.isLoading() && !atAdStatusInfo.isReady()) {
                    Map<String, Object> localMap = new HashMap<>();
                    localMap.put("key_width", dip2px(mActivity, 320));
                    // The native request is sized 320 x 200 dp, which is 960 x 600 px at density
                    // 3.
                    localMap.put("key_height", dip2px(mActivity, 200));
                    mATNative.setLocalExtra(localMap);
                    mATNative.makeAdRequest();

                    Log.e("TopOn","=====topon 加载原生视频===");
                }
            }
        }
    }

    public double getEcpm(int adType) {

        // Codes without a stored price (4, 6, 7 and any unknown code) return 0. For 2 and 5 the
        // value is the highest of the three units.
        double ecpm = 0;

        switch (adType) {
            case 5:
                ecpm = getRewardEcpm();
                break;

            case 2:
                ecpm = getInterEcpm();
                break;
            case 1:
                ecpm = getSplashEcpm();
                break;
            case 8:
                ecpm = getNativeEcpm();
                break;
        }
        return ecpm;

    }

    //获取激励的最高的素有激励的ecpm
    public double getRewardEcpm() {

        // Highest stored rewarded price, whether or not that unit is ready, with ties going to the
        // lower-numbered unit as in showRewardAd. Example: 3.0, 10000 and 2.0 return 10000.
        Log.e("sdk","==topon 激励==mRewardEcpm==" + mRewardEcpm + "===mRewardEcpm2==" + mRewardEcpm2 + "===mRewardEcpm3==" + mRewardEcpm3);
        if(mRewardEcpm >= mRewardEcpm2 && mRewardEcpm >= mRewardEcpm3) {
            return mRewardEcpm;
        } else if(mRewardEcpm2 >= mRewardEcpm3) {
            return mRewardEcpm2;
        } else {
            return mRewardEcpm3;
        }
    }


    //获取插屏的最高的素有插屏的ecpm
    public double getInterEcpm() {

        // Highest stored interstitial price, whether or not that unit is ready, with the same tie
        // order as showInterstitialAd.
        Log.e("sdk","==topon 插屏==mInterEcpm==" + mInterEcpm + "===mInterEcpm2==" + mInterEcpm2 + "==mInterEcpm3==" + mInterEcpm3);
        if(mInterEcpm >= mInterEcpm2 && mInterEcpm >= mInterEcpm3) {
            return mInterEcpm;
        } else if(mInterEcpm2 >= mInterEcpm3) {
            return mInterEcpm2;
        } else {
            return mInterEcpm3;
        }
    }


    //开屏ECPM
    public double getSplashEcpm() {
        // Highest splash fill since the last splash show, or 10000 after a firm-2 fill.
        return mSplashEcpm;
    }

    //原生ECPM
    public double getNativeEcpm() {
        // eCPM of the latest native fill, not the highest.
        return mNativeEcpm;
    }

    /**
     * 购买信息
     */
    public void setBuyUserInfo(final Context context, String adNetwork, String campaignName, String campaignId, String siteId, String creativeName) {
        // Can run before init. It creates AdStatistics from the given context when needed, and
        // init then reuses that instance.
        if (mAdStatistics == null) {
            mAdStatistics = new AdStatistics(context);
        }
        mAdStatistics.setBuyUserInfo(adNetwork, campaignName, campaignId, siteId, creativeName);
    }

    /**
     * Reports one impression's revenue to MBridge, then Firebase, then Facebook, in that order.
     * adFormat is the format label sent as ad type, and unitId is the unit id.
     */
    private void reportToMtg(final ATAdInfo adInfo,String adFormat,String unitId) {
        try {
            if (isInitMtg) {
                MBridgeRevenueParamsEntityForCustom mBridgeRevenueParamsEntityForCustom = null;

                // Until setAdStatisticsParameter has run, the report goes out with an empty custom
                // user id under the same fixed attribution name.
                if (!TextUtils.isEmpty(mUserId)) {
                    mBridgeRevenueParamsEntityForCustom = new MBridgeRevenueParamsEntityForCustom("Tenjin", mUserId);
                } else {
                    mBridgeRevenueParamsEntityForCustom = new MBridgeRevenueParamsEntityForCustom("Tenjin", "");
                }
                mBridgeRevenueParamsEntityForCustom.setBidType(true);
                // eCPM is revenue per thousand impressions, so one impression earns eCPM/1000. An
                // eCPM of 2.5 sends the revenue string 0.0025.
                double revenue = adInfo.getEcpm() / 1000 ;
                mBridgeRevenueParamsEntityForCustom.setRevenue(String.valueOf(revenue));
                mBridgeRevenueParamsEntityForCustom.setPrecision(adInfo.getEcpmPrecision());
                mBridgeRevenueParamsEntityForCustom.setCurrency("USD");

                mBridgeRevenueParamsEntityForCustom.setAdType(adFormat);
                mBridgeRevenueParamsEntityForCustom.setMediationName("topon");
                mBridgeRevenueParamsEntityForCustom.setMediationUnitId(unitId);

                String netWorkName = adInfo.getNetworkName();
                Log.e("TopOn","====topon netWorkName==" + netWorkName);
                // A null or empty network name is replaced by a fixed network name.
                if(!TextUtils.isEmpty(netWorkName)) {
                    mBridgeRevenueParamsEntityForCustom.setNetworkName(adInfo.getNetworkName());
                } else {
                    mBridgeRevenueParamsEntityForCustom.setNetworkName("pangle");
                }

                MBridgeRevenueManager.track(mActivity, mBridgeRevenueParamsEntityForCustom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from the MBridge report is caught and printed. The Firebase report runs
        // whether isInitMtg is off or the MBridge report failed.
        reportToFirebase(adInfo,unitId);
    }

    private void reportToFirebase(final ATAdInfo adInfo,String unitId) {
        // The Firebase instance is created lazily from the stored Activity. Each impression is
        // logged twice with the same bundle, under ad_impression and Ad_Impression_Revenue.
        if(mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, "topon");
        bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, adInfo.getNetworkName());
        bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, adInfo.getFormat());
        bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, unitId);

        double revenue = adInfo.getEcpm() / 1000;
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        mFirebaseAnalytics.logEvent("ad_impression",bundle);
        mFirebaseAnalytics.logEvent("Ad_Impression_Revenue",bundle);

        // Running revenue total kept as a float in the default MMKV store, and += narrows the
        // double sum back to float. Example: a stored 0.006 plus an impression at eCPM 5.0 (0.005)
        // gives 0.011, which reaches 0.01, so the total is logged once and the store is reset to
        // 0. With eCPM 2.0 the total 0.008 is only saved.
        float total = MMKV.defaultMMKV().decodeFloat("tROAS", 0);
        total +=  revenue;
        double target = 0.01;
        if(total >= target) {
            Bundle roasBundle = new Bundle();
            roasBundle.putDouble(FirebaseAnalytics.Param.VALUE, total);
            roasBundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            mFirebaseAnalytics.logEvent("Total_Ads_Revenue_001",roasBundle);
            MMKV.defaultMMKV().encode("tROAS",0);
        } else {
            MMKV.defaultMMKV().encode("tROAS", total);
        }
        // Facebook is reported last, after both Firebase events and the MMKV update.
        reportToFaceBook(adInfo);
    }

    private void reportToFaceBook(final ATAdInfo adInfo) {
        // The logger is created on first use from the stored Activity. It logs one AdImpression
        // event valued at eCPM/1000 with USD as the currency parameter.
        if(faceBookAppEventsLogger  == null) {
            faceBookAppEventsLogger  = AppEventsLogger.newLogger(mActivity);
        }
        Bundle params = new  Bundle();
        params.putString("fb_currency","USD");
        double revenue = adInfo.getEcpm() / 1000;
        faceBookAppEventsLogger.logEvent("AdImpression",revenue,params);
    }

    public void  setIsBackground(boolean isBackground) {
        // Read by the banner refresh and native impression handlers, which hold back scene events
        // while it is true.
        mIsBackground = isBackground;
    }

    public void destroy() {
        // clear disposes every subscription added so far (both polls, the display loops and the
        // swap timers) but keeps the container usable, so later show or load calls can add to it
        // again.
        if(mCompositeDisposable != null) {
            try {
                mCompositeDisposable.clear();
            } catch (Exception e) {

            }
        }

    }

}
