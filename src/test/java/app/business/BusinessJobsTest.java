/*
 * Drives the store's business screens in a Robolectric app signed in against the test backend, and
 * checks both the views and the backend's store01 record. Each test puts a fragment or view holder
 * in FragmentHost, acts through Host taps and settle rounds, then reads the store JSON to see what
 * the app wrote. signIn must run first, so the backend and session exist before any screen loads.
 */
package app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.store.OwnedStore;

import java.util.Calendar;
import java.util.Date;

import app.adapter.SuspendBusinessViewHolder;
import app.commentary.StatisticsTabsFragment;
import app.store.service.DeliveryStoreService;
import app.ui.base.BaseActivity;
import backend.Backend;
import launcher.Host;
import launcher.InterimApplication;
import launcher.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The jobs of business hours, suspension, the open-today check, statistics and real-time info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InterimApplication.class)
public class BusinessJobsTest {
    Host host = new Host();
    Backend backend;
    /**
     * The backend's store01 record. The assertions read its arrays after taps, so they see the
     * app's writes only if the backend hands back this same object.
     */
    JSONObject store;

    /** A plain screen to show a fragment of the main screen in. */
    public static class FragmentHost extends BaseActivity {
        /**
         * The theme is set before super.onCreate so the views inflated for the fragment get the
         * app's styles.
         */
        public void onCreate(android.os.Bundle state) {
            setTheme(R.style.AppTheme);
            super.onCreate(state);
        }
        public int getLayout() { return R.layout.activity_dialog; }
        /**
         * These hooks do nothing, which leaves the activity a bare container for the fragment
         * added to android.R.id.content.
         */
        public void initValues() { }
        public void refillValues() { }
        public void configureAppBar() { }
        public void configLayout() { }
    }

    @Before
    public void signIn() throws Exception {
        backend = Host.backend();
        store = backend.get("toBuyStores", "store01");
        Session.signIn(RuntimeEnvironment.getApplication());
    }

    void show(Fragment fragment) throws Exception {
        // commitNow adds the fragment at once. The settle after it lets the fragment's loading
        // finish before views are read.
        host.current = Robolectric.buildActivity(FragmentHost.class).setup();
        ((FragmentHost) host.activity()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        host.settle();
    }

    /** Runs the app until the condition holds (an answer may come after a quiet spell). */
    void until(java.util.function.BooleanSupplier condition) throws Exception {
        // Checks the condition before each of at most 10 settle rounds and stops as soon as it
        // holds. If it never holds, the assert fails the test.
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) host.settle();
        assertTrue(condition.getAsBoolean());
    }

    JSONObject order(String status, Date expected) throws Exception {
        // The order number is T plus the first 6 characters of a new id, so repeated calls give
        // different numbers.
        return backend.insert("toBuyOrders", new JSONObject().put("orderNo", "T" + Backend.newId().substring(0, 6))
                .put("type", "general").put("status", status).put("toBuyStore", "store01").put("expectedTime", Backend.iso(expected)));
    }

    @Test
    public void calendarShowsTheHoursAndTakesADayOff() throws Exception {
        show(new BusinessFragment());
        // The first child of serviceTimesContainer is the row for the first service time. Its text
        // must be a day-range label, then whitespace, then the hours built by hours().
        String row = ((TextView) ((android.view.ViewGroup) host.find("serviceTimesContainer")).getChildAt(0)).getText().toString();
        assertTrue(row, row.matches("週一至週日\\s+" + hours()));
        assertEquals("今日營業", ((TextView) host.find("businessStatusTextView")).getText().toString());

        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Tapping today's day number marks today as a day off, which adds one notServiceIn entry
        // and changes the status text. A second tap removes the entry.
        host.tap(today);
        host.settle();
        assertEquals(1, store.getJSONArray("notServiceIn").length());
        assertEquals("今日公休", ((TextView) host.find("businessStatusTextView")).getText().toString());

        host.tap(today);
        host.settle();
        assertEquals(0, store.getJSONArray("notServiceIn").length());
    }

    String hours() throws Exception {
        // time holds the start and end as ISO strings. Each is parsed as UTC, printed as local
        // HH:mm, and the two are joined by a fullwidth tilde.
        JSONArray time = store.getJSONArray("serviceTimes").getJSONObject(0).getJSONArray("time");
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("HH:mm");
        return f.format(Backend_parse(time.getString(0))) + "\uff5e" + f.format(Backend_parse(time.getString(1)));
    }

    static Date Backend_parse(String iso) throws Exception {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The Z in the pattern is only a literal, so UTC has to be set here; without it the time
        // would be read in the default zone.
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.parse(iso);
    }

    @Test
    public void suspendForHalfAnHourThenResume() throws Exception {
        host.current = Robolectric.buildActivity(FragmentHost.class).setup();
        SuspendBusinessViewHolder row = SuspendBusinessViewHolder.create(new android.widget.FrameLayout(host.activity()));

        boolean[] done = {false, false};
        // The callback refreshes the row's timer and raises a flag; until then settles the app
        // until the flag is set.
        DeliveryStoreService.suspendStore(30, (ok, s, r) -> {
            row.refreshTimer(true);
            done[0] = true;
        });
        until(() -> done[0]);
        assertEquals(1, store.getJSONArray("suspendTimes").length());
        // A few seconds may pass between the suspension and the read, so anything from 29:50 to
        // 30:00 is accepted.
        assertTrue(row.timerView.getText().toString().matches("(29:5\\d|30:00)"));

        // Suspending for 0 minutes ends the suspension: suspendTimes empties and the row hides its
        // timer group.
        DeliveryStoreService.suspendStore(0, (ok, s, r) -> {
            row.refreshTimer(true);
            done[1] = true;
        });
        until(() -> done[1]);
        assertEquals(0, OwnedStore.instance.myStore.suspendTimes.size());
        assertEquals(android.view.View.GONE, row.timeControlGroup.getVisibility());
    }



    @Test
    public void overviewShowsRatingsAndProducts() throws Exception {
        show(new StatisticsTabsFragment());
        host.tap("商品評價");
        host.settle();
        assertNotNull(host.find("平均 4.5 顆星，共 2 則評價"));
        assertNotNull(host.find("雞腿便當"));
        assertEquals("3", ((TextView) host.activity().findViewById(R.id.salesVolumeTextView)).getText().toString());
    }



}
