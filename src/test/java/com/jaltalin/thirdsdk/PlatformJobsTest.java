/*
 * Covers the game calls besides login and pay: CallPlatformMethod with accountBindState,
 * checkPushStatus, checkBill-free routes such as openChatGM, openBindPage, the certification
 * notice, the bind reminder for a returning guest, the statistics uploads and DES-encrypted
 * requests. Calling startSdk a second time within a test resets the SDK singletons and starts
 * afresh, standing for the app's next launch. Results are read from bindinfo lines, the intents
 * the game or the application started, and the reports AccountRoutes records.
 */
package com.jaltalin.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allelor.netApi.Const;
import com.allelor.netApi.DesEncryptionUtil;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.BaseStatisticsEntity;
import com.allelor.netApi.ui.CertificationNotifyActivity;
import com.allelor.netApi.ui.GuestAccountBindingNotifyActivity;
import com.allelor.netApi.ui.ServicePagePortraitActivity;
import com.facebook.login.StandInLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.AccountRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest extends HnsdkTestBase {

    @Test
    public void platformMethodsAnswerTheGame() throws Exception {
        ThirdSdkManager.login(2);
        await("bindinfo 0");
        // A new guest reports bind state "0"; binding Facebook through openBindPage turns it to
        // "1".
        assertEquals("0", ThirdSdkManager.CallPlatformMethod("accountBindState", ""));
        ThirdSdkManager.openBindPage(game, 3);
        finishStartedForResult(game, StandInLoginActivity.class);
        await("bindinfo 3");
        assertEquals("1", ThirdSdkManager.CallPlatformMethod("accountBindState", ""));
        assertEquals("2", ThirdSdkManager.CallPlatformMethod("checkPushStatus", ""));
        startSdk(); // the next start: the bound account logs in as the guest, is stored bound and not reminded
        ThirdSdkManager.login(2);
        await("bindinfo 3");
        assertEquals("1", ThirdSdkManager.CallPlatformMethod("accountBindState", ""));
        // Drains every plain start the game made; none may be the bind reminder.
        for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
            assertNotEquals(GuestAccountBindingNotifyActivity.class.getName(), started.getComponent().getClassName());
        }

        ThirdSdkManager.CallPlatformMethod("openChatGM", "{\"account_id\":\"7\",\"user_key\":\"k\",\"is_ghost\":1,"
                + "\"isPortrait\":2}");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(ServicePagePortraitActivity.class.getName(), page.getComponent().getClassName());
        // isPortrait 2 opens the portrait page; webData is a query string in fixed field order,
        // ending in a signtime of digits and a 32-character lowercase hex sign.
        assertTrue(page.getStringExtra("webData").matches("app_id=1&account_id=7&user_key=k&is_ghost=1&signtime=\\d+&sign=[0-9a-f]{32}"));
        ThirdSdkManager.CallPlatformMethod("openChatGM", "{\"account_id\":\"7\",\"user_key\":\"k\",\"is_ghost\":2,"
                + "\"player_name\":\"Tom & Jerry\",\"server_name\":\"S 1\",\"isPortrait\":2}");
        // Prefixing "?" lets Uri parse webData as a query. getQueryParameter returning "Tom &
        // Jerry" whole shows the ampersand and the space were encoded, not left to split the
        // string.
        android.net.Uri query = android.net.Uri.parse("?" + shadowOf(game).getNextStartedActivity().getStringExtra("webData"));
        assertEquals("Tom & Jerry", query.getQueryParameter("player_name"));
        assertEquals("S 1", query.getQueryParameter("server_name"));
    }

    @Test
    public void anUncertifiedAccountIsAskedToCertify() throws Exception {
        // startSdk resets realWay to 0, so only this test logs in with it at 1; the notice then
        // carries CERTIFICATE_WAY 1.
        AccountRoutes.realWay = 1;
        ThirdSdkManager.login(3);
        finishStartedForResult(game, StandInLoginActivity.class);
        await("login 0 ");
        Intent notice = shadowOf(game).getNextStartedActivity();
        assertEquals(CertificationNotifyActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(1, notice.getIntExtra("CERTIFICATE_WAY", 0));
    }

    @Test
    public void aReturningGuestIsRemindedToBind() throws Exception {
        ThirdSdkManager.login(2);
        await("bindinfo 0");
        startSdk(); // the next start of the app
        ThirdSdkManager.login(0);
        await("bindinfo 0");
        // The reminder is started from the application context, not from the game activity, so the
        // application's shadow is read.
        Intent reminder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuestAccountBindingNotifyActivity.class.getName(), reminder.getComponent().getClassName());
    }

    @Test
    public void statisticsReachTheStatisticsServer() throws Exception {
        ThirdSdkManager.login(2);
        await("bindinfo 0");
        // Turns each reply into a "stat" line in received so await can wait for it.
        SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity> heard = new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            public void onSuccess(BaseStatisticsEntity data) { received.add("stat " + data.getCode()); }
            public void onFailer(Throwable e) { received.add("stat failed " + e); }
        };
        SDKAPIServer.getServer().loginStatistics(1, "extr", 2, "token", 3, 0, "s1", 1700000000L, 1, 0, "phone", 1, 60,
                game, heard);
        assertEquals("stat 0", await("stat "));
        // AccountRoutes.statistics holds each report as its path and body, the newest last.
        String report = AccountRoutes.statistics.get(AccountRoutes.statistics.size() - 1);
        assertTrue(report.startsWith("/api/statistics/login {") && report.contains("\"token\":\"token\""));
        SDKAPIServer.getServer().statisticsUpgradeVip(1, "extr1", 2, "extr2", 3, 60, 77, 0, 0, 0, "extr3", 1, 0, game, heard);
        assertEquals("stat 0", await("stat "));
        report = AccountRoutes.statistics.get(AccountRoutes.statistics.size() - 1);
        // 77, the seventh argument, must appear as created_at directly before an appid of 1001;
        // the report is the failure message.
        assertTrue(report, report.startsWith("/api/statistics/upgrade_vip {") && report.contains("\"created_at\":77,\"appid\":1001,"));
    }

    @Test
    public void encryptedRequestsAreDesOnTheWire() throws Exception {
        Const.IS_ENCRYPT = true;
        java.lang.reflect.Field f = SDKAPIServer.class.getDeclaredField("server");
        f.setAccessible(true);
        // The server singleton is cleared again after the flag changes, as startSdk does, so the
        // login below uses a newly built one.
        f.set(null, null);
        ThirdSdkManager.login(2);
        await("login 0 ");
        List<StandInServer.Request> logins = server.requests("/api/index/token");
        StandInServer.Request sent = logins.get(logins.size() - 1);
        assertEquals("text/plain; charset=utf-8", sent.headers.get("content-type"));
        // Decrypted with DES_KEY in both key arguments; the plain body is the guest's JSON with
        // appid and type 2 first.
        String json = DesEncryptionUtil.decrypt(sent.text(), AccountRoutes.DES_KEY, AccountRoutes.DES_KEY);
        assertTrue(json.startsWith("{\"appid\":\"1001\",\"type\":2,"));
    }
}
