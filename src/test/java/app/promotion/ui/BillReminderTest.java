/*
 * Starts the app from StartActivity with a signed-in owner and checks that MainActivity comes up
 * showing the unpaid-bill reminder. Tapping the reminder's button must close the dialog and put
 * the finance tabs in the main container. Setup first answers the other startup prompts in the
 * backend and in preferences, then signs in, so the bill reminder is the prompt under test. The
 * second test marks the bill paid first and expects no reminder.
 */
package app.promotion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.TextView;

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

/** The unpaid-bill reminder as the app starts with a signed-in shop owner, through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.LauncherApplication.class)
public class BillReminderTest {

    final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        // the day's other prompts answered (registration number, service confirmed, notices read)
        Backend backend = Host.backend();
        // The confirmation time is the current moment, so the service counts as confirmed when the
        // app starts.
        backend.get("toBuyStores", "store01").put("foodBusinessesRegisteredSeq", "A-123456789-00000-1")
                .put("serviceStatusInfo", new JSONObject().put("lastConfirmedAt", Backend.iso(new Date())));
        // Walks a copy, since delete may change the list that backend.list returned.
        for (JSONObject notice : new ArrayList<>(backend.list("systemNotices"))) {
            backend.delete("systemNotices", notice);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Stores the current time under this key, so the startup check finds a recent entry.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("PREF_FOREDGROUND_CHECK_ENTER_TIME_INVITING_EVENT", System.currentTimeMillis()).commit();
        // Signs in last, once the backend and preferences are set.
        Session.signIn(app);
    }

    @After
    public void close() {
        host.closeAll();
    }

    @Test
    public void anUnpaidBillIsRemindedAndOpensTheFinanceTabs() throws Exception {
        host.start(StartActivity.class.getName());
        assertEquals(MainActivity.class, host.activity().getClass());
        assertEquals("您有未繳的帳單", ((TextView) host.find("messageTextView")).getText().toString());
        host.step("tap 查看");
        // The tap also closes the reminder dialog.
        assertNull(host.dialog());
        // The fragment in the main container must be the finance tabs.
        assertEquals(FinanceTabsFragment.class,
                ((MainActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        assertNotNull(host.find("帳單清單"));
    }

    @Test
    public void noReminderWhenTheBillsArePaid() throws Exception {
        // bill01 is marked paid before the app starts, so the startup check finds nothing to
        // remind about.
        Host.backend().get("toBuyStoreBills", "bill01").put("isPaid", true);
        host.start(StartActivity.class.getName());
        assertEquals(MainActivity.class, host.activity().getClass());
        assertNull(host.find("您有未繳的帳單"));
    }
}
