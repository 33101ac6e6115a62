package com.sc.googleputh;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sc.scrxhttp.RxHttp;
import com.sc.scrxhttp.callback.HttpCallback;
import com.jaltalin.SCStsSdk.BuyPlatformConfig;
import com.jaltalin.SCStsSdk.SCStatistics;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xpush.entity.PushConfig;
import com.xuexiang.xpush.entity.PushConfigData;
import com.xuexiang.xpush.entity.PushConfigMsg;
import com.xuexiang.xpush.entity.PushContent;
import com.xuexiang.xpush.entity.PushContentLanguage;
import com.xuexiang.xpush.util.PushUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PushHelper {

    private static volatile PushHelper mInstance;

    private Context mContext;

    private String mac = "0";
    private String clientType = "0";
    private String clientVersion = "0";
    private String channel = "";
    private int serverId = 0;
    private int accountId = 0;
    private long userId = 0;

    //首次登录时间
    private static long firstLoginTime = 0;
    //上次登录时间
    private static long lastLoginTime = 0;

    //当前登录时间
    private static long currentLoginTime = -2;

    //推送配置
    private PushConfigData mPushConfigData;

    //语言配置
    private PushContentLanguage mPushContentLanguage;

    //推送类型
    private static final int PUSH_OCCASION_COMMENT = 0;
    private static final int PUSH_OCCASION_USER_PRESENT = 1;
    private static final int PUSH_OCCASION_FIRST = 7;
    private static final int PUSH_OCCASION_USER_HOME = 8;

    //用户类型定义
    public static final int USER_INACTIVE = 0;//冰河时期用户，不需要推
    public static final int USER_NOVICE = 1;//小白用户，不需要推
    public static final int USER_ORDINARY = 2;//普通用户
    public static final int USER_ACTIVE = 3;//活跃：刚流失用户
    public static final int USER_HIGHLY_ACTIVE = 4;//高活跃
    public static final int USER_LOW_ACTIVE = 5;//低活跃：即将流失用户
    public static final int USER_SILENT = 6;//静默用户，不需要推送
    public static final int USER_PULL_BACK = 7;//拉回用户(静默用户再重新登录后，保护1天)

    //用户等级
    public static int userLevel = 0;

    //普通推送
    private List<PushConfig> mCommonPushLis;

    //解锁时推送
    private List<PushConfig> mUserPresentPushLis;

    //home键时推送
    private List<PushConfig> mUserHomePushLis;

    //首次推
    private List<PushConfig> mFirstPushLis;

    public final static int TIME_LIMIT_55 = 3300000;

    private CompositeDisposable mCompositeDisposable;

    private PushHelper(){
        mCompositeDisposable = new CompositeDisposable();
    }

    public static PushHelper getInstance() {
        if (mInstance == null) {
            synchronized (PushHelper.class) {
                if (mInstance == null) {
                    mInstance = new PushHelper();
                }
            }
        }
        return mInstance;
    }

    public PushHelper setContext(Context context) {
        this.mContext = context;
        return this;
    }


    /**
     * 保存登录信息，首次登录时记录首次登录时间
     *
     * @return PushHelper
     **/
    public PushHelper setLoginInfo(String info) {
        firstLoginTime = MMKV.defaultMMKV().decodeLong("firstLoginTime", -1);
        if (firstLoginTime == -1) {
            MMKV.defaultMMKV().encode("firstLoginTime", System.currentTimeMillis());
        }
        MMKV.defaultMMKV().encode("lastLoginTime", System.currentTimeMillis());
        MMKV.defaultMMKV().encode("loginInfo", info);
        return this;
    }

    /**
     * 标记是否为拉回用户
     *
     * @return PushHelper
     **/
    public PushHelper isPullBackUser() {
        if(MMKV.defaultMMKV().decodeBool("isSilentUser", false)){
            MMKV.defaultMMKV().encode("pullBackLoginTime", System.currentTimeMillis());
            MMKV.defaultMMKV().encode("isPullBackUser", true);
            MMKV.defaultMMKV().encode("isSilentUser", false);
            Log.e("sdk", "=====标记为拉回用户====");

        }
        return this;
    }


    private boolean isDebug;

    public PushHelper setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    /**
     * 启动定时任务
     *
     * @return PushHelper
     **/
    public PushHelper startWork(Context context) {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build();

        PeriodicWorkRequest task = new PeriodicWorkRequest.Builder(PushWorker.class, 30, TimeUnit.MINUTES)
                .addTag("PushHelper")
                .setConstraints(constraints).build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork("PushHelper", ExistingPeriodicWorkPolicy.KEEP, task);

        return this;
    }

    private boolean isSendPermanent;

    private int requestCode;

    private int reportPermanentCount;

    public void doWork(Context context) {
        Log.e("sdk", "====PushHelper===doWork 6666666666=");
        //上报常驻信息
        reportPermanentCount++;
        reportPermanent(context);

        //判断上下文环境是否为空
        if(mContext == null){
            Log.e("sdk", "====上下文环境为空不发送通知===");
            return;
        }

        //判断是否在前台
        if(PushUtil.isAppForeground){
            Log.e("sdk", "====在前台不发送通知===");
            return;
        }

        //检查通知权限
        if(!PushUtil.isNotificationEnabled(mContext)){
            Log.e("sdk", "====通知权限未开启===");
            return;
        }

        Disposable disposable = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {

                        //debug开关打开时，不检查推送时间间隔
                        if(!isDebug){
                            //判断距离上次推送时间，不大于55分钟
                            long lastShowTime = MMKV.defaultMMKV().decodeLong("lastPushShowTime", 0L);
                            long currTime = System.currentTimeMillis();
                            if ((currTime - lastShowTime) <= TIME_LIMIT_55) {
                                Log.e("sdk", "===推送间隔不到55分钟==");
                                return;
                            }
                        }

                        //配置为空时初始化推送配置
                        if (mCommonPushLis == null || mCommonPushLis.size() < 1) {
                            initPushConfig(context);
                        }
                        //读取用户活跃度
                        getUserLevelSyncService();
                        push(mContext);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("sdk", "=====push抛出错误了===" + throwable.getMessage());
                    }
                });

        mCompositeDisposable.add(disposable);
    }


    /**
     * 初始化推送配置
     *
     * @return void
     **/
    private void initPushConfig(Context context) {
        //读取用户信息
        String loginInfo = MMKV.defaultMMKV().decodeString("loginInfo", "");
        if(!TextUtils.isEmpty(loginInfo)){
            try {
                JSONObject jsonObject=new JSONObject(loginInfo);
                mac = jsonObject.getString("mac");
                clientType = jsonObject.getString("clientType");
                clientVersion = jsonObject.getString("clientVersion");
                channel = jsonObject.getString("channel");
                serverId = jsonObject.getInt("serverId");
                accountId = jsonObject.getInt("accountId");
                userId = Long.valueOf(jsonObject.getString("userId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mCommonPushLis = new ArrayList<>();
        mUserPresentPushLis = new ArrayList<>();
        mUserHomePushLis = new ArrayList<>();
        mFirstPushLis = new ArrayList<>();

        //服务端推送配置
        String pushString = MMKV.defaultMMKV().decodeString("pushConfig", "");
        if(!TextUtils.isEmpty(pushString)){//服务端有数据
            Log.e("sdk", "====服务端的推送配置===" + pushString);
            Gson gson = new Gson();
            PushConfigMsg pushConfigMsg = gson.fromJson(pushString, PushConfigMsg.class);
            //获取配置列表
            mPushConfigData = new PushConfigData();
            mPushConfigData.Data = pushConfigMsg.getPostTypes();
            //判读服务端配置数据是否能用，防止服务端配置错误
            if(mPushConfigData.Data!=null && mPushConfigData.Data.size()>0){
                try{
                    for (PushConfig pushConfig : mPushConfigData.Data) {
                            int occasion = pushConfig.getAbilityType();
                            switch (occasion) {
                                case PUSH_OCCASION_COMMENT:
                                default:
                                    mCommonPushLis.add(pushConfig);
                                    break;
                                case PUSH_OCCASION_USER_PRESENT:
                                    mUserPresentPushLis.add(pushConfig);
                                    break;
                                case PUSH_OCCASION_FIRST:
                                    mFirstPushLis.add(pushConfig);
                                    break;
                                case PUSH_OCCASION_USER_HOME:
                                    mUserHomePushLis.add(pushConfig);
                                    break;
                            }
                    }
                    //获取多语言数据
                    mPushContentLanguage = new PushContentLanguage();
                    mPushContentLanguage.Data = pushConfigMsg.getLanguages();
                }catch (Exception e){
                    //服务端有配置数据，但是无法解析
                    initLocalPushConfig(context);
                }
            }else {
                initLocalPushConfig(context);
            }
        }else {
            //读取本地配置文件
            initLocalPushConfig(context);
        }

    }


    /**
     * 本地读取推送配置
     *
     * @return void
     **/
    private void initLocalPushConfig(Context context){
        //读取推送配置
        String jsonStr = PushUtils.getAssetJson(context, "CfgGroupXPushRuler.json");
        //获取配置列表
        Gson gson = new Gson();
        mPushConfigData = gson.fromJson(jsonStr, PushConfigData.class);
        for (PushConfig pushConfig : mPushConfigData.Data) {
            int occasion = pushConfig.getAbilityType();
            switch (occasion) {
                case PUSH_OCCASION_COMMENT:
                default:
                    mCommonPushLis.add(pushConfig);
                    break;
                case PUSH_OCCASION_USER_PRESENT:
                    mUserPresentPushLis.add(pushConfig);
                    break;
                case PUSH_OCCASION_FIRST:
                    mFirstPushLis.add(pushConfig);
                    break;
                case PUSH_OCCASION_USER_HOME:
                    mUserHomePushLis.add(pushConfig);
                    break;
            }
        }

        Log.e("sdk", "===解锁推送配置===="+ mUserPresentPushLis.size());
        Log.e("sdk", "===home推送配置===="+ mUserHomePushLis.size());
        Log.e("sdk", "===普通推送配置===="+ mCommonPushLis.size());

        //读取文案配置
        String jsonStrLanguage = PushUtils.getAssetJson(mContext, "CfgGroupSLanguagestr.json");
        mPushContentLanguage = gson.fromJson(jsonStrLanguage, PushContentLanguage.class);
    }

    /**
     * 计算活跃度,获取用户等级
     * @return int
     **/
    public int getUserLevel() {
        Log.e("sdk", "=======getUserLevel===");
        //获取首次登陆时间
        firstLoginTime = MMKV.defaultMMKV().decodeLong("firstLoginTime", -1);
        if (firstLoginTime == -1) {
            MMKV.defaultMMKV().encode("firstLoginTime", System.currentTimeMillis());
        }

        //获取上次登录时间
        lastLoginTime = MMKV.defaultMMKV().decodeLong("lastLoginTime", -1);

        //获取当前登录时间
        currentLoginTime = System.currentTimeMillis();

        //判断用户是否在试用期(优先判断)
        if (PushUtil.isOverNDay(firstLoginTime, 3)) {
            //获取当前登录时间和上次登录时间的时间差
            int days = PushUtil.apartDays(lastLoginTime, currentLoginTime);
            //非试用期,计算用户活跃度
            if (days == 0) {
                //高活跃用户
                if (MMKV.defaultMMKV().decodeBool("isPullBackUser", false)) {
                    long pullBackLoginTime = MMKV.defaultMMKV().decodeLong("pullBackLoginTime");
                    int pullBackDays = PushUtil.apartDays(pullBackLoginTime, currentLoginTime);
                    if (pullBackDays <= 1) {
                        userLevel = USER_PULL_BACK;
                    } else {
                        userLevel = USER_HIGHLY_ACTIVE;
                        MMKV.defaultMMKV().encode("isPullBackUser", false);
                    }
                } else {
                    userLevel = USER_HIGHLY_ACTIVE;
                }

            } else if (days == 1) {
                //活跃用户
                if (MMKV.defaultMMKV().decodeBool("isPullBackUser", false)) {
                    long pullBackLoginTime = MMKV.defaultMMKV().decodeLong("pullBackLoginTime");
                    int pullBackDays = PushUtil.apartDays(pullBackLoginTime, currentLoginTime);
                    if (pullBackDays <= 1) {
                        userLevel = USER_PULL_BACK;
                    } else {
                        userLevel = USER_ACTIVE;
                        MMKV.defaultMMKV().encode("isPullBackUser", false);
                    }
                } else {
                    userLevel = USER_ACTIVE;
                }
            } else if (days == 2) {
                //普通：两天没参与活动
                userLevel = USER_ORDINARY;
            } else if (days == 3 || days == 4 || days == 5) {
                //低活跃：三天到五天没参与活动
                userLevel = USER_LOW_ACTIVE;
            } else if (days > 5) {
                //静默：六天以上没参与活动
                userLevel = USER_SILENT;
                MMKV.defaultMMKV().encode("isSilentUser", true);
            }


        } else {
            //小白用户：Guide
            userLevel = USER_NOVICE;
        }
        MMKV.defaultMMKV().encode("userLevel", userLevel);

        //从缓存读取等级，读不到时为0
        userLevel = MMKV.defaultMMKV().getInt("userLevel", 0);
        return userLevel;
    }

    /**
     * 从缓存同步获取用户等级
     *
     * @return int
     **/
    public int getUserLevelSyncService() {
        userLevel = MMKV.defaultMMKV().getInt("userLevel", 0);
        Log.e("sdk", "=======getUserLevelSyncService===" + userLevel);
        return userLevel;
    }

    /**
     * 常驻推送(最低级别消息)
     *
     * @return void
     **/
    private void push(Context context) {
        //发送通知
        if (mCommonPushLis != null && mCommonPushLis.size() >= 1) {
            for (PushConfig pushConfig : mCommonPushLis) {
                if (PushUtil.isTimeRange(pushConfig.getStartTime(), pushConfig.getEndTime())
                        && pushConfig.getUserLevel() == userLevel) {
                    //多语言标题、文案
                    String title = getPushTitleByLanguage(pushConfig);
                    String msg = getPushMsgByLanguage(pushConfig);

                    title = unicodeToEmoji(title);
                    msg = unicodeToEmoji(msg);

                    String notifyId = pushConfig.getId();

                    //展示方式
                    int style = pushConfig.getPushType();

                    //场景
                    int ability = pushConfig.getAbilityType();

                    //生成唯一序列号
                    String seqId = mac +"_" + System.currentTimeMillis();

                    //设置上下文
                    PushUtil.setContext(context);

                    Log.e("sdk", "===pushType====="+style);

                    //展示推送
                    switch (style) {
                        case 1:
                            PushUtil.showPush1(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 2:
                            PushUtil.showPush2(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 3:
                            PushUtil.showPush3(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 4:
                            PushUtil.showPush4(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 6:
                            PushUtil.showPush6(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 9:
                            PushUtil.showPush9(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 10:
                            PushUtil.showPush10(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 12:
                            PushUtil.showPush12(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 16:
                            PushUtil.showPush16(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        default:
                            break;
                    }
                    Log.e("sdk", "=======推送成功==pushId=" + notifyId);

                    //保存推送奖励
                    int rewardType = pushConfig.getContentType();
                    MMKV.defaultMMKV().encode("pushReward",rewardType);

                    //保存上次通知展示时间
                    MMKV.defaultMMKV().encode("lastPushShowTime", System.currentTimeMillis());
                    sendPushShow(context, notifyId, seqId);

                    break;

                }
            }
        }
    }

    /**
     * 当用户解锁手机推送
     * @return void
     **/
    public void onUserPresent(Context context) {

        //判断是否在前台
        if(PushUtil.isAppForeground){
            Log.e("sdk", "====在前台不发送通知===");
            return;
        }

        //检查通知权限
        if(!PushUtil.isNotificationEnabled(context)){
            Log.e("sdk", "====通知权限未开启===");
            return;
        }

        Disposable disposable = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        if (mUserPresentPushLis == null || mUserPresentPushLis.size() < 1) {
                            initPushConfig(context);
                        }
                        //读取用户活跃度
                        getUserLevelSyncService();
                        userPresentPush(context);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("sdk", "=====onUserPresentPush 抛出错误了===" + throwable.getMessage());
                    }
                });

        mCompositeDisposable.add(disposable);
    }

    /**
     * 解锁屏幕时推送
     *
     * @return void
     **/
    public void userPresentPush(Context context) {
        //发送通知
        if (mUserPresentPushLis != null && mUserPresentPushLis.size() >= 1) {

            //如果日期不同了就重新赋值
            String date = MMKV.defaultMMKV().decodeString("push_date","");
            String today = Util.getToday(System.currentTimeMillis());
            if(!date.equals(today))
            {//重新赋值
                MMKV.defaultMMKV().encode("push_date",today);
                Gson gson = new Gson();
                String userPresentPushListStr = gson.toJson(mUserPresentPushLis);
                MMKV.defaultMMKV().encode("push_present",userPresentPushListStr);
            }

            for (PushConfig pushConfig : mUserPresentPushLis) {
                //判断时间、用户等级、在push_present中是否未推送过
                if (PushUtil.isTimeRange(pushConfig.getStartTime(), pushConfig.getEndTime())
                        && pushConfig.getUserLevel() == userLevel
                        && isUserPresentPush(pushConfig)) {
                    //多语言标题、文案
                    String title = getPushTitleByLanguage(pushConfig);
                    String msg = getPushMsgByLanguage(pushConfig);

                    title = unicodeToEmoji(title);
                    msg = unicodeToEmoji(msg);

                    String notifyId = pushConfig.getId();

                    //展示方式
                    int style = pushConfig.getPushType();

                    //场景,此处是解锁推送：1
                    int ability = pushConfig.getAbilityType();

                    //生成唯一序列号
                    String seqId = mac +"_" + System.currentTimeMillis();

                    //设置上下文
                    PushUtil.setContext(context);

                    Log.e("sdk", "===pushType====="+style);

                    //展示推送
                    switch (style) {
                        case 1:
                           PushUtil.showPush1(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 2:
                            PushUtil.showPush2(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 3:
                            PushUtil.showPush3(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 4:
                            PushUtil.showPush4(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 6:
                            PushUtil.showPush6(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 9:
                            PushUtil.showPush9(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 10:
                            PushUtil.showPush10(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 12:
                            PushUtil.showPush12(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 16:
                            PushUtil.showPush16(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        default:
                            break;
                    }
                    Log.e("sdk", "=======推送成功==pushId=" + notifyId);

                    //保存推送奖励
                    int rewardType = pushConfig.getContentType();
                    MMKV.defaultMMKV().encode("pushReward",rewardType);

                    //保存上次通知展示时间
                    MMKV.defaultMMKV().encode("lastPushShowTime", System.currentTimeMillis());
                    sendPushShow(context, notifyId, seqId);
                    break;
                }
            }
        }
    }

    /**
     * 判断是否能推送解锁屏幕推送
     * @return boolean
     **/
    private boolean isUserPresentPush(PushConfig pushConfig) {
        boolean canPush = false;
        //找到同id且未推送过的配置才可推送，并标记为已推送
        String presentStr = MMKV.defaultMMKV().decodeString("push_present", "");
        if(!TextUtils.isEmpty(presentStr))
        {
            Gson gson = new Gson();
            Type type = new TypeToken<List<PushConfig>>(){}.getType();
            List<PushConfig> pushConfigList =  gson.fromJson(presentStr,type);
            for(PushConfig storedConfig:pushConfigList)
            {
                if(storedConfig.getId().equals(pushConfig.getId()) && !storedConfig.isPushed())
                {
                    canPush = true;
                    storedConfig.setPushed(true);
                    String pushConfigStr =  gson.toJson(pushConfigList);
                    MMKV.defaultMMKV().encode("push_present",pushConfigStr);
                    break;
                }
            }
        }
        Log.e("sdk", "====用户解锁是否可推送====" + canPush);
        return canPush;
    }


    /**
     * 当用户按home键推送
     * @return void
     **/
    public void onUserHome(Context context) {

        //判断是否在前台
        if(PushUtil.isAppForeground){
            Log.e("sdk", "==onUserHome==在前台不发送通知===");
            return;
        }

        //检查通知权限
        if(!PushUtil.isNotificationEnabled(context)){
            Log.e("sdk", "====通知权限未开启===");
            return;
        }

        Disposable disposable = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        if (mUserHomePushLis == null || mUserHomePushLis.size() < 1) {
                            initPushConfig(context);
                        }
                        //读取用户活跃度
                        getUserLevelSyncService();
                        userHomePush(context);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("sdk", "=====onUserHome 抛出错误了===" + throwable.getMessage());
                    }
                });

        mCompositeDisposable.add(disposable);
    }

    /**
     * 监听用户按home推送
     * @return void
     **/
    public void userHomePush(Context context) {
        //发送通知
        if (mUserHomePushLis != null && mUserHomePushLis.size() >= 1) {

            //如果日期不同了就重新赋值
            String date = MMKV.defaultMMKV().decodeString("push_home_date","");
            String today = Util.getToday(System.currentTimeMillis());
            if(!date.equals(today))
            {//重新赋值
                MMKV.defaultMMKV().encode("push_home_date",today);
                Gson gson = new Gson();
                String userHomePushListStr = gson.toJson(mUserHomePushLis);
                MMKV.defaultMMKV().encode("push_home",userHomePushListStr);
            }

            for (PushConfig pushConfig : mUserHomePushLis) {
                if (PushUtil.isTimeRange(pushConfig.getStartTime(), pushConfig.getEndTime())
                        && pushConfig.getUserLevel() == userLevel
                        && isUserHomePush(pushConfig)) {
                    //多语言标题、文案
                    String title = getPushTitleByLanguage(pushConfig);
                    String msg = getPushMsgByLanguage(pushConfig);
                    title = unicodeToEmoji(title);
                    msg = unicodeToEmoji(msg);

                    String notifyId = pushConfig.getId();

                    //展示方式
                    int style = pushConfig.getPushType();

                    //场景,此处是home键推送：8
                    int ability = pushConfig.getAbilityType();

                    //生成唯一序列号
                    String seqId = mac +"_" + System.currentTimeMillis();

                    //设置上下文
                    PushUtil.setContext(context);

                    Log.e("sdk", "===pushType====="+style);

                    //展示推送
                    switch (style) {
                        case 1:
                            PushUtil.showPush1(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 2:
                            PushUtil.showPush2(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 3:
                            PushUtil.showPush3(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 4:
                            PushUtil.showPush4(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 6:
                            PushUtil.showPush6(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 9:
                            PushUtil.showPush9(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 10:
                            PushUtil.showPush10(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 12:
                            PushUtil.showPush12(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 16:
                            PushUtil.showPush16(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        default:
                            break;
                    }
                    Log.e("sdk", "=======推送成功==pushId=" + notifyId);

                    //保存推送奖励
                    int rewardType = pushConfig.getContentType();
                    MMKV.defaultMMKV().encode("pushReward",rewardType);

                    //保存上次通知展示时间
                    MMKV.defaultMMKV().encode("lastPushShowTime", System.currentTimeMillis());
                    sendPushShow(context, notifyId, seqId);
                    break;
                }
            }
        }
    }

    /**
     * 判断是否能推送home键推送
     * @return boolean
     **/
    private boolean isUserHomePush(PushConfig pushConfig) {
        boolean canPush = false;
        //找到同id且未推送过的配置才可推送，并标记为已推送
        String homeStr = MMKV.defaultMMKV().decodeString("push_home", "");
        if(!TextUtils.isEmpty(homeStr))
        {
            Gson gson = new Gson();

            Type type = new TypeToken<List<PushConfig>>(){}.getType();
            List<PushConfig> pushConfigList =  gson.fromJson(homeStr,type);
            for(PushConfig storedConfig:pushConfigList)
            {
                if(storedConfig.getId().equals(pushConfig.getId()) && !storedConfig.isPushed())
                {
                    canPush = true;
                    storedConfig.setPushed(true);
                    String pushConfigStr = gson.toJson(pushConfigList);
                    MMKV.defaultMMKV().encode("push_home",pushConfigStr);
                    break;
                }
            }
        }
        Log.e("sdk", "====用户按home键是否可推送====" + canPush);
        return canPush;
    }


    /**
     * 根据国家语言类型获取特定文案：推送内容
     * @return java.lang.String
     **/
    public String getPushMsgByLanguage(PushConfig pushConfig) {
        //获取语言编号
        String postMsgIndex = pushConfig.getTranspostContent();

        List<PushContent> pushContentList = new ArrayList<>();
        for (PushContent pushContent : mPushContentLanguage.Data) {
            if (postMsgIndex.equals(pushContent.getLanguageIndex())) {
                pushContentList.add(pushContent);
            }
        }
        List<String> languageDataList = new ArrayList<>();
        for (PushContent pushContent : pushContentList) {
            if (pushContent.getLanguageType() == PushUtils.getLanguageType(mContext)) {
                languageDataList.add(pushContent.getLanguageData());
            }
        }
        int size = languageDataList.size();
        Log.e("sdk", "===scs  languageDataList size===" + size);
        if (size > 0) {
            Random rand = new Random();
            int index = rand.nextInt(size);
            return languageDataList.get(index);
        } else {
            return "";
        }
    }

    /**
     * 根据国家语言类型获取特定文案：推送标题
     *
     * @return java.lang.String
     **/
    public String getPushTitleByLanguage(PushConfig pushConfig) {
        //获取语言编号
        String contentIndex = pushConfig.getTranspostTitle();
        Log.e("sdk", "===scs  contentIndex===" + contentIndex);
        List<PushContent> pushContentList = new ArrayList<>();
        for (PushContent pushContent : mPushContentLanguage.Data) {
            if (contentIndex.equals(pushContent.getLanguageIndex())) {
                pushContentList.add(pushContent);
            }
        }
        List<String> languageDataList = new ArrayList<>();
        for (PushContent pushContent : pushContentList) {
            if (pushContent.getLanguageType() == PushUtils.getLanguageType(mContext)) {
                languageDataList.add(pushContent.getLanguageData());
            }
        }
        int size = languageDataList.size();
        Log.e("sdk", "===scs  languageDataList size===" + size);
        if (size > 0) {
            Random rand = new Random();
            int index = rand.nextInt(size);
            return languageDataList.get(index);
        } else {
            return "";
        }
    }


    private PendingIntent getPendingIntent(String notifyId, String seqId, int styleType, int abilityType) {
        Intent intent = new Intent();
        //接收通知的界面
        intent.setComponent(new ComponentName(mContext, "com.evmetix.store.PushTransferActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        //推送给 APP 的数据信息
        PushReportInfo pushReportInfo = new PushReportInfo();
        //设备信息
        pushReportInfo.setMac(PushUtil.getMac(mContext));
        pushReportInfo.setClientType(clientType);
        pushReportInfo.setClientVersion(clientVersion);
        pushReportInfo.setChannel(channel);
        pushReportInfo.setServerId(serverId);
        pushReportInfo.setUserId(userId);
        pushReportInfo.setAccountId(accountId);
        //是否是常驻推
        pushReportInfo.setIsPermanent("0");
        //推送方式
        pushReportInfo.setStyleType(styleType);
        //推送类型
        pushReportInfo.setAbilityType(abilityType);
        //操作系统版本
        pushReportInfo.setDeviceVersion(PushUtil.getOperatingSystemInfo());
        //通知id
        pushReportInfo.setNotifyId(notifyId);
        //序列号
        pushReportInfo.setSeqId(seqId);

        Gson gson = new Gson();
        //保存推送上报信息
        String pushReportStr = gson.toJson(pushReportInfo);
        MMKV.defaultMMKV().encode("pushReportInfo", pushReportStr);

        requestCode++;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
    }


    private void sendPushShow(Context context, String pushId, String seqId) {
        //判断app是否在前台
        if (PushUtil.isAppForeground) {
            return;
        }
        try {
            //发送推送展示统计
            BuyPlatformConfig config = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context).get("/pushshow");
            JSONObject jsonObject = new JSONObject();
            if (context != null) {
                jsonObject.put(config.map.get("id"), PushUtil.getMac(context));
                jsonObject.put(config.map.get("mac"), PushUtil.getMac(context));
            } else {
                jsonObject.put(config.map.get("id"), mac);
                jsonObject.put(config.map.get("mac"), mac);
            }
            jsonObject.put(config.map.get("clientType"), clientType);
            jsonObject.put(config.map.get("clientVersion"), clientVersion);
            jsonObject.put(config.map.get("pushId"), pushId);
            jsonObject.put(config.map.get("seqId"), seqId);
            jsonObject.put(config.map.get("lastLoginTime"), lastLoginTime/1000);

            //判读是否可以上报推送表
            if(getInstance().isCanReportPushShow())
            {
                PushUtil.scStatistics2("dynindex/g80020/pushshow",jsonObject.toString(), false, false);
                Log.e("sdk", "=======推送统计==pushId=" + pushId);
            }

        } catch (Exception e) {
            Log.e("sdk", "=======推送统计报错==pushId=" + pushId);
            e.printStackTrace();
        }
    }


    public void sendPushClick(Context context, String mac, String clientType, String clientVersion) {
        try {
            //发送推送点击统计
            BuyPlatformConfig config = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context).get("/pushclick");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(config.map.get("id"), mac);
            jsonObject.put(config.map.get("mac"), mac);
            jsonObject.put(config.map.get("clientType"), clientType);
            jsonObject.put(config.map.get("clientVersion"), clientVersion);
            PushUtil.scStatistics2("dynindex/g80020/pushclick",jsonObject.toString(), false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendPushAppOpen(Context context, String mac, String clientType, String clientVersion, String pushId, String seqId) {
        try {
            //发送推送唤醒统计
            BuyPlatformConfig config = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context).get("/pushAppOpen");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(config.map.get("id"), mac);
            jsonObject.put(config.map.get("mac"), mac);
            jsonObject.put(config.map.get("clientType"), clientType);
            jsonObject.put(config.map.get("clientVersion"), clientVersion);
            jsonObject.put(config.map.get("pushId"), pushId);
            jsonObject.put(config.map.get("seqId"), seqId);
            PushUtil.scStatistics2("dynindex/g80020/pushAppOpen",jsonObject.toString(), false, false);

            //60秒后仍在应用内则上报转化
            Disposable disposable = Observable.timer(60, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            //判断app是否在前台
                            if (PushUtil.isAppForeground) {
                                sendPushTransform(context, mac, clientType, clientVersion, pushId, seqId);
                            }
                        }
                    });

            mCompositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送转化
     * @return void
     **/
    public void sendPushTransform(Context context, String mac, String clientType, String clientVersion, String pushId, String seqId) {
        try {
            //发送推送转化统计
            BuyPlatformConfig config = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context).get("/pushTransform");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(config.map.get("id"), mac);
            jsonObject.put(config.map.get("mac"), mac);
            jsonObject.put(config.map.get("clientType"), clientType);
            jsonObject.put(config.map.get("clientVersion"), clientVersion);
            jsonObject.put(config.map.get("pushId"), pushId);
            jsonObject.put(config.map.get("seqId"), seqId);
            PushUtil.scStatistics2("dynindex/g80020/pushTransform",jsonObject.toString(), false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * xpush通道成功
     *
     * @return void
     **/
    public void sendpushThroughSuccess(Context context, String xclientVersion) {
        try {
            //发送推送手机统计（XPush通知接入统计）
            BuyPlatformConfig config = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context).get("/pushThroughSuccess");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(config.map.get("id"), PushUtil.getMac(context));
            jsonObject.put(config.map.get("mac"), PushUtil.getMac(context));
            jsonObject.put(config.map.get("clientType"), PushUtil.getManufacturer());
            jsonObject.put(config.map.get("clientVersion"), xclientVersion);
            PushUtil.scStatistics2("dynindex/g80020/pushThroughSuccess",jsonObject.toString(), false, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新上报常驻推送
     *
     * @return void
     **/
    private void reportPermanent(Context context){
        //如果没上报就上报
        if(!isSendPermanent){
            isSendPermanent = true;
           sendPermanent(context);
        }else {
            //每6次检查一次
            if(reportPermanentCount%6 == 0){
                sendPermanent(context);
            }
        }
    }


    /**
     * 获取当前服务器时间后上报常驻推送
     *
     * @return void
     **/
    private void sendPermanent(Context context){
        RxHttp.getInstance().get(context)
                .url("http://push-time.example:12006/api/index/nowtime")
                .enqueue(new HttpCallback<NowTime>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(NowTime nowTime) {
                        if(nowTime!=null && nowTime.data!=null && !TextUtils.isEmpty(nowTime.data.day)){
                            //获取服务端时间,判断今天是否上报过，没上报过就上报，上报过就不上报
                            if(!MMKV.defaultMMKV().decodeString("push_permanent", "").equals(nowTime.data.day)){
                                //随机延迟5到50秒
                                int seconds = (int) ((Math.random() * 9 + 1) * 5);
                                Disposable disposable = Observable.timer(seconds, TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .subscribe((l) -> {
                                            delaySend(context, nowTime.data.day);
                                        });
                                mCompositeDisposable.add(disposable);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void delaySend(Context context,String date){
        try {
            //上报常驻推
            BuyPlatformConfig config = SCStatistics.sharedInstance().getBuyPlatformConfigMap(context).get("/permanent");
            JSONObject jsonObject = new JSONObject();
            if (mContext != null) {
                jsonObject.put(config.map.get("id"), PushUtil.getMac(mContext));
                jsonObject.put(config.map.get("mac"), PushUtil.getMac(mContext));
            } else {
                jsonObject.put(config.map.get("id"), mac);
                jsonObject.put(config.map.get("mac"), mac);
            }
            jsonObject.put(config.map.get("clientType"), clientType);
            jsonObject.put(config.map.get("clientVersion"), clientVersion);
            jsonObject.put(config.map.get("systemVersion"), PushUtil.getOperatingSystemInfo());
            PushUtil.scStatistics2("dynindex/g80020/permanent",jsonObject.toString(), false, false);
            MMKV.defaultMMKV().encode("push_permanent", date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 多语言转emoji表情
     * @return java.lang.String
     **/
    public String unicodeToEmoji(String str) {
        // \uD83D\uDE00
        // \ud83c\udf19\U0001F394\U0001F45A\U0002705
        // \ud83e\udd2a
        StringBuilder utf16 = new StringBuilder();
        Pattern re = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        Matcher m = re.matcher(str);
        int lastEnd = 0;

        while (m.find()) {
            String theUnicode = m.group(1);
            int startIndex = m.start();
            int endIndex = m.end();

            if (startIndex > lastEnd) {
                utf16.append(str.substring(lastEnd, startIndex));
            }

            int theUtf16 = Integer.parseInt(theUnicode, 16);
            StringBuilder sb = new StringBuilder();
            sb.appendCodePoint(theUtf16);
            utf16.append(sb.toString());
            lastEnd = endIndex;
        }

        if(lastEnd < str.length()) {
            utf16.append(str.substring(lastEnd, str.length()));
        }
        return utf16.toString();
    }

    public boolean isCanReportPushShow() {
        //上次上报推送展示时间
        long lastShowTime = MMKV.defaultMMKV().decodeLong("lastReportPushShowTime", 0L);
        long currTime = System.currentTimeMillis();
        if ((currTime - lastShowTime) <= TIME_LIMIT_55) {
            Log.e("sdk", "===上一次上报显示推送 间隔不到55分钟==");
            return false;
        }

        MMKV.defaultMMKV().encode("lastReportPushShowTime", System.currentTimeMillis());

        return true;
    }

    public void onDestroy() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * 测试推送
     *
     * @return void
     **/
    public void pushTest(String startTime, String endTime, int level, Context context){
        this.mContext = context;
        //配置为空时初始化推送配置
        if (mCommonPushLis == null || mCommonPushLis.size() < 1) {
            initPushConfig(context);
        }
        for (PushConfig pushConfig : mCommonPushLis) {
                if(pushConfig.getStartTime().equals(startTime) && pushConfig.getEndTime().equals(endTime) && pushConfig.getUserLevel() == level){

                    //多语言标题、文案
                    String title = getPushTitleByLanguage(pushConfig);
                    String msg = getPushMsgByLanguage(pushConfig);
                    title = unicodeToEmoji(title);
                    msg = unicodeToEmoji(msg);

                    String notifyId = pushConfig.getId();

                    //展示方式
                    int style = pushConfig.getPushType();

                    //场景
                    int ability = pushConfig.getAbilityType();

                    //生成唯一序列号
                    String seqId = mac +"_" + System.currentTimeMillis();

                    //设置上下文
                    PushUtil.setContext(context);

                    Log.e("sdk", "===pushType====="+style);

                    //展示推送
                    switch (style) {
                        case 1:
                            PushUtil.showPush1(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 2:
                            PushUtil.showPush2(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 3:
                            PushUtil.showPush3(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 4:
                            PushUtil.showPush4(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 6:
                            PushUtil.showPush6(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 9:
                            PushUtil.showPush9(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 10:
                            PushUtil.showPush10(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 12:
                            PushUtil.showPush12(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        case 16:
                            PushUtil.showPush16(context, title, msg, getPendingIntent(notifyId, seqId, style, ability), false);
                            break;
                        default:
                            break;
                    }
                    Log.e("sdk", "=======推送成功==pushId=" + notifyId);

                    //保存推送奖励
                    int rewardType = pushConfig.getContentType();
                    MMKV.defaultMMKV().encode("pushReward", rewardType);

                    //保存上次通知展示时间
                    MMKV.defaultMMKV().encode("lastPushShowTime", System.currentTimeMillis());
                    sendPushShow(context, notifyId, seqId);


                    break;

                }
            }
    }

}
