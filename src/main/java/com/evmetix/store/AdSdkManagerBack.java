/*
 * Sends the app's ad requests to the MAX and TopOn mediation SDKs, picks which network, and even
 * which full-screen format, serves each request, and relays SDK callbacks as string messages
 * through SdkManager.SendMessageToUnity. initAdPlatform must run first: it loads the first-ad time
 * from MMKV, stores the activity and the aggregate mode, and in MAX mode configures both SDKs with
 * the listener classes at the bottom. A show request goes through showAd(adType, tag). That method
 * throttles repeated calls from one scene and lets a dealWith method choose a format by readiness
 * and eCPM. The eCPM getters record which network supplied each figure in rv_, int_ and
 * splash_aggregate_type, and the show methods then read those fields. PushUtil.isOverNDay, given
 * the stored first-ad time, decides whether MAX is simply preferred or the higher eCPM wins; Bigo
 * joins that comparison only in the two _back routines.
 */
package com.evmetix.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.lorvavia.ad.max.Bigo;
import com.lorvavia.ad.max.MaxAdv;
import com.lorvavia.ad.topon.FinishSplashEvent;
import com.lorvavia.ad.topon.TopOn;
import com.sc.googleputh.PushUtil;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.RewardAdInteractionListener;

/**
 * Singleton: the constructor is private, so every caller shares the one instance from getInstance
 * along with its throttle, readyCount and per-format network state.
 */
public class AdSdkManagerBack {

    /**
     * Static flag set to true by the display callbacks of the splash, reward, interstitial and
     * inter-reward listeners and of the Bigo reward and interstitial listeners; nothing in this
     * class sets it back to false.
     */
    public static boolean isAdShow;//是否有广告在显示


    /**
     * Aggregate modes are compared as strings in every switch below, so callers must pass exactly
     * "0" or "1"; any other value lands in default or unmatched branches that do nothing, report
     * not ready, or return an eCPM of 0.
     */
    public static final String AGGREGATE_TYPE_TOPON = "0";//topon聚合
    public static final String AGGREGATE_TYPE_MAX = "1";  //max聚合
    
    
    public static final String MTG_APP_ID = "YOUR_MTG_APP_ID";//mtg广告信息
    public static final String MTG_APP_KEY = "YOUR_MTG_APP_KEY";
    public static final String KEY_FIRST_AD_TIME_ = "firstAdTime";


    /**
     * These codes are matched with == everywhere, so they are not bit flags (5 would collide with
     * 4|1). They double as return values of showAd(int, String), where 0 means no show was
     * started.
     */
    public static final int AD_TYPE_NULL = 0;
    public static final int AD_TYPE_SPLASH = 1;//开屏
    public static final int AD_TYPE_INTERSTITIAL = 2; //插屏
    public static final int AD_TYPE_BANNER = 4;//横幅
    public static final int AD_TYPE_REWARD = 5;//激励
    public static final int AD_TYPE_INTER_REWARD = 6;//激励插屏
    public static final int AD_TYPE_NATIVE = 8;//原生
    public static final int AD_TYPE_NATIVE_BANNER = 7;//原生横幅

    /**
     * Public static JSON object keyed "1" to "5". Each entry holds numeric cd_cp, cd_jl, cd_kp and
     * odds fields, so other code can read the string or replace it whole.
     */
    public static String interstitialCD = "{\"1\":{\"cd_cp\":35,\"cd_jl\":30,\"cd_kp\":20,\"odds\":100},\"2\":{\"cd_cp\":35,\"cd_jl\":40,\"cd_kp\":20,\"odds\":100},\"3\":{\"cd_cp\":25,\"cd_jl\":40,\"cd_kp\":20,\"odds\":100},\"4\":{\"cd_cp\":65,\"cd_jl\":60,\"cd_kp\":60,\"odds\":100},\"5\":{\"cd_cp\":25,\"cd_jl\":50,\"cd_kp\":0,\"odds\":100}}";

    public final String MAX_SDK_KEY = "YOUR_MAX_SDK_KEY";
    public final String MAX_REWARD_ID = "YOUR_MAX_REWARD_ID";//激励广告id
    public final String MAX_INSTER_ID = "YOUR_MAX_INSTER_ID";//插屏广告id
    public final String MAX_NATIVE_ID = "YOUR_MAX_NATIVE_ID";//原生广告
    public final String MAX_SPLASH_ID = "YOUR_MAX_SPLASH_ID";//开屏
    public final String MAX_BANNER_ID = "YOUR_MAX_BANNER_ID";//横幅
    public final String MAX_NATIVE_BANNER_ID = "YOUR_MAX_NATIVE_BANNER_ID";//原生横幅
    
    public final String MAX_RV_META_ID = "YOUR_MAX_RV_META_ID";//激励--备用
    public final String MAX_RV_META_ID3 = "YOUR_MAX_RV_META_ID3";//激励--备用
    public final String MAX_INT_META_ID = "YOUR_MAX_INT_META_ID";//插屏--备用
    public final String MAX_INT_META_ID3 = "YOUR_MAX_INT_META_ID3";//插屏--备用
    public final String MAX_NATIVE_META_ID = "YOUR_MAX_NATIVE_META_ID";//原生--备用
    
    public final String MAX_NATIVE_ID_2 = "YOUR_MAX_NATIVE_ID_2";//原生--备用2

    public final String TOPON_APP_KEY = "YOUR_TOPON_APP_KEY";
    public final String TOPON_APPID = "YOUR_TOPON_APP_ID";
    public final String TOPON_REWARD_ID = "YOUR_TOPON_REWARD_ID";//激励广告id
    public final String TOPON_INSTER_ID = "YOUR_TOPON_INSTER_ID";//插屏广告id
    public final String TOPON_NATIVE_ID = "YOUR_TOPON_NATIVE_ID";//原生广告id
    public final String TOPON_BANNER_ID = "";//横幅广告id
    public final String TOPON_NATIVE_BANNER_ID = "";//原生横幅广告id
    public final String TOPON_INSTER_ID2 = "";//插屏广告id2
    public static final String TOPON_SPLASH_ID = "YOUR_TOPON_SPLASH_ID";//开屏广告id
    public final String TOPON_INTER_REWARD_ID = "";//激励插屏广告id


    public final static String BIGO_APP_ID = "YOUR_BIGO_APP_ID";
    public final static String BIGO_REWARD_ID = "YOUR_BIGO_REWARD_ID";
    public final static String BIGO_INSTER_ID = "YOUR_BIGO_INSTER_ID";
    public final static String BIGO_NATIVE_ID = "";
    public final static String BIGO_BANNER_ID = "";


    private String splash_isReady_type;//splash:0-topon,1-max
    private String int_isReady_type;//insterstitial:0-topon,1-max
    private String rv_isReady_type;//reward:0-topon,1-max


    /**
     * These three fields hold the network chosen for each full-screen format. The eCPM getters
     * first reset them to MAX and set TOPON only when TopOn supplies the figure. showRewardAd,
     * showInterAd and showSplashAd read them, so the matching getter must run before each show, or
     * an earlier request's choice is reused.
     */
    public String rv_aggregate_type = AGGREGATE_TYPE_MAX;//reward类型：0-topon,1-max
    public String int_aggregate_type = AGGREGATE_TYPE_MAX;//insterstitial类型：0-topon,1-max
    public String splash_aggregate_type = AGGREGATE_TYPE_MAX;//splash类型：0-topon,1-max


    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance rather than a partly initialised one.
     */
    private static volatile AdSdkManagerBack mInstance;

    /**
     * Set only by initAdPlatform. Its banner and native container views are passed to the SDKs
     * there, and showTopOnAd starts the splash Activity from it.
     */
    private LorbeNixActivity mJaltalinU3dActivity;


    /**
     * Holds MAX until initAdPlatform replaces it with the caller's value; every public entry point
     * switches on it.
     */
    private String mAggregateType = AGGREGATE_TYPE_MAX;//聚合平台type

    /**
     * 10 * 1_000_000_000L is 10,000,000,000 ns. The L suffix keeps the multiplication in long,
     * because the product is larger than the int range.
     */
    private static final long minShowIntervalNanos = 10 * 1_000_000_000L; // 10秒，单位纳秒
    /**
     * 0 means not yet stamped. It is never reset, so a stamp from one tag stays in place while
     * other tags are used; values come from System.nanoTime and only their differences mean
     * anything.
     */
    private long lastShowAdTime;// 同一场景上次调用显示广告的时间，防止短时间内重复显示
    private String oldSceneType;//sceneType that call show-full-ad

    /**
     * Day count passed with firstAdTime to PushUtil.isOverNDay. That one result chooses between
     * the MAX-first rule and the eCPM comparison, both in showAd and in the three eCPM getters.
     */
    private int sNDay = 5;//n = 5
    /**
     * -2 marks not yet loaded in memory, separate from the -1 default that MMKV returns when no
     * value is stored; getFirstAdTime fills it once.
     */
    private long firstAdTime = -2;//第一次广告显示时间,-2未设置

    /**
     * Number of formats the last dealWith call found ready (0 to 3). sendSecneStatistics forwards
     * it to MAX, so it must be assigned before the statistics call, and the banner and native
     * paths send whatever value the previous dealWith left.
     */
    private int readyCount = 0;//可用广告类型个数

    private AdSdkManagerBack() {
    }

    /**
     * The unsynchronised first check avoids taking the lock once the instance exists. The second
     * check, inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static AdSdkManagerBack getInstance() {
        if (mInstance == null) {
            synchronized (AdSdkManagerBack.class) {
                if (mInstance == null) {
                    mInstance = new AdSdkManagerBack();
                }
            }
        }
        return mInstance;
    }

    /**
     * TAG carries routing and callback logs; TAG2 carries readiness, eCPM-choice and show-network
     * logs.
     */
    private static final String TAG = "AdSdkManager";
    private static final String TAG2 = "AdSdk";

