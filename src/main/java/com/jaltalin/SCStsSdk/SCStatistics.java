/*
 * Entry point of the statistics SDK: a lazily created singleton whose init copies credentials and
 * URLs into static fields of SCStsGlobal and builds an interface-name to URL-number map. init then
 * loads two platform configs from assets, starts SCStatisticsHelp and the SCStsNet send thread,
 * and reports 0 to the delegate. Later submit and lifecycle calls are forwarded to static
 * SCStatisticsHelp methods.
 */
package com.jaltalin.SCStsSdk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

public class SCStatistics {

    SCStsDelegate objectCall = null;
    Context mContext = null;
    public static boolean isDes = true;
    public void init(
                     Context context,
                     String strAppid,
                     String strSecret,
                     String strUrl,
                     String strAppidVolume,
                     String strSecretVolume,
                     String strUrlVolume,
                     String strUrlAll,
                     String strUrlNames,
                     boolean isTypeC,
                     SCStsDelegate objectCall
                     ) {
        // isInit is static, so once any instance has initialized, later calls return here without
        // changing state or calling the delegate.
        if (isInit) {
            return;
        }
        context.getExternalCacheDir();
        mContext = context;
        SCStsGlobal.SAVE_FILE_PATH=context.getFilesDir().getAbsolutePath()+"/";
        isInit = true;
        SCStsGlobal.strAppid = strAppid;
        SCStsGlobal.strSecret = strSecret;
        SCStsGlobal.URL = strUrl;
        SCStsGlobal.strAppidVolume = strAppidVolume;
        SCStsGlobal.strSecretVolume = strSecretVolume;
        SCStsGlobal.URLVolume = strUrlVolume;
        this.objectCall = objectCall;
        isDes=isTypeC;
        // Both strings are split on '_' into parallel groups: strUrlAll "1_2" with strUrlNames
        // "login,pay_share" maps login and pay to "1" and share to "2". The map is filled only
        // when the group counts match, and a name repeated later overwrites its earlier number.
        String[] strNum=strUrlAll.split("_");
        String[] strName=strUrlNames.split("_");

        // 每组以逗号分隔的接口名映射到对应的地址编号
        if (strNum.length>0&&strNum.length==strName.length){

            for (int i=0;i<strNum.length;i++){
                String[] strAllName=strName[i].split(",");
                for (int j=0;j<strAllName.length;j++){
                    SCStsGlobal.interfaceUrl.put(strAllName[j], strNum[i]);
                }

            }
        }
        // Configs are loaded before SCStatisticsHelp.init receives this instance and before the
        // send thread starts, and the delegate hears 0 only after all of these return.
        initBuyPlatformConfig(context);
        initWebPlatformConfig(context);

        SCStatisticsHelp.init(this);
        SCStsNet.sharedInstance().startSendMsgThread();
        objectCall.SCStsInitResult(0);
    }

    public static  boolean isInit = false;

    private static volatile SCStatistics s_instance = null;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the synchronized
     * block visible to other threads, so only one instance is created.
     */
    public static SCStatistics sharedInstance() {
        if(s_instance== null) {
            synchronized (SCStatistics.class) {
                if(s_instance== null) {

                    s_instance= new SCStatistics();

                }
            }
        }
        return s_instance;
    }

    private Map<String, BuyPlatformConfig> buyPlatformConfigMap;
    /**
     * The asset must hold a JSON array of objects. Each element is bound to BuyPlatformConfig, has
     * its name map built by init(), and is keyed by address, so a later entry with the same
     * address replaces the earlier one.
     */
    private void initBuyPlatformConfig(Context context) {
        String jsonStr = SCStatisticsHelp.getAssetJson(context, "buyPlatformConfig.json");
        Gson gson = new Gson();
        JsonArray jsonArray = gson.fromJson(jsonStr, JsonArray.class);
        int size = jsonArray.size();
        buyPlatformConfigMap = new HashMap<>();
        for (int i = 0; i < size; i++) {
            JsonElement jsonElement = jsonArray.get(i).getAsJsonObject();
            String json = gson.toJson(jsonElement);
            BuyPlatformConfig buyPlatformConfig = gson.fromJson(json, BuyPlatformConfig.class);
            buyPlatformConfig.init();
            buyPlatformConfigMap.put(buyPlatformConfig.getAddress(), buyPlatformConfig);
        }
    }

    public Map<String, BuyPlatformConfig> getBuyPlatformConfigMap(Context context) {
        // Loads on demand when init has not run, using the Context passed here.
        if (buyPlatformConfigMap == null) {
            initBuyPlatformConfig(context);
        }

        return buyPlatformConfigMap;
    }

    private Map<String, BuyPlatformConfig> webPlatformConfigMap;
    /**
     * Same parsing as initBuyPlatformConfig, but read from a different asset and stored in its own
     * map.
     */
    private void initWebPlatformConfig(Context context) {
        String jsonStr = SCStatisticsHelp.getAssetJson(context, "webPlatformConfig.json");
        Gson gson = new Gson();
        JsonArray jsonArray = gson.fromJson(jsonStr, JsonArray.class);
        int size = jsonArray.size();
        webPlatformConfigMap = new HashMap<>();
        for (int i = 0; i < size; i++) {
            JsonElement jsonElement = jsonArray.get(i).getAsJsonObject();
            String json = gson.toJson(jsonElement);
            BuyPlatformConfig buyPlatformConfig = gson.fromJson(json, BuyPlatformConfig.class);
            buyPlatformConfig.init();
            webPlatformConfigMap.put(buyPlatformConfig.getAddress(), buyPlatformConfig);
        }
    }

    public Map<String, BuyPlatformConfig> getWebPlatformConfigMap(Context context) {
        if (webPlatformConfigMap == null) {
            initWebPlatformConfig(context);
        }

        return webPlatformConfigMap;
    }

    public void submitStatistics(String strName, Map<String, String> msgMap,boolean isPublic) {
        SCStatisticsHelp.submitStatistics(strName,msgMap,isPublic);
    }
    public void submitStatistics(String strName, String strMsg,boolean isPublic) {
        SCStatisticsHelp.submitStatistics(strName,strMsg,isPublic);
    }
    public void submitVolumeStatistics(String strName, String strMsg,boolean isPublic) {
        SCStatisticsHelp.submitVolumeStatistics(strName,strMsg,isPublic);
    }

    public  void onPause(){
           SCStatisticsHelp.onPause();
    }
    public  void onResume(){
        SCStatisticsHelp.onResume();

    }
    }
