/*
 * Builds ad statistics as JSON and submits each report through
 * SCStatistics.sharedInstance().submitVolumeStatistics under dynindex/g80020 paths for show,
 * click, scene and show-error events. Device, client and account values live in static fields set
 * by setStatisticsParameter and shared by every instance. The run tag, the throttle time and the
 * campaign details set by setStatisticsTag and setBuyUserInfo belong to each instance.
 * sendAdShowStatistics uses fixed key names, while the click, scene, show and show-error reports
 * take their key names from a BuyPlatformConfig looked up per path. reportAdInfo also posts a
 * UserLtvEvent on the default EventBus.
 */
package com.lorvavia.ad.topon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltalin.SCStsSdk.BuyPlatformConfig;
import com.jaltalin.SCStsSdk.SCStatistics;
import com.jaltalin.event.UserLtvEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AdStatistics {

    private final String TAG = "TopOn";

    private Context context;

    /**
     * Sent as the adChannel or aggregation value in every report, and also compared against the
     * run tag, so a run tag equal to this value is never stored as the last reported tag.
     */
    public static final String AGGREGATION_TOPON = "0";
    public static final int AD_TYPE_SPLASH = 1;
    public static final int AD_TYPE_BANNER = 4;
    public static final int AD_TYPE_INTERSTITIAL = 2;
    public static final int AD_TYPE_REWARD = 5;
    public static final int AD_TYPE_INTER_REWARD = 6;
    public static final int AD_TYPE_NATIVE_BANNER = 7;
    public static final int AD_TYPE_NATIVE = 8;

    /**
     * Static, so values from setStatisticsParameter apply to all instances; until that call,
     * reports carry these defaults, such as "0" for the MAC and 0 for the user id.
     */
    private static String mChannel = "0";
    private static int mServerId = 0;
    private static String mClientVersion = "0";
    private static String mClientType = "0";
    private static long mUserId = 0;
    private static String mMAC = "0";
    private static int mAccountId = 0;
    /**
     * Per-instance run-tag state: mRunTag is the current tag and mOldRunTag the last tag other
     * than "0" that was reported, which lets sendAdShowStatistics drop a second show report for
     * the same run.
     */
    private String mCurADVStr = "";
    private String mRunTag = "0";
    private String mOldRunTag = "-1";
    private String mOldShowId = "-1";

    /**
     * Campaign details copied into show and show-error reports, with mCampaignName also sent in
     * click and scene reports; each stays "0" until setBuyUserInfo supplies a non-empty value.
     */
    private String mAdNetwork = "0";
    private String mCampaignName = "0";
    private String mCampaignId = "0";
    private String mSiteId = "0";
    private String mCreativeName = "0";

    /**
     * Time in milliseconds of the last accepted non-banner show report; 0 means there has been
     * none yet, so the first report always passes the time gate.
     */
    private long currentTime;

    public AdStatistics(Context context) {
        this.context = context;
    }

    /**
     * Overwrites all seven shared fields at once, so a caller changing one value must pass the
     * others again.
     */
    public static void setStatisticsParameter(String mac, String clientType, String clientVersion, String channel, int serverId, int accountId, long userId) {
        mMAC = mac;
        mClientType = clientType;
        mClientVersion = clientVersion;
        mChannel = channel;
        mServerId = serverId;
        mAccountId = accountId;
        mUserId = userId;
    }

    /**
     * Changes only the tag; the next non-banner show report compares it with the last reported tag
     * to decide whether to send.
     */
    public void setStatisticsTag(String runTag) {
        mRunTag = runTag;
    }

    /**
     * Non-banner types pass two gates in order: at most one report per 40 seconds per instance,
     * then a run tag that differs from the last reported one. With tag "abc", the first call sends
     * and stores "abc", and later calls return early until setStatisticsTag sets a different tag.
     * With the default tag "0" nothing is stored, so only the 40-second window limits repeats.
     */
    public void sendAdShowStatistics(String SDKPlatformId, int adType, String sceneType) {
        // Banner and native banner shows skip both gates and are reported on every call.
        if (AD_TYPE_BANNER != adType && AD_TYPE_NATIVE_BANNER != adType) {
            if (0 == currentTime) {
                currentTime = System.currentTimeMillis();
            } else {
                // The timestamp is refreshed before the run-tag check below, so a report dropped
                // for a repeated tag still restarts the 40-second window.
                if (System.currentTimeMillis() - currentTime > 40 * 1000) {
                    currentTime = System.currentTimeMillis();
                } else {
                    return;
                }
            }
            if (mOldRunTag.equalsIgnoreCase(mRunTag)) {
                return;
            }
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adChannelId", SDKPlatformId);
            jsonObject.put("adType", adType);
            jsonObject.put("sceneType", sceneType);
            jsonObject.put("adChannel", AGGREGATION_TOPON);
            jsonObject.put("mac", mMAC);
            jsonObject.put("clientType", mClientType);
            jsonObject.put("clientVersion", mClientVersion);
            jsonObject.put("channel", mChannel);
            jsonObject.put("serverId", mServerId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("userId", mUserId);
            // Banner-type reports send an empty run tag and leave mOldRunTag unchanged, so they
            // never affect the duplicate check for other ad types.
            if (AD_TYPE_BANNER == adType || AD_TYPE_NATIVE_BANNER == adType) {
                jsonObject.put("runTag", "");
            } else {
                jsonObject.put("runTag", mRunTag);
                {
                    // Storing only tags other than "0" means the default tag is never treated as
                    // already reported.
                    if (!AGGREGATION_TOPON.equals(mRunTag)) {
                        mOldRunTag = mRunTag;
                    }
                }
            }
            SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/adshow", jsonObject.toString(), false);

            // Logs only; AD_TYPE_NATIVE and unknown types fall to default and log nothing.
            switch (adType) {
                case AD_TYPE_SPLASH:
                    Log.e(TAG, "==topon 开屏显示统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_BANNER:
                    Log.e(TAG, "==topon banner显示统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_INTERSTITIAL:
                    Log.e(TAG, "==topon 插屏显示统计===adType=" + adType + "===sceneType==" + sceneType);

                    break;
                case AD_TYPE_REWARD:
                    Log.e(TAG, "==topon 激励显示统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_INTER_REWARD://插页式激励
                    Log.e(TAG, "==topon 插页式激励显示统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_NATIVE_BANNER:
                    //原生横幅
                    Log.e(TAG, "==topon 原生横幅显示统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Key names come from the "/adclick" config map, so editing that config renames the JSON
     * fields; only adTypeReal uses a fixed key. Any exception while building or submitting is
     * caught and printed, and the click then goes unreported.
     */
    public void sendAdClickStatistics(String adId, int adType, String sceneType, int sdkAdType, String adInstance) {
        try {
            BuyPlatformConfig clickConfig = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context).get("/adclick");

            JSONObject adClickObj = new JSONObject();
            // The MAC is written under both the id key and the mac key.
            adClickObj.put(clickConfig.map.get("id"), mMAC);
            adClickObj.put(clickConfig.map.get("mac"), mMAC); //设备标识
            adClickObj.put(clickConfig.map.get("adType"), adType); // 广告类型
            adClickObj.put(clickConfig.map.get("adScene"), sceneType); //广告场景
            adClickObj.put("adTypeReal", sdkAdType); // 广告类型
            adClickObj.put(clickConfig.map.get("clientType"), mClientType); //客户端类型
            adClickObj.put(clickConfig.map.get("clientVersion"), mClientVersion); //客户端版本号
            adClickObj.put(clickConfig.map.get("aggregation"), AGGREGATION_TOPON); //聚合广告
            adClickObj.put(clickConfig.map.get("adPlacement"), adId);  //广告位ID
            adClickObj.put(clickConfig.map.get("adInstance"), adInstance); //广告实例ID
            adClickObj.put(clickConfig.map.get("campaignName"), mCampaignName); // 广告订单名称
            SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/adclick", adClickObj.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广告场景统计
    public void sendSecneStatistics(int adType, String sceneType, int sdkAdType) {
        // Key names come from the "/adscene" config. Only JSONException is caught here, so unlike
        // the other report methods, any other runtime exception from the config lookup or the
        // submission reaches the caller.
        try {
            BuyPlatformConfig adsceneConfig = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context).get("/adscene");

            JSONObject adSceneObj = new JSONObject();
            adSceneObj.put(adsceneConfig.map.get("mac"), mMAC); //设备标识
            adSceneObj.put(adsceneConfig.map.get("accountId"), mAccountId); //账号ID
            adSceneObj.put(adsceneConfig.map.get("adType"), adType); // 广告类型
            adSceneObj.put(adsceneConfig.map.get("adScene"), sceneType); //广告场景
            adSceneObj.put("adTypeReal", sdkAdType); // 广告类型
            adSceneObj.put(adsceneConfig.map.get("serverId"), mServerId); //游戏服务器ID
            adSceneObj.put(adsceneConfig.map.get("userId"), mUserId); //平台用户ID
            adSceneObj.put(adsceneConfig.map.get("clientType"), mClientType); //客户端类型
            adSceneObj.put(adsceneConfig.map.get("clientVersion"), mClientVersion); //客户端版本号
            adSceneObj.put(adsceneConfig.map.get("aggregation"), AGGREGATION_TOPON); //聚合广告
            adSceneObj.put(adsceneConfig.map.get("campaignName"), mCampaignName); // 广告订单名称
            Log.e(TAG, "======topon 向买量平台发送场景统计==adType=" + adType);

            SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/adscene", adSceneObj.toString(), false);

            switch (adType) {
                case AD_TYPE_SPLASH:
                    //开屏场景统计
                    Log.e(TAG, "==topon 开屏场景统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_BANNER:

                    Log.e(TAG, "==topon banner场景统计1===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_INTERSTITIAL:
                    Log.e(TAG, "==topon 插屏场景统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_REWARD:
                    Log.e(TAG, "==topon 激励场景统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_INTER_REWARD:
                    Log.e(TAG, "==topon 插页式激励场景统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                case AD_TYPE_NATIVE_BANNER:
                    Log.e(TAG, "==topon 原生横幅场景统计===adType=" + adType + "===sceneType==" + sceneType);
                    break;
                default:
                    break;
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Merges campaign details: null or empty arguments keep the previous value, so passing only
     * campaignName leaves the other four fields as they were.
     */
    public void setBuyUserInfo(String adNetworkName, String campaignName, String campaignId, String siteId, String creativeName) {
        if (!TextUtils.isEmpty(adNetworkName)) {
            mAdNetwork = adNetworkName;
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
     * Sends a show report with key names from the "/adshow" config, including the campaign fields
     * from setBuyUserInfo, then posts the scaled estimate as a UserLtvEvent. An exception anywhere
     * earlier in the block skips both the submission and the event.
     */
    public void reportAdInfo(int adId, int adType, String adScene, int adTypeReal, String adInstance, double estimatedPrice) {
        JSONObject adShowObj = new JSONObject();
        try {
            BuyPlatformConfig adShowConfig = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context).get("/adshow");
            adShowObj.put(adShowConfig.map.get("id"), mMAC);
            adShowObj.put(adShowConfig.map.get("mac"), mMAC);
            adShowObj.put(adShowConfig.map.get("adType"), adType);
            adShowObj.put(adShowConfig.map.get("adScene"), adScene);
            adShowObj.put("adTypeReal", adTypeReal);
            adShowObj.put(adShowConfig.map.get("clientVersion"), mClientVersion);
            adShowObj.put(adShowConfig.map.get("aggregation"), AGGREGATION_TOPON);
            adShowObj.put(adShowConfig.map.get("adPlacement"), adId);
            // The estimate is divided by 1000 before it is sent and posted; for example, 2500.0
            // becomes 2.5.
            double estimatedPriceCent = estimatedPrice / 1000d;
            adShowObj.put(adShowConfig.map.get("adEstimate"), estimatedPriceCent); //广告估算价格
            adShowObj.put(adShowConfig.map.get("adNetwork"), mAdNetwork); //广告网络名称
            adShowObj.put(adShowConfig.map.get("campaignName"), mCampaignName); //广告计划名称
            adShowObj.put(adShowConfig.map.get("campaignId"), mCampaignId); //广告计划ID
            adShowObj.put(adShowConfig.map.get("siteId"), mSiteId);
            adShowObj.put(adShowConfig.map.get("creativeName"), mCreativeName);
            adShowObj.put(adShowConfig.map.get("adInstance"), adInstance);
            SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/adshow", adShowObj.toString(), false);

            Log.e("sdk", "===topon  userLtv====" + estimatedPriceCent);
            EventBus.getDefault().post(new UserLtvEvent(estimatedPriceCent));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same fields as reportAdInfo from the "/adshow_error" config, adds the failure
     * message under errorMsg, and posts no UserLtvEvent.
     */
    public void reportAdShowFail(int adId, int adType, String adScene, int adTypeReal, String showFailMsg, String adInstance, double estimatedPrice) {
        JSONObject adShowErrorObj = new JSONObject();
        try {
            BuyPlatformConfig adShowErrorConfig = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context).get("/adshow_error");
            adShowErrorObj.put(adShowErrorConfig.map.get("id"), mMAC);
            adShowErrorObj.put(adShowErrorConfig.map.get("mac"), mMAC);
            adShowErrorObj.put(adShowErrorConfig.map.get("adType"), adType);
            adShowErrorObj.put(adShowErrorConfig.map.get("adScene"), adScene);
            adShowErrorObj.put("adTypeReal", adTypeReal);
            adShowErrorObj.put(adShowErrorConfig.map.get("errorMsg"), showFailMsg);
            adShowErrorObj.put(adShowErrorConfig.map.get("clientVersion"), mClientVersion);
            adShowErrorObj.put(adShowErrorConfig.map.get("aggregation"), AGGREGATION_TOPON);
            adShowErrorObj.put(adShowErrorConfig.map.get("adPlacement"), adId);
            // Scaled by 1000 in the same way as in reportAdInfo, so both reports carry comparable
            // estimates.
            adShowErrorObj.put(adShowErrorConfig.map.get("adEstimate"), estimatedPrice / 1000d); //广告估算价格
            adShowErrorObj.put(adShowErrorConfig.map.get("adNetwork"), mAdNetwork); //广告网络名称
            adShowErrorObj.put(adShowErrorConfig.map.get("campaignName"), mCampaignName); //广告计划名称
            adShowErrorObj.put(adShowErrorConfig.map.get("campaignId"), mCampaignId); //广告计划ID
            adShowErrorObj.put(adShowErrorConfig.map.get("siteId"), mSiteId);
            adShowErrorObj.put(adShowErrorConfig.map.get("creativeName"), mCreativeName);
            adShowErrorObj.put(adShowErrorConfig.map.get("adInstance"), adInstance); //广告实例ID

            SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/adshow_error", adShowErrorObj.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
