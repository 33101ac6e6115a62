package com.sc.googleputh;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.jaltalin.SCStsSdk.SCStatistics;
import com.jaltalin.base.DeviceUtil;
import com.xuexiang.xpush.util.PushUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every member is static, so mContext, Icon, isAppForeground and bitmap are process-wide state
 * shared by all callers; only getBitmap is synchronized.
 */
public class PushUtil {
    private static final String TAG = "PushUtil";

    /**
     * These markers are matched with contains against the lowercased Build.BRAND, so any brand
     * string that includes one of them counts.
     */
    public final static String BRAND_HUAWEI = "huawei";
    public final static String BRAND_XIAOMI = "xiaomi";
    public final static String BRAND_REDMI = "redmi";
    public final static String BRAND_OPPO = "oppo";
    public final static String BRAND_VIVO = "vivo";
    public final static String BRAND_HONOR = "honor";
    public final static String BRAND_SAMSUNG = "samsung";

    /**
     * Set by setContext; the showNotify variants, getPendingIntent and setTextColor all read it,
     * so setContext has to run before any of them.
     */
    public static Context mContext;
    /**
     * While this is true, every show* method returns at once and posts nothing.
     */
    public static boolean isAppForeground;
    /**
     * Small icon used by the showNotify and showNotify2 overloads that take no icon parameter; it
     * stays 0 until setContext picks a drawable.
     */
    public static int Icon = 0;

    public static final String KEY_TIME_MILLIS = "timeMillis";

    /**
     * Besides storing the context, the switch maps PushConst.BASE_GAME_TYPE to the shared small
     * icon; any type other than the three listed falls to R.drawable.icon2.
     */
    public static void setContext(Context context) {
        mContext = context;
        switch (PushConst.BASE_GAME_TYPE) {
            case PushConst.GAME_TYPE_WATER:
                Icon = R.drawable.icon0;
                break;
            case PushConst.GAME_TYPE_WORD:
                Icon = R.drawable.push_icon;
                break;
            case PushConst.GAME_TYPE_PICTURE:
                Icon = R.drawable.icon2l;
                break;
            default:
                Icon = R.drawable.icon2;
                break;
        }
    }

    /**
     * Returns false both when the user has turned notifications off and when the lookup throws, so
     * callers cannot tell the two cases apart.
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    /**
     * Opens the system screen where the user can turn this app's notifications on; the action and
     * extras depend on the Android version.
     */
    public static void gotoSet(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // From Android 8 the notification settings screen reads the package from the standard
            // app-package extra.
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0-7.0
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // Android 5 to 7 read the package and uid under these plain keys instead.
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Below Android 5 there is no per-app notification screen, so the general app details
            // page for this package is opened.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Needed because the context may not be an Activity; starting an activity from a
        // non-Activity context without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getBrand() {
        // Lowercased so the brand checks below can compare against the lowercase BRAND_ constants.
        return Build.BRAND.toLowerCase();
    }

    public static boolean isXiaoMiDevice() {
        String brand = getBrand();
        // Redmi devices count as Xiaomi here; showNotify2 uses this to choose its collapsed view.
        return brand.contains(BRAND_XIAOMI) || brand.contains(BRAND_REDMI);
    }

