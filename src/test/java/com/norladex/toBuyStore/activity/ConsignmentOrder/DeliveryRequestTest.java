package com.norladex.toBuyStore.activity.ConsignmentOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.net.http.HttpClient;
import launcher.Host;
import launcher.Session;

/** A courier for the store: the address typed and picked, its floor, the fee, then the order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class DeliveryRequestTest {
    final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Session.signIn(RuntimeEnvironment.getApplication());
        HttpClient.googleApiBase = Host.backend().baseUrl();
    }

    @After
    public void leave() {
        host.closeAll();
    }

    /** Types an address on the search screen and picks the first suggestion. */
    void pick(String typed) throws Exception {
        host.start(SearchAddressActivity.class.getName());
        host.type("searchEditText", typed);
        Thread.sleep(1300); // the search starts after a second without typing
        host.settle();
        RecyclerView list = host.activity().findViewById(R.id.historyOrAutoCompleteRecyclerView);
        list.getChildAt(0).performClick();
        host.settle();
    }

    @Test
    public void aPickedAddressIsPricedAndOrdered() throws Exception {
        // The fee screen's pick-up time is its opening minute plus the gap, and goes invalid once the
        // real clock's minute turns: the test starts early in a minute, so it taps next within it.
        while (System.currentTimeMillis() % 60000 > 40000) Thread.sleep(100);
        pick("忠孝東路四段100號");
        assertEquals(EditAddressActivity.class, host.activity().getClass());
        host.type("floorRoomEditText", "3樓");
        host.step("tap okButton");

        assertEquals(ConsignmentFeeActivity.class, host.activity().getClass());
        host.step("type productPriceEditText 300");
        host.step("tap nextButton");

        BuycheckActivity check = (BuycheckActivity) host.activity();
        assertEquals(50, check.consignmentFee); // the store's fee: NT$ 50 a step of NT$ 500 of product value
        assertEquals("臺北市大安區忠孝東路四段100號3樓", check.addressTextView.getText().toString());
        host.step("type receiverTextView 周先生");
        host.step("type phoneTextView 0922333444");
        host.step("tap payButton");
        host.step("tap " + check.getString(R.string.dialog_send_order_ok_button));
        TextView reminder = host.dialog().findViewById(R.id.messageTextView);
        assertEquals(check.getString(R.string.remind_delivery_order_success), reminder.getText().toString());

        JSONObject order = Host.backend().list("toBuyOrders").stream()
                .filter(o -> o.optString("type").equals("storeConsignmentVer1") && o.optString("receiverName", o.optJSONObject("receiver").optString("fullname")).equals("周先生"))
                .findFirst().orElse(null);
        assertNotNull(order);
        assertEquals("storeConsignmentVer1", order.getString("type"));
        assertEquals("周先生", order.getJSONObject("receiver").getString("fullname"));
        assertEquals("requestDelivery", order.getString("status"));
    }

    /** A price beyond what the form holds is asked for again; a phone written with spaces is taken. */
    @Test
    public void aTooLargePriceIsAskedAgainAndASpacedPhoneIsTaken() throws Exception {
        while (System.currentTimeMillis() % 60000 > 40000) Thread.sleep(100); // as above
        pick("忠孝東路四段100號");
        host.type("floorRoomEditText", "3樓");
        host.step("tap okButton");
        host.step("type productPriceEditText 3000000000");
        host.step("tap nextButton");
        assertEquals(host.activity().getString(R.string.consignment_price_product_first), ShadowToast.getTextOfLatestToast());
        host.step("type productPriceEditText 300");
        host.step("tap nextButton");

        BuycheckActivity check = (BuycheckActivity) host.activity();
        host.step("type receiverTextView 周先生");
        host.type("phoneTextView", "0922 333 444");
        host.step("tap payButton");
        assertNotEquals(check.getString(R.string.prompt_wrong_phone_format), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressOutsideTheStoresAreaIsRefused() throws Exception {
        pick("光復路二段101號");
        assertEquals(SearchAddressActivity.class, host.activity().getClass());
        TextView message = host.dialog().findViewById(R.id.messageTextView);
        assertTrue(message.getText().toString().contains(host.activity().getString(R.string.please_select_another_receiver)));
    }

    @Test
    public void theMapStartsAtTheDevicesPosition() throws Exception {
        host.start(SearchAddressActivity.class.getName());
        host.step("tap 地圖");
        host.step("locate 25.0375 121.5637"); // the phone's GPS fix, at the seed's 臺北市政府
        assertEquals("市府路1號", ((TextView) host.find("searchEditText")).getText().toString());
        host.step("wait 1500"); // the box's own search: the map picks its first address and goes on
        assertEquals(host.activity().getString(R.string.prompt_got_your_gps), ShadowToast.getTextOfLatestToast());
        EditAddressActivity edit = (EditAddressActivity) host.activity();
        assertEquals("市府路1號", edit.deliveryLocation.getAddressDetail());
    }

    /** The pick-up time offered and accepted: from half an hour ahead, within TOBUY_MAX_EXPECTED_HOUR (24). */
    @Test
    public void thePickUpTimeIsHalfAnHourAheadAtTheEarliest() throws Exception {
        pick("忠孝東路四段100號");
        host.type("floorRoomEditText", "3樓");
        host.step("tap okButton");
        ConsignmentFeeActivity fee = (ConsignmentFeeActivity) host.activity();
        long now = System.currentTimeMillis(), minute = 60000;
        // the region's gap now, 6 * 6 / pickUpTimeBaseline 2 = 18 minutes, is under pickUpTimeAddingThreshold
        assertEquals(30, (fee.pickUpTime.getTime() - fee.currentTime.getTime()) / minute);

        assertEquals(2, fee.checkTimeStatusAndColor(new Date(now + 10 * minute), true)); // too soon
        assertEquals(0, fee.checkTimeStatusAndColor(new Date(now + 120 * minute), true));
        assertEquals(1, fee.checkTimeStatusAndColor(new Date(now + 48 * 60 * minute), true)); // a day not offered
    }
}
