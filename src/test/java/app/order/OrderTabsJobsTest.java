/*
 * Runs the full app from MainActivity, signed in, and checks the order tabs and the actions on
 * their rows against the backend's orders for store01. start marks today's service as confirmed,
 * opens the main screen and clears the dialogs shown on entry. Each test then reads a tab's
 * adapter through tab and orderNos, acts with tapRow or Host steps, and reads the order JSON back
 * from the backend. The reminder tests check the AlarmManager alarm for an accepted order and the
 * notification its receiver posts.
 */
package app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.reminders.ReminderReceiver;

import app.order.detail.OrderListFragment;
import app.order.detail.OrderRefreshListener;
import app.order.tabs.OrderTabsFragment;
import backend.Backend;
import launcher.Host;
import launcher.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The order tabs' jobs from the main screen, against the backend stand-in's seeded orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.LauncherApplication.class)
public class OrderTabsJobsTest {

    final Application app = RuntimeEnvironment.getApplication();
    final Host host = new Host();

    @Before
    public void start() throws Exception {
        // today's service already confirmed, so the main screen opens on the order tabs
        order("store01", "toBuyStores").put("serviceStatusInfo", new JSONObject().put("lastConfirmedAt", Backend.now()));
        Session.signIn(app);
        host.start(MainActivity.class.getName());
        // past the seeded invitation and system notice the app shows on entering
        for (int i = 0; i < 5 && (host.dialog() != null || !(host.activity() instanceof MainActivity)); i++) {
            // Runs at most 5 rounds. A dialog over the main screen is closed with gotTextView and
            // one over any other screen with cancelButton; a screen other than MainActivity with
            // no dialog is left with back. The loop ends once MainActivity shows with no dialog.
            if (host.dialog() != null) host.tap(host.activity() instanceof MainActivity ? "gotTextView" : "cancelButton"); else host.back();
            host.settle();
        }
    }

    @After
    public void close() {
        // Closes every activity Host opened, so no screen outlives its test.
        host.closeAll();
    }

    static JSONObject order(String id, String... collection) throws Exception {
        // With no collection given, the id is looked up in toBuyOrders; passing toBuyStores reads
        // a store instead.
        return Host.backend().get(collection.length > 0 ? collection[0] : "toBuyOrders", id);
    }

