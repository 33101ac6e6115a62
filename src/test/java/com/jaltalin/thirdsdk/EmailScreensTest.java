/*
 * Drives the email register and email login screens as Robolectric activities, filling both fields
 * and clicking the button through submit, then reads the delegate lines that HnsdkTestBase
 * records. One test registers an address and logs back in with it, expecting the same game user id
 * and no log message holding the password. Another checks the toasts for bad input and that no
 * register or token request reaches the server. The last checks the address suggestions popup.
 */
package com.jaltalin.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.allelor.netApi.R;
import com.allelor.netApi.ui.EmailAccountRegistActivity;
import com.allelor.netApi.ui.OVLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailScreensTest extends HnsdkTestBase {

    @Test
    public void registerThenLogInWithTheEmailOnTheScreens() throws Exception {
        ThirdSdkManager.login(0); // the game's auto login sets the listener: no account yet, so a guest
        await("login 0 ");
        // Drops the guest's init, login and type lines, so the awaits below only see what the
        // register screen causes.
        received.clear();

        EmailAccountRegistActivity register = Robolectric.buildActivity(EmailAccountRegistActivity.class).setup().get();
        submit(register, R.id.email_login_email_input, "player@gmail.com", R.id.et_password_input, "secret1", R.id.email_regist);
        // await searches the whole recorded list, so these three checks prove each call arrived
        // but not the order they arrived in.
        await("logout 0"); // another user than the guest
        String registered = await("login 0 ");
        await("type 1");
        assertTrue(register.isFinishing());

        ThirdSdkManager.logout();
        await("logout 0");
        OVLoginActivity login = Robolectric.buildActivity(OVLoginActivity.class).setup().get();
        submit(login, R.id.email_ov_login_input, "player@gmail.com", R.id.et_login_password_input, "secret1", R.id.email_login);
        // userOf takes the third space-separated word, the user id, so the tokens may differ while
        // the user must match.
        assertEquals(userOf(registered), userOf(await("login 0 ")));
        // ShadowLog holds every android.util.Log message of the test; none may contain the
        // password.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("secret1")));
    }

    @Test
    public void emptyAndMalformedFieldsAreRefusedOnBothScreens() throws Exception {
        Activity register = Robolectric.buildActivity(EmailAccountRegistActivity.class).setup().get();
        Activity login = Robolectric.buildActivity(OVLoginActivity.class).setup().get();
        // Each row is email, password, expected toast. A null toast means the email passes and the
        // password check decides, and its wording differs per screen; "12345" is one character
        // short of six.
        String[][] cases = {
                {"", "secret1", "Please enter your email"},
                {"player.gmail.com", "secret1", "Please enter a valid email"},
                {"player@gmail.com", "", null},
                {"player@gmail.com", "12345", null}};
        // Validation runs inside the click, so each toast can be read right after its own submit,
        // before the next one replaces it.
        for (String[] c : cases) {
            submit(register, R.id.email_login_email_input, c[0], R.id.et_password_input, c[1], R.id.email_regist);
            assertEquals(c[2] != null ? c[2] : "The password needs at least 6 characters", ShadowToast.getTextOfLatestToast());
            submit(login, R.id.email_ov_login_input, c[0], R.id.et_login_password_input, c[1], R.id.email_login);
            assertEquals(c[2] != null ? c[2] : "Please enter a password of at least 6 characters", ShadowToast.getTextOfLatestToast());
        }
        // About half a second (25 rounds of 20 ms) for any request sent off the main thread to
        // reach the server before counting.
        settle();
        assertEquals(0, server.requests("/api/index/register").size());
        assertEquals(0, server.requests("/api/index/token").size());
    }

    @Test
    public void theEmailFieldOffersTheServersSuffixes() throws Exception {
        OVLoginActivity login = Robolectric.buildActivity(OVLoginActivity.class).setup().get();
        settle(); // the suffixes arrive
        EditText email = login.findViewById(R.id.email_ov_login_input);
        email.setText("player");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The popup is the latest PopupWindow Robolectric recorded for the application, and its
        // content view is the suggestion ListView.
        ListView offered = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        assertEquals("player@gmail.com", offered.getAdapter().getItem(0));
        // Position 1 is the second suggestion; clicking it replaces the field's text with the full
        // address.
        offered.performItemClick(null, 1, 1);
        assertEquals("player@yahoo.com", email.getText().toString());
    }

    /**
     * Fills both fields and clicks without waiting; callers await, settle or read a synchronous
     * toast afterwards.
     */
    private void submit(Activity screen, int emailId, String email, int passwordId, String password, int buttonId) {
        ((EditText) screen.findViewById(emailId)).setText(email);
        ((EditText) screen.findViewById(passwordId)).setText(password);
        screen.findViewById(buttonId).performClick();
    }
}
