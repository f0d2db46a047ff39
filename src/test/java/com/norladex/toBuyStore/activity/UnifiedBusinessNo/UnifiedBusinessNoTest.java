package com.norladex.toBuyStore.activity.UnifiedBusinessNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norladex.toBuyStore.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import launcher.Host;
import launcher.Session;

/** The store's unified business number: add it, and only as eight digits. */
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
        host.type("unifiedBusinessNoEditText", "1234567");
        host.type("emailEditText", "bill@example.com");
        confirm();
        assertEquals("請填寫 8 位數字的統一編號", ShadowToast.getTextOfLatestToast());
        assertEquals("", store().getString("unifiedBusinessNo"));

        host.type("unifiedBusinessNoEditText", "12345678");
        confirm();
        assertEquals("12345678", store().getString("unifiedBusinessNo"));
        assertEquals("小明便當有限公司", store().getString("emptor"));
        assertEquals(Activity.RESULT_OK, shadowOf(host.activity()).getResultCode());
        assertTrue(host.activity().isFinishing());
    }
}
