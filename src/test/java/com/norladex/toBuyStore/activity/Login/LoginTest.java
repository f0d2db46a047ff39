/*
 * Logs in from the splash screen: each test silences the start prompts, starts START and waits for
 * LoginActivity. The logIn helper types the account and a password and taps the login button. The
 * tests cover a successful login, the terms box that must be ticked, a wrong password answered
 * with the backend's message, and the terms page. They also switch the backend base URL through a
 * hidden dialog.
 */
package com.norladex.toBuyStore.activity.Login;

import static com.norladex.toBuyStore.activity.StartActivityTest.START;
import static com.norladex.toBuyStore.activity.StartActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.activity.StartActivityTest;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.core.util.ApiClient;
import app.links.AppUrls;
import app.net.http.PrefsHelper;
import launcher.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Logging in with account and password, the terms page and the base-URL dialog, from the splash. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.LauncherApplication.class)
public class LoginTest {

    final Host host = new Host();

    @Before
    public void toLogin() throws Exception {
        StartActivityTest.noPrompts();
        host.start(START);
        // Uses StartActivityTest's await so that every test begins on the login screen.
        await(host, LoginActivity.class);
    }

    @After
    public void close() {
        host.closeAll();
    }

    void logIn(String password) throws Exception {
        host.step("type userIDEditText store01");
        host.step("type passwordEditText " + password);
        host.step("tap loginButton");
    }

    @Test
    public void logInWithAccountAndPassword() throws Exception {
        // The terms box is ticked first; without it the login stops at the reminder toast, as the
        // next test shows.
        host.step("tap checkLawCheckBox");
        logIn("pass1234");
        await(host, MainActivity.class);
        assertTrue(LoginUser.instance.isLoggedIn());
        // A successful login saves the account under PREF_LOGIN_ACCOUNT.
        assertEquals("store01", PrefsHelper.getString(host.activity(), "PREF_LOGIN_ACCOUNT"));
    }

    @Test
    public void theTermsMustBeAgreedToAndAWrongPasswordShowsTheBackendsMessage() throws Exception {
        // With the terms box unticked, the login is not sent and only the check-law reminder toast
        // shows.
        logIn("pass1234");
        assertEquals(host.activity().getString(R.string.com_login_remind_check_law), ShadowToast.getTextOfLatestToast());
        host.step("tap checkLawCheckBox");
        logIn("wrong");
        await(host, LoginActivity.class);
        // Checked with endsWith because the toast may put text before the backend's message.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("帳號或密碼錯誤"));
    }

    @Test
    public void theTermsPageOpensFromLogin() throws Exception {
        host.step("tap lawTextView");
        await(host, LoginLawViewActivity.class);
    }

    @Test
    public void switchTheBackendFromTheHiddenDialog() throws Exception {
        // The current base URL is kept so it can be typed back into the custom-URL field, which
        // returns later calls to the same backend.
        String standIn = ApiClient.baseUrl;
        host.step("tap changeServerTextView");
        assertEquals("目前server：自定義", ((TextView) host.find("nowTextView")).getText().toString());
        host.step("tap Beta");
        // Choosing the Beta row sets ApiClient.baseUrl and the AppUrls.pendingMessage prefix.
        assertEquals("https://api-beta.storeapp.example/backend/api/v2/", ApiClient.baseUrl);
        assertEquals("Beta-", AppUrls.pendingMessage);

        host.step("tap changeServerTextView");
        host.step("type urlEditText " + standIn);
        host.step("tap confirmTextView");
        assertEquals(standIn, ApiClient.baseUrl);
        // The cache is read after logging out, which shows the chosen URL stays saved when the
        // session ends.
        LoginUser.instance.logout();
        assertEquals(standIn, PrefsHelper.getString(host.activity(), "PREFERENCE_BASE_URL_CACHE"));
    }
}
