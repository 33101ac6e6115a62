/*
 * Builds ad analytics events for clicks, scenes, shows and show failures, and submits each as a
 * JSON string through SCStatistics to a dynindex path. Each report fetches the BuyPlatformConfig
 * stored under its own endpoint key, and that config's map turns logical field names into the keys
 * the payload uses. Values come from three places: the static device and user fields set by
 * setStatisticsParameter, shared by every instance; the per-instance attribution fields set by
 * setBuyUserInfo; and the call's arguments. Until those setters run, reports carry their "0"
 * defaults. A successful show report also posts a UserLtvEvent with its revenue estimate on the
 * default EventBus.
 */
package com.lorvavia.ad.max;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltalin.SCStsSdk.BuyPlatformConfig;
import com.jaltalin.SCStsSdk.SCStatistics;
import com.jaltalin.event.UserLtvEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Needs a Context only to look up the platform config map on every report.
 */
public class AdStatistics {

    private final String TAG = "MaxAd";
    private long currentTime;

    /**
     * Sent unchanged as the "aggregation" value in every report.
     */
    public static final String AGGREGATION_MAX = "2";
    /**
     * These codes arrive as adType; sendSecneStatistics switches on them to trim the scene name
     * and to pick its log line.
     */
    public static final int AD_TYPE_SPLASH = 1;
    public static final int AD_TYPE_INTERSTITIAL = 2;
    public static final int AD_TYPE_BANNER = 4;
    public static final int AD_TYPE_REWARD = 5;
    public static final int AD_TYPE_INTER_REWARD = 6;
    public static final int AD_TYPE_NATIVE_BANNER = 7;
    public static final int AD_TYPE_NATIVE = 8;


    /**
     * Static, so one value is shared by all instances and is seen by reports sent before or after
     * it is set.
     */
    private static int mAccountId = 0;      //账号ID
    private static int mServerId = 0;        //服务器id
    private static long mUserId = 0;       //用户id
    private static String mMAC = "0";
    private static String mClientType = "0";
    private static String mClientVersion = "0";
    private static String mChannel = "0";
    private String mCurADVStr = "";

    /**
     * Overwrites all seven shared fields unconditionally; empty or null values are stored as
     * given, unlike setBuyUserInfo, which ignores them.
     */
    public static void setStatisticsParameter(String mac, String clientType, String clientVersion, String channel, int serverId, int accountId, long userId) {
        AdStatistics.mMAC = mac;
        AdStatistics.mClientType = clientType;
        AdStatistics.mClientVersion = clientVersion;
        AdStatistics.mChannel = channel;
        AdStatistics.mServerId = serverId;
        AdStatistics.mAccountId = accountId;
        AdStatistics.mUserId = userId;
    }

