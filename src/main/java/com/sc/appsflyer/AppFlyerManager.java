/*
 * Forwards game analytics events to AppsFlyer. init must run first: it keeps the activity, reads
 * the appid key from an asset properties file, and enables reporting only when that id is
 * non-empty. onCreate then starts the SDK with the id, while Statistics and CallPlatformMethod
 * turn JSON strings from the game into named events with string parameter maps. The static
 * activity and enabled flag are shared by every method. Statistics checks the flag and posts its
 * work to the UI thread, whereas CallPlatformMethod tracks on the calling thread without checking
 * the flag; the lifecycle hooks have empty bodies.
 */
package com.sc.appsflyer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AppFlyerManager {
    /**
     * Set by init and used as the context for every tracking call and runOnUiThread; it stays null
     * until init runs.
     */
    private static Activity gameActivety;
    private static boolean m_enabledAppsFlyer = false;
    /**
     * Holds the id read by init; getProperty gives null when the key is absent.
     */
    private static String m_appsFlyerId = "";

    public static void init(Activity gameActivety) {
        AppFlyerManager.gameActivety = gameActivety;
        try {
            // If the asset is missing, open throws, the catch below logs it, and reporting stays
            // disabled.
            InputStream stream = gameActivety.getResources().getAssets().open("AppFlyer.properties");
            if (stream == null) return;

            Properties properties = new Properties();
            // Try-with-resources closes the asset stream once loading finishes, even if load
            // throws.
            try (InputStream in = stream) {
                properties.load(in);
            }

            m_appsFlyerId = properties.getProperty("appid");
            Log.i("AppFlyerManager", m_appsFlyerId);
            // This flag gates both Statistics and onCreate, so an empty or missing id turns both
            // into no-ops.
            if (!TextUtils.isEmpty(m_appsFlyerId)) {
                m_enabledAppsFlyer = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * msgHead picks a fixed mapping, compared ignoring case. Any other non-empty head is sent as
     * an event of that name, with every JSON field copied as a string.
     */
    public static void Statistics(final String msgHead, final String jsonData, boolean nDirect) {
        if (!m_enabledAppsFlyer) return;

        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing key or malformed JSON throws JSONException, which the outer catch
                    // only logs, so the event is dropped. For example, a Login payload without
                    // "lev" sends neither of its two events.
                    JSONObject json = new JSONObject(jsonData);
                    if (msgHead.equalsIgnoreCase("Login")) {
                        String accountid = json.getString("accountid");
                        String userid = json.getString("userid");
                        String serverid = json.getString("serverid");
                        String lev = json.getString("lev");
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_account_id", accountid);
                        eventValue.put("af_user_id", userid);
                        eventValue.put("af_server_id", serverid);
                        eventValue.put("af_level", lev);
                        // Login sends two events carrying the same four parameters, af_login and
                        // then af_level_achieved, each with its own map.
                        AppsFlyerLib.getInstance().trackEvent(gameActivety, "af_login", eventValue);
                        Map<String, Object> eventValue2 = new HashMap<String, Object>();
                        eventValue2.put("af_account_id", accountid);
                        eventValue2.put("af_user_id", userid);
                        eventValue2.put("af_server_id", serverid);
                        eventValue2.put("af_level", lev);
                        AppsFlyerLib.getInstance().trackEvent(gameActivety, "af_level_achieved", eventValue2);
                    } else if (msgHead.equalsIgnoreCase("Register")) {
                        String accountid = json.getString("accountid");
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_account_id", accountid);
                        AppsFlyerLib.getInstance().trackEvent(gameActivety, "af_complete_registration", eventValue);
                    } else if (msgHead.equalsIgnoreCase("Paylog")) {
                        String accountid = json.getString("accountid");
                        String serverid = json.getString("serverid");
                        String money = json.getString("money");
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_revenue", money);
                        eventValue.put("af_account_id", accountid);
                        eventValue.put("af_server_id", serverid);
                        // The currency is always USD, and the revenue is passed as the money
                        // string exactly as it appears in the JSON.
                        eventValue.put("af_currency", "USD");
                        AppsFlyerLib.getInstance().trackEvent(gameActivety, "af_purchase", eventValue);
                    } else if (msgHead.equalsIgnoreCase("playerInfo")) {
                        String playerid = json.getString("playerid");
                        String playerlevel = json.getString("playerlevel");
                        String serverid = json.getString("serverid");
                        String accountid = json.getString("accountid");
                        // getInt also accepts a numeric string such as "2". Only the value 2 sends
                        // af_level_achieved; other values read every field but send nothing.
                        int statistictype = json.getInt("statistictype");
                        if (statistictype == 2) {
                            Map<String, Object> eventValue = new HashMap<String, Object>();
                            eventValue.put("af_account_id", accountid);
                            eventValue.put("af_user_id", playerid);
                            eventValue.put("af_server_id", serverid);
                            eventValue.put("af_level", playerlevel);
                            AppsFlyerLib.getInstance().trackEvent(gameActivety, "af_level_achieved", eventValue);
                        }
                    } else if (msgHead.equalsIgnoreCase("GameProcess")) {
                        String client_time = json.getString("client_time");
                        String accountid = json.getString("accountid");
                        String serverid = json.getString("serverid");
                        String channel = json.getString("channel");
                        String userid = json.getString("userid");
                        String user_lev = json.getString("user_lev");
                        String process_index = json.getString("process_index");
                        String process_result = json.getString("process_result");

                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_client_time", client_time);
                        eventValue.put("af_account_id", accountid);
                        eventValue.put("af_server_id", serverid);
                        eventValue.put("af_channel", channel);
                        eventValue.put("af_user_id", userid);
                        eventValue.put("af_level", user_lev);
                        eventValue.put("af_process_index", process_index);
                        eventValue.put("af_process_result", process_result);
                        AppsFlyerLib.getInstance().trackEvent(gameActivety, "af_game_process", eventValue);
                    } else {
                        try {
                            // An empty head sends nothing. getString turns non-string values into
                            // text, so {"score":5} yields the parameter "5".
                            if (!TextUtils.isEmpty(msgHead)) {
                                Bundle bundle = new Bundle();
                                JSONObject jsb = new JSONObject(jsonData);
                                Iterator<String> it = jsb.keys();
                                Map<String, Object> eventValue = new HashMap<String, Object>();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    String value = jsb.getString(key);
                                    eventValue.put(key, value);
                                    // Each copied key and value is written to the log.
                                    Log.i("key", key);
                                    Log.i("value", value);
                                }
                                AppsFlyerLib.getInstance().trackEvent(gameActivety, msgHead, eventValue);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String CallPlatformMethod(String ccmd, String jsonmsg) {
        // Only "SCAFReachSts" is handled. It returns jsonmsg unchanged even when tracking failed,
        // and any other command returns "".
        if (ccmd.equals("SCAFReachSts")) {
            try {
                Map<String, Object> eventValue = new HashMap<String, Object>();
                JSONObject jsb = new JSONObject(jsonmsg);

                // actionType becomes the event name and is left out of the parameters; for example
                // {"actionType":"reach","stage":"3"} tracks "reach" with {stage: "3"}. If
                // actionType is missing, the call throws before anything is tracked.
                String actionType = jsb.getString("actionType");
                Iterator<String> it = jsb.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.equalsIgnoreCase("actionType"))
                        continue;

                    String value = jsb.getString(key);
                    eventValue.put(key, value);
                }

                AppsFlyerLib.getInstance().trackEvent(gameActivety, actionType, eventValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonmsg;
        }
        return "";
    }

    public static void onCreate() {
        // Does nothing unless init enabled reporting, so init must be called before this.
        if (!m_enabledAppsFlyer) return;

        // The listener only logs conversion and attribution results or errors.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };
        // The SDK is initialised with the application context before tracking starts. The
        // collection flags are set after startTracking, and the session is reported last.
        AppsFlyerLib.getInstance().init(m_appsFlyerId, conversionDataListener, gameActivety.getApplicationContext());

        AppsFlyerLib.getInstance().startTracking(gameActivety.getApplicationContext());
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCollectOaid(true);

        AppsFlyerLib.getInstance().reportTrackSession(gameActivety.getApplicationContext());
    }

    /**
     * These hooks are lifecycle entry points with empty bodies.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onDestroy() {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onPause() {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onRestart() {
    }

    public static void onResume() {
    }

    public static void onSaveInstanceState(Bundle outState) {
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * The key and back hooks always return false, reporting the event as not handled.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public static boolean onBackPressed() {
        return false;
    }

    /**
     * Posts a short toast on the UI thread through the stored activity, so it needs init to have
     * run.
     */
    private static void showInToast(final String msg) {
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(gameActivety, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
