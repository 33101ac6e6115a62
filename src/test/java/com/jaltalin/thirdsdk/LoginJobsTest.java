/*
 * Checks the login paths the game drives through ThirdSdkManager.login with a type number: the
 * guest (2), Facebook (3) and Google (4), and the auto login (0) that reuses the stored account,
 * plus the privacy consent page at first start. Login screens started for a result are run and
 * their results handed back by finishStartedForResult. Outcomes are read from the delegate lines
 * in received and from the requests the server recorded. It also covers a refused app key, the
 * loading listener's start and hide pairs, and a network cut during a Facebook login.
 */
package com.jaltalin.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.os.Looper;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.inter.SDKLoadingListener;
import com.allelor.netApi.ui.OVLoginActivity;
import com.allelor.netApi.ui.PrivacyPolicyActivity;
import com.facebook.login.StandInLoginActivity;
import com.google.android.gms.auth.api.signin.StandInSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends HnsdkTestBase {

    @Test
    public void initReportsToTheGameAndTheFirstStartAsksForPrivacyConsent() throws Exception {
        // The first two recorded lines are both init reports from startSdk.
        assertEquals("init 0", received.get(0));
        assertEquals("init 0", received.get(1));
        // The privacy page is the first screen the game started for a result; building it from
        // that intent gives it the same extras.
        android.content.Intent privacy = shadowOf(game).getNextStartedActivityForResult().intent;
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        ThirdSdkManager.login(2);
        await("login 0 ");
        assertFalse(screen.isFinishing()); // the page waits for its answer
        screen.findViewById(com.allelor.netApi.R.id.tv_privacy_refuse).performClick();
        // The request code 3000 is passed by hand with the page's result; the game activity
        // finishing shows that a refusal closes the game.
        ThirdSdkManager.onActivityResult(3000, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(game.isFinishing());
    }

    @Test
    public void guestLoginThenAutoLoginAsTheGuestThenTheLoginScreenAfterLogout() throws Exception {
        ThirdSdkManager.login(2);
        String port = await("port ");
        String guest = await("login 0 ");
        await("type 2");
        assertEquals("bindinfo 0", await("bindinfo "));
        // The port line carries the account data sent to the game, including an account_id.
        assertTrue(port.contains("account_id"));

        ThirdSdkManager.login(0);
        String again = await("login 0 ");
        assertEquals(userOf(guest), userOf(again));
        // lastLoginType reads the newest token request, so the auto login sent type 2, the guest's
        // type.
        assertEquals("2", lastLoginType());

        ThirdSdkManager.logout();
        await("logout 0");
        ThirdSdkManager.login(0);
        // After logout, login(0) starts the login screen as a plain activity instead of logging
        // anyone in.
        assertEquals(OVLoginActivity.class.getName(), nextStarted(game));
        // Cleared so the port check below can only match the Facebook login's line.
        received.clear();
        OVLoginActivity screen = Robolectric.buildActivity(OVLoginActivity.class).setup().get();
        screen.findViewById(com.allelor.netApi.R.id.ll_facebook_login).performClick();
        // The screen, not the game, started the Facebook login, so its result goes back through
        // receiveResult on the screen.
        finishStartedForResult(screen, StandInLoginActivity.class);
        assertTrue(await("port ").contains("account_id"));
    }

    @Test
    public void facebookLoginAutoLoginWithItsTokenThenGoogleLoginFromTheGame() throws Exception {
        ThirdSdkManager.login(3);
        // Started from the game, so the result is handed to ThirdSdkManager.onActivityResult.
        finishStartedForResult(game, StandInLoginActivity.class);
        String facebook = await("login 0 ");
        await("type 3");

        // auto login of a saved Facebook account: its token, a new session
        ThirdSdkManager.login(0);
        String again = await("login 0 ");
        assertEquals(userOf(facebook), userOf(again));
        // Same user id but a different line, so the token differs; the request carries type 5, not
        // the 3 of the first Facebook login.
        assertNotEquals(facebook, again);
        assertEquals("5", lastLoginType());

        // another user's login logs the last one out first
        ThirdSdkManager.login(4);
        finishStartedForResult(game, StandInSignInActivity.class);
        await("logout 0");
        String google = await("login 0 ");
        await("type 4");
        assertNotEquals(userOf(facebook), userOf(google));
    }

    @Test
    public void aWrongAppKeyIsRefusedByTheServer() throws Exception {
        java.lang.reflect.Field f = HNSDK.class.getDeclaredField("configuration");
        f.setAccessible(true);
        // Swaps only the configuration inside the existing HNSDK instance, keeping everything else
        // startSdk set up.
        f.set(HNSDK.getInstance(), new com.allelor.netApi.SDKConfiguration(game, standin.AccountRoutes.APP_ID,
                "another-key", standin.AccountRoutes.DES_KEY, "standin"));
        ThirdSdkManager.login(0); // sets the listener that login errors reach
        // The two spaces mean nothing sits where the user id goes; the server's refusal text fills
        // the last field.
        assertEquals("login 1  bad sign", await("login 1"));
    }

    @Test
    public void aGuestLoginEndsTheLoadingItStarted() throws Exception {
        java.util.List<String> loading = new java.util.ArrayList<>();
        HNSDK.getInstance().registCommontLoadingListener(new SDKLoadingListener() {
            public void startLoading() { loading.add("start"); }
            public void hideLoading() { loading.add("hide"); }
        });
        ThirdSdkManager.login(2);
        await("bindinfo ");
        ThirdSdkManager.login(0); // the stored guest again
        await("bindinfo ");
        // Two logins give three start and hide pairs, each start followed by its hide before the
        // next start.
        assertEquals(java.util.Arrays.asList("start", "hide", "start", "hide", "start", "hide"), loading);
    }

    @Test
    public void aFailedBindLookupReportsTheLoginOnce() throws Exception {
        // Counted before the login so the loop below can tell when the new token request has
        // arrived.
        int logins = server.requests("/api/index/token").size();
        ThirdSdkManager.login(3);
        finishStartedForResult(game, StandInLoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle(); // the Facebook profile, then the login request
        // Polls up to 500 times at 10 ms, about five seconds, for the token request count to grow.
        for (int i = 0; i < 500 && server.requests("/api/index/token").size() == logins; i++) Thread.sleep(10);
        int closed;
        // Port 0 asks the system for a free port; closing the socket at the end of the try leaves
        // a port nothing listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        StandInServer.useProxy(closed); // the network goes before the bind types are asked
        try {
            await("login 0 ");
            settle();
        } finally {
            // Restores the proxy even if await throws, because useProxy is static and would
            // otherwise outlive this test.
            StandInServer.useProxy(server.port());
        }
        // await removed the one login line it matched, so any login line left would be a second
        // report.
        assertTrue(received.stream().noneMatch(c -> c.startsWith("login ")));
    }

    /**
     * Parses the newest recorded token request body as JSON and returns its type; it throws if no
     * token request was recorded.
     */
    private String lastLoginType() {
        java.util.List<standin.StandInServer.Request> logins = server.requests("/api/index/token");
        String body = logins.get(logins.size() - 1).text();
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("type").getAsString();
    }
}
