/*
 * Starts the app from StartActivity with a signed-in session and expects it to land on
 * MainActivity. The test then taps the drawer's on-demand delivery title and expects the address
 * search screen to open.
 */
package com.norladex.toBuyStore.activity.ConsignmentOrder;

import static org.junit.Assert.assertEquals;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.activity.StartActivity;
import com.norladex.toBuyStore.activity.StartActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import launcher.Host;
import launcher.Session;

/** From the start: the drawer's courier item opens the address search of a delivery request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.LauncherApplication.class)
public class DeliveryFromStartTest {
    final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        // Called before signing in so the start screen goes straight on to MainActivity.
        StartActivityTest.noPrompts(); // the day's other prompts answered
        Session.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void leave() {
        host.closeAll();
    }

    @Test
    public void theDrawerOpensTheAddressSearch() throws Exception {
        host.start(StartActivity.class.getName());
        assertEquals(MainActivity.class, host.activity().getClass());
        // The entry is found by its visible title string, so it must be present in the drawer for
        // the tap to land.
        host.step("tap " + host.activity().getString(R.string.drawer_list_titles_delivery_on_demand)); // the store's consignmentVer1 is on
        assertEquals(SearchAddressActivity.class, host.activity().getClass());
    }
}