    OrderListFragment tab(int position) {
        // Finds the OrderTabsFragment among the activity's fragments and returns its child whose
        // FRAGMENT_ARGS_POSITION argument equals position. Returns null when no such child exists.
        for (Fragment f : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderTabsFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c.getArguments().getInt("FRAGMENT_ARGS_POSITION") == position) return (OrderListFragment) c;
                }
            }
        }
        return null;
    }

    List<String> orderNos(int position) {
        List<String> nos = new ArrayList<>();
        // Collects the order numbers in the adapter's order, which is the order the tab lists them
        // in.
        tab(position).orderAdapter.orders.forEach(o -> nos.add(o.orderNo));
        return nos;
    }

    /** Taps a button of the order's row in the tab's list. */
    void tapRow(int position, String orderNo, String id) throws Exception {
        OrderListFragment list = tab(position);
        // Adapter positions are one past the order's index in the list, so B0101 at index 0 is row
        // 1. An absent orderNo gives -1 and therefore row 0.
        int row = orderNos(position).indexOf(orderNo) + 1;
        // Scrolling first makes the RecyclerView bind a holder at that position; otherwise
        // findViewHolderForAdapterPosition could return null.
        list.itemsRecyclerView.scrollToPosition(row);
        host.settle();
        View itemView = list.itemsRecyclerView.findViewHolderForAdapterPosition(row).itemView;
        // The button is looked up by its resource name, which is why callers pass ids such as
        // acceptButton as strings.
        itemView.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
        host.settle();
    }

    @Test
    public void eachTabListsTheStoresOrdersInItsStates() throws Exception {
        assertEquals(List.of("B0101", "B0102", "B0103", "B0107"), orderNos(0));
        assertEquals(List.of("B0104"), orderNos(1));
        // Tabs 2 and 3 are selected before their lists are read.
        host.step("tap 配送中");
        assertEquals(List.of("B0105"), orderNos(2));
        host.step("tap 已送達");
        assertEquals(List.of("B0106"), orderNos(3));
    }

    @Test
    public void aNewTakeawayOrdersRowShowsNoReceiverPhone() throws Exception {
        int row = orderNos(0).indexOf("B0102") + 1;
        tab(0).itemsRecyclerView.scrollToPosition(row);
        host.settle();
        View itemView = tab(0).itemsRecyclerView.findViewHolderForAdapterPosition(row).itemView;
        assertEquals(View.GONE, itemView.findViewById(R.id.receiverLastThreePhoneLayout).getVisibility());
    }

    @Test
    public void pullToRefreshShowsANewOrder() throws Exception {
        // order105 changes status in the backend without the app knowing. Calling onRefresh
        // directly does what a pull gesture would.
        order("order105").put("status", "established");
        new OrderRefreshListener(tab(0)).onRefresh();
        host.settle();
        assertTrue(orderNos(0).contains("B0105"));
    }

    @Test
    public void anAcceptedOrderMovesToTheHandlingTab() throws Exception {
        tapRow(0, "B0101", "acceptButton");
        // Picking the offered pick-up time moves the order to requestDelivery, out of tab 0 and
        // into tab 1.
        host.step("tap pickUptimeTextView");
        assertEquals("requestDelivery", order("order101").getString("status"));
        assertEquals(List.of("B0102", "B0103", "B0107"), orderNos(0));
        host.step("tap 處理中");
        assertTrue(orderNos(1).contains("B0101"));
    }

    @Test
    public void rejectANewOrder() throws Exception {
        // On this order, disableNotificationButton asks whether to reject it. okButton confirms,
        // and the backend logs rejectedByStoreDate.
        tapRow(0, "B0101", "disableNotificationButton");
        host.step("tap okButton");
        assertTrue(order("order101").getJSONObject("progressLog").has("rejectedByStoreDate"));
    }

    @Test
    public void aRefusedRejectionShowsTheServersMessage() throws Exception {
        // The order becomes handling in the backend while the list still shows it in tab 0. The
        // server refuses the rejection, and its message appears as a toast.
        order("order101").put("status", "handling");
        tapRow(0, "B0101", "disableNotificationButton");
        host.step("tap okButton");
        assertEquals("訂單狀態無法拒絕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundATakeawayOrderWithAReason() throws Exception {
        // On takeaway order B0102, the same button opens a refund dialog with a reason field
        // instead.
        tapRow(0, "B0102", "disableNotificationButton");
        host.step("type reasonEditText 客人未取餐");
        host.step("tap confirmButton");
        assertEquals("refunding", order("order102").getString("status"));
        assertEquals("客人未取餐", order("order102").getString("cancelDescription"));
    }

    @Test
    public void confirmARefundedOrderSeen() throws Exception {
        tapRow(0, "B0107", "checkCancelledOrderButton");
        assertTrue(order("order107").getBoolean("isStoreChecked"));
    }

    @Test
    public void suspendTakingOrdersFromTheList() throws Exception {
        host.step("tap settingButton");
        // The fifteen-minute option under settingButton adds one entry to the store's
        // suspendTimes.
        host.step("tap " + app.getString(R.string.suspend_time_fifteen_mins));
        assertEquals(1, order("store01", "toBuyStores").getJSONArray("suspendTimes").length());
    }

    @Test
    public void thePickUpReminderFiresForAnAcceptedOrder() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next alarm is expected to be order104's pick-up reminder, 5 minutes before its
        // expectPickUpTime.
        var alarm = shadowOf(alarms).getNextScheduledAlarm();
        long pickUp = java.time.Instant.parse(order("order104").getString("expectPickUpTime")).toEpochMilli();
        assertEquals(pickUp - 5 * 60000L, alarm.getTriggerAtMs());   // the seed's STORE_PICKUP_NOTICE_BEFORE_X_MINUTE
        // Firing the receiver with the alarm's saved intent posts the reminder notification that
        // names the order number.
        new ReminderReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // beside the new-order notice of the polling service
        assertTrue(shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> String.valueOf(n.extras.getCharSequence("android.text")).contains("B0104")));
    }

    @Test
    public void finishedMealsCancelTheReminder() throws Exception {
        // Marking the meals finished and refreshing tab 1 makes the app cancel the reminder,
        // leaving no alarm scheduled.
        order("order104").getJSONObject("progressLog").put("finishProductionOfMealsDate", Backend.now());
        new OrderRefreshListener(tab(1)).onRefresh();
        host.settle();
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
