/*
 * Drives account login, binding, switching and deletion through ThirdSdkManager and the SDK's
 * account pages, and reads the outcomes as callback strings that await finds by prefix, such as
 * "bind 3-0" or "login 0 ...". In them, type 3 comes with the Facebook login page, 4 with the
 * Google sign-in page and 1 with the email page; the number after a dash is the result code, 0 on
 * success. bindinfo lists the bound types in ascending order joined by dashes. loginAsGuest clears
 * received, so later awaits see only callbacks from after the guest login.
 */
package com.jaltalin.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.inter.SDKDelListener;
import com.allelor.netApi.ui.BindingEmailAccountActivity;
import com.allelor.netApi.ui.ChooseAccountActivity;
import com.allelor.netApi.ui.OVBindingActivity;
import com.facebook.AccessToken;
import com.facebook.login.StandInLoginActivity;
import com.google.android.gms.auth.api.signin.StandInSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindJobsTest extends HnsdkTestBase {

    @Test
    public void theGuestBindsFacebookFromTheGameThenGoogleAndEmailOnTheBindPage() throws Exception {
        // Keeps the guest's login payload; userOf compares it with later logins to show each bind
        // kept the same user.
        String guest = loginAsGuest();

        ThirdSdkManager.openBindPage(game, 3);
        finishStartedForResult(game, StandInLoginActivity.class);
        // Type 3 bound with code 0; a successful bind is followed by a new login of the same user.
        assertEquals("bind 3-0", await("bind "));
        assertEquals(userOf(guest), userOf(await("login 0 ")));
        await("type 3");
        assertEquals("bindinfo 3", await("bindinfo "));

        ThirdSdkManager.CallPlatformMethod("openUserCenter", "");
        assertEquals(OVBindingActivity.class.getName(), nextStarted(game));
        OVBindingActivity page = Robolectric.buildActivity(OVBindingActivity.class).setup().get();
        // The Facebook row is hidden once Facebook is bound.
        assertEquals(View.GONE, page.findViewById(R.id.ll_facebook_binding).getVisibility());
        page.findViewById(R.id.ll_google_binding).performClick();
        finishStartedForResult(page, StandInSignInActivity.class);
        assertEquals("bind 4-0", await("bind "));
        assertEquals(userOf(guest), userOf(await("login 0 ")));
        assertEquals("bindinfo 3-4", await("bindinfo "));

        page = Robolectric.buildActivity(OVBindingActivity.class).setup().get();
        page.findViewById(R.id.ll_email_binding).performClick();
        assertEquals(BindingEmailAccountActivity.class.getName(), nextStarted(page));
        BindingEmailAccountActivity email = Robolectric.buildActivity(BindingEmailAccountActivity.class).setup().get();
        ((EditText) email.findViewById(R.id.et_bind_email)).setText("guest@gmail.com");
        ((EditText) email.findViewById(R.id.et_bind_password)).setText("secret1");
        email.findViewById(R.id.tv_bind_email).performClick();
        assertEquals("bind 1-0", await("bind "));
        assertEquals(userOf(guest), userOf(await("login 0 ")));
        // All three bound types, ascending: 1-3-4.
        assertEquals("bindinfo 1-3-4", await("bindinfo "));
        page = Robolectric.buildActivity(OVBindingActivity.class).setup().get();
        // Lets the new page's pending work finish before its email field is read.
        settle();
        assertEquals("guest@gmail.com", ((TextView) page.findViewById(R.id.tv_binding_email)).getText().toString());
        // The other-bind row is hidden when email, Facebook and Google are all bound.
        assertEquals(View.GONE, page.findViewById(R.id.ll_other_bind).getVisibility());
    }

    @Test
    public void aSignInBoundToAnotherAccountIsRefused() throws Exception {
        ThirdSdkManager.login(3);
        finishStartedForResult(game, StandInLoginActivity.class);
        await("login 0 ");
        ThirdSdkManager.login(2);
        // login(2) moves to an account that has nothing bound, so binding the Facebook login
        // already used above returns code 1007 instead of 0.
        await("bindinfo 0");
        ThirdSdkManager.openBindPage(game, 3);
        finishStartedForResult(game, StandInLoginActivity.class);
        assertEquals("bind 3-1007", await("bind "));
    }

    @Test
    public void theBindPageBindsACachedFacebookTokenOnce() throws Exception {
        loginAsGuest();
        // With a current token set, the page binds without opening the Facebook login page, as the
        // loop below checks.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-cached", "cached"));
        OVBindingActivity page = Robolectric.buildActivity(OVBindingActivity.class).setup().get();
        page.findViewById(R.id.ll_facebook_binding).performClick();
        assertEquals("bind 3-0", await("bind "));
        await("login 0 ");
        assertTrue(await("port ").contains("account_id"));
        for (String started; (started = nextStartedForResult(page)) != null; ) {
            assertNotEquals(StandInLoginActivity.class.getName(), started);
        }
        settle();
        // After settling, received must hold no bind entry, so the bind ran only once.
        assertTrue(received.stream().noneMatch(c -> c.startsWith("bind ")));
    }

    @Test
    public void aFacebookProfileThatCannotBeReadEndsTheBindInALoginError() throws Exception {
        loginAsGuest();
        // A token whose profile cannot be read ends in login code 1 rather than a bind result.
        AccessToken.setCurrentAccessToken(new AccessToken("revoked", "cached"));
        Robolectric.buildActivity(OVBindingActivity.class).setup().get().findViewById(R.id.ll_facebook_binding).performClick();
        await("login 1 ");
    }

    @Test
    public void switchAccountLogsOutAndOffersTheSavedAccounts() throws Exception {
        String guest = loginAsGuest();
        // Switching logs out first, then opens the list of saved accounts.
        ThirdSdkManager.switchAccount(0);
        await("logout 0");
        assertEquals(ChooseAccountActivity.class.getName(), nextStarted(game));
        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class).setup().get();
        android.widget.ListView accounts = chooser.findViewById(R.id.lv_accounts);
        // Choosing the first saved account logs the guest in again.
        accounts.performItemClick(null, 0, 0);
        assertEquals(userOf(guest), userOf(await("login 0 ")));

        // from the bind page, the account chosen replaces the one logged in
        ThirdSdkManager.login(3);
        finishStartedForResult(game, StandInLoginActivity.class);
        await("logout 0");
        await("login 0 ");
        Robolectric.buildActivity(OVBindingActivity.class).setup().get().findViewById(R.id.tv_switch_account).performClick();
        chooser = Robolectric.buildActivity(ChooseAccountActivity.class).setup().get();
        ((android.widget.ListView) chooser.findViewById(R.id.lv_accounts)).performItemClick(null, 1, 1);
        await("logout 0");
        assertEquals(userOf(guest), userOf(await("login 0 ")));
        ThirdSdkManager.logout();
        await("logout 0");
        // After logout no account is current.
        assertNull(HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout());
    }

    @Test
    public void deleteAccountReachesTheServer() throws Exception {
        loginAsGuest();
        java.util.List<String> deleted = new java.util.ArrayList<>();
        HNSDK.getInstance().registDelListener(new SDKDelListener() {
            public void deleteSuccess() { deleted.add("deleted"); }
            public void deleteFailed() { deleted.add("failed"); }
        });
        // The first delete reports success; a second delete of the same account reports failure.
        HNSDK.getInstance().delAccount();
        settle();
        HNSDK.getInstance().delAccount();
        settle();
        assertEquals(java.util.Arrays.asList("deleted", "failed"), deleted);
    }

    private String loginAsGuest() throws InterruptedException {
        ThirdSdkManager.login(0);
        String guest = await("login 0 ");
        await("bindinfo ");
        // Drops the guest login's callbacks so the test's own awaits match only what follows.
        received.clear();
        return guest;
    }
}
