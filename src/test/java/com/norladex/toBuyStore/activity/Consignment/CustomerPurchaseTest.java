/*
 * Drives the consignment delivery hub through Host, which starts activities, replays scripted
 * steps such as tap, type and push, and exposes the current activity and dialog. Results are
 * checked both on screen and in the backend records reached through Host.backend(). Setup signs a
 * session in, and teardown closes every screen Host opened. The first test follows a customer's
 * purchase from the hub to the check screen, where it picks a receiver, tries price limits and
 * pays. It then lands on the order detail, and a zero store radius makes the second courier search
 * fail. The second test pushes a dispatch-failed message and searches again.
 */
package com.norladex.toBuyStore.activity.Consignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.PurchaseOrderDetailActivity;
import com.norladex.toBuyStore.activity.CustomerPurchaseBuyCheckActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.consignment.delivery.DeliveryOrderListController;
import app.consignment.delivery.StoreDeliveryPresenter;
import app.ui.ActivityTracker;
import launcher.Host;
import launcher.Session;

/** The delivery hub: a customer's purchase sent with a common receiver, and a courier searched again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class CustomerPurchaseTest {
    /**
     * A new instance comes with each test JUnit runs, so screens and steps never carry over
     * between tests.
     */
    final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void leave() {
        host.closeAll();
    }

    @Test
    public void aPurchaseIsSentToAChosenReceiver() throws Exception {
        host.start(ConsignmentActivity.class.getName());
        ConsignmentActivity hub = (ConsignmentActivity) host.activity();
        // The hub's first page holds the store's delivery presenter and the second the order list
        // controller: the seed gives a multiple of 1.0 and two delivery orders.
        assertEquals("1.0", ((StoreDeliveryPresenter) hub.pages.get(0).listener).storeCustomerDeliveryRow.multipleTextView.getText().toString());
        assertEquals(2, ((DeliveryOrderListController) hub.pages.get(1).listener).deliveryOrders.size());
        host.step("tap courierDeliveryButton");

        CustomerPurchaseBuyCheckActivity check = (CustomerPurchaseBuyCheckActivity) host.activity();
        host.step("tap receiverTitleRow");
        host.step("tap 王小美");
        assertEquals(check, host.activity());
        assertEquals("臺北市大安區忠孝東路四段100號", check.purchaseForm.addressTextView.getText().toString());
        // Read from the screen after the receiver is chosen, so the later price and record checks
        // follow whatever fee the backend quoted.
        int fee = check.shippingFee.shipValue;

        // A price of 0 is stopped with a toast; 2500 is above the limit of 2000 and opens a dialog
        // instead, which back dismisses before the valid price is typed.
        host.step("type customerPurchasePriceEditText 0");
        host.step("tap payButton");
        assertEquals(check.getString(R.string.purchase_product_price_check_zero), ShadowToast.getTextOfLatestToast());
        host.step("type customerPurchasePriceEditText 2500");
        host.step("tap payButton");
        assertEquals(String.format(check.getString(R.string.product_price_max), 2000),
                ((TextView) host.dialog().findViewById(R.id.messageTextView)).getText().toString());
        host.back();
        host.step("type customerPurchasePriceEditText 300");
        // The shown price is the typed price minus the fee, for example NT$ 240 for a fee of 60.
        assertEquals("NT$ " + (300 - fee), check.finalPriceText.getText().toString()); // the fee is taken off the price
        host.step("tap payButton");
        // Settles up to 20 times until the check screen is replaced, since paying is answered
        // asynchronously.
        for (int i = 0; i < 20 && host.activity() == check; i++) host.settle(); // a busy machine answers late

        PurchaseOrderDetailActivity detail = (PurchaseOrderDetailActivity) host.activity();
        assertEquals(detail.getString(R.string.search_courier), detail.statusRow.detailTextView.getText().toString()); // handling, no courier assigned
        assertEquals("NT$ " + (300 - fee), detail.finalPriceTextView2.getText().toString());
        // the stand-in has no courier, so the search has ended: the detail offers it again
        assertEquals(detail.getString(R.string.search_courier_again), ((TextView) host.dialog().findViewById(R.id.nextTimeButton)).getText().toString());
        // The detail screen's intent carries the order id, which locates the new record. The fee
        // is stored as shipmentNum, and consignmentProductValue keeps the full 300, not the net
        // price.
        JSONObject order = Host.backend().get("toBuyOrders", detail.getIntent().getStringExtra("EXTRA_ORDER_ID"));
        assertEquals("storeConsignment", order.getString("type"));
        assertEquals("王小美", order.getJSONObject("receiver").getString("fullname"));
        assertEquals(fee, order.getInt("shipmentNum"));
        assertEquals(300, order.getInt("consignmentProductValue"));

        // searched again when the receiver is out of the store's range: the quote fails, said so, and the loading ends
        Host.backend().get("toBuyStores", "store01").put("consignmentRadiusKM", 0);
        // Taps the retry button in the dialog the detail screen opened after the first search
        // ended; the new quote meets the zero radius set just before.
        host.step("tap nextTimeButton");
        // Settles up to 20 times until the out-of-range toast appears, because the quote answers
        // asynchronously.
        for (int i = 0; i < 20 && !"此地址不在服務範圍內".equals(ShadowToast.getTextOfLatestToast()); i++) host.settle();
        assertEquals("此地址不在服務範圍內", ShadowToast.getTextOfLatestToast());
        // The detail's second loading indicator image being hidden shows the loading stopped even
        // though the quote failed.
        assertFalse(((app.view.indicator.ImageViewIndicator) detail.getAnimationHelper().indicator2).imageView.isShown());
    }

    @Test
    public void aCourierIsSearchedAgainWhenNoneWasFound() throws Exception {
        // Registered by hand because this test runs under InterimApplication rather than the
        // launcher application.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityTracker()); // as the Application does
        host.start(ConsignmentActivity.class.getName());
        host.step("tap courierDeliveryButton"); // a screen followed by another, as the app is used
        // The push names delivery02 as the order whose courier dispatch failed, and the retry
        // dialog opens over whatever screen is current.
        host.step("push {\"message\":\"AUTO_DISPATCH_FAILED_VER2\",\"alert\":\"找不到送餐員\",\"data\":{\"toBuyOrderId\":\"delivery02\"}}");
        assertEquals(host.activity().getString(R.string.search_courier_again), ((TextView) host.dialog().findViewById(R.id.nextTimeButton)).getText().toString());
        assertTrue(host.dialog().findViewById(R.id.pickUpPriceTextView).isShown()); // the price line outside the hidden product price row
        host.step("tap nextTimeButton");
        JSONObject order = Host.backend().get("toBuyOrders", "delivery02");
        // After the retry, the backend record is back to notAssign with an expectedTime different
        // from the seeded one.
        assertEquals("notAssign", order.getString("dispatchStatus"));
        assertNotEquals("2024-03-02T04:30:00.000Z", order.getString("expectedTime")); // the new search's time
        assertEquals("繼續呼叫中", ShadowToast.getTextOfLatestToast());
    }
}