    /**
     * Only JSONException is caught, so if the config map has no "/adclick" entry, the dereference
     * on that null throws a runtime exception to the caller.
     */
    public void sendAdClickStatistics(String channel, int adType, String adScene, int adTypeReal, String adInstance) {
        Log.e("MaxAd", "===adInstance===" + adInstance);
        try {
            Map<String, BuyPlatformConfig> map = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context);
            BuyPlatformConfig buyPlatformConfig = map.get("/adclick");
            JSONObject json = new JSONObject();
            // Both the id and mac keys carry the same MAC value.
            json.put(buyPlatformConfig.map.get("id"), mMAC);
            json.put(buyPlatformConfig.map.get("mac"), mMAC);
            json.put(buyPlatformConfig.map.get("adType"), adType);
            json.put(buyPlatformConfig.map.get("adScene"), adScene);
            // The literal key "adTypeReal" is used here, not one looked up from the config.
            json.put("adTypeReal", adTypeReal);
            json.put(buyPlatformConfig.map.get("clientType"), mClientType);
            json.put(buyPlatformConfig.map.get("clientVersion"), mClientVersion);
            json.put(buyPlatformConfig.map.get("aggregation"), AGGREGATION_MAX);
            json.put(buyPlatformConfig.map.get("adPlacement"), getAdChannel(channel));
            json.put(buyPlatformConfig.map.get("adInstance"), adInstance);
            // Comes from setBuyUserInfo; it stays "0" if that was never called with a non-empty
            // name.
            json.put(buyPlatformConfig.map.get("campaignName"), mCampaignName);
            SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/adclick", json.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Context context;

    public AdStatistics(Context context) {
        this.context = context;
    }

    /**
     * Same scene report with showAbleNum fixed at 0.
     */
    public void sendSecneStatistics2(int adType, String sceneType, int adTypeReal) {
        sendSecneStatistics(adType, sceneType, 0, adTypeReal);
    }

    /**
     * Scene reports add account, server and user ids and showAbleNum, which the click and show
     * reports don't send.
     */
    public void sendSecneStatistics(int adType, String sceneType, int showAbleNum, int adTypeReal) {
        try {
            // Banner scenes keep the part before the first underscore and native-banner scenes the
            // part after it, so "home_top" becomes "home" or "top"; for "a_b_c" the native-banner
            // result is "b". A native-banner scene such as "x_" splits to a single element, so
            // index 1 throws, and that exception is not caught here.
            switch (adType) {
                case AD_TYPE_NATIVE_BANNER:
                    if (sceneType.contains("_")) {
                        sceneType = sceneType.split("_")[1];
                    }
                    break;
                case AD_TYPE_BANNER:
                    if (sceneType.contains("_")) {
                        sceneType = sceneType.split("_")[0];
                    }
                    break;
            }
            Map<String, BuyPlatformConfig> map = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context);
            BuyPlatformConfig buyPlatformConfig = map.get("/adscene");
            JSONObject json = new JSONObject();
            json.put(buyPlatformConfig.map.get("mac"), mMAC);
            json.put(buyPlatformConfig.map.get("adType"), adType);
            json.put(buyPlatformConfig.map.get("adScene"), sceneType);
            json.put("adTypeReal", adTypeReal);
            json.put(buyPlatformConfig.map.get("accountId"), mAccountId);
            json.put(buyPlatformConfig.map.get("serverId"), mServerId);
            json.put(buyPlatformConfig.map.get("userId"), mUserId);
            json.put(buyPlatformConfig.map.get("clientType"), mClientType);
            json.put(buyPlatformConfig.map.get("clientVersion"), mClientVersion);
            json.put(buyPlatformConfig.map.get("aggregation"), AGGREGATION_MAX);
            json.put(buyPlatformConfig.map.get("campaignName"), mCampaignName);
            json.put("showAbleNum", showAbleNum);
            SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/adscene", json.toString(), false);
            // Logging happens only after submission, and only for the listed types; any other
            // adType is submitted without a log line.
            switch (adType) {
                case AD_TYPE_NATIVE:
                    Log.e("MaxAd", "==max 原生场景统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_REWARD:
                    Log.e("MaxAd", "==max 激励场景统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_SPLASH:
                    Log.e("MaxAd", "==max 开屏场景统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_INTERSTITIAL:
                    Log.e("MaxAd", "==max 插屏场景统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_BANNER:
                    Log.e("MaxAd", "==max banner场景统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_INTER_REWARD:
                    Log.e("MaxAd", "==max 插页式激励场景统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_NATIVE_BANNER:
                    Log.e("MaxAd", "==max 原生横幅场景统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String mRunTag = "0";
    private String mOldRunTag = "-1";
    /**
     * Attribution defaults to "0" and is changed only by setBuyUserInfo; these fields belong to
     * each instance, not to the class.
     */
    private String mAdNetwork = "0";
    private String mCampaignName = "0";
    private String mCampaignId = "0";
    private String mSiteId = "0";
    private String mCreativeName = "0";

    /**
     * Each argument replaces its field only when it is non-null and non-empty, so a field can't be
     * reset this way. For example, ("net", "", null, "s", "") updates only the network and site.
     */
    public void setBuyUserInfo(String adNetwork, String campaignName, String campaignId, String siteId, String creativeName) {
        if (!TextUtils.isEmpty(adNetwork)) {
            mAdNetwork = adNetwork;
        }

        if (!TextUtils.isEmpty(campaignName)) {
            mCampaignName = campaignName;
        }

        if (!TextUtils.isEmpty(campaignId)) {
            mCampaignId = campaignId;
        }

        if (!TextUtils.isEmpty(siteId)) {
            mSiteId = siteId;
        }

        if (!TextUtils.isEmpty(creativeName)) {
            mCreativeName = creativeName;
        }

    }

    /**
     * Unlike the click and scene reports, this one catches every Exception, so a missing "/adshow"
     * config or a failed submit is printed and swallowed. No clientType is sent here.
     */
    public void reportAdInfo(String channel, int adType, String sceneId, int adTypeReal, String adInstance, double adEstimate) {
        JSONObject json = new JSONObject();
        try {
            Map<String, BuyPlatformConfig> map = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context);
            BuyPlatformConfig buyPlatformConfig = map.get("/adshow");
            json.put(buyPlatformConfig.map.get("id"), mMAC);
            json.put(buyPlatformConfig.map.get("mac"), mMAC);
            json.put(buyPlatformConfig.map.get("adType"), adType);
            json.put(buyPlatformConfig.map.get("adScene"), sceneId);
            json.put("adTypeReal", adTypeReal);
            json.put(buyPlatformConfig.map.get("clientVersion"), mClientVersion);
            json.put(buyPlatformConfig.map.get("aggregation"), AGGREGATION_MAX);
            // The network name becomes a numeric code through getAdChannel; a null or unknown name
            // gives "0".
            json.put(buyPlatformConfig.map.get("adPlacement"), getAdChannel(channel));
            json.put(buyPlatformConfig.map.get("adEstimate"), adEstimate);
            json.put(buyPlatformConfig.map.get("adNetwork"), mAdNetwork);
            json.put(buyPlatformConfig.map.get("campaignName"), mCampaignName);
            json.put(buyPlatformConfig.map.get("campaignId"), mCampaignId);
            json.put(buyPlatformConfig.map.get("siteId"), mSiteId);
            json.put(buyPlatformConfig.map.get("creativeName"), mCreativeName);
            json.put(buyPlatformConfig.map.get("adInstance"), adInstance);
            SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/adshow", json.toString(), false);
            // The LTV event is posted only after the submit returns. Any exception earlier in the
            // try skips it, so listeners never get revenue for a show that failed to report.
            EventBus.getDefault().post(new UserLtvEvent(adEstimate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as the show report plus errorMsg, sent to the error endpoint; no LTV event is
     * posted, even though adEstimate is included.
     */
    public void reportAdShowFail(String channel, int adType, String sceneId, int adTypeReal, String errorMsg, String adInstance, double adEstimate) {
        JSONObject json = new JSONObject();
        try {
            Map<String, BuyPlatformConfig> map = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context);
            BuyPlatformConfig buyPlatformConfig = map.get("/adshow_error");
            json.put(buyPlatformConfig.map.get("id"), mMAC);
            json.put(buyPlatformConfig.map.get("mac"), mMAC);
            json.put(buyPlatformConfig.map.get("adType"), adType);
            json.put(buyPlatformConfig.map.get("adScene"), sceneId);
            json.put("adTypeReal", adTypeReal);
            json.put(buyPlatformConfig.map.get("errorMsg"), errorMsg);
            json.put(buyPlatformConfig.map.get("clientVersion"), mClientVersion);
            json.put(buyPlatformConfig.map.get("aggregation"), AGGREGATION_MAX);
            json.put(buyPlatformConfig.map.get("adPlacement"), getAdChannel(channel));
            json.put(buyPlatformConfig.map.get("adEstimate"), adEstimate);
            json.put(buyPlatformConfig.map.get("adNetwork"), mAdNetwork);
            json.put(buyPlatformConfig.map.get("campaignName"), mCampaignName);
            json.put(buyPlatformConfig.map.get("campaignId"), mCampaignId);
            json.put(buyPlatformConfig.map.get("siteId"), mSiteId);
            json.put(buyPlatformConfig.map.get("creativeName"), mCreativeName);
            json.put(buyPlatformConfig.map.get("adInstance"), adInstance);
            SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/adshow_error", json.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a network name to its numeric placement code, matching case-insensitively by substring.
     * The first match wins, so the order of the checks matters. Unknown or null names give "0";
     * for example, "AppLovin" becomes "applovin" and gives "5".
     */
    public String getAdChannel(String channel) {
        // Lowercasing happens first and trimming only after the empty check, so a name made only
        // of spaces passes the check, matches nothing and still gives "0".
        channel = channel == null ? "" : channel.toLowerCase();//全部转化为小写
        String adPlacement = "0";
        if (!TextUtils.isEmpty(channel)) {
            channel = channel.trim();
            if (channel.contains("facebook")) {
                adPlacement = "1";
            } else if (channel.contains("admob")) {
                adPlacement = "2";
            } else if (channel.contains("inmobi")) {
                adPlacement = "3";
            } else if (channel.contains("applovin_exchange")) {
                adPlacement = "62";
            } else if (channel.contains("applovin")) {
                // Length is measured after trimming. "applovin" alone (8 characters) gives "5",
                // while "applovin_bidding" (16 characters) gives "62"; any suffix longer than four
                // characters switches the code.
                if (channel.length() > 12) {
                    adPlacement = "62";
                } else {
                    adPlacement = "5";
                }
            } else if (channel.contains("mintegral")) {
                adPlacement = "6";
            } else if (channel.contains("char")) {
                adPlacement = "9";
            } else if (channel.contains("ironsource_bidding") || channel.contains("ironsource")) {
                adPlacement = "11";
            } else if (channel.contains("unity")) {
                adPlacement = "12";
            } else if (channel.contains("vungle")) {
                adPlacement = "13";
            } else if (channel.contains("yandex")) {
                adPlacement = "34";
            } else if (channel.contains("pangle")) {
                adPlacement = "50";
            } else if (channel.contains("bigo")) {
                adPlacement = "59";
            } else if (channel.contains("liftoff")) {
                adPlacement = "60";
            } else if (channel.contains("dt")||channel.contains("dig")||channel.contains("fyber")) {
                adPlacement = "61";
            }
        }
        return adPlacement;
    }
}