    /**
     * 初始化广告
     *
     * @param mJaltalinU3dActivity
     * @param aggregateType      聚合平台类型 1-max;0-topon
     */
    public void initAdPlatform(LorbeNixActivity mJaltalinU3dActivity, String aggregateType) {
        // getFirstAdTime runs first so that firstAdTime is set before any showAd or eCPM getter
        // passes it to PushUtil.isOverNDay. A second initAdPlatform call keeps the loaded value
        // because of the -2 guard.
        getFirstAdTime();//获取第一次广告显示时间--sNDay用
        this.mJaltalinU3dActivity = mJaltalinU3dActivity;
        this.mAggregateType = aggregateType;
        // A switch on a String throws NullPointerException for null, so a null aggregateType fails
        // here after mJaltalinU3dActivity and mAggregateType have already been assigned.
        switch (aggregateType) {
            // TOPON mode configures no SDK here; it only records the mode, and later calls take
            // the TOPON branches.
            case AGGREGATE_TYPE_TOPON:
                break;
            // MAX mode sets up both SDKs. MAX gets its main units plus the extra reward,
            // interstitial and native units, and TopOn gets reward, interstitial, splash and
            // native, so either network can fill a request later. Each unit receives a new
            // listener instance. The banner and native calls read container view fields from the
            // activity, so those fields must already be set on it.
            case AGGREGATE_TYPE_MAX:
                //max
                MaxAdv.getInstance()
                        .init(MAX_SDK_KEY, mJaltalinU3dActivity)
                        .initMtg(MTG_APP_ID, MTG_APP_KEY)
                        .initRewardVideo(MAX_REWARD_ID, new MaxRewardListenerImp())
                        .initInterstitial(MAX_INSTER_ID, new MaxInterstitialListenerImp())
                        .initSplash(MAX_SPLASH_ID, new MaxSplashListenerImp())
                        .initBanner(MAX_BANNER_ID, new MaxBannerListenerImp(), mJaltalinU3dActivity.lin_bannerContainer, mJaltalinU3dActivity.v_bannerRoot)
                        .initNativeBanner(MAX_NATIVE_BANNER_ID, new MaxNativeBannerAdListenerImp(), mJaltalinU3dActivity.fl_nativeBannerAdContainer)
                        .initMetaReward(MAX_RV_META_ID, new MaxRewardListenerImp()).initMetaReward3(MAX_RV_META_ID3, new MaxRewardListenerImp())
                        .initMetaInt(MAX_INT_META_ID, new MaxInterstitialListenerImp()).initMetaInt3(MAX_INT_META_ID3, new MaxInterstitialListenerImp())
                        .initNative(MAX_NATIVE_ID, new MaxNativeAdListenerImp(), mJaltalinU3dActivity.fl_nativeAdContainer)
                        .initMetaNative(MAX_NATIVE_META_ID, new MaxNativeAdListenerImp(), mJaltalinU3dActivity.fl_metaNativeAdContainer);

                // 初始化topon
                TopOn.getInstance().init(mJaltalinU3dActivity, TOPON_APP_KEY, TOPON_APPID)
                        .initMtg(MTG_APP_ID, MTG_APP_KEY)
                        .initRewardVideo(TOPON_REWARD_ID, new ATRewardVideoListenerImp())
                        .initInterstitial(TOPON_INSTER_ID, new ATInterstitialListenerImp())
                        .initSplash(TOPON_SPLASH_ID, new ATSplashAdListenerImp())
                        .initNative(TOPON_NATIVE_ID, new ATNativeListenerImp(), new ATNativeEventListenerImp(), mJaltalinU3dActivity.nativeAdView);
                break;
            default:
                break;
        }
    }


    /**
     * 设置购买用户信息
     */
    public void setBuyUserInfo(Context context, String adNetworkType, String campaign, String creativeSetId, String adsetId, String adgroupId) {
        // TextUtils.isEmpty is true for null as well as "", so a missing network type or campaign
        // skips both SDKs. Empty creative, adset or adgroup ids are still forwarded.
        if (TextUtils.isEmpty(adNetworkType) || TextUtils.isEmpty(campaign)) {
            return;
        }

        Log.e(TAG, "===adNetwork===" + adNetworkType);
        Log.e(TAG, "===campaignName===" + campaign);
        // Both SDKs receive the user info whatever the aggregate mode.
        MaxAdv.getInstance().setBuyUserInfo(context, adNetworkType, campaign, creativeSetId, adsetId, adgroupId);
        TopOn.getInstance().setBuyUserInfo(context, adNetworkType, campaign, creativeSetId, adsetId, adgroupId);
    }

