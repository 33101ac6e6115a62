package com.allelor.netApi;

/**
 * The SDK's settings: its servers, switches and the screens it shows. initUrl loads the defaults before the
 * first server call; the URLs end in "/" because the API paths are relative.
 */
public class Const {

    public static String BASE_URL;
    public static String BASE_IP_URL;
    public static String TJ_BASE_URL;
    public static String BASE_RESET_PSW_URL;
    public static String BASE_USER_CENTER_URL;
    public static String BASE_PRIVACY_URL;
    public static String BASE_SERVICE_CHAT_URL;

    /** Requests are DES-encrypted with the configuration's desKey when true. */
    public static boolean IS_ENCRYPT = false;

    /** The Google server client id that sign-in asks a server auth code for. */
    public static String GOOGLE_PUBLIC_KEY = "000000000000-standin.apps.googleusercontent.com";

    public static String BASE_SERVICE_CHAT_APP_ID = "1";
    public static String BASE_SERVICE_CHAT_APP_KEY = "service-chat-key";

    /** 1: the privacy policy is agreed to on the first start. */
    public static int BASE_PRIVATE_PRIVACY = 1;
    /** 1: the login screen opens when a saved account is logged out, and guests are reminded to bind. */
    public static int BASE_TOURIST_TIP = 1;

    public static int BASE_UI_IS_SHOW = 1;
    public static int BASE_UI_GOOGLE_SHOW = 1;
    public static int BASE_UI_FACEBOOK_SHOW = 1;
    public static int BASE_UI_EMAIL_SHOW = 1;

    /** The last string that a login request signed. */
    public static String TEST_SGIN = "";

    public static void initUrl() {
        BASE_URL = "http://sdk.account.example:12001/";
        BASE_IP_URL = "http://ip.account.example:12001/";
        TJ_BASE_URL = "http://tj.account.example:12001/";
        BASE_RESET_PSW_URL = BASE_URL + "page/reset_password";
        BASE_USER_CENTER_URL = BASE_URL + "page/user_center";
        BASE_PRIVACY_URL = BASE_URL + "page/privacy";
        BASE_SERVICE_CHAT_URL = BASE_URL + "page/service";
    }
}
