/*
 * Builds and posts custom-layout push notifications and downloads the bitmaps they may show.
 * setContext stores the Context and picks the small-icon drawable from PushConst.BASE_GAME_TYPE;
 * each setPush method reads both, so setContext must be called first. Each setPush variant chooses
 * a system-style or a classic layout through useSystemStyle, fills it from the message text, and
 * posts it on the "to-do" channel on API 26 and later. getBitmap fetches an image on a worker
 * thread and blocks until it finishes. scStatistics passes a statistics record on to SCStatistics.
 */
package com.sc.googleputh;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.jaltalin.SCStsSdk.SCStatistics;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DeviceUtil {
    /**
     * Set only by setContext. Every setPush method reads it for the NotificationManager, package
     * name and application context, so it must be non-null before any of them runs.
     */
    public static Context mContext;

    public static final String BRAND_HUAWEI = "huawei";
    public static final String BRAND_XIAOMI = "xiaomi";
    public static final String BRAND_OPPO = "oppo";
    public static final String BRAND_VIVO = "vivo";
    public static final String BRAND_SAMSUNG = "samsung";

    /**
     * Drawable resource id passed to setSmallIcon in every setPush method; it is only assigned by
     * setContext.
     */
    public static int Icon;

    public static void setContext(Context pContext) {
        mContext = pContext;

        // Each known game type has its own icon, and any other value falls back to the same icon
        // as GAME_TYPE_PICTURE.
        switch (PushConst.BASE_GAME_TYPE){
            case PushConst.GAME_TYPE_WATER:
                Icon = R.drawable.icon0;
                break;
            case PushConst.GAME_TYPE_WORD:
                Icon = R.drawable.icon1;
                break;
            case PushConst.GAME_TYPE_PICTURE:
                Icon = R.drawable.icon2;
                break;
            default:
                Icon = R.drawable.icon2;
                break;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static boolean isXiaoMiDevice() {
        String brand = getBrand();
        // Build.BRAND is tested with a case-sensitive substring match, so these checks match only
        // lowercase brand strings.
        return brand.contains(BRAND_XIAOMI);
    }

    public static boolean isHuaWeiDevice() {
        String brand = getBrand();
        // A brand containing "honor" is counted as Huawei as well.
        return brand.contains(BRAND_HUAWEI) || brand.contains("honor");
    }

    public static boolean isOppoDevice() {
        String brand = getBrand();
        return brand.contains(BRAND_OPPO);
    }

    public static boolean isVivoDevice() {
        String brand = getBrand();
        return brand.contains(BRAND_VIVO);
    }

    public static boolean isSamSungDevice() {
        String brand = getBrand();
        return brand.contains(BRAND_SAMSUNG);
    }

    /**
     * True on API 31 (S) and later, or on any Samsung brand at any API level. This decides which
     * of each pair of layouts the setPush methods inflate.
     */
    public static boolean useSystemStyle(){
        // 安卓S版本及以上或三星设备，使用系统样式布局
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || isSamSungDevice();
    }

    /**
     * Holds the result of the latest getBitmap download and is shared by all callers. The setPush
     * parameters named bitmap shadow it inside those methods.
     */
    static Bitmap bitmap;

    /**
     * Shows the message and bitmap in a small custom view that is used for both the collapsed and
     * the expanded layout. id must parse as an int for notify, or NumberFormatException is thrown
     * after the channels are created. Posting twice with the same id replaces the earlier
     * notification.
     */
    public static void setPush(Bitmap bitmap, String title, String messageBody, String id, PendingIntent pendingIntent){
        Log.i("juhua","setPush is run");
        String CHANNEL_ID="CHANNEL_ID";
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews view;
        if(useSystemStyle()){
            view = new RemoteViews(mContext.getPackageName(), R.layout.small_s_notification);
            view.setImageViewBitmap(R.id.small_image,bitmap);
            view.setTextViewText(R.id.small_text,messageBody);
        }else {
            view = new RemoteViews(mContext.getPackageName(), R.layout.small_notification);
            view.setImageViewBitmap(R.id.small_image, bitmap);
            view.setTextViewText(R.id.small_text, messageBody);
        }
        // The builder starts on "CHANNEL_ID". On API 26 and later it is switched to "to-do" below
        // before build, so the notification is posted on "to-do".
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext.getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(Icon)
                .setCustomContentView(view)
                .setCustomBigContentView(view)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);


        // 创建通知的对象
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset the user's settings for it, so
            // this can run on every push.
            NotificationChannel notificationChannel = new NotificationChannel("to-do", "待办消息", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);  // 开启震动
            long[] vibrationPattern = {500}; // 延时500ms
            // 该通道震动模式
            notificationChannel.setVibrationPattern(vibrationPattern);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("to-do");
            notification = mBuilder.build();
        } else {
            notification = mBuilder.build();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Registers another channel whose id is the notification id string. Each distinct id
            // adds a channel of its own.
            NotificationChannel channel = new NotificationChannel(id,
                    "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }
        mNotificationManager.notify(Integer.parseInt(id), notification);
    }

    /**
     * Same flow as setPush, but with the long1 layouts and the image placed in iv_ns1.
     */
    public static void setPush1(Bitmap bitmap, String title, String messageBody, String id, PendingIntent pendingIntent){
        Log.i("juhua","setPush1");
        String CHANNEL_ID="CHANNEL_ID";
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews view;

        if(useSystemStyle()){
            view = new RemoteViews(mContext.getPackageName(), R.layout.long_s1_notification);
            view.setImageViewBitmap(R.id.iv_ns1,bitmap);
            view.setTextViewText(R.id.small_text,messageBody);
        }else {
            view = new RemoteViews(mContext.getPackageName(), R.layout.long1_notification);
            view.setImageViewBitmap(R.id.iv_ns1, bitmap);
            view.setTextViewText(R.id.small_text, messageBody);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext.getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(Icon)
                .setCustomContentView(view)
                .setCustomBigContentView(view)
                .setShowWhen(false)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true);

        // 创建通知的对象
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("to-do", "待办消息", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);  // 开启震动
            long[] vibrationPattern = {500}; // 延时500ms
            // 该通道震动模式
            notificationChannel.setVibrationPattern(vibrationPattern);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("to-do");

            notification = mBuilder.build();
        } else {
            notification = mBuilder.build();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id,
                    "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }
        mNotificationManager.notify(Integer.parseInt(id), notification);
    }

    /**
     * messageBody is split on "-" into at least four parts, or reading parts[3] throws before
     * anything is posted. For "A-B-C-D" the classic layout shows A, B, C and D, while the
     * system-style layout shows only B, C and D.
     */
    public static void setPush2(Bitmap bitmap, String title, String messageBody, String id, PendingIntent pendingIntent){
        Log.i("juhua","setPush2");
        Log.i("juhua","messageBody===" + messageBody);
        String CHANNEL_ID="CHANNEL_ID";
        // String.split drops trailing empty strings, so "A-B-C-" yields three parts, not four.
        String parts[] = messageBody.split("-");

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews view;
        if(useSystemStyle()){
            view = new RemoteViews(mContext.getPackageName(), R.layout.long_s2_notification);
            view.setTextViewText(R.id.small_text1,parts[1]);
            view.setTextViewText(R.id.small_text2,parts[2]);
            view.setTextViewText(R.id.small_text3,parts[3]);
        }else {
            view = new RemoteViews(mContext.getPackageName(), R.layout.long2_notification);
            view.setTextViewText(R.id.small_text,parts[0]);
            view.setTextViewText(R.id.small_text1,parts[1]);
            view.setTextViewText(R.id.small_text2,parts[2]);
            view.setTextViewText(R.id.small_text3,parts[3]);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext.getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(Icon)
                .setCustomContentView(view)
                .setCustomBigContentView(view)
                .setShowWhen(false)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true);

        // 创建通知的对象
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("to-do", "待办消息", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);  // 开启震动
            long[] vibrationPattern = {500}; // 延时500ms
            // 该通道震动模式
            notificationChannel.setVibrationPattern(vibrationPattern);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("to-do");

            notification = mBuilder.build();
        } else {
            notification = mBuilder.build();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id,
                    "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }
        mNotificationManager.notify(Integer.parseInt(id), notification);
    }

    /**
     * Shows the text before the first "-" in small_text2 and the rest in small_text3, with the
     * current time in tv_push_time. Unlike the other variants, the system timestamp is shown only
     * for the system-style layout.
     */
    public static void setPush3(List<Bitmap> bitmap, String title, String messageBody, String id, PendingIntent pendingIntent){
        Log.i("juhua","setPush3");
        Log.i("juhua","messageBody===" + messageBody);
        // messageBody needs at least one "-", or the read of parts[1] below throws.
        String parts[] = messageBody.split("-");
        String CHANNEL_ID="CHANNEL_ID";
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews view;
        if(useSystemStyle()){
            view = new RemoteViews(mContext.getPackageName(), R.layout.long_s3_notification);
            view.setTextViewText(R.id.small_text2,parts[0]);
            // At most one "-" is kept in the second line. "Sale-Ends-Today" shows "Sale" and
            // "Ends-Today", while "a-b-c-d" shows "a" and "b-c", so anything after a third "-" is
            // dropped.
            if(parts.length>=3){
                view.setTextViewText(R.id.small_text3,parts[1]+"-"+parts[2]);
            }else {
                view.setTextViewText(R.id.small_text3,parts[1]);
            }
        }else {
            // The classic branch sets small_text2 and small_text3 more than once. The last calls
            // win, so both layouts end up showing the same text.
            view = new RemoteViews(mContext.getPackageName(), R.layout.long3_notification);
            view.setTextViewText(R.id.small_text2,parts[0]);
            view.setTextViewText(R.id.small_text3,parts[1]);
            view.setTextViewText(R.id.small_text2,parts[0]);
            if(parts.length>=3){
                view.setTextViewText(R.id.small_text3,parts[1]+"-"+parts[2]);
            }else {
                view.setTextViewText(R.id.small_text3,parts[1]);
            }
        }

        // Set after either layout is chosen, so both layouts need a view with id tv_push_time.
        view.setTextViewText(R.id.tv_push_time, Util.getTimeString(System.currentTimeMillis()));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext.getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(Icon)
                .setCustomContentView(view)
                .setCustomBigContentView(view)
                .setShowWhen(useSystemStyle())
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true);

        // 创建通知的对象
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("to-do", "待办消息", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);  // 开启震动
            long[] vibrationPattern = {500}; // 延时500ms
            // 该通道震动模式
            notificationChannel.setVibrationPattern(vibrationPattern);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("to-do");

            notification = mBuilder.build();
        } else {
            notification = mBuilder.build();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id,
                    "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }
        mNotificationManager.notify(Integer.parseInt(id), notification);
    }

    /**
     * Passes key, json and isPublic on to the SCStatistics shared instance.
     */
    public static void scStatistics(String key,String json,boolean isPublic,boolean bolWifi){
        SCStatistics.sharedInstance().submitStatistics(key,json,isPublic);
    }

    /**
     * The download runs on a new thread and writes the static bitmap field; the call waits for it,
     * one call at a time. That field is cleared when the thread starts and stays null if the
     * download or decoding fails.
     */
    public static synchronized Bitmap getBitmap(final String url){
        Thread download = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap=null;
                    URL myFileUrl = new URL(url);
                    // The connection is wrapped by Firebase Performance so the request is recorded
                    // as a network trace.
                    HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(myFileUrl.openConnection());
                    // When a positive Content-Length is known, it sets the buffer size, so the
                    // whole body can fit in one buffer. A missing length (-1) falls back to the
                    // default size.
                    int length=conn.getContentLength();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // 长度未知时使用默认缓冲区大小
                    BufferedInputStream bis = length > 0 ? new BufferedInputStream(is,length) : new BufferedInputStream(is);
                    bitmap = BitmapFactory.decodeStream(bis);
                    bis.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        download.start();
        try {
            // The caller blocks until the download ends. The method is synchronized, so a second
            // caller waits until the first has returned the shared field.
            download.join();
        } catch (InterruptedException e) {
            // If interrupted, the interrupt flag is restored and the method returns without
            // waiting for the download to finish.
            Thread.currentThread().interrupt();
        }

        return bitmap;
    }
}