    /**
     * 广告统计参数
     *
     * @param country
     * @param countryCode
     * @param adNetworkType
     * @param campaign
     * @param day
     * @param isWhite
     */
    public void setAdStatisticsParameter(String country, String countryCode, String adNetworkType, String campaign, int day, int isWhite, long adInitInterval) {
        // Only MAX mode forwards the parameters, and then to both SDKs; in TOPON mode they are
        // dropped.
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                break;
            case AGGREGATE_TYPE_MAX:
                MaxAdv.getInstance().setAdStatisticsParameter(country, countryCode, adNetworkType, campaign, day, isWhite, adInitInterval);
                TopOn.getInstance().setAdStatisticsParameter(country, countryCode, adNetworkType, campaign, day, isWhite, adInitInterval);
                break;
            default:
                break;
        }
    }


    /**
     * Callers pass the format code (1, 2, 4, 5 or 8) as the third argument. this.readyCount is
     * the ready count last set by a dealWith method. MAX receives both values, TopOn only the
     * code. In TOPON mode nothing is sent.
     */
    public void sendSecneStatistics(int adType, String statisticsTag, int adTypeReal) {
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                break;
            case AGGREGATE_TYPE_MAX:
                MaxAdv.getInstance().sendSecneStatistics(adType, statisticsTag, this.readyCount, adTypeReal);
                TopOn.getInstance().setSceneType(adType, statisticsTag, adTypeReal);
                break;
            default:
                break;
        }
    }

    /**
     * 发送广告展示统计
     *
     * @param firmId
     * @param adType
     * @param sceneType
     */
    public void sendAdShowStatistics(String firmId, int adType, String sceneType) {
        // Goes to TopOn only and does not look at the aggregate mode.
        TopOn.getInstance().sendAdShowStatistics(firmId, adType, sceneType);
    }

    /**
     * 加载广告
     *
     * @param adType
     */
    public void loadAd(int adType) {
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                loadTopOnAd(adType);
                break;
            case AGGREGATE_TYPE_MAX:
                loadMaxAd(adType);
                break;
            default:
                break;
        }
    }

    private void loadMaxAd(int adType) {
        // Only splash, interstitial, reward and banner start a MAX load here. Native and the
        // remaining codes do nothing, and no TopOn unit is loaded on this path.
        switch (adType) {
            case AD_TYPE_NULL:
                break;
            case AD_TYPE_SPLASH:
                //加载开屏广告
                MaxAdv.getInstance().loadSplashAd();
                break;
            case AD_TYPE_INTERSTITIAL:
                //加载插屏广告
                MaxAdv.getInstance().loadInterstitialAd();
                break;
            case AD_TYPE_REWARD:
                //加载激励广告
                MaxAdv.getInstance().loadRewardAd();
                break;
            case AD_TYPE_BANNER://横幅
                MaxAdv.getInstance().loadBannerAd();
                break;
            case AD_TYPE_NATIVE:
                break;
            default:
                break;
        }
    }


    private void loadTopOnAd(int adType) {
    }


    /**
     * Returns true only in MAX mode, and only when MAX or TopOn reports the format ready. In TOPON
     * or an unknown mode result stays 0 and the method returns false, which makes every dealWith
     * method find nothing ready.
     */
    public boolean isAdReady(int adType) {

        int result = 0;
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                break;
            case AGGREGATE_TYPE_MAX:
                result = 1;
                break;
        }

        switch (result) {
            case 0:
                break;
            case 1:
                // Both readiness calls run before the test, so each check asks both SDKs and logs
                // both answers even when MAX alone would settle it.
                boolean isMaxReady = MaxAdv.getInstance().isAdReady(adType);
                boolean isToponReady = TopOn.getInstance().isAdReady(adType);
                Log.e(TAG2, "=====调用isAdReady==adtype=" + adType + "==isMaxReady=" + isMaxReady + "==isToponReady=" + isToponReady);
                if (isMaxReady || isToponReady) {
                    return true;
                }
                break;
        }

        return false;
    }


    /**
     * Single-argument variant. In MAX mode it calls showMaxAd directly, with no readiness check,
     * no network comparison, no throttle and no scene statistics.
     */
    public void showAd(int adType) {
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                showTopOnAd(adType);
                break;
            case AGGREGATE_TYPE_MAX:
                showMaxAd(adType);
                break;
            default:
                break;
        }
    }


    /**
     * In MAX mode, PushUtil.isOverNDay with firstAdTime and sNDay chooses between the eCPM
     * comparison and the MAX-first order, as the eCPM getters do. In TOPON mode the TopOn show runs directly.
     */
    public void showAd(int adType, String statisticsTag, long curTime) {
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                Log.e(TAG, "=====调用了topon显示广告333=类型为===" + adType);
                showTopOnAd(adType);
                break;
            case AGGREGATE_TYPE_MAX:
                boolean isOverNDay = PushUtil.isOverNDay(firstAdTime, sNDay);
                // afterNDay always attempts a show for reward, interstitial and splash. firstNDay
                // may show nothing, and its boolean result is dropped here.
                if (isOverNDay) afterNDay(adType, statisticsTag);
                else firstNDay(adType, statisticsTag);
                break;
        }

    }


    /**
     * 新增广告对比
     *
     * @param adType
     */
    public int showAd(int adType, String statisticsTag) {
        // Throttle for repeated calls from one scene. oldSceneType is the tag of the previous
        // call; only a call with the same tag as the previous one is checked against the
        // interval, and a call with another tag becomes the new oldSceneType. A null tag on the
        // first call leaves oldSceneType null. A null tag on a later call throws on equals, and
        // the catch below turns that into 0.
        try {
            if (oldSceneType == null) {
                oldSceneType = statisticsTag;
            } else {
                // Trace with one tag: call 1 at 0 s only sets oldSceneType and passes. Call 2 at 3
                // s finds lastShowAdTime 0, stamps 3 s and passes. Call 3 at 8 s is 5 s after the
                // stamp and returns 0. Call 4 at 14 s is 11 s after it and passes, restamping 14
                // s. A rejected call leaves the stamp unchanged.
                long nowTime = System.nanoTime(); //获取当前时间,单位纳秒
                // A call with a different tag skips the interval check and sets no stamp.
                // Alternating tags A, B, A therefore passes every time, while lastShowAdTime keeps
                // whatever value it had.
                if (statisticsTag.equals(oldSceneType)) {
                    if (lastShowAdTime == 0) {
                        lastShowAdTime = nowTime;
                    } else if (nowTime - lastShowAdTime < minShowIntervalNanos) {
                        return 0;
                    } else {
                        lastShowAdTime = nowTime;
                    }
                }
                oldSceneType = statisticsTag;
            }
            // The throttle runs before this switch, so banner and native requests are limited in
            // the same way as full-screen ones.
            switch (adType) {
                case AD_TYPE_NULL:
                    break;
                case AD_TYPE_SPLASH:
                    return dealWithSplashAd(adType, statisticsTag);
                case AD_TYPE_INTERSTITIAL:
                    return dealWithIntAd(adType, statisticsTag);
                case AD_TYPE_BANNER:
                    // Banner bypasses readiness and the dealWith methods. The statistics carry
                    // whatever readyCount the last dealWith left, a MAX banner load starts
                    // whatever the aggregate mode, and 4 is returned.
                    sendSecneStatistics(adType, statisticsTag, AD_TYPE_BANNER);
                    MaxAdv.getInstance().loadBannerAd();
                    return AD_TYPE_BANNER;
                case AD_TYPE_REWARD:
                    return dealWithRvAd(adType, statisticsTag);
                case AD_TYPE_NATIVE:
                    sendSecneStatistics(adType, statisticsTag, AD_TYPE_NATIVE);
                    // Native goes through firstNDay with the current time in milliseconds as
                    // its tag instead of statisticsTag. It returns 8 only when MAX or TopOn was
                    // ready and shown; otherwise the method falls through to 0.
                    if (firstNDay(adType, String.valueOf(System.currentTimeMillis()))) {
                        return AD_TYPE_NATIVE;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 处理激励广告
     *
     * @param adType
     * @param statisticsTag
     * @return
     */
    private int dealWithRvAd(int adType, String statisticsTag) {
        // A reward request may be served by whichever of reward, interstitial or splash is ready
        // and has the highest eCPM. Ties go to reward over both others, and to interstitial over
        // splash. Example: reward 3.0, interstitial 5.0, splash 4.0 returns 2. Reward 4.0,
        // interstitial 4.0, splash 1.0 returns 5. readyCount is set to the number of ready
        // formats before any statistics are sent.
        boolean isRvReady = isAdReady(AD_TYPE_REWARD);
        boolean isInterReady = isAdReady(AD_TYPE_INTERSTITIAL);
        boolean isSplashReady = isAdReady(AD_TYPE_SPLASH);
        if (isRvReady && isInterReady && isSplashReady) {
            readyCount = 3;
            // All three getters are called so that each one records in rv_, int_ or
            // splash_aggregate_type which network supplied its figure. Whichever format wins, its
            // show method reads the network set here.
            double rvEcpm = getRewardEcpm();
            double intEcpm = getInterEcpm();
            double splashEcpm = getSplashEcpm();
            // When reward is below interstitial, the winner is interstitial or splash, with splash
            // chosen only when strictly higher; otherwise reward is compared with splash. Trace:
            // reward 2.0, interstitial 1.0, splash 2.0 skips the first block, finds 2.0 < 2.0
            // false and shows reward.
            if (rvEcpm < intEcpm) {
                if (intEcpm < splashEcpm) {
                    realShowAd(adType, statisticsTag, AD_TYPE_SPLASH);
                    return AD_TYPE_SPLASH;
                } else {
                    realShowAd(adType, statisticsTag, AD_TYPE_INTERSTITIAL);
                    return AD_TYPE_INTERSTITIAL;
                }
            }
            if (rvEcpm < splashEcpm) {
                realShowAd(adType, statisticsTag, AD_TYPE_SPLASH);
                return AD_TYPE_SPLASH;
            } else {
                realShowAd(adType, statisticsTag, AD_TYPE_REWARD);
                return AD_TYPE_REWARD;
            }
        } else if (isRvReady && isInterReady && !isSplashReady) {
            readyCount = 2;
            double rvEcpm = getRewardEcpm();
            double intEcpm = getInterEcpm();
            if (rvEcpm < intEcpm) {
                realShowAd(adType, statisticsTag, AD_TYPE_INTERSTITIAL);
                return AD_TYPE_INTERSTITIAL;
            } else {
                realShowAd(adType, statisticsTag, AD_TYPE_REWARD);
                return AD_TYPE_REWARD;
            }
        } else if (isRvReady && !isInterReady && isSplashReady) {
            readyCount = 2;
            double rvEcpm = getRewardEcpm();
            double splash = getSplashEcpm();
            if (rvEcpm < splash) {
                realShowAd(adType, statisticsTag, AD_TYPE_SPLASH);
                return AD_TYPE_SPLASH;
            } else {
                realShowAd(adType, statisticsTag, AD_TYPE_REWARD);
                return AD_TYPE_REWARD;
            }
        } else if (!isRvReady && isInterReady && isSplashReady) {
            readyCount = 2;
            double inter = getInterEcpm();
            double splash = getSplashEcpm();
            if (inter < splash) {
                realShowAd(adType, statisticsTag, AD_TYPE_SPLASH);
                return AD_TYPE_SPLASH;
            } else {
                realShowAd(adType, statisticsTag, AD_TYPE_INTERSTITIAL);
                return AD_TYPE_INTERSTITIAL;
            }
        } else if (isRvReady && !isInterReady && !isSplashReady) {
            readyCount = 1;
            // The return value is dropped. What this call leaves behind is rv_aggregate_type,
            // which showRewardAd reads next; without it the show would use whichever network an
            // earlier call recorded.
            getRewardEcpm();
            realShowAd(adType, statisticsTag, AD_TYPE_REWARD);
            return AD_TYPE_REWARD;
        } else if (!isRvReady && isInterReady && !isSplashReady) {
            readyCount = 1;
            // Same pattern: this call sets int_aggregate_type before showInterAd reads it.
            getInterEcpm();
            realShowAd(adType, statisticsTag, AD_TYPE_INTERSTITIAL);
            return AD_TYPE_INTERSTITIAL;
        } else if (!isRvReady && !isInterReady && isSplashReady) {
            readyCount = 1;
            // Same pattern: this call sets splash_aggregate_type before showSplashAd reads it.
            getSplashEcpm();
            realShowAd(adType, statisticsTag, AD_TYPE_SPLASH);
            return AD_TYPE_SPLASH;
        } else if (!isRvReady && !isInterReady && !isSplashReady) {
            readyCount = 0;
            //埋点一下，否则就没有无界面没广告的统计
            sendSecneStatistics(adType, statisticsTag, AD_TYPE_REWARD);
            return 0;
        }
        readyCount = 0;
        sendSecneStatistics(adType, statisticsTag, AD_TYPE_REWARD);
        return 0;
    }

    /**
     * 处理插屏广告
     *
     * @param adType
     * @param statisticsTag
     * @return
     */
    private int dealWithIntAd(int adType, String statisticsTag) {
        // Interstitial requests may be served by splash but never by reward. Example: interstitial
        // 2.0 and splash 2.5 return 1 and show splash, while 2.5 against 2.5 shows interstitial.
        boolean isInterReady = isAdReady(AD_TYPE_INTERSTITIAL);
        boolean isSplashReady = isAdReady(AD_TYPE_SPLASH);
        if (isInterReady && isSplashReady) {
            readyCount = 2;
            double inter = getInterEcpm();
            double splash = getSplashEcpm();
            if (inter < splash) {
                realShowAd(adType, statisticsTag, AD_TYPE_SPLASH);
                return AD_TYPE_SPLASH;
            } else {
                realShowAd(adType, statisticsTag, AD_TYPE_INTERSTITIAL);
                return AD_TYPE_INTERSTITIAL;
            }
        } else if (isInterReady && !isSplashReady) {
            readyCount = 1;
            getInterEcpm();
            realShowAd(adType, statisticsTag, AD_TYPE_INTERSTITIAL);
            return AD_TYPE_INTERSTITIAL;
        } else if (!isInterReady && isSplashReady) {
            readyCount = 1;
            getSplashEcpm();
            realShowAd(adType, statisticsTag, AD_TYPE_SPLASH);
            return AD_TYPE_SPLASH;
        }
        readyCount = 0;
        // Statistics still go out when nothing is ready, with readyCount 0 and interstitial as the
        // real type, so requests that show nothing are still counted.
        sendSecneStatistics(adType, statisticsTag, AD_TYPE_INTERSTITIAL);
        return 0;
    }

    /**
     * 处理开屏广告
     *
     * @param adType
     * @param statisticsTag
     * @return
     */
    private int dealWithSplashAd(int adType, String statisticsTag) {
        // Splash requests are served only by splash, so readyCount is 0 or 1 here and no eCPM
        // comparison between formats takes place.
        if (isAdReady(AD_TYPE_SPLASH)) {
            readyCount = 1;
            getSplashEcpm();
            realShowAd(adType, statisticsTag, AD_TYPE_SPLASH);
            return AD_TYPE_SPLASH;
        }
        readyCount = 0;
        sendSecneStatistics(adType, statisticsTag, AD_TYPE_SPLASH);
        return 0;
    }

    /**
     * @param adType
     * @param statisticsTag
     * @param index         1-splash; 2-inter; 5-rewardvideo
     */
    private void realShowAd(int adType, String statisticsTag, int index) {
        // index is the format actually shown, which can differ from adType, the format requested;
        // each show method reports both values to the statistics. Codes other than 1, 2 and 5 show
        // nothing and send nothing.
        switch (index) {
            case AD_TYPE_SPLASH:
                showSplashAd(adType, statisticsTag);
                break;
            case AD_TYPE_INTERSTITIAL:
                showInterAd(adType, statisticsTag);
                break;
            case AD_TYPE_REWARD:
                showRewardAd(adType, statisticsTag);
                break;
            default:
                break;
        }
    }

    private void showRewardAd(int adType, String statisticsTag) {
        // Statistics go out before the show, so they are sent even if the chosen SDK then fails.
        // If rv_aggregate_type, a public field, holds neither "0" nor "1", only the statistics are
        // sent.
        sendSecneStatistics(adType, statisticsTag, AD_TYPE_REWARD);
        switch (rv_aggregate_type) {
            case AGGREGATE_TYPE_TOPON:
                showTopOnAd(AD_TYPE_REWARD);
                Log.e(TAG2, "=====显示 topon 激励===");
                break;
            case AGGREGATE_TYPE_MAX:
                showMaxAd(AD_TYPE_REWARD);
                Log.e(TAG2, "=====显示 max 激励===");
                break;
        }
    }

    private void showInterAd(int adType, String statisticsTag) {
        // Example: a reward request won by interstitial reaches here with adType 5, so the
        // statistics record (5, tag, 2).
        sendSecneStatistics(adType, statisticsTag, AD_TYPE_INTERSTITIAL);
        switch (int_aggregate_type) {
            case AGGREGATE_TYPE_TOPON:
                showTopOnAd(AD_TYPE_INTERSTITIAL);
                Log.e(TAG2, "=====显示 topon 插屏===");
                break;
            case AGGREGATE_TYPE_MAX:
                showMaxAd(AD_TYPE_INTERSTITIAL);
                Log.e(TAG2, "=====显示 max 插屏===");
                break;
        }
    }


    private void showSplashAd(int adType, String statisticsTag) {
        // A splash chosen for a reward or interstitial request takes the full splash path; on
        // TopOn that means starting a new Activity in showTopOnAd.
        sendSecneStatistics(adType, statisticsTag, AD_TYPE_SPLASH);
        switch (splash_aggregate_type) {
            case AGGREGATE_TYPE_TOPON:
                showTopOnAd(AD_TYPE_SPLASH);
                Log.e(TAG2, "=====显示 topon 开屏===");
                break;
            case AGGREGATE_TYPE_MAX:
                showMaxAd(AD_TYPE_SPLASH);
                Log.e(TAG2, "=====显示 max 开屏===");
                break;
        }
    }

    /**
     * Used before the day threshold, and after it for formats other than reward, interstitial and
     * splash. MAX is shown whenever it is ready, even if TopOn would pay more; TopOn is the
     * fallback and receives statisticsTag first. Returns false, having shown nothing, when neither
     * network is ready.
     */
    private boolean firstNDay(int adType, String statisticsTag) {
        boolean isMaxReady = MaxAdv.getInstance().isAdReady(adType);
        boolean isToponReady = TopOn.getInstance().isAdReady(adType);
        Log.e(TAG, "==adsdk===showAd====adType=" + adType + "====isMaxReady=" + isMaxReady + "===isToponReady==" + isToponReady);
        if (isMaxReady) {
            Log.e(TAG, "==adsdk===调用了max显示广告=类型为===" + adType);
            showMaxAd(adType);
            return true;
        }
        if (isToponReady) {
            // The tag is handed to TopOn only on this path; a MAX show started here receives no
            // tag.
            TopOn.getInstance().setStatisticsTag(statisticsTag);
            Log.e(TAG, "==adsdk==调用了topon显示广告=类型为===" + adType);
            showTopOnAd(adType);
            return true;
        }
        return false;
    }

    /**
     * Like firstNDay, with Bigo as a third choice. When none is ready, showMaxAd is still
     * called.
     */
    private void firstNDay_back(int adType, String statisticsTag) {
        boolean isMaxReady = MaxAdv.getInstance().isAdReady(adType);
        boolean isToponReady = TopOn.getInstance().isAdReady(adType);
        // All three readiness checks run before the branch, so Bigo is queried even when MAX ends
        // up showing.
        boolean isBigoReady = Bigo.getInstance().isAdReady(adType);
        Log.e(TAG, "==adsdk===showAd====adType=" + adType + "====isMaxReady=" + isMaxReady + "===isToponReady==" + isToponReady + "===isBigoReady==" + isBigoReady);
        if (isMaxReady) {
            Log.e(TAG, "==adsdk===调用了max显示广告=类型为===" + adType);
            showMaxAd(adType);
        } else if (isToponReady) {
            TopOn.getInstance().setStatisticsTag(statisticsTag);
            Log.e(TAG, "==adsdk==调用了topon显示广告=类型为===" + adType);
            showTopOnAd(adType);
        } else if (isBigoReady) {
            Log.e(TAG, "==adsdk==调用了bigo显示广告=类型为===" + adType);
            showBigoAd(adType);
        } else {
            Log.e(TAG, "==adsdk===调用了max显示广告else=类型为===" + adType);
            showMaxAd(adType);
        }
    }


    /**
     * Only reward, interstitial and splash compare eCPM; other types use firstNDay. With both
     * ready the higher eCPM wins, and a tie such as 1.8 against 1.8 goes to MAX. Otherwise TopOn
     * is used if ready, else MAX, even when MAX reported not ready. So a show is always attempted
     * for these three types.
     */
    private void afterNDay(int adType, String statisticsTag) {
        Log.e(TAG, "==adsdk===调用三天后台比价===" + adType + "====statisticsTag===" + statisticsTag);
        if (adType == AD_TYPE_REWARD || adType == AD_TYPE_INTERSTITIAL || adType == AD_TYPE_SPLASH) {
            boolean isMaxReady = MaxAdv.getInstance().isAdReady(adType);
            boolean isToponReady = TopOn.getInstance().isAdReady(adType);
            // Both eCPMs are fetched up front, but they are compared only when both networks are
            // ready; when just one is ready, readiness alone decides.
            double maxEcpm = MaxAdv.getInstance().getEcpm(adType);
            double toponEcpm = TopOn.getInstance().getEcpm(adType);
            Log.e(TAG, "==adsdk===调用三天后台比价==maxEcpm=" + maxEcpm + "====toponEcpm===" + toponEcpm);
            if (isMaxReady && isToponReady) {
                if (maxEcpm >= toponEcpm) {
                    showMaxAd(adType);
                } else {
                    showTopOnAd(adType);
                }
            } else {
                if (isToponReady) {
                    showTopOnAd(adType);
                } else {
                    showMaxAd(adType);
                }
            }
        } else {
            firstNDay(adType, statisticsTag);
        }
    }

    /**
     * Three-way version of afterNDay. With all three ready, MAX wins any tie, TopOn beats Bigo on
     * a tie, and Bigo wins only when strictly above both: MAX 1.0, TopOn 2.0, Bigo 2.0 shows
     * TopOn. Bigo gets notifyLoss or notifyWin in every branch except MAX-and-TopOn-only. When
     * only Bigo is ready, or none is, the last branch shows MAX.
     */
    private void afterNDay_back(int adType, String statisticsTag) {
        Log.e(TAG, "==adsdk===调用三天后台比价===" + adType + "====statisticsTag===" + statisticsTag);
        if (adType == AD_TYPE_REWARD || adType == AD_TYPE_INTERSTITIAL || adType == AD_TYPE_SPLASH) {
            boolean isMaxReady = MaxAdv.getInstance().isAdReady(adType);
            boolean isToponReady = TopOn.getInstance().isAdReady(adType);
            boolean isBigoReady = Bigo.getInstance().isAdReady(adType);

            double maxEcpm = MaxAdv.getInstance().getEcpm(adType);
            double toponEcpm = TopOn.getInstance().getEcpm(adType);
            double bigoEcpm = Bigo.getInstance().getEcpm(adType);
            Log.e(TAG, "==adsdk===调用三天后台比价==maxEcpm=" + maxEcpm + "====toponEcpm===" + toponEcpm + "====bigoEcpm==" + bigoEcpm);

            if (isMaxReady && isToponReady && isBigoReady) {
                if (maxEcpm >= toponEcpm && maxEcpm >= bigoEcpm) {
                    Bigo.getInstance().notifyLoss(adType, maxEcpm);
                    showMaxAd(adType);
                } else if (toponEcpm >= maxEcpm && toponEcpm >= bigoEcpm) {
                    Bigo.getInstance().notifyLoss(adType, maxEcpm);
                    showTopOnAd(adType);
                } else if (bigoEcpm >= maxEcpm && bigoEcpm >= toponEcpm) {
                    Bigo.getInstance().notifyWin(adType, maxEcpm);
                    showBigoAd(adType);
                } else {
                    Bigo.getInstance().notifyLoss(adType, maxEcpm);
                    showMaxAd(adType);
                }
            } else if (isMaxReady && isToponReady && !isBigoReady) {
                if (maxEcpm >= toponEcpm) {
                    showMaxAd(adType);
                } else {
                    showTopOnAd(adType);
                }
            } else if (isMaxReady && !isToponReady && isBigoReady) {
                if (maxEcpm >= bigoEcpm) {
                    Bigo.getInstance().notifyLoss(adType, maxEcpm);
                    showMaxAd(adType);
                } else {
                    Bigo.getInstance().notifyWin(adType, bigoEcpm);
                    showBigoAd(adType);
                }
            } else if (!isMaxReady && isToponReady && isBigoReady) {
                if (toponEcpm >= bigoEcpm) {
                    Bigo.getInstance().notifyLoss(adType, toponEcpm);
                    showTopOnAd(adType);
                } else {
                    Bigo.getInstance().notifyWin(adType, bigoEcpm);
                    showBigoAd(adType);
                }
            } else if (isToponReady) {
                Bigo.getInstance().notifyLoss(adType, toponEcpm);
                showTopOnAd(adType);
            } else {
                Bigo.getInstance().notifyLoss(adType, maxEcpm);
                showMaxAd(adType);
            }
        } else {
            firstNDay(adType, statisticsTag);
        }
    }

    /**
     * In MAX mode this shows through showMaxAd with no readiness check or statistics; in TOPON
     * mode it goes to showTopOnAdList.
     */
    public void showAdList(int adType) {
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                showTopOnAdList(adType);
                break;
            case AGGREGATE_TYPE_MAX:
                showMaxAd(adType);
                break;
            default:
        }
    }

    /**
     * Behaves like the one-argument showAdList; statisticsTag is not passed on to either branch.
     */
    public void showAdList(int adType, String statisticsTag) {
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                showTopOnAdList(adType);
                break;
            case AGGREGATE_TYPE_MAX:
                showMaxAd(adType);
                break;
            default:
        }
    }


    /**
     * Banner code 4 starts a MAX banner load rather than a show, and native calls showNativeAd.
     * Codes 6 and 7 fall to default and do nothing on MAX.
     */
    private void showMaxAd(int adType) {
        switch (adType) {
            case AD_TYPE_NULL:
                break;
            case AD_TYPE_SPLASH:
                //显示开屏广告
                MaxAdv.getInstance().showSplashAd();
                break;
            case AD_TYPE_INTERSTITIAL:
                //显示插屏广告
                MaxAdv.getInstance().showInterstitialAd();
                break;
            case AD_TYPE_REWARD:
                //显示激励广告
                MaxAdv.getInstance().showRewardAd();
                break;
            case AD_TYPE_BANNER://横幅
                //显示横幅广告
                MaxAdv.getInstance().loadBannerAd();
                break;
            case AD_TYPE_NATIVE:
                MaxAdv.getInstance().showNativeAd();
                break;
            default:
                break;
        }
    }


    /**
     * Only interstitial, reward, banner and native map to Bigo calls; splash, null and all other
     * codes do nothing.
     */
    private void showBigoAd(int adType) {
        switch (adType) {
            case AD_TYPE_NULL:
                break;
            case AD_TYPE_SPLASH:
                break;
            case AD_TYPE_INTERSTITIAL:
                Bigo.getInstance().showInterstitial();
                break;
            case AD_TYPE_REWARD:
                Bigo.getInstance().showReward();
                break;
            case AD_TYPE_BANNER://横幅
                Bigo.getInstance().showBanner();
                break;
            case AD_TYPE_NATIVE:
                Bigo.getInstance().showNative();
                break;
        }
    }

    /**
     * Same mapping as showMaxAd(int) apart from the native case, which has no branch in this
     * switch.
     */
    private void showMaxAd(int adType, String statisticsTag) {
        switch (adType) {
            case AD_TYPE_NULL:
                break;
            case AD_TYPE_SPLASH:
                //显示开屏广告
                MaxAdv.getInstance().showSplashAd();
                break;
            case AD_TYPE_INTERSTITIAL:
                //显示插屏广告
                MaxAdv.getInstance().showInterstitialAd();
                break;
            case AD_TYPE_REWARD:
                //显示激励广告
                MaxAdv.getInstance().showRewardAd();
                break;
            case AD_TYPE_BANNER://横幅
                MaxAdv.getInstance().loadBannerAd();
                break;
        }
    }


    private void showTopOnAd(int adType, String statisticsTag) {
    }

    /**
     * mJaltalinU3dActivity is only set by initAdPlatform, so every branch that uses it needs that
     * call first.
     */
    private void showTopOnAd(int adType) {
        switch (adType) {
            case AD_TYPE_NULL:
                break;
            case AD_TYPE_SPLASH:
                //打开开屏广告页面
                Intent intent = new Intent(mJaltalinU3dActivity, SplashAdShowActivity.class);
                mJaltalinU3dActivity.startActivity(intent);
                break;
            case AD_TYPE_INTERSTITIAL:
                // Tries the first interstitial unit, then the second. When neither reports ready,
                // the first unit's show is still called, so a show is always attempted.
                if (TopOn.getInstance().isIntAdReady()) {
                    TopOn.getInstance().showInterstitialAd();
                } else if (TopOn.getInstance().isIntAdReady2()) {
                    TopOn.getInstance().showInterstitialAd2();
                }else{
                    TopOn.getInstance().showInterstitialAd();
                }
                break;
            case AD_TYPE_REWARD:
                //显示激励广告
                TopOn.getInstance().showRewarVideodAd();
                break;
            case AD_TYPE_NATIVE_BANNER:
                //显示原生横幅广告
                TopOn.getInstance().showNativeBannerAd(null);
                break;
            case AD_TYPE_BANNER://横幅
                Log.e(TAG, "====加载topon banner11==");
                // The banner code loads the TopOn banner instead of showing it, as showMaxAd does
                // for MAX.
                TopOn.getInstance().loadBannerAd();
                break;
            case AD_TYPE_NATIVE:
                TopOn.getInstance().showNativeAd(null);
                break;
            default:
                break;
        }
    }

    private void showTopOnAdList(int adType) {

    }


    /**
     * Only MAX mode hides anything, and then it hides the banners and native banners of both
     * networks.
     */
    public void hideBannerAd() {
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                break;
            case AGGREGATE_TYPE_MAX:
                MaxAdv.getInstance().hideBannerAndNativeBanner();
                TopOn.getInstance().hideBannerAndNativeBanner();
                break;
            default:
        }
    }

    /**
     * In MAX mode native ads are hidden on all three networks, including Bigo, which hideBannerAd
     * does not touch.
     */
    public void hideNativeAd() {
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                break;
            case AGGREGATE_TYPE_MAX:
                MaxAdv.getInstance().hideNativeAd();
                TopOn.getInstance().hideNativeAd();
                Bigo.getInstance().hideNativeAd();
                break;
            default:
        }
    }


    /**
     * Resetting rv_aggregate_type to MAX first keeps an earlier TOPON choice from carrying over to
     * this request. TOPON and unknown modes return 0 with the type left at MAX.
     */
    public double getRewardEcpm() {
        rv_aggregate_type = AGGREGATE_TYPE_MAX;
        double ecpm = 0;
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                break;
            case AGGREGATE_TYPE_MAX:
                if (PushUtil.isOverNDay(firstAdTime, sNDay)) ecpm = getRewardEcpm_AfterNDay();
                else ecpm = getRewardEcpm_FirstNDay();
                break;
            default:
        }
        Log.e(TAG, "===adsdk 激励ecpm===" + ecpm);
        return ecpm;
    }

    /**
     * Before the day threshold MAX supplies the figure whenever it is ready, even if TopOn is
     * ready at a higher eCPM: MAX 1.2 and TopOn 1.5 give 1.2 and MAX. When neither is ready, 0 is
     * returned and the type stays at MAX.
     */
    private double getRewardEcpm_FirstNDay() {
        double ecpm = 0;
        boolean isMaxReady = MaxAdv.getInstance().isAdReady(AD_TYPE_REWARD);
        boolean isToponReady = TopOn.getInstance().isAdReady(AD_TYPE_REWARD);
        if (isMaxReady) {
            ecpm = MaxAdv.getInstance().getRewardEcpm();
            rv_aggregate_type = AGGREGATE_TYPE_MAX;
            Log.e(TAG2, "=====获取激励ecpm===聚合平台是==max===ecpm==" + ecpm);
        } else if (isToponReady) {
            ecpm = TopOn.getInstance().getRewardEcpm();
            rv_aggregate_type = AGGREGATE_TYPE_TOPON;
            Log.e(TAG2, "=====获取激励ecpm===聚合平台是==topon===ecpm==" + ecpm);
        } else {
            Log.e(TAG2, "=====获取激励ecpm===聚合平台是==空===ecpm==" + ecpm);
        }
        return ecpm;
    }

    /**
     * After the threshold the higher figure wins and ties go to MAX: MAX 1.2 and TopOn 1.5 give
     * 1.5 and TOPON, while 1.5 against 1.5 gives MAX. When neither is ready, 0 is returned.
     */
    private double getRewardEcpm_AfterNDay() {
        double rvEcpm = 0;
        boolean isMaxReady = MaxAdv.getInstance().isAdReady(AD_TYPE_REWARD);
        boolean isToponReady = TopOn.getInstance().isAdReady(AD_TYPE_REWARD);
        if (isMaxReady && isToponReady) {
            double maxEcpm = MaxAdv.getInstance().getRewardEcpm();
            double toponEcpm = TopOn.getInstance().getRewardEcpm();
            if (maxEcpm >= toponEcpm) {
                rvEcpm = maxEcpm;
                rv_aggregate_type = AGGREGATE_TYPE_MAX;
            } else {
                rvEcpm = toponEcpm;
                rv_aggregate_type = AGGREGATE_TYPE_TOPON;
            }
        } else if (isMaxReady) {
            rvEcpm = MaxAdv.getInstance().getRewardEcpm();
            rv_aggregate_type = AGGREGATE_TYPE_MAX;
        } else if (isToponReady) {
            rvEcpm = TopOn.getInstance().getRewardEcpm();
            rv_aggregate_type = AGGREGATE_TYPE_TOPON;
        }
        return rvEcpm;
    }

    /**
     * Mirrors getRewardEcpm for interstitials: the same reset of int_aggregate_type to MAX, the
     * same day rule and the same 0 result in TOPON mode.
     */
    public double getInterEcpm() {
        int_aggregate_type = AGGREGATE_TYPE_MAX;
        double ecpm = 0;
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                break;
            case AGGREGATE_TYPE_MAX:
                if (PushUtil.isOverNDay(firstAdTime, sNDay)) ecpm = getInterEcpm_AfterNDay();
                else ecpm = getInterEcpm_FirstNDay();
                break;
            default:
        }
        Log.e(TAG, "===adsdk 插屏ecpm===" + ecpm);
        return ecpm;
    }

    /**
     * Same MAX-first rule as getRewardEcpm_FirstNDay, recording the network in int_aggregate_type.
     */
    private double getInterEcpm_FirstNDay() {
        double ecpm = 0;
        boolean isMaxReady = MaxAdv.getInstance().isAdReady(AD_TYPE_INTERSTITIAL);
        boolean isToponReady = TopOn.getInstance().isAdReady(AD_TYPE_INTERSTITIAL);
        if (isMaxReady) {
            ecpm = MaxAdv.getInstance().getInterEcpm();
            int_aggregate_type = AGGREGATE_TYPE_MAX;
            Log.e(TAG2, "=====获取插屏ecpm===聚合平台是==max===ecpm==" + ecpm);
        } else if (isToponReady) {
            ecpm = TopOn.getInstance().getInterEcpm();
            int_aggregate_type = AGGREGATE_TYPE_TOPON;
            Log.e(TAG2, "=====获取插屏ecpm===聚合平台是==topon===ecpm==" + ecpm);
        } else {
            Log.e(TAG2, "=====获取插屏ecpm===聚合平台是==空===ecpm==" + ecpm);
        }
        return ecpm;
    }

    /**
     * Same higher-wins rule with ties to MAX as getRewardEcpm_AfterNDay, for interstitials.
     */
    private double getInterEcpm_AfterNDay() {
        double intEcpm = 0;
        boolean isMaxReady = MaxAdv.getInstance().isAdReady(AD_TYPE_INTERSTITIAL);
        boolean isToponReady = TopOn.getInstance().isAdReady(AD_TYPE_INTERSTITIAL);
        if (isMaxReady && isToponReady) {
            double maxEcpm = MaxAdv.getInstance().getInterEcpm();
            double toponEcpm = TopOn.getInstance().getInterEcpm();
            if (maxEcpm >= toponEcpm) {
                intEcpm = maxEcpm;
                int_aggregate_type = AGGREGATE_TYPE_MAX;
            } else {
                intEcpm = toponEcpm;
                int_aggregate_type = AGGREGATE_TYPE_TOPON;
            }
        } else if (isMaxReady) {
            intEcpm = MaxAdv.getInstance().getInterEcpm();
            int_aggregate_type = AGGREGATE_TYPE_MAX;
        } else if (isToponReady) {
            intEcpm = TopOn.getInstance().getInterEcpm();
            int_aggregate_type = AGGREGATE_TYPE_TOPON;
        }
        return intEcpm;
    }


    /**
     * Mirrors getRewardEcpm for splash, resetting and then setting splash_aggregate_type.
     */
    public double getSplashEcpm() {
        splash_aggregate_type = AGGREGATE_TYPE_MAX;
        double ecpm = 0;
        switch (mAggregateType) {
            case AGGREGATE_TYPE_TOPON:
                break;
            case AGGREGATE_TYPE_MAX:
                if (PushUtil.isOverNDay(firstAdTime, sNDay)) ecpm = getSplashEcpm_AfterNDay();
                else ecpm = getSplashEcpm_FirstNDay();
                break;
            default:
        }
        Log.e(TAG, "===adsdk 开屏ecpm===" + ecpm);
        return ecpm;
    }

    /**
     * Same MAX-first rule as the reward version, for splash units.
     */
    private double getSplashEcpm_FirstNDay() {
        double ecpm = 0;
        boolean isMaxReady = MaxAdv.getInstance().isAdReady(AD_TYPE_SPLASH);
        boolean isToponReady = TopOn.getInstance().isAdReady(AD_TYPE_SPLASH);
        if (isMaxReady) {
            ecpm = MaxAdv.getInstance().getSplashEcpm();
            splash_aggregate_type = AGGREGATE_TYPE_MAX;
            Log.e(TAG2, "=====获取开屏ecpm===聚合平台是==max===ecpm==" + ecpm);
        } else if (isToponReady) {
            ecpm = TopOn.getInstance().getSplashEcpm();
            splash_aggregate_type = AGGREGATE_TYPE_TOPON;
            Log.e(TAG2, "=====获取开屏ecpm===聚合平台是==topon===ecpm==" + ecpm);
        } else {
            Log.e(TAG2, "=====获取开屏ecpm===聚合平台是==空===ecpm==" + ecpm);
        }
        return ecpm;
    }

    /**
     * Same higher-wins rule with ties to MAX, for splash units.
     */
    private double getSplashEcpm_AfterNDay() {
        double splashEcpm = 0;
        boolean isMaxReady = MaxAdv.getInstance().isAdReady(AD_TYPE_SPLASH);
        boolean isToponReady = TopOn.getInstance().isAdReady(AD_TYPE_SPLASH);
        if (isMaxReady && isToponReady) {
            double maxEcpm = MaxAdv.getInstance().getSplashEcpm();
            double toponEcpm = TopOn.getInstance().getSplashEcpm();
            if (maxEcpm >= toponEcpm) {
                splashEcpm = maxEcpm;
                splash_aggregate_type = AGGREGATE_TYPE_MAX;
            } else {
                splashEcpm = toponEcpm;
                splash_aggregate_type = AGGREGATE_TYPE_TOPON;
            }
        } else if (isMaxReady) {
            splashEcpm = MaxAdv.getInstance().getSplashEcpm();
            splash_aggregate_type = AGGREGATE_TYPE_MAX;
        } else if (isToponReady) {
            splashEcpm = TopOn.getInstance().getSplashEcpm();
            splash_aggregate_type = AGGREGATE_TYPE_TOPON;
        }
        return splashEcpm;
    }

    /**
     * Forwarded to MAX only, whatever the aggregate mode.
     */
    public void setYandexShowMaxCount(long maxCount) {
        MaxAdv.getInstance().setYandexShowMaxCount(maxCount);
    }

    /**
     * Both SDKs receive the background state whatever the aggregate mode.
     */
    public void setIsBackground(boolean state) {
        MaxAdv.getInstance().setIsBackground(state);
        TopOn.getInstance().setIsBackground(state);
    }


    /**
     * 获取第一次广告显示时间
     */
    private void getFirstAdTime() {
        // The -2 guard means MMKV is read at most once per process, on the first initAdPlatform
        // call.
        if (firstAdTime != -2) return;
        // -1 is the default when the key is absent. The first run stores the current time in
        // milliseconds, and later runs reuse that stored value, so the day count survives
        // restarts.
        long mmkvFirst = MMKV.defaultMMKV().decodeLong(KEY_FIRST_AD_TIME_, -1);
        if (mmkvFirst == -1) {
            firstAdTime = System.currentTimeMillis();
            MMKV.defaultMMKV().encode(KEY_FIRST_AD_TIME_, firstAdTime);
        } else {
            firstAdTime = mmkvFirst;
        }
    }

    /**
     * 字符处理
     *
     * @param s
     * @return
     */
    public static String string2Json(String s) {
        // Escapes double quote, backslash, slash and the b, f, n, r and t control characters so
        // that the text can sit inside a JSON string; every other character, including other
        // control characters, is copied unchanged. Example: a"b/c becomes a\"b\/c. A null argument
        // throws NullPointerException at s.length().
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    // 如果只是单个斜杠，需要添加一个转义符号，否则JSON转换会失败。
                    sb.append("\\\\");
                    break;
                case '/':
                    sb.append("\\/");
                    break;
                case '\b':
                    sb.append("\\b"); //退格
                    break;
                case '\f':
                    sb.append("\\f"); //走纸换页
                    break;
                case '\n':
                    sb.append("\\n"); //换行
                    break;
                case '\r':
                    sb.append("\\r"); //回车
                    break;
                case '\t':
                    sb.append("\\t"); //横向跳格
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Only the MAX SDK is released here; neither TopOn nor Bigo is called.
     */
    public void destroy() {
        MaxAdv.getInstance().destroy();
    }

    /**
     * TopOn splash callbacks on the onSplashAdResult channel; the network in each key is TopOn's
     * numeric firm id.
     */
    private class ATSplashAdListenerImp implements ATSplashAdListener {

        @Override
        public void onAdLoaded(boolean isTimeOut) {
            // A timed-out load sends the same message as a MAX splash load failure. A normal load
            // sends "1_0_0_false", because isTimeOut is false on that branch, while the MAX splash
            // listener sends "1_0_0_true" for the same event.
            if (isTimeOut) {
                SdkManager.SendMessageToUnity("onSplashAdResult", "3_1_0_onAdLoadTimeout");
            } else {
                SdkManager.SendMessageToUnity("onSplashAdResult", "1_0_0_" + isTimeOut);
            }
        }


        @Override
        public void onNoAdError(com.anythink.core.api.AdError adError) {
            // The platform message passes through string2Json before it goes into the message
            // string.
            SdkManager.SendMessageToUnity("onSplashAdResult", "1_1_0_" + string2Json(adError.getPlatformMSG()));
        }


        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
            // On display this marks PushUtil.isAppForeground and isAdShow, then records an
            // attribution event through SdkManager with a fixed token; the other full-screen
            // display callbacks repeat the same three steps.
            String key = atAdInfo.getNetworkFirmId() + "_" + "onAdShow";
            SdkManager.SendMessageToUnity("onSplashAdResult", "3_0_" + key);
            PushUtil.isAppForeground = true;
            isAdShow = true;
            SdkManager.attributeStatistics_LorbeNix("oyfuf9");
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
            String key = atAdInfo.getNetworkFirmId() + "_" + "onAdClick";
            SdkManager.SendMessageToUnity("onSplashAdResult", "5_0_" + key);
        }

        @Override
        public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
            int networkFirmId = atAdInfo.getNetworkFirmId();
            String key = networkFirmId + "_" + "onAdDismiss";
            SdkManager.SendMessageToUnity("onSplashAdResult", "4_0_" + key);
            // Impression summary made of six underscore-separated fields: 0, firm id, ad source
            // id, format, placement id and publisher revenue. It is sent after the dismiss
            // message, on close rather than on show.
            String result = "0_" + networkFirmId + "_" + atAdInfo.getAdsourceId() + "_" + atAdInfo.getTopOnAdFormat() + "_" + atAdInfo.getTopOnPlacementId()
                    + "_" + atAdInfo.getPublisherRevenue();
            SdkManager.SendMessageToUnity("onAdImpression", result);
            // 在广告关闭时通知关闭开屏Activity
            EventBus.getDefault().post(new FinishSplashEvent());
        }

        @Override
        public void onAdLoadTimeout() {

        }
    }

    
    /**
     * MAX splash callbacks on the same channel and with the same prefixes as the TopOn splash
     * listener, using the network name where TopOn uses a firm id.
     */
    private class MaxSplashListenerImp implements MaxAdListener {

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            SdkManager.SendMessageToUnity("onSplashAdResult", "1_0_0_" + true);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.e(TAG, "===max 加载开屏失败===" + error.getMessage());
            // Every MAX splash load failure is reported as the timeout message; the error text
            // goes only to the log.
            SdkManager.SendMessageToUnity("onSplashAdResult", "3_1_0_onAdLoadTimeout");
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            String key = maxAd.getNetworkName() + "_" + "onAdShow";
            SdkManager.SendMessageToUnity("onSplashAdResult", "3_0_" + key);

            PushUtil.isAppForeground = true;
            isAdShow = true;
            SdkManager.attributeStatistics_LorbeNix("oyfuf9");
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            SdkManager.SendMessageToUnity("onSplashAdResult", "1_1_0_" + maxError.getMessage());
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            String key = maxAd.getNetworkName() + "_" + "onAdClick";
            SdkManager.SendMessageToUnity("onSplashAdResult", "5_0_" + key);
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            String key = maxAd.getNetworkName() + "_" + "onAdDismiss";
            SdkManager.SendMessageToUnity("onSplashAdResult", "4_0_" + key);
            // The empty field between the two underscores stands where TopOn puts the ad source
            // id, so impression strings from both networks have six fields. No FinishSplashEvent
            // is posted here; only the TopOn splash listener posts it.
            String result = "0_" + maxAd.getNetworkName() + "_" + "_" + maxAd.getFormat().getLabel() + "_" + maxAd.getAdUnitId()
                    + "_" + maxAd.getRevenue();
            SdkManager.SendMessageToUnity("onAdImpression", result);
        }

    }

    /**
     * ===============================================================================================
     * topon激励监听====================================================================================
     */
    private class ATRewardVideoListenerImp implements ATRewardVideoListener {
        /**
         * TopOn reward callbacks on onAdsResult. The MAX and Bigo reward listeners use the same
         * channel and prefixes, so the receiver can tell the networks apart only by the text of
         * the key.
         */
        @Override
        public void onRewardedVideoAdLoaded() {
            //广告缓存成功回调
            SdkManager.SendMessageToUnity("onAdsResult", "1_0_0_" + "onRewardedVideoAdLoaded");
        }

        @Override
        public void onRewardedVideoAdFailed(com.anythink.core.api.AdError adError) {
            //广告缓存失败回调，加载时广告缓存失败回调
            SdkManager.SendMessageToUnity("onAdsResult", "1_1_" + "0_" + string2Json(adError.getPlatformMSG()));
        }


        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            //广告视频素材播放开始回调
            int networkFirmId = atAdInfo.getNetworkFirmId();
            String key = networkFirmId + "_" + "onRewardedVideoAdPlayStart";
            SdkManager.SendMessageToUnity("onAdsResult", "2_0_" + key);
            PushUtil.isAppForeground = true;
            isAdShow = true;
            Log.e(TAG, "==topon 播放激励视频==" + networkFirmId);
            SdkManager.attributeStatistics_LorbeNix("oyfuf9");
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            //广告视频素材播放结束回调
        }

        @Override
        public void onRewardedVideoAdPlayFailed(com.anythink.core.api.AdError adError, ATAdInfo atAdInfo) {
            //广告播放失败回调
            String errorDetail = atAdInfo.getNetworkFirmId() + "_" + string2Json(adError.getPlatformMSG());
            Log.e("sdk", "=== topon 激励广告播放失败===" + errorDetail);
            SdkManager.SendMessageToUnity("onAdsResult", "3_1_" + errorDetail);

        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            //广告关闭
            int networkFirmId = atAdInfo.getNetworkFirmId();
            String key = networkFirmId + "_" + "onRewardedVideoAdClosed";
            SdkManager.SendMessageToUnity("onAdsResult", "4_0_" + key);
            Log.e(TAG, "===onAdsResult结束 4-0===");
            // Reward revenue is reported on close, in the same six-field layout as the splash
            // listener.
            String result = "0_" + networkFirmId + "_" + atAdInfo.getAdsourceId() + "_" + atAdInfo.getTopOnAdFormat() + "_" + atAdInfo.getTopOnPlacementId()
                    + "_" + atAdInfo.getPublisherRevenue();
            SdkManager.SendMessageToUnity("onAdImpression", result);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            //广告点击回调
            String key = atAdInfo.getNetworkFirmId() + "_" + "onRewardedVideoAdPlayClicked";
            SdkManager.SendMessageToUnity("onAdsResult", "5_0_" + key);
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            //广告奖励发放回调
            String key = atAdInfo.getNetworkFirmId() + "_" + "onReward";
            // The reward grant uses the same leading 3 as a play failure, with 0 instead of 1 in
            // the second field.
            SdkManager.SendMessageToUnity("onAdsResult", "3_0_" + key);
            Log.e(TAG, "====激励奖励===");
        }
    }

    /**
     * topon激励插屏监听
     */
    private class ATInterRewardListenerImp implements ATRewardVideoListener {
        /**
         * Copy of the TopOn reward listener for the onInterRewardAdResult channel; unlike it, play
         * start sends no attribution event.
         */
        @Override
        public void onRewardedVideoAdLoaded() {
            SdkManager.SendMessageToUnity("onInterRewardAdResult", "1_0_0_" + "onInterRewardedAdLoaded");
        }

        @Override
        public void onRewardedVideoAdFailed(com.anythink.core.api.AdError adError) {
            SdkManager.SendMessageToUnity("onInterRewardAdResult", "1_1_" + "0_" + string2Json(adError.getPlatformMSG()));
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            String key = atAdInfo.getNetworkFirmId() + "_" + "onInterRewardedAdPlayStart";
            SdkManager.SendMessageToUnity("onInterRewardAdResult", "2_0_" + key);
            PushUtil.isAppForeground = true;
            isAdShow = true;
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

        }

        @Override
        public void onRewardedVideoAdPlayFailed(com.anythink.core.api.AdError adError, ATAdInfo atAdInfo) {
            String errorDetail = atAdInfo.getNetworkFirmId() + "_" + string2Json(adError.getPlatformMSG());
            SdkManager.SendMessageToUnity("onInterRewardAdResult", "3_1_" + errorDetail);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            int networkFirmId = atAdInfo.getNetworkFirmId();
            String key = networkFirmId + "_" + "onInterRewardedAdClosed";
            SdkManager.SendMessageToUnity("onInterRewardAdResult", "4_0_" + key);
            Log.e(TAG, "===onInterRewardAdResult结束 4-0===");
            String result = "0_" + networkFirmId + "_" + atAdInfo.getAdsourceId() + "_" + atAdInfo.getTopOnAdFormat() + "_" + atAdInfo.getTopOnPlacementId()
                    + "_" + atAdInfo.getPublisherRevenue();
            SdkManager.SendMessageToUnity("onAdImpression", result);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            String key = atAdInfo.getNetworkFirmId() + "_" + "onInterRewardedAdPlayClicked";
            SdkManager.SendMessageToUnity("onInterRewardAdResult", "5_0_" + key);
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            String key = atAdInfo.getNetworkFirmId() + "_" + "onInterRewardAdReward";
            SdkManager.SendMessageToUnity("onInterRewardAdResult", "3_0_" + key);
        }
    }

    /**
     * TopOn interstitial callbacks on onInterstitialAdResult. Both close and video end send a 4_0
     * message, but only video end also sends the impression summary, so an interstitial closed
     * without a video-end callback reports no revenue here.
     */
    private class ATInterstitialListenerImp implements ATInterstitialListener {

        @Override
        public void onInterstitialAdLoaded() {
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "1_0_0_" + "onInterstitialAdLoaded");
        }

        @Override
        public void onInterstitialAdLoadFail(com.anythink.core.api.AdError adError) {
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "1_1_" + "0_" + string2Json(adError.getPlatformMSG()));
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            String key = atAdInfo.getNetworkFirmId() + "_" + "onInterstitialAdClicked";
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "5_0_" + key);
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            int networkFirmId = atAdInfo.getNetworkFirmId();
            String key = networkFirmId + "_" + "onInterstitialAdShow";
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "3_0_" + key);
            PushUtil.isAppForeground = true;
            isAdShow = true;
            Log.e(TAG, "===topon 播放插屏===" + networkFirmId);
            SdkManager.attributeStatistics_LorbeNix("oyfuf9");
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            String key = atAdInfo.getNetworkFirmId() + "_" + "onInterstitialAdClose";
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "4_0_" + key);
            Log.e(TAG, "===topon 插屏关闭 4-0===");
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            String key = atAdInfo.getNetworkFirmId() + "_" + "onInterstitialAdVideoStart";
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "2_0_" + key);
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            int networkFirmId = atAdInfo.getNetworkFirmId();
            String key = networkFirmId + "_" + "onInterstitialAdVideoEnd";
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "4_0_" + key);
            Log.e(TAG, "===onInterstitialAdResult结束 4-0===");
            String result = "0_" + networkFirmId + "_" + atAdInfo.getAdsourceId() + "_" + atAdInfo.getTopOnAdFormat() + "_" + atAdInfo.getTopOnPlacementId()
                    + "_" + atAdInfo.getPublisherRevenue();
            SdkManager.SendMessageToUnity("onAdImpression", result);
        }

        @Override
        public void onInterstitialAdVideoError(com.anythink.core.api.AdError adError) {
            // This callback gets no ATAdInfo, so 0 sits where the other failure messages put the
            // firm id.
            String errorDetail = "0_" + string2Json(adError.getPlatformMSG());
            Log.e("sdk", "=== topon 插屏广告播放失败===" + errorDetail);
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "3_1_" + errorDetail);
        }
    }


    /**
     * TopOn native load callbacks on the onNativeResult channel; failures carry the escaped
     * platform message.
     */
    private class ATNativeListenerImp implements ATNativeNetworkListener {

        @Override
        public void onNativeAdLoaded() {
            SdkManager.SendMessageToUnity("onNativeResult", "1_0_0_" + "onNativeLoaded");
        }

        @Override
        public void onNativeAdLoadFail(com.anythink.core.api.AdError adError) {
            SdkManager.SendMessageToUnity("onNativeResult", "1_1_" + "0_" + string2Json(adError.getPlatformMSG()));
        }
    }

    /**
     * Native impressions send the show message and the attribution event but, unlike full-screen
     * ads, do not set isAdShow or PushUtil.isAppForeground. The three video callbacks send
     * nothing.
     */
    private class ATNativeEventListenerImp implements ATNativeEventListener {

        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

            String key = atAdInfo.getNetworkFirmId() + "_" + "onNativeShow";
            SdkManager.SendMessageToUnity("onNativeResult", "3_0_" + key);
            Log.e(TAG, "==topon 原生显示==" + atAdInfo.getNetworkFirmId());
            SdkManager.attributeStatistics_LorbeNix("oyfuf9");
        }

        @Override
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            String key = atAdInfo.getNetworkFirmId() + "_" + "onNativeClicked";
            SdkManager.SendMessageToUnity("onNativeResult", "5_0_" + key);
        }

        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {

        }
    }


    /**
     * TopOn native banner load callbacks on the onNativeBannerResult channel.
     */
    private class ATNativeBannerListenerImp implements ATNativeNetworkListener {

        @Override
        public void onNativeAdLoaded() {
            SdkManager.SendMessageToUnity("onNativeBannerResult", "1_0_0_" + "onNativeBannerLoaded");
        }

        @Override
        public void onNativeAdLoadFail(com.anythink.core.api.AdError adError) {
            SdkManager.SendMessageToUnity("onNativeBannerResult", "1_1_" + "0_" + string2Json(adError.getPlatformMSG()));
        }
    }

    /**
     * Same behaviour as the native event listener, sent on the native banner channel with
     * native-banner keys.
     */
    private class ATNativeBannerEventListenerImp implements ATNativeEventListener {

        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

            String key = atAdInfo.getNetworkFirmId() + "_" + "onNativeBannerShow";
            SdkManager.SendMessageToUnity("onNativeBannerResult", "3_0_" + key);
            Log.e(TAG, "==原生横幅显示==" + atAdInfo.getNetworkFirmId());
            SdkManager.attributeStatistics_LorbeNix("oyfuf9");
        }

        @Override
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            String key = atAdInfo.getNetworkFirmId() + "_" + "onNativeBannerClicked";
            SdkManager.SendMessageToUnity("onNativeBannerResult", "5_0_" + key);
        }

        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {

        }
    }


    /**
     * TopOn banner callbacks on onBannerAdResult. The load message uses the shorter 1_0_ prefix
     * without the extra 0 field that the other load messages carry, as does the MAX banner
     * listener.
     */
    private class ATBannerListenerImp implements ATBannerListener {

        @Override
        public void onBannerLoaded() {
            SdkManager.SendMessageToUnity("onBannerAdResult", "1_0_" + "onBannerLoaded");
        }

        @Override
        public void onBannerFailed(com.anythink.core.api.AdError adError) {
            SdkManager.SendMessageToUnity("onBannerAdResult", "1_1_" + "0_" + string2Json(adError.getPlatformMSG()));
        }

        @Override
        public void onBannerClicked(ATAdInfo atAdInfo) {
            String key = atAdInfo.getNetworkFirmId() + "_" + "onBannerClicked";
            SdkManager.SendMessageToUnity("onBannerAdResult", "5_0_" + key);

        }

        @Override
        public void onBannerShow(ATAdInfo atAdInfo) {
            String key = atAdInfo.getNetworkFirmId() + "_" + "onBannerShow";
            SdkManager.SendMessageToUnity("onBannerAdResult", "3_0_" + key);
            SdkManager.attributeStatistics_LorbeNix("oyfuf9");
        }

        @Override
        public void onBannerClose(ATAdInfo atAdInfo) {
            String key = atAdInfo.getNetworkFirmId() + "_" + "onRewardedVideoAdClosed";
            SdkManager.SendMessageToUnity("onBannerAdResult", "4_0_" + key);
        }

        /**
         * Auto-refresh success and failure send nothing.
         */
        @Override
        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        }

        @Override
        public void onBannerAutoRefreshFail(com.anythink.core.api.AdError adError) {

        }
    }

    /**
     * ===============================================================================================
     * bigo广告监听====================================================================================
     */

    class BigoRewardListener implements RewardAdInteractionListener {

        /**
         * Bigo reward callbacks on onAdsResult, using the fixed key prefix bigo_ instead of a
         * network id. No impression summary or attribution event is sent, and onAdOpened does
         * nothing.
         */
        @Override
        public void onAdImpression() {
            SdkManager.SendMessageToUnity("onAdsResult", "2_0_" + "bigo_" + "onRewardedVideoAdPlayStart");
            PushUtil.isAppForeground = true;
            isAdShow = true;
        }

        @Override
        public void onAdClicked() {
            SdkManager.SendMessageToUnity("onAdsResult", "5_0_" + "bigo_" + "onRewardedVideoAdPlayClicked");
        }

        @Override
        public void onAdClosed() {
            SdkManager.SendMessageToUnity("onAdsResult", "4_0_" + "bigo_" + "onRewardedVideoAdClosed");
            Log.e(TAG, "===onAdClosed 4-0===");
        }

        @Override
        public void onAdError(AdError adError) {
            SdkManager.SendMessageToUnity("onAdsResult", "3_1_" + "bigo_" + adError.getMessage());
        }


        @Override
        public void onAdRewarded() {
            SdkManager.SendMessageToUnity("onAdsResult", "3_0_" + "bigo_" + "onReward");
        }

        @Override
        public void onAdOpened() {

        }
    }

    /**
     * Bigo interstitial callbacks. Close reuses the onInterstitialAdVideoEnd key that the MAX
     * listener sends on hide, and an error sends only "3_1_bigo" without the error text.
     */
    class BigoInterListener implements AdInteractionListener {

        @Override
        public void onAdImpression() {
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "3_0_" + "bigo_" + "onInterstitialAdShow");
            PushUtil.isAppForeground = true;
            isAdShow = true;
        }

        @Override
        public void onAdClicked() {
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "5_0_" + "bigo_" + "onInterstitialAdClicked");
        }

        @Override
        public void onAdClosed() {
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "4_0_" + "bigo_" + "onInterstitialAdVideoEnd");
            Log.e(TAG, "===onAdClosed 4-0===");
        }

        @Override
        public void onAdError(AdError adError) {
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "3_1_" + "bigo");
        }

        @Override
        public void onAdOpened() {

        }
    }

    /**
     * Every callback is empty, so Bigo native events produce no messages.
     */
    class BigoNativeListener implements AdInteractionListener {

        @Override
        public void onAdImpression() {

        }

        @Override
        public void onAdClicked() {


        }

        @Override
        public void onAdClosed() {


        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdError(AdError adError) {

        }
    }

    /**
     * Every callback is empty, so Bigo banner events produce no messages.
     */
    class BigoBannerListener implements AdInteractionListener {

        @Override
        public void onAdImpression() {

        }

        @Override
        public void onAdClicked() {


        }

        @Override
        public void onAdClosed() {


        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdError(AdError adError) {

        }
    }


    /**
     * max广告监听
     */
    private class MaxRewardListenerImp implements MaxRewardedAdListener {

        /**
         * MAX reward callbacks on onAdsResult. The main reward unit and the two extra reward units
         * each get their own instance, and all of them send these same messages.
         */
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            SdkManager.SendMessageToUnity("onAdsResult", "1_0_0_" + "onRewardedVideoAdLoaded");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            Log.e(TAG, "===max 加载激励失败===" + maxError.getMessage());
            SdkManager.SendMessageToUnity("onAdsResult", "1_1_" + "0_" + string2Json(maxError.getMessage()));
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            String key = maxAd.getNetworkName() + "_" + "onRewardedVideoAdPlayStart";
            SdkManager.SendMessageToUnity("onAdsResult", "2_0_" + key);
            PushUtil.isAppForeground = true;
            isAdShow = true;
            Log.e(TAG, "===max 播放激励===" + maxAd.getNetworkName());
            SdkManager.attributeStatistics_LorbeNix("oyfuf9");
        }


        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            String errorDetail = maxAd.getNetworkName() + "_" + maxError.getMessage();
            Log.e("sdk", "=== max 激励广告播放失败===" + errorDetail);
            SdkManager.SendMessageToUnity("onAdsResult", "3_1_" + errorDetail);
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            String key = maxAd.getNetworkName() + "_" + "onRewardedVideoAdPlayClicked";
            SdkManager.SendMessageToUnity("onAdsResult", "5_0_" + key);
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            String key = maxAd.getNetworkName() + "_" + "onRewardedVideoAdClosed";
            SdkManager.SendMessageToUnity("onAdsResult", "4_0_" + key);
            Log.e(TAG, "===MaxAd=onAdClosed 4-0===");
            String result = "0_" + maxAd.getNetworkName() + "_" + "_" + maxAd.getFormat().getLabel() + "_" + maxAd.getAdUnitId()
                    + "_" + maxAd.getRevenue();
            SdkManager.SendMessageToUnity("onAdImpression", result);
        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            String key = maxAd.getNetworkName() + "_" + "onReward";
            SdkManager.SendMessageToUnity("onAdsResult", "3_0_" + key);
        }
    }

    /**
     * MAX interstitial callbacks on onInterstitialAdResult; a load failure is only logged, with no
     * message sent.
     */
    private class MaxInterstitialListenerImp implements MaxAdListener {

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "1_0_0_" + "onInterstitialAdLoaded");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            Log.e(TAG, "===max 加载插屏失败===" + maxError.getMessage());
        }


        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            String key = maxAd.getNetworkName() + "_" + "onInterstitialAdShow";
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "3_0_" + key);
            PushUtil.isAppForeground = true;
            isAdShow = true;
            Log.e(TAG, "===max 播放插屏===" + maxAd.getNetworkName());
            SdkManager.attributeStatistics_LorbeNix("oyfuf9");
        }


        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            String errorDetail = maxAd.getNetworkName() + "_" + string2Json(maxError.getMessage());
            Log.e("sdk", "=== max 插屏广告播放失败===" + errorDetail);
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "3_1_" + errorDetail);
        }


        @Override
        public void onAdClicked(MaxAd maxAd) {
            String key = maxAd.getNetworkName() + "_" + "onInterstitialAdClicked";
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "5_0_" + key);
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            // Hide sends the onInterstitialAdVideoEnd key with the 4_0 prefix plus the impression
            // summary, matching what the TopOn listener sends on video end.
            String key = maxAd.getNetworkName() + "_" + "onInterstitialAdVideoEnd";
            SdkManager.SendMessageToUnity("onInterstitialAdResult", "4_0_" + key);
            String result = "0_" + maxAd.getNetworkName() + "_" + "_" + maxAd.getFormat().getLabel() + "_" + maxAd.getAdUnitId()
                    + "_" + maxAd.getRevenue();
            SdkManager.SendMessageToUnity("onAdImpression", result);
        }
    }


    /**
     * MAX banner callbacks on onBannerAdResult; display failure, expand and collapse send nothing.
     */
    private class MaxBannerListenerImp implements MaxAdViewAdListener {

        @Override
        public void onAdLoaded(MaxAd ad) {
            SdkManager.SendMessageToUnity("onBannerAdResult", "1_0_" + "onBannerLoaded");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            SdkManager.SendMessageToUnity("onBannerAdResult", "1_1_" + "0_" + string2Json(error.getMessage()));
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            String key = ad.getNetworkName() + "_" + "onBannerShow";
            SdkManager.SendMessageToUnity("onBannerAdResult", "3_0_" + key);
            SdkManager.attributeStatistics_LorbeNix("oyfuf9");
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            String key = ad.getNetworkName() + "_" + "onBannerClosed";
            SdkManager.SendMessageToUnity("onBannerAdResult", "4_0_" + key);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            String key = ad.getNetworkName() + "_" + "onBannerClicked";
            SdkManager.SendMessageToUnity("onBannerAdResult", "5_0_" + key);

        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

        }

        @Override
        public void onAdExpanded(MaxAd maxAd) {

        }

        @Override
        public void onAdCollapsed(MaxAd maxAd) {

        }
    }


    /**
     * MAX native banner callbacks on onNativeBannerAdResult, a different channel from the
     * onNativeBannerResult that the TopOn native banner listener uses. Load, load failure and
     * click send messages; expiry sends nothing.
     */
    private class MaxNativeBannerAdListenerImp extends MaxNativeAdListener {

        @Override
        public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
            SdkManager.SendMessageToUnity("onNativeBannerAdResult", "1_0_0_" + "onNativeBannerAdLoaded");
        }

        @Override
        public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
            SdkManager.SendMessageToUnity("onNativeBannerAdResult", "1_1_" + "0_" + string2Json(maxError.getMessage()));
        }

        @Override
        public void onNativeAdClicked(MaxAd maxAd) {
            String key = maxAd.getNetworkName() + "_" + "onNativeBannerAdClicked";
            SdkManager.SendMessageToUnity("onNativeBannerAdResult", "5_0_" + key);
        }

        @Override
        public void onNativeAdExpired(MaxAd maxAd) {
        }
    }

    /**
     * MAX native callbacks on onNativeAdResult, not the onNativeResult channel that the TopOn
     * native listener uses. No display callback is overridden here, so MAX native impressions send
     * no show message.
     */
    private class MaxNativeAdListenerImp extends MaxNativeAdListener {

        @Override
        public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
            SdkManager.SendMessageToUnity("onNativeAdResult", "1_0_0_" + "onNativeAdLoaded");
        }

        @Override
        public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
            SdkManager.SendMessageToUnity("onNativeAdResult", "1_1_" + "0_" + string2Json(maxError.getMessage()));
        }

        @Override
        public void onNativeAdClicked(MaxAd maxAd) {
            String key = maxAd.getNetworkName() + "_" + "onNativeAdClicked";
            SdkManager.SendMessageToUnity("onNativeAdResult", "5_0_" + key);
        }

        @Override
        public void onNativeAdExpired(MaxAd maxAd) {
        }
    }

}
