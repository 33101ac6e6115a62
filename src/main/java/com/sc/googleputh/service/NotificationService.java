/*
 * A started Android service that loads bundled JSON configuration, sets up the statistics SDK and
 * sorts push rules into four lists by ability type on an I/O thread. It then branches on a stored
 * first-install flag. On the first run it reports an install and, 30 seconds later, shows the
 * first-install push if the app is not in the foreground. Otherwise it sets the static running
 * flag and builds notification data from stored "notify_data" JSON, falling back to a briefly
 * started foreground notification. Static identity fields feed every intent and statistics
 * payload, and one CompositeDisposable holds the Rx work that onDestroy clears.
 */
package com.sc.googleputh.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.sc.googleputh.DeviceUtil;
import com.sc.googleputh.NowTime;
import com.sc.googleputh.PushConst;
import com.sc.googleputh.PushHelper;
import com.sc.googleputh.PushServiceMsg;
import com.sc.googleputh.PushUtil;
import com.sc.scrxhttp.RxHttp;
import com.sc.scrxhttp.callback.HttpCallback;
import com.jaltalin.SCStsSdk.BuyPlatformConfig;
import com.jaltalin.SCStsSdk.SCStatistics;
import com.jaltalin.SCStsSdk.SCStsDelegate;
import com.jaltalin.SCStsSdk.SCStsGlobal;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xpush.XPush;
import com.xuexiang.xpush.entity.GameConfig;
import com.xuexiang.xpush.entity.PushConfig;
import com.xuexiang.xpush.entity.PushConfigData;
import com.xuexiang.xpush.entity.PushContent;
import com.xuexiang.xpush.entity.PushContentLanguage;
import com.xuexiang.xpush.entity.PushMsg;
import com.xuexiang.xpush.entity.PushRule;
import com.xuexiang.xpush.util.PushUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送通知服务
 */
public class NotificationService extends Service {
    /**
     * Log tag shared by every log call in this service.
     */
    private static final String TAG = "sdk";

    private Context mContext;
    /**
     * Static so checkService can read it without an instance; notFirstInstall sets it, and
     * onCreate and onDestroy reset it to false.
     */
    public static boolean isStartForegroundService;
    /**
     * Id for the fallback foreground notification. showDefaultNotification pre-increments it, so
     * the first call uses 8, the next 9, which keeps it above zero as startForeground requires.
     */
    private int startForegroundId = 7;
    /**
     * False only until the first sendPermanentStatistics call, which therefore always sends; after
     * that, reports go out only on every 60th cycle.
     */
    private boolean isSendPermanent;
    /**
     * Statistics base URL built in initGameConfig; sendPermanent appends "index/nowtime" to it, so
     * it is null until the config task has run.
     */
    private String host;
    /**
     * These four values match PushConfig.getAbilityType; initPushConfig sorts configs into one
     * list per value and drops any other type.
     */
    private static final int PUSH_OCCASION_COMMENT = 0; //常规库存
    private static final int PUSH_OCCASION_USER_PRESENT = 1;//用户解锁
    private static final int PUSH_OCCASION_FIRST = 7;//新用户初次
    private static final int PUSH_OCCASION_USER_HOME = 8;//用户点击进入桌面

    /**
     * Static, so the count survives the service being recreated in the same process; circle
     * reloads data on even counts, and sendPermanentStatistics reports on multiples of 60.
     */
    public static int circleCount = 0;
    /**
     * Cached message parsed from "notify_data"; once non-null, initNotification uses it directly
     * and the reload paths stop reading storage.
     */
    public static PushMsg pushMsg;

    public static boolean sIsShowPush = true;
    private Notification notification;
    private PushConfigData mPushConfigData;
    private List<PushConfig> mCommonPushLis;
    private List<PushConfig> mUserPresentPushLis;
    private List<PushConfig> mUserHomePushLis;
    private List<PushConfig> mFirstPushLis;

    private PushContentLanguage mPushContentLanguage;

    /**
     * Placeholder identity values sent in intents and statistics until a parsed PushMsg overwrites
     * them with whatever its getters return.
     */
    public static String clientVersion = "0";
    public static String channel = "0";
    public static String serverId = "0";
    public static String userId = "0";
    public static String accountId = "0";
    public static String coinCount = "$100";

