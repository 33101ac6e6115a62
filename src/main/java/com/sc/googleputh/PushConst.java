/*
 * Holds the keys, channel ids, game type codes and request codes that the push classes share. It
 * also holds mutable static settings that initUrl loads from the assets file push.properties. The
 * BASE_* fields keep their initial values until initUrl has run with a Context, so code that reads
 * them depends on initUrl being called first.
 */
package com.sc.googleputh;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class PushConst {
    public final static String KEY_IS_ASK_NOTIFY = "is_ask_notify";//是否是询问打开通知栏

    public final static String KEY_NOTIFY_ID = "KEY_NOTIFY_ID";
    /**
     * Under this key PushActivity reads the layout resource id it inflates.
     */
    public final static String KEY_LAYOUT = "layout";
    public final static String KEY_IS_FIRST_INSTALL = "is_first_install";//用于判断是否是新安装的
    public final static String KEY_IS_PACKAGE_A = "is_package_a";
    public final static String KEY_PUSH_USER_PRESENT = "push_present";
    public final static String KEY_PUSH_USER_HOME = "push_home";
    /**
     * PushActivity splits this value on "|" into up to three parts.
     */
    public final static String KEY_PUSH_MSG = "push_msg";//push内容
    /**
     * This value is pipe-separated as well, and PushActivity downloads only its second part.
     */
    public final static String KEY_PUSH_IMG_URL = "push_img_url";//push图片链接
    public final static String KEY_PUSH_DATE = "push_date";//push时间戳

    public final static String Channel_Id_Push = "Channel_Id_Push";
    public final static String Channel_Name_Push = "Push";
    public final static String Channel_Id_Resident = "Channel_Id_Resident";
    public final static String Channel_Name_Resident = "Resident";

    /**
     * These are the values that BASE_GAME_TYPE takes from the gameType property.
     */
    public static final int GAME_TYPE_WATER = 0;
    public static final int GAME_TYPE_WORD = 1;
    public static final int GAME_TYPE_PICTURE = 2;
    public static final int GAME_TYPE_COIN_CASH = 3;

    /** 是否使用api接口推送 */
    public static int BASE_FROM_SERVER_DATA = 0;
    /** 推送业务数据请求地址 */
    public static String BASE_URL = "";
    /** 多久拉取一次配置时间 */
    public static int BASE_GAP_TIME;
    /** 推送类型，取值见 GAME_TYPE_* */
    public static int BASE_GAME_TYPE = GAME_TYPE_WATER;
    /** 是否开启测试线 */
    public static int BASE_IS_DEBUG;
    /** 推送时间段 */
    public static String BASE_timing_Time = "";

    public static String COIN_COUNT = "";

    /**
     * 从 assets 中的 push.properties 文件读取配置
     */
    public static void initUrl(Context context) {
        // try-with-resources closes the stream. A missing file throws inside the try and is
        // caught, so every field keeps its initial value.
        try (InputStream is = context.getResources().getAssets().open("push.properties")) {
            if (is != null) {
                Properties properties = new Properties();
                properties.load(is);
                String isDebug = properties.getProperty("isDebug");
                String timingTime = properties.getProperty("timingTime", "");
                String gapTime = properties.getProperty("gapTime", "");
                String gameType = properties.getProperty("gameType", "");
                String fromServerData = properties.getProperty("fromServerData", "");
                String url = properties.getProperty("url", "");
                // isDebug has no default, so a missing key makes parseInt(null) throw and no field
                // is assigned. A missing gapTime defaults to "", and parseInt("") throws after
                // BASE_IS_DEBUG and BASE_timing_Time are set, leaving gapTime, gameType,
                // fromServerData and url unchanged.
                BASE_IS_DEBUG = Integer.parseInt(isDebug);

                BASE_timing_Time = timingTime;
                BASE_GAP_TIME = Integer.parseInt(gapTime);
                BASE_GAME_TYPE = Integer.parseInt(gameType);
                BASE_FROM_SERVER_DATA = Integer.parseInt(fromServerData);
                BASE_URL = url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final static int NOTIFY_ID_101 = 101;
    public final static int REQ_CODE_200 = 200;
}
