package com.norladex.toBuyStore.activity.ConsignmentOrder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.activity.StartActivity;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import launcher.Host;
import launcher.Session;

/** From the start: the drawer's courier item opens the address search of a delivery request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.LauncherApplication.class)
public class DeliveryFromStartTest {
    final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        // the day's other prompts answered (registration number, service confirmed, bills paid, notices read)
        Backend backend = Host.backend();
        backend.get("toBuyStores", "store01").put("foodBusinessesRegisteredSeq", "A-123456789-00000-1")
                .put("serviceStatusInfo", new JSONObject().put("lastConfirmedAt", Backend.iso(new Date())));
        backend.get("toBuyStoreBills", "bill01").put("isPaid", true);
        for (JSONObject notice : new ArrayList<>(backend.list("systemNotices"))) backend.delete("systemNotices", notice);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("PREF_FOREDGROUND_CHECK_ENTER_TIME_INVITING_EVENT", System.currentTimeMillis()).commit();
        Session.signIn(app);
    }

    @After
    public void leave() {
        host.closeAll();
    }

    @Test
    public void theDrawerOpensTheAddressSearch() throws Exception {
        host.start(StartActivity.class.getName());
        assertEquals(MainActivity.class, host.activity().getClass());
        host.step("tap " + host.activity().getString(R.string.drawer_list_titles_delivery_on_demand)); // the store's consignmentVer1 is on
        assertEquals(SearchAddressActivity.class, host.activity().getClass());
    }
}