    /**
     * Filled once in onCreate from PushUtil and reused in every payload.
     */
    public static String mac;
    public static String clientType;
    public static String systemVersion;
    private boolean isFullScreen;
    /**
     * -2 means not loaded yet; downloadPic reads "is_package_a" from storage only on its first
     * call.
     */
    private int isPackageA = -2;
    /**
     * -2 means not loaded yet; -1 from MMKV means nothing was stored, in which case downloadPic
     * stores the current time as the first-seen moment.
     */
    private long timeMillis = -2;
    public static List<PushRule> pushRuleList;

    /**
     * Collects the Rx subscriptions of this instance so onDestroy can cancel pending timers and
     * tasks together.
     */
    private CompositeDisposable mCompositeDisposable;
    private static final int PUSH_INTERVAL = 5400000;// 1.5*60*60*1000

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Log.e(TAG, "attachBaseContext");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "===scs=NotificationService服务---onCreate");
        // Must exist before initGameConfig, which adds its subscription to it.
        mCompositeDisposable = new CompositeDisposable();
        isStartForegroundService = false;
        // The helpers get the application context before the device values below are read through
        // them.
        XPush.init(getApplication());
        mContext = getApplication();
        PushUtil.setContext(mContext);
        PushConst.initUrl(mContext);
        DeviceUtil.setContext(mContext);
        mac = PushUtil.getMac(mContext);
        clientType = PushUtil.getManufacturer();
        systemVersion = PushUtil.getOperatingSystemInfo();
        // Runs asynchronously, so host and the push lists stay null until its task has finished.
        initGameConfig();
        registerReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "=====onStartCommand");
        // Returns the default value from Service; no intent extras are read here.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The static flag is cleared in onCreate and onDestroy. When it is set, no start request is
     * sent.
     */
    public static void checkService(Context context) {
        if (isStartForegroundService) {// 前台运行则不要创建
            Log.e(TAG, "service is Running");
        } else {
            try {
                Intent mIntent = new Intent(context, NotificationService.class);
                context.startService(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Stores isShowPush in the static flag even when the service is already running and no start
     * request is sent.
     */
    public static void checkService(Context context,boolean isShowPush) {
        sIsShowPush = isShowPush;
        if (isStartForegroundService) {// 前台运行则不要创建
            Log.e(TAG, "service is Running");
        } else {
            try {
                Intent mIntent = new Intent(context, NotificationService.class);
                context.startService(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initGameConfig() {
        Log.e(TAG, "====scs===initGameConfig===");
        // Observable.just(1) is only a way to run the body once on an I/O thread, keeping asset
        // reads and JSON parsing off the main thread.
        Disposable disposable = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        String json = PushUtils.getAssetJson(mContext, "gameconfig.json");
                        GameConfig gameConfig = new Gson().fromJson(json, GameConfig.class);
                        clientVersion = gameConfig.PackageCfg.CodeVer;
                        String StsAppId = gameConfig.StatisticsCfg.StsAppid;
                        String StsSecret = gameConfig.StatisticsCfg.StsSecret;
                        // The logic host and the API path are concatenated directly, so
                        // sendPermanent later requests host + API path + "index/nowtime".
                        host = gameConfig.StatisticsCfg.StsHostLogic + gameConfig.StatisticsCfg.StsApiInterface;
                        String HostSavePath = gameConfig.StatisticsCfg.StsHostStartUp + gameConfig.StatisticsCfg.StsApiInterface;
                        String McaUseInterface = gameConfig.StatisticsCfg.StsUseInterface;
                        String appId2 = gameConfig.StatisticsCfg.appId2;
                        String appKey2 = gameConfig.StatisticsCfg.appKey2;
                        String host2 = gameConfig.StatisticsCfg.host2;
                        Log.e(TAG, "====scs===host2===" + host2);
                        // These static flags are set before init so they are in effect when it
                        // runs.
                        SCStatistics.isDes = true;
                        SCStsGlobal.isDebug = true;
                        SCStatistics.sharedInstance().init(mContext, StsAppId, StsSecret, host, appId2, appKey2, host2, HostSavePath, McaUseInterface, false, new SCStsDelegate() {
                            @Override
                            public void SCStsInitResult(int code) {
                                // Code 0 is logged as success and 1 as an error; any other code is
                                // logged as default, and no branch does more than log.
                                switch (code) {
                                    case 0: {
                                        Log.e(TAG, "====scs===SUCCESS===" + host2);
                                    }
                                    break;
                                    case 1: {
                                        Log.e(TAG, "====scs===ERROR===" + host2);
                                    }
                                    break;
                                    default: {
                                        Log.e(TAG, "====scs===default===" + host2);
                                    }
                                    break;
                                }
                            }

                            @Override
                            public void SCStsSendResult(int code) {
                                Log.e(TAG, "====scs===errorCode===" + code);
                            }
                        });
                        // Must run before the install branch, because firstPush and
                        // notFirstInstall work from the lists it builds.
                        initPushConfig();
                        // -1 is taken as the first run; saving 0 before reporting means the
                        // install path runs at most once even if a later step throws.
                        int isFirstInstall = PushUtils.getInt("is_first_install");
                        if (isFirstInstall == -1) {
                            PushUtils.saveInt("is_first_install", 0);
                            reportInstall();
                            firstInstall();
                        } else {
                            notFirstInstall();
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void initPushConfig() {
        Gson gson = new Gson();
        String pushConfigJson = PushUtils.getAssetJson(mContext, "CfgGroupXPushRuler.json");
        mPushConfigData = gson.fromJson(pushConfigJson, PushConfigData.class);
        // The lists are recreated on each call, so running it again replaces the configs instead
        // of appending duplicates.
        mCommonPushLis = new ArrayList<>();
        mUserPresentPushLis = new ArrayList<>();
        mUserHomePushLis = new ArrayList<>();
        mFirstPushLis = new ArrayList<>();
        for (PushConfig pushConfig : mPushConfigData.Data) {
            int abilityType = pushConfig.getAbilityType();
            // Ability types other than 0, 1, 7 and 8 fall through without being stored.
            switch (abilityType) {
                case PUSH_OCCASION_COMMENT:
                    mCommonPushLis.add(pushConfig);
                    break;
                case PUSH_OCCASION_USER_PRESENT:
                    mUserPresentPushLis.add(pushConfig);
                    break;
                case PUSH_OCCASION_USER_HOME:
                    mUserHomePushLis.add(pushConfig);
                    break;
                case PUSH_OCCASION_FIRST:
                    mFirstPushLis.add(pushConfig);
                    break;
            }
        }
        String pushContentJson = PushUtils.getAssetJson(mContext, "CfgGroupSLanguagestr.json");
        // Language table used by getPushTitleByLanguage and getPushMsg; both iterate over its
        // Data, so they depend on this having run.
        mPushContentLanguage = gson.fromJson(pushContentJson, PushContentLanguage.class);
    }

    private void firstInstall() {
        // Fires once after 30 seconds; if the app has come to the foreground by then, the regular
        // notFirstInstall path runs instead of the first-install push.
        Disposable disposable = Observable.timer(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!PushUtil.isAppForeground) {
                            if (mContext != null) {
                                // Re-initializes the URL, context and notification channels before
                                // firstPush builds a notification on this background thread.
                                PushConst.initUrl(mContext);
                                PushUtil.setContext(mContext);
                                PushUtil.initChannels(mContext);
                                firstPush();
                            }
                        } else {
                            notFirstInstall();
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void notFirstInstall() {
        // After this, the static flag is always true. The following if therefore always runs, and
        // checkService stops starting the service until onDestroy resets the flag.
        if (!isStartForegroundService) {
            isStartForegroundService = true;
        }
        if (isStartForegroundService) {
            try {
                // Any Throwable from building the notification, not only exceptions, falls back to
                // the default notification.
                initNotification();
            } catch (Throwable e) {
                Log.e(TAG, "===showDefaultNotificationExcept=" + e.getMessage());
                showDefaultNotification();
                e.printStackTrace();
            }
        }
    }

    private void showDefaultNotification() {
        try {
            // The base URL is reloaded only when it is null or empty, so an already loaded value
            // is kept.
            if (PushConst.BASE_URL == null || "".equals(PushConst.BASE_URL)) {
                PushConst.initUrl(getApplication());
            }
            String channelId;
            // Channels exist from API 26 (O); below that NotificationCompat ignores the channel
            // id, so the fixed string only fills the parameter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelId = createNotificationChannel("kim.hsl", "ForegroundService");
            } else {
                channelId = "test";
            }

            notification = new NotificationCompat.
                    Builder(this, channelId)
                    .build();
            // The service enters the foreground with an empty notification and
            // stopForeground(true) removes it at once; any failure, including a refused foreground
            // start, is caught and only printed.
            startForeground(++startForegroundId, notification);
            Log.e(TAG, "===startForeground3==");
            stopForeground(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initNotification() {
        // With no cached message the data is loaded from storage asynchronously; otherwise the
        // identity fields are refreshed from the cached message before showing.
        if (pushMsg == null) {
            PushConst.initUrl(getApplication());
            buildNotifyDataAndShow();
        } else {
            if (pushMsg != null) {
                clientVersion = pushMsg.getClient_version();
                channel = pushMsg.getChannel();
                serverId = pushMsg.getServerid();
                userId = pushMsg.getUserid();
                accountId = pushMsg.getAccountid();
            }
            // showNotify only logs, so on this path nothing is displayed.
            showNotify();
        }
    }

    private void buildNotifyDataAndShow() {
        Disposable disposable = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // An empty or missing "notify_data" string leads to the fallback
                        // notification, which then runs on this I/O thread.
                        String pushJson = PushUtils.getString("notify_data");
                        if (!TextUtils.isEmpty(pushJson)) {
                            pushMsg = new Gson().fromJson(pushJson, PushMsg.class);
                            if (pushMsg != null) {
                                clientVersion = pushMsg.getClient_version();
                                channel = pushMsg.getChannel();
                                serverId = pushMsg.getServerid();
                                userId = pushMsg.getUserid();
                                accountId = pushMsg.getAccountid();
                            }
                            showNotify();
                        } else {
                            showDefaultNotification();
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Same loading as buildNotifyDataAndShow, but it only refreshes the cached message and
     * identity fields without showing anything; circle calls it on even cycles.
     */
    private void buildNotifyData() {
        Disposable disposable = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        String pushJson = PushUtils.getString("notify_data");
                        if (!TextUtils.isEmpty(pushJson)) {
                            pushMsg = new Gson().fromJson(pushJson, PushMsg.class);
                            if (pushMsg != null) {
                                clientVersion = pushMsg.getClient_version();
                                channel = pushMsg.getChannel();
                                serverId = pushMsg.getServerid();
                                userId = pushMsg.getUserid();
                                accountId = pushMsg.getAccountid();
                            }
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void showNotify() {
        // Only logs a marker; both notification paths that reach it display nothing further.
        Log.e(TAG, "===showNotify1==");
    }

    private String createNotificationChannel(String channelId, String channelName) {
        // IMPORTANCE_NONE means notifications on this channel are not shown; creating a channel
        // whose id already exists does not change its importance.
        int importance = NotificationManager.IMPORTANCE_NONE;
        NotificationChannel chan = new NotificationChannel(channelId, channelName, importance);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
        // Both endpoints are inclusive by exact millisecond and the inside is strict. With start
        // 10:00 and end 12:00, 12:00:00.000 returns true and 12:00:00.001 returns false; if start
        // is after end, only an exact endpoint match returns true.
        if (nowTime.getTime() == startTime.getTime()
                || nowTime.getTime() == endTime.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Incremented for each PendingIntent. Intent matching ignores extras, so reusing one request
     * code would return an earlier PendingIntent carrying its old extras.
     */
    private int requestCode;

    public void getBitmap(final String url, final DownloadListener downloadListener) {
        // Each call starts its own thread, and the listener is called on that thread, not on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                    // The length is read before connect(); reading it opens the connection anyway,
                    // and it is -1 when the server sends no length. A non-HTTP URL fails the cast
                    // and ends in fail().
                    int length = ((HttpURLConnection) connection).getContentLength();
                    connection.connect();
                    InputStream iStream = connection.getInputStream();
                    // 长度未知时使用默认缓冲区大小
                    BufferedInputStream bis = length > 0 ? new BufferedInputStream(iStream, length) : new BufferedInputStream(iStream);
                    // decodeStream returns null for data it cannot decode, and that also leads to
                    // fail() below.
                    bitmap = BitmapFactory.decodeStream(bis);
                    bis.close();
                    iStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Exactly one listener method runs per call, since every exception is caught
                // before this check.
                if (bitmap == null) {
                    downloadListener.fail();
                } else {
                    downloadListener.succeed(bitmap);
                }
            }
        }).start();
    }

    public interface DownloadListener {
        void succeed(Bitmap bitmap);

        void fail();
    }

    /**
     * Looks up the title key from getTranspostTitle in two passes: it first gathers entries with
     * that index, then keeps the last one whose language type equals the device's. For key "t1"
     * with entries (lang 1, "Hi") and (lang 2, "Hola"), a device of type 2 gets "Hola", and a
     * device of type 3 gets "t1" back unchanged.
     */
    public String getPushTitleByLanguage(PushConfig pushConfig) {
        String index = pushConfig.getTranspostTitle();
        String content = index;
        List<PushContent> pushContents = new ArrayList<>();
        for (PushContent pushContent : mPushContentLanguage.Data) {
            if (index.equals(pushContent.getLanguageIndex())) {
                pushContents.add(pushContent);
            }
        }
        for (PushContent pushContent : pushContents) {
            if (pushContent.getLanguageType() == PushUtils.getLanguageType(mContext)) {
                content = pushContent.getLanguageData();
            }
        }
        return content;
    }

    /**
     * The same two-pass lookup as the title, keyed by getTranspostContent, returning the key
     * itself when no entry matches the device language.
     */
    public String getPushMsg(PushConfig pushConfig) {
        String index = pushConfig.getTranspostContent();
        String content = index;
        List<PushContent> pushContents = new ArrayList<>();
        for (PushContent pushContent : mPushContentLanguage.Data) {
            if (index.equals(pushContent.getLanguageIndex())) {
                pushContents.add(pushContent);
            }
        }
        for (PushContent pushContent : pushContents) {
            if (pushContent.getLanguageType() == PushUtils.getLanguageType(mContext)) {
                content = pushContent.getLanguageData();
            }
        }
        return content;
    }

    private void commonPush() {
        if (mCommonPushLis == null || mCommonPushLis.size() < 1) {
            return;
        }
        // Time limits are compared without a leading zero. At 09:05 "0905" becomes "905"; at 00:30
        // "0030" becomes "030", since only one character is removed.
        DateFormat df = new SimpleDateFormat("HHmm");
        String date = df.format(new Date());
        if (date.startsWith("0")) {
            date = date.substring(1);
        }
        List<PushConfig> commonPushLis = new ArrayList<>();
        for (PushConfig pushConfig : mCommonPushLis) {
            // contains is a substring test on the time limit string, not an equality check on a
            // parsed time.
            if (pushConfig.getTimeLimit().contains(date)) {
                commonPushLis.add(pushConfig);
            }
        }
        // Among configs matching the current minute, the lowest priority value wins, and ties are
        // broken at random.
        if (commonPushLis.size() > 0) {
            PushConfig minPushConfig = commonPushLis.get(0);
            int minPriority = minPushConfig.getPriority();
            for (PushConfig pushConfig : commonPushLis) {
                if (pushConfig.getPriority() < minPriority) {
                    minPriority = pushConfig.getPriority();
                    minPushConfig = pushConfig;
                }
            }
            PushConfig pushConfig = getSamePriorityRandom(commonPushLis, minPushConfig);
            downloadPic(pushConfig);
        }
    }

    private void userPresentPush() {
        if (mUserPresentPushLis == null || mUserPresentPushLis.size() < 1) {
            return;
        }
        // No time filter here. With priorities 3, 1, 1, one of the two configs with priority 1 is
        // picked, each with equal chance.
        PushConfig minPushConfig = mUserPresentPushLis.get(0);
        int minPriority = minPushConfig.getPriority();
        for (PushConfig pushConfig : mUserPresentPushLis) {
            if (pushConfig.getPriority() < minPriority) {
                minPriority = pushConfig.getPriority();
                minPushConfig = pushConfig;
            }
        }
        PushConfig pushConfig = getSamePriorityRandom(mUserPresentPushLis, minPushConfig);
        downloadPic(pushConfig);
    }

    private void useHomePush() {
        Log.i(TAG, "" + mUserHomePushLis.size());
        if (mUserHomePushLis == null || mUserHomePushLis.size() < 1) {
            return;
        }
        // The same lowest-priority selection with a random tie break as userPresentPush, over the
        // home list.
        PushConfig minPushConfig = mUserHomePushLis.get(0);
        int minPriority = minPushConfig.getPriority();
        for (PushConfig pushConfig : mUserHomePushLis) {
            if (pushConfig.getPriority() < minPriority) {
                minPriority = pushConfig.getPriority();
                minPushConfig = pushConfig;
            }
        }
        PushConfig pushConfig = getSamePriorityRandom(mUserHomePushLis, minPushConfig);
        downloadPic(pushConfig);
    }

    private void firstPush() {
        if (mFirstPushLis == null || mFirstPushLis.size() < 1) {
            return;
        }
        // Unlike the other occasions there is no random tie break: with priorities 2, 1, 1 the
        // first config with priority 1, the second entry, is always used.
        PushConfig minPushConfig = mFirstPushLis.get(0);
        int minPriority = minPushConfig.getPriority();
        for (PushConfig pushConfig : mFirstPushLis) {
            if (pushConfig.getPriority() < minPriority) {
                minPriority = pushConfig.getPriority();
                minPushConfig = pushConfig;
            }
        }
        downloadPic(minPushConfig);
    }

    /**
     * The reference config must come from configs, or at least share a priority with one of its
     * entries. If samePriorityConfigs were empty, Random.nextInt(0) would throw
     * IllegalArgumentException.
     */
    private PushConfig getSamePriorityRandom(List<PushConfig> configs, PushConfig referenceConfig) {
        List<PushConfig> samePriorityConfigs = new ArrayList<>();
        for (PushConfig pushConfig : configs) {
            if (pushConfig.getPriority() == referenceConfig.getPriority()) {
                samePriorityConfigs.add(pushConfig);
            }
        }
        Random random = new Random();
        // nextInt(size) gives a uniform index from 0 to size minus 1, so every tied config is
        // equally likely.
        int index = random.nextInt(samePriorityConfigs.size());
        return samePriorityConfigs.get(index);
    }

    /**
     * This shows the push with its small picture and message, records a show event with the config's
     * type and occasion, and sends a heartbeat only when the game type is 2.
     */
    private void push(Bitmap smallBitmap, Bitmap bitmap, PushConfig pushConfig) {
        int pushType = pushConfig.getPushType();
        int abilityType = pushConfig.getAbilityType();
        pushConfig.getPictureUrl();
        // Title and message come from the language table, and the tap intent carries the config id
        // together with its push and ability types.
        DeviceUtil.setPush(smallBitmap, getPushTitleByLanguage(pushConfig), getPushMsg(pushConfig), pushConfig.getId(), getPendingIntent(pushConfig.getId(), pushType, abilityType));
        pushConfig.getTextColor();
        // Does nothing while the app is in the foreground.
        sendShowStatistics(pushType, abilityType);
        if (PushConst.BASE_GAME_TYPE == PushConst.GAME_TYPE_PICTURE) {//品兔心跳
            pinTuHeartbeat();
        }
    }

    private void circle() {
        // Every cycle reports through sendPermanentStatistics; the reload below runs only on even
        // counts while no message is cached.
        circleCount++;
        Log.e(TAG, "====circleCount===" + circleCount);
        sendPermanentStatistics();
        if (pushMsg == null && circleCount % 2 == 0) {
            PushConst.initUrl(getApplication());
            buildNotifyData();
        }
    }

    private PendingIntent getPendingIntent(String notifyId, int styleType, int abilityType) {
        Intent intent = new Intent();
        // The target activity is named by a string, and the current static identity values are
        // copied into the extras at build time.
        intent.setComponent(new ComponentName(getApplicationContext(), "com.evmetix.store.PushTransferActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        intent.putExtra("clientType", clientType);
        intent.putExtra("clientVersion", clientVersion);
        intent.putExtra("channel", channel);
        intent.putExtra("serverId", serverId);
        intent.putExtra("userId", userId);
        intent.putExtra("accountId", accountId);
        // Marks this intent as coming from a regular push, not from a permanent notification.
        intent.putExtra("isPermanent", "0");
        intent.putExtra("styleType", styleType);
        intent.putExtra("abilityType", abilityType);
        intent.putExtra("deviceVersion", systemVersion);
        intent.putExtra("notifyId", notifyId);
        requestCode++;
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE is set on both branches; below Android 12 (S) FLAG_ONE_SHOT is added, so
        // the intent can be sent only once there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        return pendingIntent;
    }

    public void downloadPic(PushConfig pushConfig) {
        // A config without a picture URL shows no push at all.
        if (TextUtils.isEmpty(pushConfig.getPictureUrl())) {
            return;
        }
        // Loaded lazily on the first download and cached for the life of this instance.
        if (isPackageA == -2) {
            isPackageA = PushUtils.getInt("is_package_a");
        }
        Log.e(TAG, "==isPackageA===" + isPackageA);
        // The first-seen time is stored once in MMKV and reused on later runs, so it marks the
        // first time this code ran on the device.
        if (timeMillis == -2) {
            timeMillis = MMKV.defaultMMKV().decodeLong("timeMillis", -1);
            if (timeMillis == -1) {
                timeMillis = System.currentTimeMillis();
                MMKV.defaultMMKV().encode("timeMillis", timeMillis);
            }
        }
        // Once set, isFullScreen stays true for this instance; nothing here sets it back to false.
        if (PushUtil.compareDate(timeMillis) != 0 && isPackageA == 1) {
            isFullScreen = true;
        }
        // The URL field holds "small|large", split on a literal pipe. "a.png|b.png" downloads
        // a.png, then b.png; a single URL is used for both bitmaps. If either download fails, no
        // push is shown.
        String[] imgUrls = pushConfig.getPictureUrl().split("\\|");
        getBitmap(imgUrls[0], new DownloadListener() {
            @Override
            public void succeed(Bitmap smallBitmap) {
                if (imgUrls.length > 1) {
                    getBitmap(imgUrls[1], new DownloadListener() {
                        @Override
                        public void succeed(Bitmap bitmap) {
                            push(smallBitmap, bitmap, pushConfig);
                        }

                        @Override
                        public void fail() {

                        }
                    });
                } else {
                    push(smallBitmap, smallBitmap, pushConfig);
                }
            }

            @Override
            public void fail() {

            }
        });
    }

    private void sendShowStatistics(int styleType, int abilityType) {
        // Foreground use is not counted as a push show.
        if (PushUtil.isAppForeground) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mac", mac);
            jsonObject.put("clientType", clientType);
            jsonObject.put("clientVersion", clientVersion);
            jsonObject.put("channel", channel);
            jsonObject.put("serverId", serverId);
            jsonObject.put("userId", userId);
            jsonObject.put("accountId", accountId);
            jsonObject.put("deviceVersion", systemVersion);
            jsonObject.put("styleType", styleType);
            jsonObject.put("abilityType", abilityType);

            // Each field name sent on the wire is looked up in the "/pushshow" mapping from the
            // statistics SDK, so the server-side names come from that config.
            BuyPlatformConfig config = SCStatistics.sharedInstance().getBuyPlatformConfigMap(this).get("/pushshow");
            JSONObject result = new JSONObject();
            result.put(config.map.get("id"), userId);
            result.put(config.map.get("mac"), mac);
            result.put(config.map.get("clientType"), clientType);
            result.put(config.map.get("clientVersion"), clientVersion);
            // PushHelper decides whether the show report is sent; the payload is built either way.
            if (PushHelper.getInstance().isCanReportPushShow()) {
                PushUtil.scStatistics2("dynindex/g80020/pushshow", result.toString(), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendPermanentStatistics() {
        // The first call sends at once; later calls send only when circleCount is a multiple of
        // 60, for example 60 or 120.
        if (!isSendPermanent) {
            isSendPermanent = true;
            sendPermanent();
        } else {
            if (circleCount % 60 == 0) {
                // Loads the cached message before reporting, so the identity fields are current
                // when the report is built.
                if (pushMsg == null) {
                    String pushJson = PushUtils.getString("notify_data");
                    if (!TextUtils.isEmpty(pushJson)) {
                        pushMsg = new Gson().fromJson(pushJson, PushMsg.class);
                        if (pushMsg != null) {
                            clientVersion = pushMsg.getClient_version();
                            channel = pushMsg.getChannel();
                            serverId = pushMsg.getServerid();
                            userId = pushMsg.getUserid();
                            accountId = pushMsg.getAccountid();
                        }
                    }
                }
                sendPermanent();
            }
        }

    }

    private void sendPermanent() {
        // Asks the server for its current day; a report is scheduled only when that day differs
        // from the one stored in "push_permanent", which limits reports to one per server day.
        String url = host + "index/nowtime";
        RxHttp.getInstance().get(mContext)
                .url(url)
                .enqueue(new HttpCallback<NowTime>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(NowTime nowTime) {
                        if (nowTime != null && nowTime.data != null) {
                            if (!TextUtils.isEmpty(nowTime.data.day)) {
                                if (!PushUtils.getString("push_permanent").equals(nowTime.data.day)) {
                                    // Math.random() in [0, 1) gives (r * 9 + 1) * 5 in [5, 50),
                                    // truncated to 5 to 49 seconds; for r = 0.5 that is 5.5 * 5 =
                                    // 27.5, so 27 seconds.
                                    int seconds = (int) ((Math.random() * (10 - 1) + 1) * 5);
                                    Disposable disposable = Observable.timer(seconds, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(Schedulers.io())
                                            .subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    delaySend(nowTime.data.day);
                                                }
                                            });
                                    mCompositeDisposable.add(disposable);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Sends the mapped payload and then the plain one, and stores the day only after both calls
     * return without throwing, so a failed attempt can be repeated on a later cycle.
     */
    private void delaySend(String time) {
        try {
            BuyPlatformConfig config = SCStatistics.sharedInstance().getBuyPlatformConfigMap(this).get("/permanent");
            JSONObject result = new JSONObject();
            // Unlike the show report, the "id" field here carries the mac and not the user id.
            result.put(config.map.get("id"), mac);
            result.put(config.map.get("mac"), mac);
            result.put(config.map.get("clientType"), clientType);
            result.put(config.map.get("clientVersion"), clientVersion);
            result.put(config.map.get("systemVersion"), systemVersion);
            PushUtil.scStatistics2("dynindex/g80020/permanent", result.toString(), false, false);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mac", mac);
            jsonObject.put("clientType", clientType);
            jsonObject.put("clientVersion", clientVersion);
            jsonObject.put("accountId", accountId);
            jsonObject.put("serverId", serverId);
            jsonObject.put("channel", channel);
            jsonObject.put("userId", userId);
            jsonObject.put("systemVersion", systemVersion);
            PushUtil.scStatistics("index/permanent", jsonObject.toString(), false, false);
            PushUtils.saveString("push_permanent", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only on the first-install branch; the mapped payload goes through
     * submitVolumeStatistics, and failures are only logged.
     */
    private void reportInstall() {
        try {
            JSONObject result = new JSONObject();
            BuyPlatformConfig config = SCStatistics.sharedInstance().getBuyPlatformConfigMap(this).get("/install");
            result.put(config.map.get("id"), mac);
            result.put(config.map.get("mac"), mac);
            result.put(config.map.get("clientType"), clientType);
            result.put(config.map.get("clientVersion"), clientVersion);
            result.put(config.map.get("systemVersion"), systemVersion);
            SCStatistics.sharedInstance().submitVolumeStatistics("dynindex/g80020/install", result.toString(), false);
        } catch (Exception e) {
            Log.e(TAG, "===scs=reportInstall fail===" + e.getMessage());
            e.printStackTrace();
        }
    }

    //品兔游戏心跳
    private void pinTuHeartbeat() {
        // Needs a cached message with both a tick URL and a token; without them no request is
        // made.
        if (pushMsg == null) {
            return;
        }
        if (TextUtils.isEmpty(pushMsg.getTickurl()) || TextUtils.isEmpty(pushMsg.getTicktoken())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The token is passed both as the header argument and as the Authorization field of
            // the JSON body; the response is ignored.
            jsonObject.put("Authorization", pushMsg.getTicktoken());
            RxHttp.getInstance().postHeader(mContext, "application/json; charset=utf-8", pushMsg.getTicktoken())
                    .url(pushMsg.getTickurl())
                    .seBody(jsonObject.toString())
                    .enqueue(new HttpCallback<PushServiceMsg>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onNext(PushServiceMsg pushServiceMsg) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the mac and the given type as JSON; the response, error and completion are only
     * logged.
     */
    private void pushToGameService(int type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mac", mac);
            jsonObject.put("type", type);
            RxHttp.getInstance().postHeader(mContext, "application/json; charset=utf-8", "")
                    .url("http://push.example:12000/push")
                    .seBody(jsonObject.toString())
                    .enqueue(new HttpCallback<Object>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onNext(Object o) {
                            Log.e(TAG, "=====上报游服respone=====" + o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "=====上报游服报错=====");
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                            Log.e(TAG, "=====上报游服完成=====");
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //eventPush指向固定一种推送 commentConfig
    private void onEventPush(int abilityType) {
        if (mCommonPushLis == null || mCommonPushLis.size() < 1) {
            return;
        }
        // The first common config whose start and end times include the current time is shown,
        // reported with the fixed style type 80020 and forwarded with its transport type; if none
        // is in range, nothing happens.
        for (PushConfig pushConfig : mCommonPushLis) {
            if (PushUtil.isTimeRange(pushConfig.getStartTime(), pushConfig.getEndTime())) {
                PushUtil.showWordPush(this, getPushTitleByLanguage(pushConfig), getPushMsg(pushConfig), getPendingIntent(pushConfig.getId(), 80020, abilityType), false);
                sendShowStatistics(80020, abilityType);
                pushToGameService(pushConfig.getTranspostType());
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // A stopped service is no longer running: checkService starts it again.
        isStartForegroundService = false;
        if (mCompositeDisposable != null) {
            // clear() disposes pending timers and tasks but leaves the container usable; threads
            // started by getBitmap are not tracked here and keep running.
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }

    /**
     * Called from onCreate, but its body is empty, so no receiver is registered.
     */
    private void registerReceiver() {
    }


}