    public static boolean isHuaWeiDevice() {
        String brand = getBrand();
        // Honor devices count as Huawei here.
        return brand.contains(BRAND_HUAWEI) || brand.contains(BRAND_HONOR);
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

    public static boolean useSystemStyle() {
        // True from Android 12 onward or on any Samsung device; the show* methods consult it
        // before building their layout.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || isSamSungDevice();
    }

    /**
     * Prefers the OpenUDID once its manager is initialized, otherwise derives the value from
     * DeviceUtil's device id; if neither qualifies, the constant default is returned.
     */
    public static String getMac(Context context) {
        String mac = "0000000000000000";
        if (!OpenUDID_manager.isInitialized()) {
            String id = DeviceUtil.getDeviceID(context);
            // The device id is used only when it is longer than 16 characters, and then only its
            // first 16 are kept; a 20-character id becomes its first 16, while an id of exactly 16
            // leaves the default.
            if (!TextUtils.isEmpty(id) && id.length() > 16)
                mac = id.substring(0, 16);
        } else {
            String id = OpenUDID_manager.getOpenUDID();

            // The OpenUDID is taken whole when it has at least 16 characters, so this branch can
            // return a longer string than the other one.
            if (!TextUtils.isEmpty(id) && id.length() >= 16)
                mac = id;
        }

        return mac;
    }

    public static String getManufacturer() {// 获取硬件信息
        return Build.MANUFACTURER + " " + Build.MODEL;
    }   // 获取手机系统信息

    public static String getOperatingSystemInfo() {
        // Produces one line in the form "Android OS <release> / API-<sdk> (<build
        // id>/<incremental>)".
        return "Android OS " + Build.VERSION.RELEASE + " / API-" + Build.VERSION.SDK + " ("
                + Build.ID + "/" + Build.VERSION.INCREMENTAL + ")";
    }

    public static void initChannels(Context context) {
        // Notification channels exist only from Android 8, so older versions return here and post
        // without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {

            // The resident channel gets default importance; the push channel gets high importance,
            // which lets the system show heads-up banners. Its id must match "Channel_Id_Push"
            // used by every builder in this class.
            NotificationChannel channel = new NotificationChannel("Channel_Id_Resident", "Resident", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationChannel channel2 = new NotificationChannel("Channel_Id_Push", "Push", NotificationManager.IMPORTANCE_HIGH);

            // Sound, lights and vibration are off on both channels. Once a channel exists, the
            // system keeps its sound and importance, and a later create call only updates its name
            // and description.
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(null);
            channel.setDescription("RESIDENT DESCRIPTION");

            channel2.setSound(null, null);
            channel2.enableLights(false);
            channel2.enableVibration(false);
            channel2.setDescription("PUSH DESCRIPTION");

            // Calling this again with the same ids does not duplicate the channels, so it can run
            // on each start.
            notificationManager.createNotificationChannel(channel);
            notificationManager.createNotificationChannel(channel2);
        }
    }

    /**
     * Fills the push_pure_word layout with title and msg and decodes push_icon as the large icon.
     * It then posts through the nine-argument showNotify with an empty image URL and
     * push_coin_cash_activity as the layout extra for the full-screen intent. Any exception, such
     * as a missing resource, is swallowed and nothing is posted.
     */
    public static void showWordPush(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        // Pushes are skipped entirely while the app is marked as in the foreground.
        if (isAppForeground) {
            return;
        }
        try {
            RemoteViews remoteViews;

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_pure_word);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_pure_word);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);
            }

            // The large icon is decoded from resources on every call.
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            // This overload does not cancel first, but reusing NOTIFY_ID_101 still makes the new
            // notification replace any earlier one.
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }
    /**
     * Same flow as showWordPush, using the push_pure_word_3 layout.
     */
    public static void showWordPush3(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }
        try {
            RemoteViews remoteViews;

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_pure_word_3);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_pure_word_3);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }
    /**
     * Uses the push_1_s layout. A title containing "|" is split in two: the first piece fills the
     * title view and the second fills the message view, so msg is then not shown in the layout.
     */
    public static void showPush1(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }
        try {
            RemoteViews remoteViews;

            String[] strExt = null;

            // Example: "Win|Tap now" gives title "Win" and message "Tap now"; any pieces after the
            // second are ignored. "Win|" splits to one piece because trailing empties are dropped,
            // so strExt[1] throws, the catch swallows it and nothing is posted.
            if (title.contains("|")) {
                strExt = title.split("\\|");
            }

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_1_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_1_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            // The builder still receives the raw title, "|" included, as its standard content
            // title.
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_2_s layout; no splitting, so title and msg go straight into the two text
     * views.
     */
    public static void showPush2(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }
        try {
            RemoteViews remoteViews;

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_2_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_2_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_3_s layout with the same "|" split of the title as showPush1.
     */
    public static void showPush3(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            String[] strExt = null;

            if (title.contains("|")) {
                strExt = title.split("\\|");
            }

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_3_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_3_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);


            // Unlike most variants, this one posts without logging the message.
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_4_s layout with the "|" title split; a title with a single piece after
     * splitting ends in the swallowed exception.
     */
    public static void showPush4(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            String[] strExt = null;

            if (title.contains("|")) {
                strExt = title.split("\\|");
            }

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_4_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_4_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_5_s layout with title and msg placed as given, and posts without logging.
     */
    public static void showPush5(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_5_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_5_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_6_s layout with the "|" title split described at showPush1.
     */
    public static void showPush6(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            String[] strExt = null;

            if (title.contains("|")) {
                strExt = title.split("\\|");
            }

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_6_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_6_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_7_s layout with title and msg placed as given.
     */
    public static void showPush7(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_7_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_7_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_8_s layout with title and msg placed as given.
     */
    public static void showPush8(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;


            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_8_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_8_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_9_s layout with the "|" title split.
     */
    public static void showPush9(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            String[] strExt = null;

            if (title.contains("|")) {
                strExt = title.split("\\|");
            }

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_9_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_9_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_10_s layout with the "|" title split, and posts without logging.
     */
    public static void showPush10(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            String[] strExt = null;

            if (title.contains("|")) {
                strExt = title.split("\\|");
            }
            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_10_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_10_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_11_s layout with title and msg placed as given.
     */
    public static void showPush11(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_11_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_11_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_12_s layout with the "|" title split.
     */
    public static void showPush12(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            String[] strExt = null;

            if (title.contains("|")) {
                strExt = title.split("\\|");
            }

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_12_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_12_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_13_s layout with title and msg placed as given.
     */
    public static void showPush13(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_13_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_13_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_14_s layout with title and msg placed as given.
     */
    public static void showPush14(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_14_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_14_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_15_s layout with title and msg placed as given.
     */
    public static void showPush15(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_15_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_15_s);
                remoteViews.setTextViewText(R.id.push_tv_title, title);
                remoteViews.setTextViewText(R.id.push_tv_msg, msg);
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);

            Log.e("sdk", "====pushMsg===" + msg);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the push_16_s layout with the "|" title split, and posts without logging.
     */
    public static void showPush16(Context context, String title, String msg, PendingIntent pi, boolean isForegroundService) {
        if (isAppForeground) {
            return;
        }

        try {
            RemoteViews remoteViews;

            String[] strExt = null;

            if (title.contains("|")) {
                strExt = title.split("\\|");
            }

            if (useSystemStyle()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_16_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }

            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_16_s);
                if (strExt != null) {
                    remoteViews.setTextViewText(R.id.push_tv_title, strExt[0]);
                    remoteViews.setTextViewText(R.id.push_tv_msg, strExt[1]);
                } else {
                    remoteViews.setTextViewText(R.id.push_tv_title, title);
                    remoteViews.setTextViewText(R.id.push_tv_msg, msg);
                }
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);
            showNotify(remoteViews, R.drawable.push_icon, largeIcon, pi, title, msg, "", R.layout.push_coin_cash_activity, isForegroundService);
        } catch (Exception e) {
        }

    }

    /**
     * Targets PushActivity with the layout id, message and image URL as extras. Because the
     * request code is fixed at 101 and FLAG_UPDATE_CURRENT is set, every call returns the same
     * PendingIntent with its extras overwritten by the latest call. Android 12 and later require
     * an explicit FLAG_IMMUTABLE or FLAG_MUTABLE.
     */
    public static PendingIntent getPendingIntent(String pushMsg, String imgUrl, int layoutId) {
        Intent intent = new Intent(mContext, PushActivity.class);
        intent.putExtra("layout", layoutId);
        intent.putExtra("push_msg", pushMsg);
        intent.putExtra("push_img_url", imgUrl);

        return PendingIntent.getActivity(mContext, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts with the shared Icon as small icon and no large icon, after first removing whatever is
     * showing under NOTIFY_ID_101.
     */
    private static void showNotify(RemoteViews remoteViews, PendingIntent pi, String title, String msg, String url, int layoutId, boolean isForegroundService) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                notificationManager.cancel(PushConst.NOTIFY_ID_101);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The builder's channel id must match the one created in initChannels; on Android 8
            // and later, a notification aimed at a channel that does not exist is not shown. One
            // RemoteViews serves as the collapsed, expanded and heads-up view.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "Channel_Id_Push")
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setSmallIcon(Icon)
                    .setCustomContentView(remoteViews)
                    .setCustomBigContentView(remoteViews)
                    .setCustomHeadsUpContentView(remoteViews)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pi)
                    .setDefaults(Notification.DEFAULT_ALL);
            // When isForegroundService is true, the notification also carries a full-screen intent
            // to PushActivity, with msg and url passed as its message and image extras.
            if (isForegroundService) {
                PendingIntent intent = getPendingIntent(msg, url, layoutId);
                builder.setFullScreenIntent(intent, true);
            }

            // Reusing NOTIFY_ID_101 means only one notification from this class is visible at a
            // time.
            notificationManager.notify(PushConst.NOTIFY_ID_101, builder.build());
        }

    }

    /**
     * This is the overload every show* method calls. It takes the small icon and large bitmap from
     * the caller, marks the notification as the summary of group "sdk", and posts without
     * cancelling first.
     */
    private static void showNotify(RemoteViews remoteViews, int smallIcon, Bitmap bitmap, PendingIntent pi, String title, String msg, String url, int layoutId, boolean isForegroundService) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "Channel_Id_Push")
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(bitmap)
                    .setCustomContentView(remoteViews)
                    .setCustomBigContentView(remoteViews)
                    .setCustomHeadsUpContentView(remoteViews)
                    .setGroup("sdk")
                    .setGroupSummary(true)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pi)
                    .setDefaults(Notification.DEFAULT_ALL);
            if (isForegroundService) {
                PendingIntent intent = getPendingIntent(msg, url, layoutId);
                builder.setFullScreenIntent(intent, true);
            }

            manager.notify(PushConst.NOTIFY_ID_101, builder.build());
        }

    }

    /**
     * Heads-up uses remoteViews, while the collapsed and expanded views depend on the brand. The
     * standard content title and text are the fixed strings "title" and "txt", not the parameters.
     */
    private static void showNotify2(RemoteViews remoteViews, RemoteViews remoteViews2, PendingIntent pi, String title, String msg, int layoutId, boolean isForegroundService) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                notificationManager.cancel(PushConst.NOTIFY_ID_101);
            } catch (Exception e) {
                e.printStackTrace();
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "Channel_Id_Push")
                    .setContentTitle("title")
                    .setContentText("txt")
                    .setSmallIcon(Icon)
                    .setCustomHeadsUpContentView(remoteViews)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pi)
                    .setDefaults(Notification.DEFAULT_ALL);
            if (isForegroundService) {
                // Here title lands in the push_msg extra and msg in push_img_url, following
                // getPendingIntent's parameter order.
                PendingIntent intent = getPendingIntent(title, msg, layoutId);
                builder.setFullScreenIntent(intent, true);
            }

            // On Xiaomi and Redmi devices, both the collapsed and expanded views use remoteViews2;
            // elsewhere the collapsed view uses remoteViews and the expanded view uses
            // remoteViews2.
            if (isXiaoMiDevice()) {
                builder.setCustomContentView(remoteViews2)
                        .setCustomBigContentView(remoteViews2);
            } else {
                builder.setCustomContentView(remoteViews)
                        .setCustomBigContentView(remoteViews2);
            }

            notificationManager.notify(PushConst.NOTIFY_ID_101, builder.build());
        }

    }

    /**
     * Same as the other showNotify2, except that the small and large icons come from the caller
     * instead of the shared Icon.
     */
    private static void showNotify2(RemoteViews remoteViews, RemoteViews remoteViews2, int smallIcon, Bitmap bitmap, PendingIntent pi, String title, String msg, int layoutId, boolean isForegroundService) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                notificationManager.cancel(PushConst.NOTIFY_ID_101);
            } catch (Exception e) {
                e.printStackTrace();
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "Channel_Id_Push")
                    .setContentTitle("title")
                    .setContentText("txt")
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(bitmap)
                    .setCustomHeadsUpContentView(remoteViews)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pi)
                    .setDefaults(Notification.DEFAULT_ALL);
            if (isForegroundService) {
                // As in the other showNotify2, title fills the message extra and msg fills the
                // image URL extra.
                PendingIntent intent = getPendingIntent(title, msg, layoutId);
                builder.setFullScreenIntent(intent, true);
            }

            if (isXiaoMiDevice()) {
                builder.setCustomContentView(remoteViews2)
                        .setCustomBigContentView(remoteViews2);
            } else {
                builder.setCustomContentView(remoteViews)
                        .setCustomBigContentView(remoteViews2);
            }

            notificationManager.notify(PushConst.NOTIFY_ID_101, builder.build());
        }

    }

    /**
     * Uses the standard BigTextStyle instead of custom views: collapsed it shows longTitle and
     * longText, and expanded it shows title as the big text. It posts as the group "sdk" summary
     * without cancelling first.
     */
    private static void showNotify3(RemoteViews remoteViews, int smallIcon, Bitmap bitmap, PendingIntent pi, String title, String msg, int layoutId, boolean isForegroundService, String longTitle, String longText) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "Channel_Id_Push")
                    .setContentTitle(longTitle)
                    .setContentText(longText)
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(bitmap)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                    .setGroup("sdk")
                    .setGroupSummary(true)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pi)
                    .setDefaults(Notification.DEFAULT_ALL);
            if (isForegroundService) {
                // The full-screen intent again receives title as its message and msg as its image
                // URL.
                PendingIntent intent = getPendingIntent(title, msg, layoutId);
                builder.setFullScreenIntent(intent, true);
            }

            manager.notify(PushConst.NOTIFY_ID_101, builder.build());
        }
    }

    /**
     * Forwards the key, JSON payload and public flag to SCStatistics.submitStatistics.
     */
    public static void scStatistics(String key, String json, boolean isPublic, boolean bolWifi) {
        SCStatistics.sharedInstance().submitStatistics(key, json, isPublic);
    }

    /**
     * Forwards the key, JSON payload and public flag to SCStatistics.submitVolumeStatistics.
     */
    public static void scStatistics2(String key, String json, boolean isPublic, boolean bolEnable) {
        SCStatistics.sharedInstance().submitVolumeStatistics(key, json, isPublic);
    }

    /**
     * Written by the download thread in getBitmap and read after the join; because it is shared,
     * it holds the result of the most recent download.
     */
    static Bitmap bitmap;

    /**
     * Downloads on a new thread and waits for it, one call at a time. The thread writes null to the
     * static bitmap field first, then the decoded image. Failures are only logged.
     */
    public static synchronized Bitmap getBitmap(final String imgUrl) {
        // The request runs on a separate thread because Android throws
        // NetworkOnMainThreadException for network I/O on the main thread; the caller still blocks
        // in join until it ends.
        Thread download = new Thread(new Runnable() {
            public void run() {
                try {
                    // Cleared first so that a failed download returns null rather than the image
                    // from the previous call.
                    bitmap = null;

                    // The connection is wrapped by Firebase Performance monitoring, which records
                    // the request's timing. The cast on the next line throws for URLs that do not
                    // give an HttpURLConnection, which lands in the catch and leaves bitmap null.
                    URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(imgUrl).openConnection());
                    // Reading the content length opens the connection if needed; it is -1 when the
                    // server sends no length, which picks the default buffer size below.
                    int length = ((HttpURLConnection) conn).getContentLength();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // A known length sizes the buffer to the whole body; a 40000-byte image gets a
                    // 40000-byte buffer.
                    BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
                    // decodeStream returns null for data it cannot decode, so bitmap can be null
                    // without any exception.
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
            // If the waiting thread is interrupted, its interrupt flag is restored and the method
            // returns at once with whatever bitmap holds, which may be null while the download is
            // still running.
            download.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bitmap;
    }

    /**
     * Returns the text before the first "#": "Hi#there" gives "Hi", and text without "#" comes
     * back unchanged. If the text starts with "#", the first piece is empty, so the fallback
     * returns the joined pieces: "#there" gives "there".
     */
    public static String getShortMsg(String msg) {
        String shortMsg = "";
        if (msg.contains("#")) {
            // The limit of -1 keeps trailing empty pieces, so msgs[1] exists even for "Hi#", which
            // splits to "Hi" and "".
            String[] msgs = msg.split("#", -1);
            shortMsg = msgs[0];
            // Rewrites msg so that the fallback returns it without the "#", and drops anything
            // after a second "#": "#b#c" returns "b".
            msg = msgs[0] + msgs[1];
        }

        if (!TextUtils.isEmpty(shortMsg)) {
            return shortMsg;
        }
        return msg;
    }

    /**
     * Joins the first two "#" pieces: "Hi#there" gives "Hithere" and "a#b#c" gives "ab". Without
     * "#", msg is returned unchanged; for "#" alone both pieces are empty, so the original "#" is
     * returned.
     */
    public static String getLongtMsg(String msg) {
        String longMsg = "";
        if (msg.contains("#")) {
            String[] msgs = msg.split("#", -1);
            longMsg = msgs[0] + msgs[1];
        }

        if (!TextUtils.isEmpty(longMsg)) {
            return longMsg;
        }
        return msg;
    }

    /**
     * Key matched by setTextColor; "2" is the only other value it recognizes.
     */
    public final static String TEXT_COLOR_BLACK = "1";

    public static void setTextColor(RemoteViews viewContent, int viewId, String key) {
        // "1" sets black and "2" sets white; any other key leaves the view's color as it is. A
        // null key makes the string switch throw a NullPointerException.
        switch (key) {
            case TEXT_COLOR_BLACK:
                viewContent.setTextColor(viewId, mContext.getResources().getColor(R.color.black));
                break;
            case "2": {
                viewContent.setTextColor(viewId, mContext.getResources().getColor(R.color.white));
                break;
            }
        }
    }

    /**
     * True outside 07:00–22:30 local time, with both boundary minutes included; any exception
     * makes it return false.
     */
    public static boolean isDisturb() {
        try {
            //定义时间格式
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            //取得当前时间
            String nowTime = sdf.format(new Date());
            Log.e(TAG, "==now=" + nowTime);
            // Formatting and then parsing "HH:mm" puts now on the same base day as the two limits,
            // so only hour and minute are compared; seconds are dropped, so 22:30:45 counts as
            // 22:30.
            Date now = sdf.parse(nowTime);
            //定义要比较的时间点
            Date d1 = sdf.parse("07:00");
            Date d2 = sdf.parse("22:30");

            // The exact boundary minutes count as quiet time; at 07:00 or 22:30 this returns true.
            if (now.getTime() == d1.getTime() || now.getTime() == d2.getTime()) {
                return true;
            }
            //日历
            Calendar cDay = Calendar.getInstance();
            cDay.setTime(now);
            Calendar begin = Calendar.getInstance();
            begin.setTime(d1);
            Calendar end = Calendar.getInstance();
            end.setTime(d2);

            // Example: 06:59 is before begin and returns true, 23:00 is after end and returns
            // true, and 12:00 falls through to false.
            if (cDay.before(begin)) {
                return true;
            } else if (cDay.after(end)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True when the current hour and minute equal start or end or lie between them. Both must
     * parse as "HH:mm"; a parse failure returns false.
     */
    public static boolean isTimeRange(String start, String end) {
        try {
            //定义时间格式
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            //取得当前时间
            String nowTime = sdf.format(new Date());
            Log.e(TAG, "==isTimeRange now=" + nowTime);
            Date now = sdf.parse(nowTime);
            //定义要比较的时间点
            Date d1 = sdf.parse(start);
            Date d2 = sdf.parse(end);

            if (now.getTime() == d1.getTime() || now.getTime() == d2.getTime()) {
                return true;
            }
            //日历
            Calendar cDay = Calendar.getInstance();
            cDay.setTime(now);
            Calendar begin = Calendar.getInstance();
            begin.setTime(d1);
            Calendar endC = Calendar.getInstance();
            endC.setTime(d2);
            // The middle range matches only when start is earlier than end. With "22:00" and
            // "06:00", 23:00 is after begin but not before endC, so only the two boundary minutes
            // return true.
            if (cDay.after(begin) && cDay.before(endC)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void askNotificationPermission(Activity activity) {
        // Runs the check on an io thread and skips it entirely when the stored "is_ask_notify"
        // value is 1; this method only reads that flag and never writes it.
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        int is_ask_notify = PushUtils.getInt("is_ask_notify");
                        if (is_ask_notify == 1) {
                            return;
                        }
                        // Only Android 13 and later need a runtime grant of POST_NOTIFICATIONS;
                        // earlier versions allow notifications without asking.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU &&
                                ContextCompat.checkSelfPermission(activity,
                                        Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 112 identifies this request in the activity's
                            // onRequestPermissionsResult callback.
                            ActivityCompat.requestPermissions(
                                    activity,
                                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, 112);
                        }

                    }
                });
    }

    /**
     * @return 0 今天，1 昨天，-1 明天，-2 其他
     */
    public static int compareDate(long timeMillis) {
        Calendar nowDate = Calendar.getInstance();
        Calendar thenDate = Calendar.getInstance();

        thenDate.setTimeInMillis(timeMillis);

        // Only dates in the same calendar year are compared, so a time on 31 December checked on 1
        // January returns -2, not 1.
        if (nowDate.get(Calendar.YEAR) == thenDate.get(Calendar.YEAR)) {
            // Example: with today as day 100 and the timestamp on day 99, day is 1 and the result
            // is 1.
            int day = nowDate.get(Calendar.DAY_OF_YEAR) - thenDate.get(Calendar.DAY_OF_YEAR);
            if (day == -1) {
                return -1;
            } else if (day == 0) {
                return 0;
            } else if (day == 1) {
                return 1;
            }
        }
        return -2;
    }

    /**
     * True when timeMillis falls at least nDay calendar days before today, across a year's end too.
     * An nDay of 0 makes today and every earlier day true.
     */
    public static boolean isOverNDay(long timeMillis, long nDay) {
        Calendar nowDate = Calendar.getInstance();
        Calendar thenDate = Calendar.getInstance();

        thenDate.setTimeInMillis(timeMillis);
        // Shifts the timestamp forward by nDay days; Calendar.add carries into the next year. For
        // a timestamp three days ago, nDay 2 lands on yesterday, which is not after today, so the
        // result is true; nDay 4 lands on tomorrow and gives false.
        thenDate.add(Calendar.DAY_OF_YEAR, (int) nDay);

        return thenDate.get(Calendar.YEAR) < nowDate.get(Calendar.YEAR)
                || thenDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR)
                && thenDate.get(Calendar.DAY_OF_YEAR) <= nowDate.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Counts calendar days from timeMillis to timeMillis2, positive when the second is later: 1
     * March to 5 March gives 4, and the reverse gives -4.
     */
    public static int apartDays(long timeMillis, long timeMillis2) {
        Calendar thenDate = Calendar.getInstance();
        thenDate.setTimeInMillis(timeMillis);

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(timeMillis2);

        if (now.get(Calendar.YEAR) == thenDate.get(Calendar.YEAR)) {
            return now.get(Calendar.DAY_OF_YEAR) - thenDate.get(Calendar.DAY_OF_YEAR);
        }

        // Dates in different years give 0, the same value as two times on the same day.
        return 0;
    }
}
