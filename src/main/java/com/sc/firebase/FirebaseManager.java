/*
 * Turns game-side analytics calls, each an event name plus a JSON string, into Firebase Analytics
 * events. init stores the FirebaseAnalytics instance in a static field, and both entry points log
 * through it, so init has to run before either is called. Statistics maps a fixed set of game
 * event names onto events with af_-prefixed parameter keys. Any other name is sent as is, with
 * every JSON field copied into the parameters. CallPlatformMethod handles one method name and
 * takes the event name from the JSON itself.
 */
package com.sc.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseManager {

    private static Activity gameActivety;

    /**
     * Shared by every logging path and assigned only in init; until then it is null, and any
     * logEvent call would throw.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Parameter and event names sent to Analytics. The same key, such as af_account_id, is reused
     * across the login, registration, purchase and progress events, so renaming one changes every
     * event that carries it.
     */
    private static String afAccountId = "af_account_id";
    private static String afUserId = "af_user_id";
    private static String afServerId = "af_server_id";
    private static String afLevel = "af_level";
    private static String afLevelAchieved = "af_level_achieved";
    private static String afChannel = "af_channel";
    private static String afClientTime = "af_client_time";
    private static String afProcessIndex = "af_process_index";
    private static String afProcessResult = "af_process_result";
    private static String afGameProcess = "af_game_process";
    private static String afPurchase = "af_purchase";
    private static String afRevenue = "af_revenue";
    private static String afCurrency = "af_currency";
    private static String afLogin = "af_login";
    private static String afCompleteRegistration = "af_complete_registration";
    /**
     * Must be called once before Statistics or CallPlatformMethod, since both log through the
     * FirebaseAnalytics instance stored here.
     */
    public static void init(Activity activity) {

        gameActivety = activity;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Picks a branch by event name and builds one Bundle per logged event from fields read out of
     * jsonStr. Every failure, whether bad JSON, a missing field or a null name, ends in the outer
     * catch, so the call logs nothing and returns normally.
     */
    public static void  Statistics( final String eventName, final String jsonStr, boolean isTest){
        Log.i("FirebaseManager",eventName);
        Log.i("FirebaseManager",jsonStr);
        try {
            // A jsonStr that is not a JSON object throws here, and no event is logged for the
            // call.
            JSONObject jsonData = new JSONObject(jsonStr);
            // Event names match case-insensitively, so "LOGIN" and "login" both take this branch.
            // A null eventName throws here and is swallowed by the outer catch.
            if(eventName.equalsIgnoreCase("Login")) {
                // getString throws when a key is missing, so all four fields must be present or
                // neither of the two events below is sent.
                String accountid = jsonData.getString("accountid");
                String userid = jsonData.getString("userid");
                String serverid = jsonData.getString("serverid");
                String lev = jsonData.getString("lev");

                Bundle bundle = new Bundle();
                bundle.putString(afAccountId, accountid);
                bundle.putString(afUserId, userid);
                bundle.putString(afServerId, serverid);
                bundle.putString(afLevel, lev);
                mFirebaseAnalytics.logEvent(afLogin, bundle);

                // One login logs two events with the same four parameters, a login and a
                // level-achieved event, each with its own Bundle.
                Bundle bundle1 = new Bundle();
                bundle1.putString(afAccountId, accountid);
                bundle1.putString(afUserId, userid);
                bundle1.putString(afServerId, serverid);
                bundle1.putString(afLevel, lev);

                mFirebaseAnalytics.logEvent(afLevelAchieved, bundle1);
            }else if(eventName.equalsIgnoreCase("Register")) {
                String accountid = jsonData.getString("accountid");
                Bundle bundle = new Bundle();
                bundle.putString(afAccountId, accountid);
                mFirebaseAnalytics.logEvent(afCompleteRegistration, bundle);
            }else if(eventName.equalsIgnoreCase("Paylog")) {
                String accountid = jsonData.getString("accountid");
                String serverid = jsonData.getString("serverid");
                String money = jsonData.getString("money");
                Bundle bundle = new Bundle();
                bundle.putString(afAccountId, accountid);
                bundle.putString(afServerId, serverid);
                // The amount stays a string under af_revenue, and the currency is always "USD"
                // whatever the JSON says.
                bundle.putString(afRevenue, money);
                bundle.putString(afCurrency, "USD");
                mFirebaseAnalytics.logEvent(afPurchase, bundle);
            }else if(eventName.equalsIgnoreCase("playerInfo")) {
                String userid = jsonData.getString("playerid");
                String lev = jsonData.getString("playerlevel");
                String serverid = jsonData.getString("serverid");
                String accountid = jsonData.getString("accountid");

                // getInt needs statistictype to be numeric. Only the value 2 logs a level-achieved
                // event; any other value reads all the fields and logs nothing.
                int statistictype = jsonData.getInt("statistictype");
                if(statistictype ==2){
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(afAccountId, accountid);
                    bundle1.putString(afUserId, userid);
                    bundle1.putString(afServerId, serverid);
                    bundle1.putString(afLevel, lev);

                    mFirebaseAnalytics.logEvent(afLevelAchieved, bundle1);
                }
            }else if(eventName.equalsIgnoreCase("GameProcess")) {
                String client_time = jsonData.getString("client_time");
                String accountid = jsonData.getString("accountid");
                String serverid = jsonData.getString("serverid");
                String channel = jsonData.getString("channel");
                String userid = jsonData.getString("userid");

                String user_lev = jsonData.getString("user_lev");
                String process_index = jsonData.getString("process_index");
                String process_result = jsonData.getString("process_result");

                Bundle bundle = new Bundle();
                bundle.putString(afClientTime, client_time);
                bundle.putString(afAccountId, accountid);
                bundle.putString(afServerId, serverid);
                bundle.putString(afChannel, channel);
                bundle.putString(afUserId, userid);

                bundle.putString(afLevel, user_lev);
                bundle.putString(afProcessIndex, process_index);
                bundle.putString(afProcessResult, process_result);

                mFirebaseAnalytics.logEvent(afGameProcess, bundle);
            }else {
                try {
                    // An empty name stops before any event is built.
                    if (TextUtils.isEmpty(eventName)) return;
                    Bundle bundle = new Bundle();

                    JSONObject obj = new JSONObject(jsonStr);

                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = obj.getString(key);
                        // A "money" field becomes a double named "value" plus currency "USD";
                        // every other field is copied under its own key. For example
                        // {"money":"4.99","item":"gem"} gives value=4.99, currency=USD and
                        // item=gem. A non-numeric money value throws NumberFormatException, which
                        // the inner catch does not take, so the outer catch ends the call with no
                        // event.
                        if(key.equals("money")) {
                            Log.i("juhua","key is " + key);
                            Log.i("juhua","value is " + value);
                            bundle.putDouble("value", Double.valueOf(value));
                            bundle.putString("currency", "USD");
                        }else {
                            bundle.putString(key, value);
                        }
                        Log.i("key",key);
                        Log.i("value",value);
                    }

                    // The caller's name is used as the Analytics event name exactly as passed.
                    mFirebaseAnalytics.logEvent(eventName,bundle);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "SCAFReachSts" is acted on, and the method name is compared case-sensitively. For that
     * name the input is returned unchanged whether or not logging succeeded; any other name
     * returns an empty string.
     */
    public static String CallPlatformMethod(String method, String data) {
        Log.i("FirebaseManager",method);
        Log.i("FirebaseManager",data);
        if(method.equals("SCAFReachSts")){
            try {
                Bundle bundle = new Bundle();

                JSONObject obj = new JSONObject(data);
                // actionType supplies the event name. If it is missing, JSONException is thrown,
                // no event is logged, and data is still returned.
                String event = obj.getString("actionType");
                Log.i("actionType",data);

                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Every field except actionType becomes a string parameter. The exclusion
                    // ignores case, so "ActionType" is left out too. For example
                    // {"actionType":"open","step":"3"} logs event "open" with step=3.
                    if(!key.equalsIgnoreCase("actionType")) {
                        String value = obj.getString(key);
                        bundle.putString(key, value);
                        Log.i("key", key);
                        Log.i("value", value);
                    }
                }
                mFirebaseAnalytics.logEvent(event,bundle);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        return "";
    }

}
