/*
 * Checks the date rules under business hours with plain model objects and no backend. It covers
 * the open-today window from getServiceTimeRange, whole-day days off in DeliveryUtils, and the
 * minutes-and-seconds text of SuspendBusinessViewHolder. All times are today's date in the default
 * zone, built by at().
 */
package app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.norladex.toBuyStore.model.delivery.ServiceTime;
import com.norladex.toBuyStore.model.delivery.StartEndTime;
import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.adapter.SuspendBusinessViewHolder;
import app.delivery2.DeliveryUtils;
import app.net.http.DateUtils;

import lib.app.base.AppHolder;
import lib.app.base.HttpConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules under business hours, days off and suspension. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusinessRulesTest {

    @Before
    public void appConfig() {
        // Before each test, the shared AppHolder gets a fresh HttpConfig built from default
        // settings.
        AppHolder.getInstance().config = new HttpConfig(new HttpConfig.Builder());
    }

    static Date at(int hour, int minute) {
        // Keeps today's date and the current milliseconds; only the hour, minute and second are
        // set.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTime();
    }

    static DeliveryStore storeOpenTenToNine() throws Exception {
        // One general service time on every weekday, 0 to 6, from 10:00 to 21:00 today, stored as
        // ISO UTC strings.
        return new DeliveryStore(new JSONObject().put("serviceTimes", new org.json.JSONArray().put(new JSONObject()
                .put("objectId", "t1").put("type", "general").put("week", "0123456")
                .put("time", new org.json.JSONArray().put(DateUtils.formatIsoUtc(at(10, 0))).put(DateUtils.formatIsoUtc(at(21, 0)))))));
    }

    @Test
    public void theOpenTodayCheckStartsAnHourBeforeService() throws Exception {
        // The 3600000 ms lead moves the start back one hour, so the window runs from 9:00 to
        // 21:00. That puts 9:30 and 21:00 inside and 8:30 and 21:30 outside.
        ServiceTime window = storeOpenTenToNine().getServiceTimeRange(at(12, 0), 3600000L, 0L);
        assertTrue(DeliveryUtils.isInTimeRange(at(9, 30), window));
        assertTrue(DeliveryUtils.isInTimeRange(at(21, 0), window));
        assertFalse(DeliveryUtils.isInTimeRange(at(8, 30), window));
        assertFalse(DeliveryUtils.isInTimeRange(at(21, 30), window));
    }

    @Test
    public void aDayOffIsTheWholeDay() {
        ServiceTime off = new ServiceTime();
        // A day off is stored as midnight of its date. 23:59 on the same day still counts, while
        // noon one day (86400000 ms) later does not.
        off.date = at(0, 0);
        ArrayList<ServiceTime> days = new ArrayList<>();
        days.add(off);
        assertTrue(DeliveryUtils.isNotServiceDay(at(23, 59), days));
        assertFalse(DeliveryUtils.isNotServiceDay(new Date(at(12, 0).getTime() + 86400000L), days));
    }

    @Test
    public void theSuspensionLeftShowsAsMinutesAndSeconds() throws Exception {
        OwnedStore.instance = new OwnedStore(RuntimeEnvironment.getApplication());
        OwnedStore.instance.myStore = new DeliveryStore();
        SuspendBusinessViewHolder row = SuspendBusinessViewHolder.create(new FrameLayout(
                new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.norladex.toBuyStore.R.style.AppTheme)));
        row.refreshTimer(true);
        // With no suspension in the list, the timer group is hidden.
        assertEquals(View.GONE, row.timeControlGroup.getVisibility());

        long now = System.currentTimeMillis();
        // 3725000 ms is 62 min 5 s. The extra 900 ms covers the time that passes before
        // refreshTimer reads the clock, so the text stays 62:05 rather than dropping to 62:04.
        OwnedStore.instance.myStore.suspendTimes.add(new StartEndTime(new Date(now), new Date(now + 3725000L + 900L)));
        row.refreshTimer(true);
        assertEquals("62:05", row.timerView.getText().toString());
        assertEquals(View.VISIBLE, row.timeControlGroup.getVisibility());
    }
}
