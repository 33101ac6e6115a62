/*
 * Runs a once-per-second polling loop on a Handler. The loop checks the shared static list of push
 * rules and raises image notifications at scheduled times. init stores the Context and starts the
 * loop, and the rule list is filled from outside through the static pushRuleList field. While the
 * list is null or empty, each tick only logs and reschedules. Otherwise each tick may send a daily
 * noon statistic, fire type 1 rules in a fixed hour's window, and fire type 2 rules every N hours
 * counted in ticks. Firing downloads the rule's image through getBitmap, whose callback shows the
 * notification and reports a "/push/show" statistic.
 */
package com.sc.googleputh;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.xuexiang.xpush.entity.PushRule;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationManner {
    /**
     * Created eagerly, so every caller of getInstance shares one Context, one tick counter and one
     * polling loop.
     */
    private static final NotificationManner ourInstance = new NotificationManner();

    public static NotificationManner getInstance() {
        return ourInstance;
    }

    private RemoteViews expandView;
    private RemoteViews NormalView;

    /**
     * Set by init and read on every tick that has rules, so init must run before the list is
     * filled.
     */
    private Context context;
    private Notification notification;


    /**
     * Incremented once at the start of every run, including ticks where the list is empty, so type
     * 2 intervals count from init and not from when rules arrive.
     */
    private int tickCount = 0;//时间基数

    private final int mSmallIconId = R.drawable.icon1;

    /**
     * Public and static, so rules can be set without the instance; the loop re-reads it each tick,
     * so a replaced list takes effect on the next second.
     */
    public static List<PushRule> pushRuleList;

    /**
     * Each call posts another self-reposting chain, so calling init twice runs two loops and
     * advances tickCount twice per second.
     */
    public void init(Context context) {
        this.context = context;
        DeviceUtil.setContext(context);
        //开始用handler执行轮询
        mHandler.postDelayed(pushRunnable, 100);
    }

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that first loads
     * this class; pushRunnable runs there.
     */
    final Handler mHandler = new Handler();
    /** The previous tick's time: a window that several ticks fall in counts once, at its first. */
    String lastTick;
    /**
     * Every normal path ends with postDelayed(this, 1000), which keeps the loop alive roughly once
     * per second.
     */
    Runnable pushRunnable = new Runnable() {
        @Override
        public void run() {
            tickCount++;
            Log.i("NotificationService", "juhua is " + tickCount);
            //这里实现自己的轮询功能

            if (pushRuleList == null||pushRuleList.size()<=0) {
                Log.i("NotificationService", "pushRuleList is null");
                mHandler.postDelayed(this, 1000);
                return;
            }


            String packageName = context.getPackageName();
            // Relaunches this app's own launch activity; NEW_TASK is needed because the intent is
            // started from a non-Activity context.
            Intent pushIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent resultPendingIntent;
            // From Android 12 a PendingIntent must declare mutability; below that, ONE_SHOT is
            // added so the intent can be used once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                resultPendingIntent =
                        PendingIntent.getActivity(context, 123,
                                pushIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                resultPendingIntent =
                        PendingIntent.getActivity(context, 123,
                                pushIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            }
            // Formatting now and parsing it back keeps only the time of day, so every comparison
            // below is between times on the same epoch date.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");//小写的mm表示的是分钟
            String date = sdf.format(new Date());
            try {
                // Between 12:00:00 and 12:00:02 inclusive, statistics are sent once, at the first
                // tick, using the first rule's fields.
                if (isEffectiveDate(sdf.parse(date), sdf.parse("12:00:00"),
                        sdf.parse("12:00:02")) && (lastTick == null || !isEffectiveDate(sdf.parse(lastTick),
                        sdf.parse("12:00:00"), sdf.parse("12:00:02")))) {
                    // Fields come from the first rule only, however many rules the list holds.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mac", pushRuleList.get(0).getMac());
                        jsonObject.put("clientType", pushRuleList.get(0).getClientType());
                        jsonObject.put("clientVersion", pushRuleList.get(0).getClientVersion());
                        jsonObject.put("channel", pushRuleList.get(0).getChannelId());
                        DeviceUtil.scStatistics("/index/permanent", jsonObject.toString(), false, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (pushRuleList == null || pushRuleList.size() <= 0) {
                mHandler.postDelayed(this, 1000);
                return;
            }
            for (int i = 0; i < pushRuleList.size(); i++) {
                PushRule pushRule = pushRuleList.get(i);
                // pushRuleData is an hour: for "8", the window is parsed from "8:00:00" to
                // "8:00:02", which is 08:00:00 to 08:00:02.
                if (pushRule.getPushType() == 1) {//定点推送
                    try {
                        // The window spans three seconds. Only the first tick that lands in it
                        // starts the download and notification.
                        if (isEffectiveDate(sdf.parse(date),
                                sdf.parse(String.format("%s:00:00", pushRule.getPushRuleData())),
                                sdf.parse(String.format("%s:00:02", pushRule.getPushRuleData())))
                                && (lastTick == null || !isEffectiveDate(sdf.parse(lastTick),
                                sdf.parse(String.format("%s:00:00", pushRule.getPushRuleData())),
                                sdf.parse(String.format("%s:00:02", pushRule.getPushRuleData()))))) {
                            System.out.println("当前时间在时间段内[" + String.format("%s:00:00", pushRule.getPushRuleData()) +
                                    "," + String.format("%s:00:02", pushRule.getPushRuleData()) + "]");
                            // The download runs on its own thread, and the callback captures this
                            // rule and the PendingIntent built on this tick.
                            getBitmap(pushRule.getPushImageUrl(), new DownloadListener() {
                                @Override
                                public void succeed(Bitmap bitmap) {
                                    // 将下载的图片传递给setPush()方法

                                    DeviceUtil.setPush(bitmap, pushRule.getPushTitle(),
                                            pushRule.getPushContext(), String.valueOf(PushConst.NOTIFY_ID_101), resultPendingIntent);
                                    //统计
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("mac", pushRule.getMac());
                                        jsonObject.put("clientType", pushRule.getClientType());
                                        jsonObject.put("clientVersion", pushRule.getClientVersion());
                                        jsonObject.put("channel", pushRule.getChannelId());
                                        DeviceUtil.scStatistics("/push/show", jsonObject.toString(), false, false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void fail() {
                                    // 图片下载失败的处理方式
                                }
                            });
                        } else {
                            // Printed on every tick for every type 1 rule that is not firing,
                            // including ticks inside the window after the first one.
                            System.out.println("当前时间不再时间段内[" + String.format("%s:00:00", pushRule.getPushRuleData()) +
                                    "," + String.format("%s:00:02", pushRule.getPushRuleData()) + "]");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (pushRule.getPushType() == 2) {//间隔推送
                    // Hours become ticks at one tick per second: for "2", intervalTicks is 7200,
                    // so the rule fires at ticks 7200, 14400 and so on after init.
                    int intervalTicks = 3600 * Integer.parseInt(pushRule.getPushRuleData());
                    if (tickCount % intervalTicks == 0) {
                        getBitmap(pushRule.getPushImageUrl(), new DownloadListener() {
                            @Override
                            public void succeed(Bitmap bitmap) {
                                // 将下载的图片传递给setPush()方法
                                DeviceUtil.setPush(bitmap, pushRule.getPushTitle(),
                                        pushRule.getPushContext(), String.valueOf(PushConst.NOTIFY_ID_101), resultPendingIntent);
                                //统计
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("mac", pushRule.getMac());
                                    jsonObject.put("clientType", pushRule.getClientType());
                                    jsonObject.put("clientVersion", pushRule.getClientVersion());
                                    jsonObject.put("channel", pushRule.getChannelId());
                                    DeviceUtil.scStatistics("/push/show", jsonObject.toString(), false, false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void fail() {
                                // 图片下载失败的处理方式
                            }
                        });
                    }
                }
            }
            // Saved after all rules have run, so the noon check and every type 1 rule compare
            // against the same previous tick.
            lastTick = date;
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Requires API 26, where NotificationChannel exists. IMPORTANCE_NONE keeps this channel's
     * notifications out of the shade. The id is returned so a caller can pass it straight to a
     * notification builder.
     */
    private String createNotificationChannel(String channelId, String channelName) {
    /* 创建Notification时传入channelID*/
        NotificationChannel chan = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_NONE);
        /*设置通知出现时的闪灯*/
        chan.setLightColor(Color.BLUE);
        /*设置通知出现时的锁屏*/
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        /*创建一个NotificationChannel*/
        service.createNotificationChannel(chan);
        return channelId;
    }


    /**
     * Starts a new thread for each call. Any exception leaves bitmap null, so the listener gets
     * exactly one callback: fail or succeed.
     */
    public void getBitmap(String uri, NotificationManner.DownloadListener downloadListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL url = new URL(uri);
                    URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    // getContentLength connects implicitly and returns -1 when the length is
                    // unknown; a URL that is not HTTP throws ClassCastException here, which ends
                    // in fail().
                    int length = ((HttpURLConnection) conn).getContentLength();
                    conn.connect();
                    // 获得图像的字符流
                    InputStream is = conn.getInputStream();
                    // 未知长度时使用默认缓冲区大小
                    BufferedInputStream bis = length > 0
                            ? new BufferedInputStream(is, length)
                            : new BufferedInputStream(is);
                    // decodeStream returns null for data it cannot decode, which also leads to
                    // fail().
                    bitmap = BitmapFactory.decodeStream(bis);
                    bis.close();
                    is.close();// 关闭流
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    downloadListener.fail();
                } else {
                    downloadListener.succeed(bitmap);
                }
            }
        }).start();
    }

    /**
     * Both callbacks run on the download thread, not on the Handler's thread.
     */
    public interface DownloadListener {
        void succeed(Bitmap bitmap);

        void fail();
    }

    /**
     * Inclusive at both ends. For 12:00:00 to 12:00:02, the values 12:00:00 and 12:00:02 match by
     * equality and 12:00:01 matches as strictly between, so with one-second values the window is
     * three seconds.
     */
    public static boolean isEffectiveDate(Date nowTime, Date startTime,
                                          Date endTime) {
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
}
