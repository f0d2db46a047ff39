/*
 * Opens OrderDetailActivity for one of the backend's orders, as the order list does, and checks
 * what the screen shows and what each action writes back. Actions run through Host steps on the
 * screen and its dialogs, and the order JSON is read from the backend afterwards. When the server
 * refuses a change, its message appears as a toast. signIn runs before each test and close shuts
 * every activity after it.
 */
package app.orderdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;
import com.norladex.toBuyStore.view.OrderDetailAmountRow;
import com.norladex.toBuyStore.view.OrderDetailTextRow;

import launcher.Host;
import launcher.InterimApplication;
import launcher.Session;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The order detail's jobs through its screen and dialogs, against the backend stand-in's seeded orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InterimApplication.class)
public class OrderDetailJobsTest {

    final Application app = RuntimeEnvironment.getApplication();
    final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        Session.signIn(app);
    }

    @After
    public void close() {
        host.closeAll();
    }

    static JSONObject order(String id) throws Exception {
        return Host.backend().get("toBuyOrders", id);
    }

    /** Opens the order as the order list does (its id and number). */
    void open(String id) throws Exception {
        // The screen receives both the objectId and the orderNo, matching what the list passes.
        Intent intent = new Intent(app, OrderDetailActivity.class)
                .putExtra("objectId", id).putExtra("orderNo", order(id).getString("orderNo"));
        // setup brings the activity to resumed; settle then lets the order finish loading before
        // views are read.
        host.current = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        host.settle();
    }

    String row(String id) {
        // Reads the value text of the OrderDetailTextRow with that id.
        return ((OrderDetailTextRow) host.find(id)).detailTextView.getText().toString();
    }

    @Test
    public void aReceiverWithoutALocationShowsItsAddress() throws Exception {
        open("order901");
        // order901's receiver has no location, so the row shows the name followed by the address.
        assertEquals("林小姐 臺北市大安區復興南路一段120號", row("receiverRow"));
    }

    @Test
    public void openingAnOrderShowsItsItemsByTagAmountsAndReceiver() throws Exception {
        open("order101");
        assertNotNull(host.find("便當"));
        // Items are grouped under their tag headings. Each line shows quantity, name and price,
        // and the note follows with its label.
        assertNotNull(host.find("2× 排骨便當 NT$100"));
        assertNotNull(host.find("湯品"));
        assertNotNull(host.find("備註：不要香菜"));
        assertEquals("B0101", row("orderNoRow"));
        assertEquals("林小姐 臺北市大安區復興南路一段120號", row("receiverRow"));
        // The product amount of 235 and the store amount of 188 both come from the order's data.
        assertEquals("NT$ 235", ((OrderDetailAmountRow) host.find("productAmountRow")).amountTextView.getText().toString());
        assertEquals("NT$ 188", ((OrderDetailAmountRow) host.find("storeAmountRow")).amountTextView.getText().toString());
        assertNotNull(host.find("countDownTextView"));
    }

    @Test
    public void acceptAtTheOfferedPickUpTime() throws Exception {
        open("order101");
        host.step("tap acceptButton");
        // The offered time is stored as expectPickUpTime and the status becomes requestDelivery.
        // The screen then drops the accept button and shows the new status.
        host.step("tap pickUptimeTextView");
        assertEquals("requestDelivery", order("order101").getString("status"));
        assertEquals("2030-01-01T03:40:00.000Z", order("order101").getString("expectPickUpTime"));
        assertNull(host.find("acceptButton"));
        assertEquals("處理中", ((TextView) host.find("statusTextView")).getText().toString()); // the new status's tab
    }

    @Test
    public void acceptWithALaterPickUpTime() throws Exception {
        open("order101");
        host.step("tap acceptButton");
        host.step("tap pickUpLaterTextView");
        RecyclerView options = (RecyclerView) host.find("pickerRecyclerView");
        // There are seven options, from 0 to 60 minutes in steps of 10. Index 0 is 0 and index 1
        // is 10, so child 2 is 20, which the backend stores as the first expectPickUpTime time
        // float.
        assertEquals(7, options.getAdapter().getItemCount());   // 0 to 60 minutes later, every 10
        options.getChildAt(2).performClick();
        host.settle();
        JSONObject o = order("order101");
        assertEquals("requestDelivery", o.getString("status"));
        assertEquals(20, o.getJSONObject("timeFloats").getJSONArray("expectPickUpTime").getJSONObject(0).getInt("value"));
    }

    @Test
    public void aTakeawayOrderIsAcceptedForTheCustomersTime() throws Exception {
        open("order102");
        host.step("tap acceptButton");
        // A takeaway order offers no later time. Accepting it moves the order to handling and
        // keeps the customer's expectedTime as the pick-up time.
        assertNull(host.find("pickUpLaterTextView"));
        host.step("tap pickUptimeTextView");
        assertEquals("handling", order("order102").getString("status"));
        assertEquals(order("order102").getString("expectedTime"), order("order102").getString("expectPickUpTime"));
    }

    @Test
    public void aStoreDeliveryOrderIsAcceptedForTheStoresOwnDelivery() throws Exception {
        open("order103");
        host.step("tap acceptButton");
        // Choosing the store's own delivery sets the carrier to toBuyStore.
        host.step("tap 店家自行配送");
        assertEquals("requestDelivery", order("order103").getString("status"));
        assertEquals("toBuyStore", order("order103").getString("carrier"));
    }

    @Test
    public void rejectANewOrder() throws Exception {
        open("order101");
        host.step("tap rejectButton");
        assertEquals("確定要拒絕這筆訂單嗎？", ((TextView) host.dialog().findViewById(com.norladex.toBuyStore.R.id.messageTextView)).getText().toString());
        // Reject asks first in a dialog, and nothing is written until okButton is tapped.
        assertFalse(order("order101").getJSONObject("progressLog").has("rejectedByStoreDate")); // asked first
        host.step("tap okButton");
        assertTrue(order("order101").getJSONObject("progressLog").has("rejectedByStoreDate"));
        assertNull(host.find("rejectButton"));
    }

    @Test
    public void refundWithAReason() throws Exception {
        open("order104");
        host.step("tap refundButton");
        host.step("tap confirmButton");
        // An empty reason is refused with a toast and the dialog stays open. A typed reason is
        // stored as cancelDescription, and the dialog closes.
        assertEquals("請輸入原因", ShadowToast.getTextOfLatestToast());
        host.step("type reasonEditText 食材用完");
        host.step("tap confirmButton");
        assertEquals("refunding", order("order104").getString("status"));
        assertEquals("食材用完", order("order104").getString("cancelDescription"));
        assertNull(host.dialog());
        assertEquals("退款", ((TextView) host.find("statusTextView")).getText().toString());
    }

    @Test
    public void aRefusedStatusChangeIsShownToTheUser() throws Exception {
        open("order104");
        // The status changes in the backend after the screen has loaded, so the screen still
        // offers refund. The server refuses, and the status stays shipped.
        order("order104").put("status", "shipped");
        host.step("tap refundButton");
        host.step("type reasonEditText 食材用完");
        host.step("tap confirmButton");
        assertEquals("訂單狀態無法變更", ShadowToast.getTextOfLatestToast());
        assertEquals("shipped", order("order104").getString("status"));
    }

    @Test
    public void shipAnOrderOnItsWay() throws Exception {
        open("order105");
        host.step("tap shipButton");
        host.step("tap okButton");
        assertEquals("shipped", order("order105").getString("status"));
        // Shipping the order also finishes the detail screen.
        assertTrue(host.activity().isFinishing());
    }

    @Test
    public void callTheCustomerThroughTheForwarding() throws Exception {
        open("order104");
        host.step("tap 0911222333");
        // Confirming dials the customer's number through ACTION_DIAL. The settle afterwards lets
        // the app record a sipForwardings entry holding the order id and the phone.
        host.tap("okButton");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0911222333", dial.getDataString());
        host.settle();
        JSONObject forwarding = Host.backend().list("sipForwardings").get(0);
        assertEquals("order104", forwarding.getString("toBuyOrderId"));
        assertEquals("0911222333", forwarding.getString("phone"));
    }

    @Test
    public void thePickUpCountdownTurnsHighUnderHalfAnHour() throws Exception {
        // The pick-up time is set 20 minutes ahead before the screen opens. A little time passes
        // before the countdown is drawn, so it reads 19 minutes.
        order("order104").put("expectPickUpTime", backend.Backend.iso(new java.util.Date(System.currentTimeMillis() + 20 * 60000L)));
        open("order104");
        TextView countDown = (TextView) host.find("countDownTextView");
        assertTrue(countDown.getText().toString(), countDown.getText().toString().startsWith("距取餐 19 分"));
        assertEquals(View.VISIBLE, countDown.getVisibility());
    }
}
