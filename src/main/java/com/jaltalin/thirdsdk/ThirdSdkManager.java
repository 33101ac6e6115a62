/*
 * Static bridge between the game and the HNSDK account and payment SDK. init must run first: it
 * stores the activity and the delegate that every later call depends on. initSdk then registers
 * listeners that turn SDK events into delegate callbacks. Game requests such as login,
 * switchAccount and charge are posted to the activity's UI thread before calling HNSDK. Lifecycle
 * methods are forwarded directly. Shared static state links the steps: scAcc holds the last
 * logged-in account, and mPrice with mJsonStr hold the pending charge, which pay results echo
 * back.
 */
package com.jaltalin.thirdsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.inter.SDKLoadingListener;
import com.allelor.netApi.inter.SDKLoginListener;
import com.allelor.netApi.inter.SDKLogoutListener;
import com.allelor.netApi.inter.SDKPayListener;
import com.allelor.netApi.ui.view.UserCenterFloatingButton;
import com.hn.ros.android.gw.en.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class ThirdSdkManager {
    /**
     * Login type codes checked by login, switchAccount and openBindPage: 0 auto, 2 fast, 3
     * Facebook, 4 Google. Any other value, such as 1, matches no branch and does nothing.
     */
    private static int FAST_LOGIN = 2;
    private static int FACE_BOOK_TYPE = 3;
    private static int GOOGLE_TYPE = 4;


    private static int AUTO_TYPE = 0;
    /**
     * Set only by init; every runOnUiThread call and every string lookup goes through it, so any
     * call made before init fails with a NullPointerException.
     */
    private static Activity gameActivety;
    /**
     * Hidden on pause, shown again on resume, and destroyed then cleared on logout, LoginSuccess
     * and onDestroy; each path checks it for null first.
     */
    private static UserCenterFloatingButton floatingButton;
    /**
     * Each forwarding helper below checks this for null, so events raised before init are dropped
     * instead of throwing.
     */
    private static ThirSdkDelegate thirSdkDelegate;

    /**
     * Holds one pending charge at a time: a new charge overwrites the price and JSON that later
     * pay callbacks append to their result.
     */
    private static String mJsonStr = "";
    private static float mPrice;

    private static String TAG = "juhua";
    /**
     * Set on each successful login and read by CallPlatformMethod("accountBindState"), so that
     * query needs at least one login first.
     */
    private static Account scAcc;

    //HN 初始化完成后，第一步要初始化SDK
    public static void initSdk() {
        // Success is reported before any listener is registered, and it reaches the game only if
        // init has already set the delegate.
        onInitResult(ThirSdkDelegate.SUCCESS);

        //SDK加载服务器状态监听
        HNSDK.getInstance().registCommontLoadingListener(new SDKLoadingListener() {
            //显示加载框
            @Override
            public void startLoading() {

            }

            //隐藏加载框
            @Override
            public void hideLoading() {

            }
        });
        HNSDK.getInstance().registLoginListener(new SDKLoginListener() {
            // The account is stored first, so accountBindState queries made from inside the
            // delegate callbacks already see it.
            @Override
            public void loginSuccess(Account iAccountData) {
                //登陆成功之后记录用户的信息(userId,token)

                scAcc = iAccountData;
                // The account's back info is sent before the login result, so the game has it when
                // the result arrives.
                onLoginPort(scAcc.getBackInfo());
                // The user id gets an "_android" suffix, e.g. user id 12345 is reported as
                // "12345_android"; the access token goes in the token slot.
                onLoginResult(ThirSdkDelegate.SUCCESS, iAccountData.getUserId() + "_android", iAccountData.getAccessToken());
                Log.i(TAG, "UserId is " + iAccountData.getUserId());
                if (thirSdkDelegate != null) {
                    thirSdkDelegate.onCurrentLoginType(scAcc.getAccountType());
                }

            }

            @Override
            public void bindResult(String s) {
                if (thirSdkDelegate != null) {
                    thirSdkDelegate.onBindData(s);
                }
            }


            @Override
            public void bindInfo(String s) {
                if (thirSdkDelegate != null) {
                    thirSdkDelegate.onBindInfo(s);
                }
            }

            @Override
            public void loginCancle() {
                // Shows a toast and reports FAIL with an empty user id; the cancel message goes
                // where the token normally goes.
                showInToast(gameActivety.getString(R.string.sdk_login_cancel));
                if (thirSdkDelegate != null) {
                    thirSdkDelegate.onLoginResult(ThirSdkDelegate.FAIL, "", gameActivety.getString(R.string.sdk_login_cancel));
                }
            }

            @Override
            public void loginErr(Throwable throwable) {
                showInToast(gameActivety.getString(R.string.sdk_login_fail) + " " + throwable.getMessage());
                // Reports FAIL with the throwable's message in the token slot. This path calls the
                // delegate directly, so init must have supplied one.
                thirSdkDelegate.onLoginResult(ThirSdkDelegate.FAIL, "", throwable.getMessage());
            }
        });


        HNSDK.getInstance().registPayListener(new SDKPayListener() {
            // The result is the SDK text, a dash, then the stored charge JSON, e.g. "ok" with
            // {"money":"1"} becomes "ok-{"money":"1"}".
            @Override
            public void paySuccess(String result) {
                onPayResult(ThirSdkDelegate.SUCCESS, mPrice, result + "-" + mJsonStr);
            }

            // With a throwable its message leads the string; without one the fixed prefix "1-0-"
            // is used, so the stored JSON always ends the result.
            @Override
            public void payFailed(Throwable throwable) {
                Log.e(TAG, "payFailed result is==== " + (throwable != null ? throwable.getMessage() : null));
                Log.e(TAG, "payFailed result is==== " + mJsonStr);
                if (throwable != null) {
                    onPayResult(ThirSdkDelegate.FAIL, mPrice, throwable.getMessage() + "-" + mJsonStr);
                } else {
                    onPayResult(ThirSdkDelegate.FAIL, mPrice, "1-0-" + mJsonStr);
                }
            }

            // Cancellation reports nothing to the delegate.
            @Override
            public void payCancle() {


            }

            // Every pay log is forwarded with the SUCCESS code, whatever its content.
            @Override
            public void payLog(String s) {
                onPayLog(ThirSdkDelegate.SUCCESS, s);
            }

            // Only logged; nothing is forwarded.
            @Override
            public void payCurrent(String s) {
                Log.i(TAG, "payCurrent result is " + s);

            }

            @Override
            public void payRestore(String s) {
                onPayRestore(s);

            }


        });




        HNSDK.getInstance().registLogoutListener(new SDKLogoutListener() {
            // Destroys the floating button first, then reports a successful logout.
            @Override
            public void logoutSuccess() {
                if (floatingButton != null) {
                    floatingButton.destory();
                    floatingButton = null;
                }
                onLogoutResult(ThirSdkDelegate.SUCCESS);
            }
        });
    }

    /**
     * Runs on the UI thread because the SDK calls open login screens on the stored activity. Only
     * auto login passes the activity; the others rely on the SDK's own state.
     */
    public static void login(final int type) {
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == AUTO_TYPE) {
                    //启动SDK进入账号登录流程
                    HNSDK.getInstance().beginLogin(gameActivety);

                } else if (type == FAST_LOGIN) {
                    HNSDK.getInstance().fastLogin();

                } else if (type == FACE_BOOK_TYPE) {
                    HNSDK.getInstance().openWithFacebook(true);
                } else if (type == GOOGLE_TYPE) {
                    HNSDK.getInstance().openWithGoogle(true);
                }
            }
        });
    }

    public static void logout() {
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HNSDK.getInstance().logout();

            }
        });
    }

    public static void inAppReview() {
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Same dispatch as login, except the auto type calls switchAccount so the SDK replaces the
     * current account.
     */
    public static void switchAccount(final int type) {
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == AUTO_TYPE) {
                    HNSDK.getInstance().switchAccount(gameActivety);
                } else if (type == FAST_LOGIN) {
                    HNSDK.getInstance().fastLogin();
                } else if (type == FACE_BOOK_TYPE) {
                    HNSDK.getInstance().openWithFacebook(true);
                } else if (type == GOOGLE_TYPE) {
                    HNSDK.getInstance().openWithGoogle(true);
                }
            }
        });
    }

    /**
     * Parses jsonData and reads the keys expected for each message head, compared without regard
     * to case. A missing key, a wrong type, bad JSON or a null head throws inside the runnable and
     * is only printed. Heads other than the four listed do nothing.
     */
    public static void Statistics(String msgHead, String jsonData, boolean isCompressed) {
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (msgHead.equalsIgnoreCase("Login")) {
                        String gameUserId = json.getString("accountid");
                        String serverId = json.getString("serverid");
                        String gameUserAccount = json.getString("username");
                        String roleId = json.getString("userid");
                        String userVip = json.getString("viplev");
                        String roleLevel = json.getString("lev");
                    } else if (msgHead.equalsIgnoreCase("Register")) {
                        String gameUserId = json.getString("accountid");
                        String serverId = json.getString("serverid");
                    } else if (msgHead.equalsIgnoreCase("Paylog")) {
                        String gameUserId = json.getString("accountid");
                        String serverId = json.getString("serverid");
                        String payMoney = json.getString("money");
                    } else if (msgHead.equalsIgnoreCase("playerInfo")) {
                        int playerId = json.getInt("playerid");
                        //VIP等级
                        int viplevel = json.getInt("viplevel");
                        String serverName = json.getString("servername");
                        //角色等级
                        int playerLevel = json.getInt("playerlevel");
                        //服务器id
                        int serverId = json.getInt("serverid");
                        //玩家角色名称
                        String playerName = json.getString("playername");
                        //玩家战力
                        String fighting = json.getString("power");
                        //玩家金币
                        String coin = json.getString("coin");
                        //玩家钻石
                        int diamond = json.getInt("ingot");
                        //读取角色创建时间
                        long rcTime = json.getLong("rolectime");
                        //当前时间
                        String curTime = json.getString("curtime");
                        String gameUserId = json.getString("accountid");

                        int createPlayState = json.getInt("statistictype");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the order id and starts payment on the UI thread. If parsing fails, a failed pay result
     * is reported instead.
     */
    public static void charge(float price, String jsonStr) {
        // Logs the raw request before parsing, so a rejected charge can still be traced.
        Log.e("juhua", "=====charge price==" + price);
        Log.e("juhua", "=====charge jsonStr==" + jsonStr);
        try {

            // Invalid JSON throws here, and the outer catch reports FAIL with the message and the
            // original string.
            JSONObject js = new JSONObject(jsonStr);
            // Gson maps the same text onto ChargeInfo; js is kept separately so cpOrderId can be
            // added to it later.
            ChargeInfo ci = new Gson().fromJson(jsonStr, ChargeInfo.class);
            String userlevel = ci.getUserlevel();//角色等级
            String serverid = ci.getServerid();//服务器ID
            String gameid = ci.getGameid();//游戏ID
            String accountid = ci.getAccountid();//账号ID
            String produceName = ci.getItemname();//产品名字
            String userrealmoney = ci.getUserrealmoney();//用户剩余余额
            // Throws on null or non-numeric text. The outer catch then reports a failed pay result
            // and beginPay is not called.
            int userMoney = Integer.parseInt(userrealmoney);
            String giftid = ci.getGiftid();//充值档位
            String pdtcode = ci.getProductcode();//产品编号
            String userid = ci.getUserid();//角色id
            String mac = ci.getMac(); //mac地址
            // Stored once the JSON has parsed, so an invalid charge leaves the pending one's.
            mPrice = price;
            mJsonStr = jsonStr;

            // The order id and the payment call run later on the UI thread, using the values
            // captured from this parse.
            gameActivety.runOnUiThread(() -> {
                // Joins fields with underscores, e.g. game "g1", server "7", account "a9", role
                // "u3", gift "5", level "20" at time 1000 give "g1_7_a9_u3_android_5_20_1000".
                String orderId = gameid + "_" + serverid + "_" + accountid + "_" + userid + "_android_" + giftid + "_" + userlevel + "_" + System.currentTimeMillis();
                try {
                    // The order id is added to the JSON so that pay results echo it back to the
                    // game.
                    js.put("cpOrderId", orderId);
                    Log.i("beginPay", "charge productCode:" + pdtcode + "," + produceName + "," + giftid + "," + orderId);
                    //传入商品编号(开始支付)
                    HNSDK.getInstance().beginPay(gameActivety, pdtcode, produceName, String.format(Locale.US, "%.2f", price), orderId, mac);
                    // Replaced only after beginPay returns; from then on pay callbacks append JSON
                    // that carries cpOrderId.
                    mJsonStr = js.toString();
                    Log.i("beginPay", "mJsonStr is:" + js.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or number failure is reported as FAIL, with the exception message, a dash,
            // then the raw JSON.
            onPayResult(ThirSdkDelegate.FAIL, price, e.getMessage() + "-" + jsonStr);
        }
    }

    /**
     * Called on the current thread, not posted to the UI thread.
     */
    public static void restore(String productid, String orderId) {
        HNSDK.getInstance().checkRestorePurchase(productid, orderId);
    }

    //onInitResult(0:ok 其他:error)
    public static void init(Activity activity, ThirSdkDelegate delegate) {
        // Both statics must be set before any other method runs; an exception thrown by the
        // delegate's init callback is caught and printed.
        gameActivety = activity;
        thirSdkDelegate = delegate;
        try {
            Log.i("hngame", "callInit1");
            onInitResult(ThirSdkDelegate.SUCCESS);
            Log.i("hngame", "callInit2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void LoginSuccess() {

        // Only clears the floating button; the login state itself comes through the SDK listener.
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatingButton != null) {
                    floatingButton.destory();
                    floatingButton = null;
                }
            }
        });
    }

    //根据不同的method，执行不同的方法（比如，绑定用户，调起平台“转换按钮”等）
    public static String CallPlatformMethod(String method, String method_params) {
        // Dispatches on the method name, which must be non-null. openUserCenter returns its params
        // unchanged, accountBindState returns the bind flag as text, and checkPushStatus returns
        // "2" or "1". Every other name returns an empty string. These SDK calls run on the
        // caller's thread.
        if (method.equals("openUserCenter")) {
            HNSDK.getInstance().openBindPage(gameActivety);

            return method_params;
        } else if (method.equals("accountBindState")) {
            return scAcc.getIsBind() + "";
        } else if (method.equals("checkBill")) {
            HNSDK.getInstance().reDisPay(gameActivety);
        } else if (method.equals("openChatGM")) {
            HNSDK.getInstance().openServicePage(gameActivety, method_params);
        } else if (method.equals("checkPushStatus")) {
            return checkPushStatus();
        }
        return "";
    }

    /**
     * Lifecycle calls are forwarded to HNSDK as they arrive; onCreate passes the activity stored
     * by init.
     */
    public static void onCreate() {
        HNSDK.getInstance().onCreate(gameActivety);
    }

    public static void onStart() {
        HNSDK.getInstance().onStart();
    }

    /**
     * The floating button is hidden on pause and shown again with its news notice on resume.
     */
    public static void onPause() {
        HNSDK.getInstance().onPause();
        if (floatingButton != null) {
            floatingButton.hide();
        }
    }

    public static void onResume() {

        HNSDK.getInstance().onResume();
        if (floatingButton != null) {
            floatingButton.show();
            floatingButton.showNewsNotify();
        }
    }

    public static void onStop() {
        HNSDK.getInstance().onStop();
    }


    /**
     * Returns "2" when the app's notifications are enabled and "1" when they are off.
     */
    public static String checkPushStatus() {
        boolean notificationEnabled = NotificationManagerCompat.from(gameActivety).areNotificationsEnabled();
        if (notificationEnabled) {
            return "2";
        } else {
            return "1";
        }
    }

    /**
     * The SDK is destroyed before the button is released and cleared.
     */
    public static void onDestroy() {
        HNSDK.getInstance().onDestroy();
        if (floatingButton != null) {
            floatingButton.destory();
            floatingButton = null;
        }
    }

    /**
     * Accepts and ignores its arguments; the other empty callbacks below also do nothing.
     */
    public static void share(int type, String jsonData) {

    }

    /**
     * The auto type opens the bind page on the stored activity, not on the context given. Facebook
     * and Google pass false where login passes true. Fast login and other codes do nothing.
     */
    public static void openBindPage(Context context, int type) {
        if (type == AUTO_TYPE) {
            HNSDK.getInstance().openBindPage(gameActivety);
        } else if (type == FACE_BOOK_TYPE) {
            HNSDK.getInstance().openWithFacebook(false);
        } else if (type == GOOGLE_TYPE) {
            HNSDK.getInstance().openWithGoogle(false);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {

    }

    public static void playVideo(int id, String jsonData) {//展示视频广告

    }

    public static void pushInit(int type, String jsonInfo) {

    }

    /**
     * Activity results are passed straight to HNSDK.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        HNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRestart() {


    }

    public static void onNewIntent(Intent intent) {

    }

    /**
     * Key and back handlers always return false.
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


    public static void onSaveInstanceState(Bundle bundle) {

    }

    public static void onConfigurationChanged(Configuration configuration) {

    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public static boolean OnBackProcess() {
        return false;
    }


    // ------------------- for SDK ------------------- start

    //SDK初始化回调
    public static void onInitResult(int errorNo) {
        // Each helper forwards to the delegate only when it is set.
        if (thirSdkDelegate != null) {
            thirSdkDelegate.onInitResult(errorNo);
        }
    }

    //登录的回调
    public static void onLoginResult(int errorNo, String userid, String token) {
        if (thirSdkDelegate != null) {
            thirSdkDelegate.onLoginResult(errorNo, userid, token);
        }
    }

    //注销回调
    public static void onLogoutResult(int errorNo) {
        if (thirSdkDelegate != null) {
            thirSdkDelegate.onLogoutResult(errorNo);
        }
    }

    //支付log回调
    public static void onLogoutPayLog(int errorNo, String logContent) {
        // Forwards to onPayLog exactly as onPayLog does.
        if (thirSdkDelegate != null) {
            thirSdkDelegate.onPayLog(errorNo, logContent);
        }
    }

    //支付回调
    public static void onPayResult(int errorNo, float price, String chargeInfo) {
        if (thirSdkDelegate != null) {
            thirSdkDelegate.onPayResult(errorNo, price, chargeInfo);
        }
    }

    //支付log回调
    public static void onPayLog(int errorNo, String log) {
        if (thirSdkDelegate != null) {
            thirSdkDelegate.onPayLog(errorNo, log);
        }
    }

    //确认中途未发货商品回调
    public static void onPayRestore(String productInfo) {
        if (thirSdkDelegate != null) {
            thirSdkDelegate.onPayRestore(productInfo);
        }
    }

    public static void onLoginPort(String msg) {
        if (thirSdkDelegate != null) {
            thirSdkDelegate.onLoginPort(msg);
        }
    }

    // ------------------- for SDK ------------------- end


    private static void showInToast(final String msg) {
        // Toast.makeText needs a thread with a Looper, so the toast is posted to the UI thread;
        // this lets SDK callbacks call it from any thread.
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(gameActivety, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
