/*
 * Caches and shows banner, rewarded video, interstitial and native ads through the Bigo Ads SDK,
 * using one shared instance. Callers run init first, then an init* method for each format they
 * use. Once the SDK reports it is ready, an RxJava poller asks for a load for each configured
 * format whose slot is empty, and replaces an expired interstitial. Load callbacks keep only the
 * highest-priced ad per slot and attach a listener that passes chosen events on to the caller. The
 * show* methods switch to the UI thread and take the ad out of its slot, which frees the slot for
 * the next poll; reward and interstitial prices are kept for getEcpm and bid notifications.
 */
package com.lorvavia.ad.max;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;
import com.mbridge.msdk.out.reveue.MBridgeRevenueParamsEntityForCustom;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdIconView;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import sg.bigo.ads.api.NativeAdView;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class Bigo {

    /**
     * Created anew by every init call and null before the first one.
     */
    public AdStatistics mAdStatistics;

    private Activity mActivity;

    private final String TAG = "Bigo";
    private static final String BIGO = "bigo";

    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully built
     * object and never a half-constructed one.
     */
    private static volatile Bigo mInstance;

    private String mSplashId;
    private String mAppId;

    private String mBannerId;
    private View mBannerRoot;
    private ViewGroup mBannerContainer;
    private View mBannerView;

    private String mInterstitialId;
    private CompositeDisposable mCompositeDisposable;
    private Disposable hideBannerDisposable;

    /**
     * Each map is only ever keyed by its format's slot id, so it holds at most one ad: the
     * best-priced one that has loaded and not yet been shown. The matching init* method creates
     * it, so it is null before that call.
     */
    private Map<String, RewardVideoAd> mRewardMap;
    private Map<String, InterstitialAd> mInterstitialMap;
    private Map<String, BannerAd> mBannerMap;
    private Map<String, NativeAd> mNativeMap;


    private String mRewardId;

    private String mNativeId;
    private ViewGroup mNativeRoot;
    private View mNativeContainer;
    private NativeAdView mNativeView;
    private TextView mNativeTitle;
    private TextView mNativeDescription;
    private TextView mNativeWarning;
    private Button mNativeCta;
    private AdIconView mNativeIcon;
    private MediaView mNativeMediaView;
    private AdOptionsView mNativeAdOptionsView;

    /**
     * Price of the best reward ad loaded since the last showReward. It is 0 before any load and is
     * set back to 0 when showReward takes the ad.
     */
    private double mRewardEcpm = 0;
    /**
     * Same for interstitials, and it is also reset to 0 when judegIsAdReady drops an expired
     * interstitial.
     */
    private double mInterEcpm = 0;

    /**
     * Private so that every caller goes through getInstance and shares one set of slots and
     * loaders.
     */
    private Bigo() {
    }

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from building two instances.
     */
    public static Bigo getInstance() {
        if (mInstance == null) {
            synchronized (Bigo.class) {
                if (mInstance == null) {
                    mInstance = new Bigo();
                }
            }
        }
        return mInstance;
    }

    //初始化
    public Bigo init(Activity activity, String appId) {
        // Must run before initNative, which inflates its layout with mActivity, and before any
        // show* call, which posts to mActivity's UI thread. Calling it again replaces the activity
        // and the statistics object and starts the SDK initialization again.
        mActivity = activity;
        mAppId = appId;
        mAdStatistics = new AdStatistics(mActivity);

        // Debug logging is turned on, and the activation time is the moment of this call.
        AdConfig config = new AdConfig.Builder()
                .setDebug(true)  // whether open log
                .setAppId(mAppId)
                .setChannel("gp")  // distribution channel
                .setActivatedTime(System.currentTimeMillis())  // activation time
                .build();

        // Initialization is asynchronous, so init returns before onInitialized runs and loading
        // only starts later, through the poller.
        BigoAdSdk.initialize(mActivity, config, new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                // Created only after the SDK reports it is initialized, so no load is attempted
                // before that. A poller of an earlier init is stopped first.
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.dispose();
                }
                mCompositeDisposable = new CompositeDisposable();
                // periodically check whether each ad needs (re)loading
                Disposable disposable = Observable.interval(1, 15, TimeUnit.SECONDS)
                        .map(aLong -> aLong + 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(aLong -> judegIsAdReady());
                // Kept in the composite so that a later onInitialized can stop this poller before
                // it starts its own.
                mCompositeDisposable.add(disposable);
            }
        });
        return this;
    }


    /**
     * The call is static and reads no field of this instance, so it does not need init to have
     * run.
     */
    public Bigo setAdStatisticsParameter(String mac, String clientType, String clientVersion, String channel, int serverId, int accountId, long userId) {
        AdStatistics.setStatisticsParameter(mac, clientType, clientVersion,channel, serverId, accountId, userId);
        return this;
    }

    /**
     * The map is created before the loader, and judegIsAdReady only touches the map once the
     * loader is non-null, so it never reads a null map. The request is built once here and reused
     * for every load, so its activation time stays fixed at this call.
     */
    public Bigo initBanner(String bannerId, ViewGroup bannerContainer, View bannerRoot, AdInteractionListener bannerListener) {
        mBannerId = bannerId;
        mBannerRoot = bannerRoot;
        mBannerContainer = bannerContainer;
        mBannerListener = bannerListener;
        mBannerMap = new ConcurrentHashMap<>(2);
        mBannerAdLoader = new BannerAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<BannerAd>() {
                    @Override
                    public void onAdLoaded(BannerAd ad) {
                        Log.e(TAG, "==bigo Banner加载成功===ecpm=" + ad.getBid().getPrice());
                        BannerAd bannerAd = mBannerMap.get(mBannerId);
                        if (bannerAd == null) {
                            mBannerMap.put(mBannerId, ad);
                            // Each ad that enters the slot gets its own forwarding listener,
                            // because interaction events are reported per ad.
                            setBannerListener(ad);
                        } else {
                            // Replaces the cached banner only when the new price is strictly
                            // higher. For example, a cached 1.2 and a new 1.5 give 1.2 - 1.5 =
                            // -0.3 < 0, so the new ad is kept; an equal price keeps the older ad.
                            if (bannerAd.getBid().getPrice() - ad.getBid().getPrice() < 0) {
                                mBannerMap.put(mBannerId, ad);
                                setBannerListener(ad);
                            }
                        }
                    }

                    // Failures are ignored: the slot stays empty and the next poll tick requests
                    // again.
                    @Override
                    public void onError(AdError adError) {
                    }
                }).build();

        // The SDK may serve either the standard banner size or the medium rectangle.
        mBannerAdRequest = new BannerAdRequest.Builder()
                .withSlotId(mBannerId)
                .withAdSizes(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE)
                .withActivatedTime(System.currentTimeMillis())
                .build();            //上次激活时间
        return this;
    }

    private AdInteractionListener mBannerListener;

    /**
     * Only impressions and clicks reach the caller's listener; the other events are dropped.
     * mBannerListener is read when an event fires, so a later initBanner also redirects events
     * from ads cached before it.
     */
    private void setBannerListener(BannerAd ad) {
        ad.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdImpression() {
                mBannerListener.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                mBannerListener.onAdClicked();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdError(AdError adError) {

            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    //激励广告初始化
    public Bigo initReward(String rewardId, RewardAdInteractionListener rewardListener) {
        // Same setup as initBanner. The map is created before the loader, and the request is built
        // once with its activation time fixed here.
        mRewardId = rewardId;
        mRewardListener = rewardListener;
        mRewardMap = new ConcurrentHashMap<>(2);
        mRewardVideoAdLoader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
                    @Override
                    public void onAdLoaded(RewardVideoAd ad) {
                        Log.e(TAG, "==bigo激励加载成功===ecpm=" + ad.getBid().getPrice());
                        // mRewardEcpm is the highest reward price seen since the cached ad was
                        // last shown, when it goes back to 0. For example, loads at 2.0 and then
                        // 1.5 leave it at 2.0; after a show, a load at 1.5 sets it to 1.5.
                        if (ad.getBid().getPrice() >= mRewardEcpm) {
                            mRewardEcpm = ad.getBid().getPrice();
                        }
                        RewardVideoAd rewardVideoAd = mRewardMap.get(mRewardId);
                        if (rewardVideoAd == null) {
                            mRewardMap.put(mRewardId, ad);
                            setRewardListener(ad);
                        } else {
                            // Same strictly-higher rule as the banner slot. An ad with a lower
                            // price can still leave mRewardEcpm unchanged, since that field only
                            // rises between shows.
                            if (rewardVideoAd.getBid().getPrice() - ad.getBid().getPrice() < 0) {
                                mRewardMap.put(mRewardId, ad);
                                setRewardListener(ad);
                            }
                        }
                    }

                    // Errors are dropped, and the empty slot is retried on the next poll.
                    @Override
                    public void onError(AdError adError) {
                    }
                }).build();

        mRewardVideoAdRequest = new RewardVideoAdRequest.Builder()
                .withSlotId(mRewardId)
                .withActivatedTime(System.currentTimeMillis())
                .build();
        return this;
    }

    private RewardAdInteractionListener mRewardListener;

    /**
     * Reward, open, close and error events go to the caller; impressions and clicks are not passed
     * on.
     */
    private void setRewardListener(RewardVideoAd ad) {
        ad.setAdInteractionListener(new RewardAdInteractionListener() {

            @Override
            public void onAdRewarded() {
                mRewardListener.onAdRewarded();
            }

            @Override
            public void onAdOpened() {
                mRewardListener.onAdOpened();
                Log.e(TAG, "==bigo激励打开==");
            }

            @Override
            public void onAdClosed() {
                mRewardListener.onAdClosed();
                Log.e(TAG, "==bigo激励关闭==");
            }

            @Override
            public void onAdError(AdError adError) {
                mRewardListener.onAdError(adError);
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    //插屏广告初始化
    public Bigo initInterstitial(String interstitialId, AdInteractionListener interListener) {
        // Mirrors initReward for the interstitial slot and its stored price.
        mInterstitialId = interstitialId;
        mInterListener = interListener;
        mInterstitialMap = new ConcurrentHashMap<>(2);
        mInterstitialAdLoader = new InterstitialAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<InterstitialAd>() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        Log.e(TAG, "==bigo插屏加载成功===ecpm=" + ad.getBid().getPrice());
                        // mInterEcpm follows the same rule: it holds the highest interstitial
                        // price seen since the cached ad was shown or expired.
                        if (ad.getBid().getPrice() >= mInterEcpm) {
                            mInterEcpm = ad.getBid().getPrice();
                        }
                        InterstitialAd interstitialAd = mInterstitialMap.get(mInterstitialId);
                        if (interstitialAd == null) {
                            mInterstitialMap.put(mInterstitialId, ad);
                            setInterListener(ad);
                        } else {
                            // Same strictly-higher replacement rule as the other slots.
                            if (interstitialAd.getBid().getPrice() - ad.getBid().getPrice() < 0) {
                                mInterstitialMap.put(mInterstitialId, ad);
                                setInterListener(ad);
                            }
                        }
                    }

                    @Override
                    public void onError(AdError adError) {
                    }
                })
                .build();

        mInterstitialAdRequest = new InterstitialAdRequest.Builder().withSlotId(mInterstitialId)
                .withActivatedTime(System.currentTimeMillis())            //上次激活时间
                .build();
        return this;
    }

    private AdInteractionListener mInterListener;

    /**
     * Open, close and error events are forwarded; impressions and clicks are ignored.
     */
    private void setInterListener(InterstitialAd ad) {
        ad.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdOpened() {
                mInterListener.onAdOpened();
                Log.e(TAG, "==bigo插屏打开==");
            }

            @Override
            public void onAdClosed() {
                mInterListener.onAdClosed();
                Log.e(TAG, "==bigo插屏关闭==");
            }

            @Override
            public void onAdError(AdError adError) {
                mInterListener.onAdError(adError);
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClicked() {

            }

        });
    }


    //原生广告初始化
    public Bigo initNative(String nativeId, ViewGroup nativeRoot, AdInteractionListener nativeListener) {
        // Needs init to have run first, since the layout is inflated from mActivity.
        mNativeId = nativeId;
        mNativeRoot = nativeRoot;
        // Inflated without being attached, so the addView below decides where it goes: it becomes
        // the last child of nativeRoot.
        mNativeContainer = LayoutInflater.from(mActivity).inflate(R.layout.layout_bigo_native, mNativeRoot, false);
        mNativeRoot.removeView(mNativeContainer);
        mNativeRoot.addView(mNativeContainer);
        // These views are looked up once and reused by every showNative call, so each shown ad
        // writes over what the previous one left.
        mNativeView = mNativeContainer.findViewById(R.id.native_ad_view);
        mNativeTitle = mNativeContainer.findViewById(R.id.native_title);
        mNativeDescription = mNativeContainer.findViewById(R.id.native_description);
        mNativeWarning = mNativeContainer.findViewById(R.id.native_warning);
        mNativeCta = mNativeContainer.findViewById(R.id.native_cta);
        mNativeIcon = mNativeContainer.findViewById(R.id.native_icon_view);
        mNativeMediaView = mNativeContainer.findViewById(R.id.native_media_view);
        mNativeAdOptionsView = mNativeContainer.findViewById(R.id.native_option_view);


        mNativeListener = nativeListener;
        mNativeMap = new ConcurrentHashMap<>(2);
        mNativeAdLoader = new NativeAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<NativeAd>() {
                    @Override
                    public void onAdLoaded(NativeAd ad) {
                        Log.e(TAG, "==bigo原生加载成功===ecpm=" + ad.getBid().getPrice());
                        NativeAd nativeAd = mNativeMap.get(mNativeId);
                        if (nativeAd == null) {
                            mNativeMap.put(mNativeId, ad);
                            setNativeListener(ad);
                        } else {
                            // Same strictly-higher rule; a native ad waiting in the slot is only
                            // replaced by a higher bid.
                            if (nativeAd.getBid().getPrice() - ad.getBid().getPrice() < 0) {
                                mNativeMap.put(mNativeId, ad);
                                setNativeListener(ad);
                            }
                        }
                    }

                    @Override
                    public void onError(AdError adError) {
                    }
                })
                .build();

        mNativeAdRequest = new NativeAdRequest.Builder().withSlotId(mNativeId)
                .withActivatedTime(System.currentTimeMillis()).build();
        return this;
    }

    private AdInteractionListener mNativeListener;

    /**
     * Only impressions and clicks are forwarded to the caller's native listener.
     */
    private void setNativeListener(NativeAd ad) {
        ad.setAdInteractionListener(new AdInteractionListener() {

            @Override
            public void onAdImpression() {
                mNativeListener.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                mNativeListener.onAdClicked();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdError(AdError adError) {

            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    /**
     * Each loader and request pair stays null until its init* method runs, and judegIsAdReady
     * skips a format while either one is null.
     */
    private BannerAdLoader mBannerAdLoader;
    private BannerAdRequest mBannerAdRequest;

    private RewardVideoAdLoader mRewardVideoAdLoader;
    private RewardVideoAdRequest mRewardVideoAdRequest;

    private InterstitialAdLoader mInterstitialAdLoader;
    private InterstitialAdRequest mInterstitialAdRequest;

    private NativeAdLoader mNativeAdLoader;
    private NativeAdRequest mNativeAdRequest;


    /**
     * Runs on an io thread, first 1 s after SDK init and then every 15 s. Each format is loaded
     * once its init* has set the loader and request. A load is requested whenever the slot is
     * empty, so another request can go out on the next tick before the previous one has returned.
     */
    private void judegIsAdReady() {
        if (mInterstitialAdLoader != null && mInterstitialAdRequest != null) {
            InterstitialAd interstitialAd = mInterstitialMap.get(mInterstitialId);
            if (interstitialAd == null) {
                mInterstitialAdLoader.loadAd(mInterstitialAdRequest);
                Log.e(TAG, "===请求bigo插屏广告==");
            } else {
                // Expiry is checked only for the interstitial. An expired ad is dropped and its
                // price reset, so getEcpm stops reporting it, and then a new load is requested.
                if (interstitialAd.isExpired()) {
                    mInterstitialMap.remove(mInterstitialId);
                    mInterEcpm = 0;
                    mInterstitialAdLoader.loadAd(mInterstitialAdRequest);
                    Log.e(TAG, "===请求bigo插屏广告Expired==");
                }
            }
        }
        // Reward, banner and native ads are reloaded only when their slot is empty; an ad already
        // cached is kept however long it waits.
        if (mRewardVideoAdLoader != null && mRewardVideoAdRequest != null && mRewardMap.get(mRewardId) == null) {
            mRewardVideoAdLoader.loadAd(mRewardVideoAdRequest);
        }
        if (mBannerAdLoader != null && mBannerAdRequest != null && mBannerMap.get(mBannerId) == null) {
            mBannerAdLoader.loadAd(mBannerAdRequest);
        }
        if (mNativeAdLoader != null && mNativeAdRequest != null && mNativeMap.get(mNativeId) == null) {
            mNativeAdLoader.loadAd(mNativeAdRequest);
        }
    }

    //显示banner广告
    public void showBanner() {
        // Posted to the UI thread because it changes views, so the call returns before the banner
        // appears.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerMap != null) {
                    // The banner is removed from the map on display, so a loaded banner is added
                    // to the container once, in place of the one shown before.
                    BannerAd bannerAd = mBannerMap.remove(mBannerId);
                    if (bannerAd != null) {
                        // The old banner view is taken out before the new one is added, so the
                        // container holds one banner at a time.
                        mBannerContainer.removeView(mBannerView);
                        mBannerView = bannerAd.adView();
                        mBannerContainer.addView(mBannerView);
                        // Both the outer root and the container are made visible, because the
                        // banner shows only when both are.
                        mBannerRoot.setVisibility(View.VISIBLE);
                        mBannerContainer.setVisibility(View.VISIBLE);
                        Log.e(TAG, "==showBanner===");
                    }
                }
            }
        });
    }


    /**
     * Only hides the root. The native slot and its views keep their content, and the next
     * showNative makes the root visible again.
     */
    public void hideNativeAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeRoot != null) {
                    mNativeRoot.setVisibility(View.GONE);
                }
                Log.e(TAG, "===bigo hideNativeAd===");
            }
        });
    }

    //banner广告关闭
    public void hideBanner() {

    }


    //显示激励广告
    public void showReward() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing the ad means it is shown at most once; the periodic check then loads
                // another. mRewardMap is null until initReward has run.
                RewardVideoAd rewardVideoAd = mRewardMap.remove(mRewardId);
                if (rewardVideoAd != null) {
                    // Reset before showing, so getEcpm no longer reports the price of an ad that
                    // has left the slot.
                    mRewardEcpm = 0;
                    rewardVideoAd.show();
                }
            }
        });
    }

    //显示插屏广告
    public void showInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same take-once pattern as showReward. If the slot is empty, the call does
                // nothing and the poller refills it later.
                InterstitialAd ad = mInterstitialMap.remove(mInterstitialId);
                if (ad != null) {
                    mInterEcpm = 0;
                    ad.show();
                }
            }
        });
    }

    public void showNative() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing the ad empties the slot, so the poller loads the next native ad while
                // this one is on screen.
                NativeAd ad = mNativeMap.remove(mNativeId);
                if (ad != null) {
                    mNativeRoot.setVisibility(View.VISIBLE);

                    // Each text is set only when it is non-empty, so an empty field leaves the
                    // text that an earlier ad put in the view.
                    if (!TextUtils.isEmpty(ad.getTitle())) {
                        mNativeTitle.setText(ad.getTitle());
                        mNativeTitle.setTag(2);
                    }

                    if (!TextUtils.isEmpty(ad.getDescription())) {
                        mNativeDescription.setText(ad.getDescription());
                        mNativeDescription.setTag(6);
                    }

                    if (!TextUtils.isEmpty(ad.getWarning())) {
                        mNativeWarning.setText(ad.getWarning());
                    }

                    if (!TextUtils.isEmpty(ad.getCallToAction())) {
                        mNativeCta.setText(ad.getCallToAction());
                        mNativeCta.setTag(7);
                    }

                    // The icon view is hidden when the ad has no icon, and shown again for an ad
                    // that has one, since the view is reused between ads.
                    if (!ad.hasIcon()) {
                        mNativeIcon.setVisibility(View.GONE);
                    } else {
                        mNativeIcon.setVisibility(View.VISIBLE);
                    }

                    // Only the title, description and call-to-action button are registered as
                    // clickable.
                    List<View> clickViews= new ArrayList<>();   //指定可点击的view
                    clickViews.add(mNativeTitle);
                    clickViews.add(mNativeDescription);
                    clickViews.add(mNativeCta);
                    // Hands the reused view tree to the ad. This runs only after the texts are
                    // set, so the registered views already show this ad's content.
                    ad.registerViewForInteraction(mNativeView, mNativeMediaView, mNativeIcon,
                        mNativeAdOptionsView, clickViews);
                }
            }
        });
    }


    public boolean isAdReady(int type) {
        return false;
    }

    /**
     * Type 5 reads the reward price, type 2 the interstitial price, and any other type returns
     * 0.0. The value is 0 after a show until the next load arrives.
     */
    public double getEcpm(int type) {
        switch (type) {
            case 5:
                return mRewardEcpm;
            case 2:
                return mInterEcpm;
            default:
                return 0.00;
        }
    }

    public double getRewardEcpm() {
        return mRewardEcpm;
    }

    public double getInterEcpm() {
        return mInterEcpm;
    }


    public RewardVideoAd getRewardAd() {
        // Returns the cached ad without removing it. It returns null when initReward has not run
        // or the slot is empty.
        if (mRewardMap != null && mRewardMap.size() > 0) {
            return mRewardMap.get(mRewardId);
        }
        return null;
    }

    public InterstitialAd getInterAd() {
        // Same lookup for the interstitial slot. Unlike the show methods, it leaves the ad in
        // place.
        if (mInterstitialMap != null && mInterstitialMap.size() > 0) {
            return mInterstitialMap.get(mInterstitialId);
        }
        return null;
    }

    //广告竞价成功
    public void notifyWin(int type, Double price) {
        // Reports a win to the bid of the ad still waiting in the slot. Once showReward or
        // showInterstitial has taken that ad, the call does nothing. Types other than 5 and 2 are
        // ignored.
        switch (type) {
            case 5:
                if (getRewardAd() != null) {
                    getRewardAd().getBid().notifyWin(price, "Max");
                }
                break;
            case 2:
                if (getInterAd() != null) {
                    getInterAd().getBid().notifyWin(price, "Max");
                }
                break;
            default:
                break;
        }
    }

    //广告竞价失败
    public void notifyLoss(int type, Double price) {
        // Uses the same type codes and the same cached-ad lookup as notifyWin, and passes the
        // given price with a fixed reason code.
        switch (type) {
            case 5:
                if (getRewardAd() != null) {
                    getRewardAd().getBid().notifyLoss(price, "Max", 101);
                }
                break;
            case 2:
                if (getInterAd() != null) {
                    getInterAd().getBid().notifyLoss(price, "Max", 101);
                }
                break;
            default:
                break;
        }
    }

    private void reportToMtg(Ad ad, String adType, String adUnitId){
        if(MaxAdv.isInitMtg){
            MBridgeRevenueParamsEntityForCustom entity = new MBridgeRevenueParamsEntityForCustom("AppsFlyer", "appsFlyerId");
            entity.setBidType(true); //true 为竞价，false 为非竞价
            entity.setRevenue(String.valueOf(ad.getBid().getPrice() / 1000.0));
            entity.setPrecision("exact"); //1：精准（exact），2：估算（publisher）
            entity.setCurrency("USD");
            entity.setAdType(adType);
            entity.setMediationName("bigo");
            entity.setMediationUnitId(adUnitId);
            entity.setNetworkName("bigo");
            MBridgeRevenueManager.track(mActivity, entity);
        }
    }
}
