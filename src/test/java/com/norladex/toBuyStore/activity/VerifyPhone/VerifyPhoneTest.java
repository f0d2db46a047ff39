/*
 * Tests the SMS code flows in two places: logging in from the login screen and verifying a phone
 * from the profile page. Before each test, StartActivityTest.noPrompts clears the owner prompts so
 * the main screen can appear. sendCode enters the phone, requests a code, dismisses the "sent"
 * note and returns the code from the verifiedCodes record stored for that phone; submit types a
 * code and sends it. A phone that already belongs to another account is turned away before any
 * code is stored.
 */
package com.norladex.toBuyStore.activity.VerifyPhone;

import static com.norladex.toBuyStore.activity.StartActivityTest.START;
import static com.norladex.toBuyStore.activity.StartActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.activity.StartActivityTest;
import com.norladex.toBuyStore.model.user.LoginUser;

import launcher.Host;
import launcher.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Logging in with a code sent by SMS, and verifying a phone from the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.LauncherApplication.class)
public class VerifyPhoneTest {

    final Host host = new Host();
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void quietStore() throws Exception {
        StartActivityTest.noPrompts();
    }

    @After
    public void close() {
        host.closeAll();
    }

    /** Asks for a code for this phone and closes the "sent" note; the code as the SMS brings it. */
    String sendCode(String phone) throws Exception {
        host.step("type phoneEditText " + phone);
        host.step("tap timerRelativeLayout");
        host.step("tap " + app.getString(R.string.verify_phone_already_send_code));
        // Reads the code from the verifiedCodes record that the backend stored for this phone.
        return Host.backend().first("verifiedCodes", "phone", phone).getString("code");
    }

    void submit(String code) throws Exception {
        host.step("type verifyCodeEditText " + code);
        host.step("tap sendVerifyTextView");
    }

    @Test
    public void logInWithACodeSentBySmsAfterAWrongOne() throws Exception {
        host.start(START);
        await(host, com.norladex.toBuyStore.activity.Login.LoginActivity.class);
        host.step("tap phoneLoginTextView");
        await(host, VerifyPhoneLoginActivity.class);
        String code = sendCode("0912345678");
        // The terms box is ticked before the first submit.
        host.step("tap checkLawCheckBox");
        // A wrong code fails with a toast ending in the invalid-login text, and the right code
        // still works afterwards.
        submit("000000");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.loginfail_invalid)));
        submit(code);
        await(host, MainActivity.class);
        assertTrue(LoginUser.instance.isLoggedIn());
        // Once used, the code's record is removed from verifiedCodes.
        assertNull(Host.backend().first("verifiedCodes", "phone", "0912345678"));
    }

    @Test
    public void verifyANewPhoneFromTheProfile() throws Exception {
        Session.signIn(app);
        host.start("com.norladex.toBuyStore.activity.UserSetting.UserModifyActivity");
        host.step("tap phoneTextView");
        await(host, VerifyPhoneActivity.class);
        String code = sendCode("0987654321");
        submit("000000");
        // On the profile flow a wrong code shows 驗證碼錯誤. The right one then updates both the
        // session's user and user01 in the backend.
        assertEquals("驗證碼錯誤", ShadowToast.getTextOfLatestToast());
        submit(code);
        assertNotNull(host.find("手機驗證成功"));
        assertEquals("0987654321", LoginUser.instance.me.phone);
        assertEquals("0987654321", Host.backend().get("users", "user01").getString("phone"));
    }

    @Test
    public void aPhoneOfAnotherAccountOffersToLogInWithIt() throws Exception {
        // A second store account holding 0922333444 makes that number taken.
        Host.backend().insert("users", new JSONObject().put("username", "store02").put("phone", "0922333444")
                .put("roles", new JSONArray().put("toBuyStore")));
        Session.signIn(app);
        host.start("com.norladex.toBuyStore.activity.UserSetting.UserModifyActivity");
        host.step("tap phoneTextView");
        host.step("type phoneEditText 0922333444");
        host.step("tap timerRelativeLayout");
        assertNotNull(host.find(app.getString(R.string.verify_phone_already_registered_from_other)));
        // No code is stored for a taken number; the page offers the other account instead.
        assertNull(Host.backend().first("verifiedCodes", "phone", "0922333444"));
    }
}
