/*
 * Handles the answer to the order confirmation dialog. Cancelling clears the activity's isPaying
 * flag so the confirm button works again, and logs a cancel event. Confirming shows the loading
 * animation and builds a JSON order body from the draft returned by buildOrderParams plus the
 * activity's landmark, store and delivery location. It posts that body to the toBuyOrders endpoint
 * with an OrderDetailLoader wrapping the activity's orderCallback.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.BuycheckActivity;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.util.RequestBuilder;
import app.common.util.OrderUtils;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.delivery2.DeliveryDraft;
import app.delivery2.OrderDetailLoader;
import app.net.http.HttpClient;
import app.ui.AnalyticsTracker;
import app.ui.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderDialogListener implements BaseActivity.ConfirmCallback {
    public final BuycheckActivity activity;

    public ConfirmOrderDialogListener(BuycheckActivity buycheckActivity) {
        this.activity = buycheckActivity;
    }

    @Override // app.ui.base.BaseActivity.ConfirmCallback
    public void onNegativeClick() {
        this.activity.isPaying.set(false);
        OrderUtils.logContentClick(this.activity.mContext, AnalyticsTracker.orderCancelEvent);
    }

    @Override // app.ui.base.BaseActivity.ConfirmCallback
    public void onPositiveClick() {
        this.activity.getAnimationHelper().show();
        OrderUtils.logContentClick(this.activity.mContext, AnalyticsTracker.orderConfirmEvent);
        DeliveryDraft buildOrderParams = BuycheckActivity.buildOrderParams(this.activity);
        String landmarkId = this.activity.landmarkId;
        String storeId = this.activity.deliveryStore.objectId;
        double lat = this.activity.deliveryLocation.lat;
        double lng = this.activity.deliveryLocation.lng;
        // Place names are sent with the formal variant of the character.
        String county = this.activity.deliveryLocation.city.replace("\u53f0", "\u81fa");
        String district = this.activity.deliveryLocation.area.replace("\u53f0", "\u81fa");
        // orderCallback is read here and handed to the OrderDetailLoader built for the post below.
        OrderCallback2 callback = this.activity.orderCallback;
        HashMap<String, String> hashMap = new HashMap<>();
        // The same hashMap is later passed to HttpClient.post, so any entries authorizedBody adds
        // to it go with the request.
        JSONObject buildJsonBody = RequestBuilder.authorizedBody(LoginUser.instance, hashMap, "Authorization");
        try {
            // Each draft field feeds one key: title to expectedTime, code to pick-up time, count
            // to timezoneOffset, height to product value, address to receiverName, contact to
            // receiverPhone, remark to receiverAddress, and extra to description.
            buildJsonBody.put("expectedTime", buildOrderParams.title);
            buildJsonBody.put("storeConsignmentPickUpTime", buildOrderParams.code);
            buildJsonBody.put("timezoneOffset", buildOrderParams.count);
            // This order type always sends an empty menu array.
            buildJsonBody.put("menu", new JSONArray());
            buildJsonBody.put("storeConsignmentProductValue", buildOrderParams.height);
            buildJsonBody.put("receiverName", buildOrderParams.address);
            buildJsonBody.put("type", "storeConsignmentVer1");
            buildJsonBody.put("payMethod", "cash");
            buildJsonBody.put("receiverPhone", buildOrderParams.contact);
            buildJsonBody.put("receiverAddress", buildOrderParams.remark);
            buildJsonBody.put("description", buildOrderParams.extra);
            // An empty landmark or store id is left out of the body rather than sent as an empty
            // string.
            if (!landmarkId.equals("")) {
                buildJsonBody.put("landmarkId", landmarkId);
            }
            if (!storeId.equals("")) {
                buildJsonBody.put("toBuyStoreId", storeId);
            }
            buildJsonBody.put("lat", lat);
            buildJsonBody.put("lng", lng);
            buildJsonBody.put("presentCounty", county);
            buildJsonBody.put("presentDistrict", district);
            buildJsonBody.put("deviceType", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is built from ApiClient.baseUrl and the toBuyOrders path.
        HttpClient.post(RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyOrders"), buildJsonBody, hashMap, new OrderDetailLoader(callback));
    }
}
