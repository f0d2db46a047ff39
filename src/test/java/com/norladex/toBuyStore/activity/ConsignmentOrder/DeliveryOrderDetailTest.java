/*
 * Opens the delivery order detail directly with an order id extra, through the open helper. That
 * helper hands the built activity to Host, so later steps and teardown act on it. The first test
 * uses the seeded order with a courier on its way: its status, the courier's name, two map
 * markers, a hidden cancel button, and a phone call to the courier. The second test copies that
 * order into a new record with no courier and cancels it. It then checks the refund status in the
 * backend and the confirmation dialog.
 */
package com.norladex.toBuyStore.activity.ConsignmentOrder;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.NorladexDeliveryOrderDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import launcher.Host;
import launcher.Session;

/** A delivery order's detail: its status, its courier on the map and called, and cancelling it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class DeliveryOrderDetailTest {
    final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void leave() {
        host.closeAll();
    }

    NorladexDeliveryOrderDetailActivity open(String orderId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NorladexDeliveryOrderDetailActivity.class)
                .putExtra("EXTRA_ORDER_ID", orderId);
        // Assigning host.current lets host.activity, step, dialog and closeAll work on this
        // activity even though it was not opened by host.start; setup() takes it through create,
        // start and resume.
        host.current = Robolectric.buildActivity(NorladexDeliveryOrderDetailActivity.class, intent).setup();
        // Lets the detail's order load finish before the caller reads its views.
        host.settle();
        return (NorladexDeliveryOrderDetailActivity) host.activity();
    }

    @Test
    public void theCourierOnItsWayIsShownAndCalled() throws Exception {
        NorladexDeliveryOrderDetailActivity detail = open("delivery01");
        assertEquals(detail.getString(R.string.courier_shipping), detail.statusRow.detailTextView.getText().toString());
        assertEquals("林送餐", detail.courierNameTextView.getText().toString());
        assertEquals(2, detail.map.markers.size()); // the receiver and the courier
        assertEquals(View.GONE, detail.cancelButton.getVisibility());

        // CALL_PHONE is granted before the click so the button can start an ACTION_CALL intent for
        // the courier's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.callDeliveryButton.performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0933555666", call.getDataString());
    }

    @Test
    public void anOrderWithoutACourierIsCancelled() throws Exception {
        // Copying through toString keeps the seeded delivery01 record unchanged. The copy is set
        // to established, not assigned and without a handler, which makes the cancel button
        // visible.
        JSONObject order = new JSONObject(Host.backend().get("toBuyOrders", "delivery01").toString())
                .put("status", "established").put("dispatchStatus", "notAssign").put("handler", JSONObject.NULL);
        // With objectId removed, insert gives the copy a new id, which is read back and opened.
        order.remove("objectId");
        String id = Host.backend().insert("toBuyOrders", order).getString("objectId");

        NorladexDeliveryOrderDetailActivity detail = open(id);
        assertEquals(View.VISIBLE, detail.cancelButton.getVisibility());
        host.step("tap cancelButton");
        // Confirms the cancel prompt by tapping the view showing the OK string.
        host.step("tap " + detail.getString(R.string.button_ok));

        // A cancelled order moves to refunding in the backend, and the dialog text joins the
        // cancel reminder and the success string with a colon.
        assertEquals("refunding", Host.backend().get("toBuyOrders", id).getString("status"));
        TextView message = host.dialog().findViewById(R.id.messageTextView);
        assertEquals(detail.getString(R.string.remind_cancel_order) + ":" + detail.getString(R.string.success), message.getText().toString());
    }
}
