/*
 * Tests the start screen's routing. With no session it ends at LoginActivity, with a saved token
 * it ends at MainActivity, and a newer entry in repositories sends it to UpdateAppDialogActivity
 * first. noPrompts and await are public static so VerifyPhoneTest can reuse them: noPrompts clears
 * every owner prompt so the main screen can come up, and await pumps host.settle until the wanted
 * screen is in front. signInWith sets up a session with a chosen token, which drives the token
 * cases. A token of ten characters or fewer is traded for a longer one, and a failed trade offers
 * a retry or a fresh login.
 */
package com.norladex.toBuyStore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Login.LoginActivity;
import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.net.http.PrefsHelper;
import backend.Backend;
import launcher.Host;
import launcher.Session;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The splash: token check, version check, then the login or the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.LauncherApplication.class)
public class StartActivityTest {

    /**
     * Fully qualified name passed to host.start, also imported by VerifyPhoneTest.
     */
    public static final String START = "com.norladex.toBuyStore.activity.StartActivity";
    final Host host = new Host();

    @After
    public void close() {
        host.closeAll();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A store whose owner has nothing to be asked today (registration number set, open today, no notices). */
    public static void noPrompts() throws Exception {
        Host.backend().get("toBuyStores", "store01").put("foodBusinessesRegisteredSeq", "A-123456789-00000-0")
                .put("serviceStatusInfo", new JSONObject().put("lastConfirmedAt", Backend.now()));
        Host.backend().list("systemNotices").clear();
        Host.backend().list("toBuyStoreBills").clear();
        // getInstance is called before the static PrefsHelper.editor is used. The inviting-event
        // key is then given the current time as part of keeping prompts away.
        PrefsHelper.getInstance(app());
        PrefsHelper.editor.putLong("PREF_FOREDGROUND_CHECK_ENTER_TIME_INVITING_EVENT", System.currentTimeMillis()).commit();
    }

    /** The seed's owner signed in with this (saved) token. */
    static void signInWith(String token) throws Exception {
        noPrompts();
        // Session.signIn makes the seeded owner logged in, and login then sets user01 and the
        // given token. The user is copied through toString, so later edits to the backend record
        // don't reach LoginUser.
        Session.signIn(app());
        LoginUser.instance.login(new JSONObject().put("user", new JSONObject(Host.backend().get("users", "user01").toString()))
                .put("token", token));
    }

    /** Settles until this screen is in front: the version check's own thread may answer after a quiet spell. */
    public static void await(Host host, Class<?> screen) throws Exception {
        // Runs at most ten settle rounds. If the version check answers on the third round, the
        // loop stops there; if the screen never comes, the assertion names the class actually in
        // front.
        for (int i = 0; i < 10 && host.activity().getClass() != screen; i++) host.settle();
        assertEquals(screen, host.activity().getClass());
    }

    /**
     * Adds a storeAndroid release with versionCode 2 and a minimum of 1.atLeastMinor.0. With 0 the
     * prompt offers "later"; with 1 it doesn't. So the installed version is at least 1.0.0 and
     * below 1.1.0.
     */
    void newVersion(int atLeastMinor) throws Exception {
        Host.backend().insert("repositories", new JSONObject().put("deviceType", "storeAndroid").put("versionCode", 2)
                .put("message", "1.1.0 版：新功能").put("downloadLink", "https://example.com/app.apk")
                .put("atLeastVersionMajor", 1).put("atLeastVersionMinor", atLeastMinor).put("atLeastVersionPatch", 0));
    }

    @Test
    public void aLoggedOutUserGoesFromTheSplashToLogin() throws Exception {
        host.start(START);
        await(host, LoginActivity.class);
    }

    @Test
    public void aTapSkipsTheSplashWait() {
        // The activity is built directly rather than through host.start, so the next screen is
        // read from the application's queue of started activities.
        host.current = Robolectric.buildActivity(StartActivity.class).setup();
        // An ACTION_UP touch ends the wait at once, with no settle needed before the started
        // intent is read.
        host.activity().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongTokenFetchesTheUserAgainAndGoesToTheMainScreen() throws Exception {
        noPrompts();
        // The default session's token is longer than ten characters, so it isn't exchanged. The
        // user is fetched again, which is how the fullname changed in the backend reaches
        // LoginUser.
        Session.signIn(app());
        Host.backend().get("users", "user01").put("fullname", "王大明");
        host.start(START);
        await(host, MainActivity.class);
        assertEquals("王大明", LoginUser.instance.me.fullname);
    }

    @Test
    public void aShortOldTokenIsExchangedForANewOne() throws Exception {
        signInWith("old01");
        host.start(START);
        await(host, MainActivity.class);
        // The new token is longer than ten characters, and user01's oldTokens ends empty once
        // old01 has been traded.
        assertTrue(LoginUser.instance.token.length() > 10);
        assertEquals(0, Host.backend().get("users", "user01").getJSONArray("oldTokens").length());
    }

    @Test
    public void aFailedExchangeAsksAndTryAgainExchangesAgain() throws Exception {
        signInWith("old99");
        host.start(START);
        // old99 is not among user01's oldTokens, so the exchange fails and the reminder shows.
        // Adding it before tapping "try again" lets the second exchange succeed.
        assertNotNull(host.find(app().getString(R.string.remind_exchange_token)));
        Host.backend().get("users", "user01").getJSONArray("oldTokens").put("old99");
        host.step("tap " + app().getString(R.string.try_again));
        await(host, MainActivity.class);
    }

    @Test
    public void aFailedExchangeAsksAndLogInAgainLogsOut() throws Exception {
        signInWith("old99");
        host.start(START);
        host.step("tap " + app().getString(R.string.login_again));
        await(host, LoginActivity.class);
        // Choosing to log in again clears the session as well as opening LoginActivity.
        assertFalse(LoginUser.instance.isLoggedIn());
    }

    @Test
    public void aNewerVersionOpensTheUpdatePromptAndLaterGoesOn() throws Exception {
        newVersion(0);
        host.start(START);
        await(host, UpdateAppDialogActivity.class);
        // The prompt shows the release's message field as stored.
        assertEquals("1.1.0 版：新功能", ((TextView) host.find("messageTextView")).getText().toString());
        host.step("tap laterButton");
        await(host, LoginActivity.class);
    }

    @Test
    public void aMinimumAboveTheInstalledVersionForcesTheUpdate() throws Exception {
        newVersion(1);
        host.start(START);
        // With a minimum of 1.1.0 there is no later button.
        assertNull(host.find("laterButton"));
        host.back();
        host.settle();
        await(host, UpdateAppDialogActivity.class);
        // Back leaves the prompt in front and not finishing, so the update can't be skipped.
        assertFalse(host.activity().isFinishing());
    }

    // ---- rules ----

    @Test
    public void tokensOfTenCharactersOrFewerAreExchangedLongerOnesAreNot() throws Exception {
        // Exactly ten characters counts as short. Since it isn't among the old tokens, the
        // exchange fails and the reminder shows.
        signInWith("0123456789");
        host.start(START);
        assertNotNull(host.find(app().getString(R.string.remind_exchange_token)));
        // Closes the first run's screens before signing in again with the longer token.
        host.closeAll();
        // Eleven characters: it is put in tokens, so it is accepted as it is and the start screen
        // goes straight to the main screen.
        Host.backend().get("users", "user01").getJSONArray("tokens").put("01234567890");
        signInWith("01234567890");
        host.start(START);
        await(host, MainActivity.class);
    }
}
