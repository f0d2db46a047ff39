/*
 * Checks how system notices reach the store: the notice list fragment with its link taps, and the
 * popup dialog that the result handler raises for unread notices and marks as read. Every test
 * runs inside the nested Host activity, built and resumed in signIn after the session signs in,
 * and torn down in close. loadUnreadNotices builds and sends the notices request itself, then
 * waits with await, which pumps the main looper so HTTP callbacks and dialog transactions run.
 * dialog finds the popup only while it is showing. The last test feeds the handler a list
 * directly, to test the read-time rules without a request.
 */
package app.promotion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.WebviewActivity;
import com.norladex.toBuyStore.utils.BadgeManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.util.ApiClient;
import app.misc.service.SystemNoticeCallback;
import app.net.http.DateUtils;
import app.net.http.HttpClient;
import app.net.http.PrefsHelper;
import app.ui.base.BaseActivity;
import app.ui.dialog.SystemNoticeDialog;
import app.ui.dialog.SystemNoticeResultHandler;
import app.util.RequestBuilder;
import app.util.delivery.DeliveryHelper;
import com.norladex.toBuyStore.model.systemNotice.SystemNotice;
import com.norladex.toBuyStore.model.user.LoginUser;

/** System notices: the list with its links, and the unread ones popping up until "got it". */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class SystemNoticeTest {

    /** A screen of the app that shows one fragment, as the main screen does. */
    public static class Host extends BaseActivity {
        /**
         * The layout only has to give BaseActivity something to inflate; fragments are added to
         * android.R.id.content.
         */
        public int getLayout() { return R.layout.fragment_webview; }
        /**
         * The BaseActivity hooks do nothing here, so the screen starts with no values or app bar
         * of its own.
         */
        public void initValues() { }
        public void refillValues() { }
        public void configureAppBar() { }
        public void configLayout() { }
    }

    /**
     * Built anew for each test; the controller is kept so close can walk the activity down its
     * lifecycle.
     */
    Host host;
    org.robolectric.android.controller.ActivityController<Host> screen;

    @Before
    public void signIn() throws Exception {
        // the library provider the device starts with the app, which Picasso.get() takes its context from
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        launcher.Session.signIn(RuntimeEnvironment.getApplication());
        // BadgeManager keeps its context in a static field, set here before any badge is added or
        // cleared.
        BadgeManager.context = RuntimeEnvironment.getApplication();
        // setup takes the activity through create, start and resume, so fragments and dialogs can
        // be committed right away.
        screen = Robolectric.buildActivity(Host.class).setup();
        host = screen.get();
    }

    /** The screen closes, so its notice list leaves the event bus (the bus outlives the test). */
    @After
    public void close() {
        // The controller needs the states in this order; destroy after stop is what lets the list
        // unregister.
        screen.pause().stop().destroy();
    }

    /**
     * Checks done before each round and gives up silently after 300 rounds, about 15 s of looper
     * time. A timeout therefore shows up as the next assertion failing.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Advancing the paused main looper runs posted callbacks and delayed messages; the
            // short real sleep lets the HTTP thread make progress between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The main screen's call for the notices still open, handed to the dialog's result handler. */
    void loadUnreadNotices() throws Exception {
        // headers starts empty and the same map goes to authorizedBody and to the request, so any
        // header authorizedBody adds under Authorization is sent.
        HashMap<String, String> headers = new HashMap<>();
        JSONObject body = RequestBuilder.authorizedBody(LoginUser.instance, headers, "Authorization");
        try {
            // JSONObject.put returns the object, so both fields chain; deadlineInOpenAfter is now,
            // in the app's own date format.
            body.put("type", "toBuyStoreApp").put("deadlineInOpenAfter", DateUtils.dateTimeFormat.format(new Date()));
        } catch (Exception e) {
            // put declares a checked JSONException; wrapping it fails the test at once instead of
            // sending a partial body.
            throw new AssertionError(e);
        }
        // A one-element array, because the lambda may only capture effectively final locals but
        // may still write into one.
        boolean[] answered = {false};
        SystemNoticeResultHandler handler = new SystemNoticeResultHandler(host, host.getSupportFragmentManager());
        HttpClient.request(ApiClient.baseUrl + "systemNotices", body, headers, new SystemNoticeCallback((ok, notices, result) -> {
            handler.onResult(ok, notices, result);
            answered[0] = true;
        }));
        await(() -> answered[0]);
        // The handler's result may post the dialog transaction, so one more idle lets it show
        // before dialog() looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    SystemNoticeDialog dialog() {
        Fragment f = host.getSupportFragmentManager().findFragmentByTag(SystemNoticeDialog.class.getName());
        // Null when the fragment is missing, of another type, or has no dialog showing, so
        // assertNull(dialog()) also covers a dismissed popup.
        return f instanceof SystemNoticeDialog d && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
    }

    @Test
    public void theListShowsTheStoresNoticesNewestFirstAndOpensALink() throws Exception {
        // A badge is set first, so the empty set asserted below shows that opening the list clears
        // it.
        BadgeManager.addBadge(BadgeManager.NavBadge.ORDER_ANNOUNCE);
        SystemNoticeFragment fragment = new SystemNoticeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The adapter fills after its request answers; waiting on a non-zero count avoids
        // asserting on an empty list.
        await(() -> fragment.adapter.getItemCount() > 0);

        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals("春節營業時間調整", fragment.adapter.notices.get(0).title);
        assertEquals("系統維護完成", fragment.adapter.notices.get(2).title);
        assertTrue(PrefsHelper.getStringSet(host, "PREF_NAV_DRAWER_BADGE").isEmpty());

        RecyclerView list = fragment.recyclerView;
        // The fragment has no window here, so the list is measured and laid out by hand to bind
        // view holders for its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity pops the intent, so the null after the second tap means that tap
        // started nothing new.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ApiClient.baseUrl + "system-notices/notice01", opened.getStringExtra("EXTRA_WEBVIEW_URL"));

        // a notice without a link opens nothing
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void unreadNoticesPopUpUntilGotIt() throws Exception {
        loadUnreadNotices();
        SystemNoticeDialog shown = dialog();
        // Of the three listed notices only two are unread, and the dots row gets one tab per page.
        assertEquals(2, shown.noticeAdapter.getItemCount());
        assertEquals(2, shown.tabDots.getTabCount());

        shown.gotButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog());
        // "Got it" stores one read-time entry per notice shown, as a JSON array under this key.
        JSONArray read = new JSONArray(PrefsHelper.getString(host, "SYSTEM_NOTICE_LAST_READ_TIME"));
        assertEquals(2, read.length());

        // The same request again finds both notices read and raises no popup.
        loadUnreadNotices();
        assertNull(dialog());
    }

    static JSONObject readAt(String id, Date time) throws Exception {
        // The stored form: notice id with its read time as an ISO UTC string.
        return new JSONObject().put("noticeId", id).put("lastReadTime", DateUtils.formatIsoUtcOrEmpty(time));
    }

    /**
     * Only objectId and frequency are set, which is all the handler's read-time rule looks at
     * here.
     */
    static SystemNotice notice(String id, String frequency) throws Exception {
        return new SystemNotice(new JSONObject().put("objectId", id).put("frequency", frequency));
    }

    /** Read yesterday: a daily notice shows again, a once-only one doesn't; read times of notices gone are dropped. */
    @Test
    public void theReadTimeChoosesWhatPopsUp() throws Exception {
        // One day back, 24 × 3600 × 1000 = 86,400,000 ms; the long literal keeps the product in
        // long arithmetic.
        Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L);
        // Four stored reads: three from yesterday, one of them for a notice no longer listed, and
        // one from now.
        PrefsHelper.putString(host, "SYSTEM_NOTICE_LAST_READ_TIME", new JSONArray().put(readAt("daily", yesterday))
                .put(readAt("once", yesterday)).put(readAt("gone", yesterday)).put(readAt("today", new Date())).toString());
        ArrayList<SystemNotice> listed = new ArrayList<>(Arrays.asList(notice("daily", "dailyOnce"), notice("once", "onlyOnce"),
                notice("today", "dailyOnce"), notice("new", "onlyOnce")));

        // Called straight with ok true and no raw result, skipping the request; idle then lets the
        // dialog show.
        new SystemNoticeResultHandler(host, host.getSupportFragmentManager()).onResult(true, listed, null);
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<String> shown = new ArrayList<>();
        for (SystemNotice n : dialog().noticeAdapter.notices) shown.add(n.objectId);
        assertEquals(Arrays.asList("daily", "new"), shown);
        // new is shown but not yet marked read, and gone is dropped, so only the three listed,
        // earlier-read ids remain.
        assertEquals(new HashSet<>(Arrays.asList("daily", "once", "today")), DeliveryHelper.loadReadNoticeTimes(host).keySet());
    }
}
