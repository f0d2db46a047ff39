/*
 * Exercises the user API calls through the app's HTTP layer under Robolectric. Each test signs a
 * session in first, then fires a call whose callback stores its arguments in the shared result
 * reference. awaitResult then pumps the main looper until that reference is filled, because the
 * HTTP work runs on real threads and only hands its callback back through the looper. The cases
 * are a refreshed current user, a token that can be exchanged only once, a refused call carrying
 * the server's message, and an unreachable server giving an empty message.
 */
package app.user.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;


import app.core.util.ApiClient;
import app.net.http.HttpClient;

import com.norladex.toBuyStore.model.user.LoginUser;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import launcher.Host;
import launcher.InterimApplication;
import launcher.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The calls the start's token check rests on, through the app's HTTP layer and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InterimApplication.class)
public class UserApiTest {

    /**
     * Written by each test's callback and read by awaitResult, where null means no callback yet. A
     * test that makes a second call must set it back to null first, as the token-exchange test
     * does, or it would read the first answer again.
     */
    final AtomicReference<Object[]> result = new AtomicReference<>();

    @Before
    public void signIn() throws Exception {
        // Runs before every test so that LoginUser holds a user and a token for the calls to send.
        Session.signIn(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, the HTTP threads working in real time, until a callback has come. */
    Object[] awaitResult() throws InterruptedException {
        // Bounded at 500 rounds of about 20 ms idle plus a 10 ms sleep, so roughly 15 s at most.
        // If no callback comes it returns null, and the caller's [0] then throws.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            // idleFor advances the paused main looper so callbacks posted by HTTP threads run, and
            // the sleep gives those threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void fetchCurrentUserRefreshesTheLoggedInUser() throws Exception {
        // Edits the backend's stored user in place, so the fullname assertion passes only if the
        // fetch overwrites the signed-in copy in LoginUser; the token check shows the fetch leaves
        // the token alone.
        JSONObject user = Host.backend().get("users", "user01");
        user.put("fullname", "王大明");

        UserApi.fetchCurrentUser((success, data, apiResult) -> result.set(new Object[]{success, data}));

        assertEquals(true, awaitResult()[0]);
        assertEquals("王大明", LoginUser.instance.me.fullname);
        assertEquals("tk-store01-5f3a9c2e7b1d4e60", LoginUser.instance.token);
    }

    @Test
    public void anOldTokenIsExchangedOnce() throws Exception {
        // The Authorization header is built from this old token, so the exchange succeeds only by
        // replacing it: the new token is longer than ten characters and equals the one saved in
        // the LoginUser preference.
        LoginUser.instance.token = "old01";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        HttpClient.get(ApiClient.baseUrl + "users/getRefreshToken", new JSONObject(), headers,
                new ExchangeTokenCallback((success, data, apiResult) -> result.set(new Object[]{success})));

        assertEquals(true, awaitResult()[0]);
        assertTrue(LoginUser.instance.token.length() > 10);
        assertEquals(LoginUser.instance.token, new JSONObject(PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString("LoginUser", "{}")).optString("token"));

        result.set(null);
        // Sends the same old token again, and the callback gets false, so an exchanged token
        // cannot be exchanged a second time.
        headers.put("Authorization", "Bearer old01");
        HttpClient.get(ApiClient.baseUrl + "users/getRefreshToken", new JSONObject(), headers,
                new ExchangeTokenCallback((success, data, apiResult) -> result.set(new Object[]{success})));
        assertEquals(false, awaitResult()[0]);
    }

    @Test
    public void aRefusedCallReachesItsCallbackWithTheServersMessage() throws Exception {
        // An unknown token makes the backend refuse the call: the callback gets false with a
        // non-empty message, and the cached user keeps its signed-in fullname.
        LoginUser.instance.token = "tk-not-a-token-of-anyone";
        UserApi.fetchCurrentUser((success, data, apiResult) -> result.set(new Object[]{success, apiResult}));

        Object[] got = awaitResult();
        assertEquals(false, got[0]);
        assertFalse(((ApiClient.ApiResult) got[1]).message.isEmpty());
        assertEquals("王小明", LoginUser.instance.me.fullname);
    }

    @Test
    public void anUnreachableServerFailsWithAnEmptyMessage() throws Exception {
        // Nothing listens on port 1 of loopback, so the request fails without any response and the
        // ApiResult message is empty rather than server text.
        ApiClient.baseUrl = "http://127.0.0.1:1/";
        UserApi.fetchCurrentUser((success, data, apiResult) -> result.set(new Object[]{success, apiResult}));

        Object[] got = awaitResult();
        assertEquals(false, got[0]);
        assertEquals("", ((ApiClient.ApiResult) got[1]).message);
    }
}
