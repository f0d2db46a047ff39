/*
 * Exercises the add form and the list screen for the store's unified business number, reading
 * results from store01's record in the backend. confirm clicks the menu's confirm item through the
 * shadow and then settles, so the write has landed before the next assertion. The add test also
 * sends the same update with GET, straight through HttpClient.perform. It checks that the backend
 * answers with code 405 and keeps the saved number.
 */
package com.norladex.toBuyStore.activity.UnifiedBusinessNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.user.LoginUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.net.http.HttpClient;
import app.net.http.PrefsHelper;

import launcher.Host;
import launcher.Session;

/** The store's unified business number: add it (eight digits only), list it, edit it, choose it, delete it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class UnifiedBusinessNoTest {

    final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        host.closeAll();
    }

    JSONObject store() throws Exception {
        return Host.backend().get("toBuyStores", "store01");
    }

    void confirm() throws Exception {
        shadowOf(host.activity()).clickMenuItem(R.id.confirm);
        host.settle();
    }

    @Test
    public void addTheNumberOfEightDigits() throws Exception {
        host.start(AddUnifiedBusinessNoInfoActivity.class.getName());
        host.type("emptorEditText", "小明便當有限公司");
        // Seven digits are refused with a toast, and the stored number stays the empty string.
        host.type("unifiedBusinessNoEditText", "1234567");
        host.type("emailEditText", "bill@example.com");
        confirm();
        assertEquals("請填寫 8 位數字的統一編號", ShadowToast.getTextOfLatestToast());
        assertEquals("", store().getString("unifiedBusinessNo"));

        // Eight digits pass. The form saves the number and the buyer name together and closes with
        // RESULT_OK.
        host.type("unifiedBusinessNoEditText", "12345678");
        confirm();
        assertEquals("12345678", store().getString("unifiedBusinessNo"));
        assertEquals("小明便當有限公司", store().getString("emptor"));
        assertEquals(Activity.RESULT_OK, shadowOf(host.activity()).getResultCode());
        assertTrue(host.activity().isFinishing());

        // The same write sent as GET is refused, and the number stays.
        String refused = HttpClient.perform("GET", Host.backend().baseUrl() + "toBuyStores/store01",
                new JSONObject().put("unifiedBusinessNo", "87654321"),
                new HashMap<>(Map.of("Authorization", LoginUser.instance.getAuthorization())));
        // The refusal is read from result.code in the reply body, which is why the reply is parsed
        // as JSON.
        assertEquals(405, new JSONObject(refused).getJSONObject("result").getInt("code"));
        assertEquals("12345678", store().getString("unifiedBusinessNo"));
    }

    @Test
    public void listEditAndDelete() throws Exception {
        store().put("emptor", "小明便當有限公司").put("unifiedBusinessNo", "12345678");
        host.start(UnifiedBusinessNoInfoListActivity.class.getName());
        assertEquals("12345678", ((TextView) host.find("unifiedBusinessNoTextView")).getText().toString());
        // action_item1 is clicked on the list before the edit and delete buttons are tapped.
        shadowOf(host.activity()).clickMenuItem(R.id.action_item1);
        host.settle();
        host.step("tap editImageButton");
        // The edit form opens filled with the stored buyer name.
        assertEquals("小明便當有限公司", ((TextView) host.find("emptorEditText")).getText().toString());
        host.type("emptorEditText", "小明餐飲");
        confirm();
        assertEquals("小明餐飲", store().getString("emptor"));

        host.step("tap deleteImageButton");
        // Deleting asks for confirmation. After 確定 the number is emptied in the backend and the
        // list no longer shows it.
        host.step("tap 確定");
        assertEquals("", store().getString("unifiedBusinessNo"));
        assertEquals(null, host.find("unifiedBusinessNoTextView"));
    }

    @Test
    public void tappingTheNumberChoosesItForUse() throws Exception {
        store().put("emptor", "小明便當有限公司").put("unifiedBusinessNo", "12345678");
        host.start(UnifiedBusinessNoInfoListActivity.class.getName());
        // Tapping the row stores NEED_TO_USE_UNIFIED_BUSINESS_NO as true in the prefs and closes
        // the list with RESULT_OK.
        host.step("tap rootView");
        assertTrue(PrefsHelper.getBoolean(host.activity(), "NEED_TO_USE_UNIFIED_BUSINESS_NO"));
        assertEquals(Activity.RESULT_OK, shadowOf(host.activity()).getResultCode());
        assertTrue(host.activity().isFinishing());
    }
}
