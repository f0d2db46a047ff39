/*
 * Shows the owned store's courier status, shipment fees and price multiple, and opens the purchase
 * check screen from the courier button. Each visibility change starts three separate requests:
 * store information, the cached PURCHASE_INFO setting and the simulated shipment multiple. Each
 * request is preceded by its own showLoading, and each callback calls hideLoading once, whatever
 * the outcome. The store's id and coordinates come from the OwnedStore singleton, and
 * authorization comes from LoginUser.
 */
package app.consignment.delivery;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Consignment.ConsignmentActivity;
import com.norladex.toBuyStore.activity.CustomerPurchaseBuyCheckActivity;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.view.StoreCustomerDeliveryRow;

import app.cache.PageCache;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.customerpurchase.geocode.DeliveryStoreLoader;
import app.customerpurchase.geocode.ShipmentMultipleLoader;
import app.net.http.HttpClient;
import app.ui.base.BaseActivity;
import app.util.RequestBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDeliveryPresenter implements ConsignmentActivity.VisibilityListener {
    public LinearLayout courierDeliveryButton;
    public StoreCustomerDeliveryRow storeCustomerDeliveryRow;
    public DeliveryLoadingView loadingView;

    public StoreDeliveryPresenter(BaseActivity activity, View rootView, DeliveryLoadingView loadingView) {
        this.loadingView = loadingView;
        courierDeliveryButton = rootView.findViewById(R.id.courierDeliveryButton);
        courierDeliveryButton.setOnClickListener(courierDelivery -> startBuyCheck(activity, courierDelivery));
        storeCustomerDeliveryRow = rootView.findViewById(R.id.storeCustomerDeliveryRow);
    }

    /**
     * Opens the purchase check activity for the owned store, passing its objectId as
     * EXTRA_MY_STORE_ID, with the activity's slide-in transition.
     */
    public static void startBuyCheck(BaseActivity activity, View view) {
        Intent purchaseIntent = new Intent(activity, CustomerPurchaseBuyCheckActivity.class);
        purchaseIntent.putExtra("EXTRA_MY_STORE_ID", OwnedStore.instance.myStore.objectId);
        activity.slideInToStartActivity(purchaseIntent);
    }

    @Override
    public void onVisibilityChanged(Boolean show) {
        // The show flag is not read: all three loads run whether the page is being shown or
        // hidden.
        loadingView.showLoading();
        loadStoreInformation(this::onStoreLoaded);

        loadingView.showLoading();
        PageCache.getInstance().getSetting("PURCHASE_INFO", true, new ShipmentFeeCallback(this));

        loadingView.showLoading();
        loadPrice(this::onPriceLoaded);
    }

    /**
     * A purchaseInfo of "idle" selects the full light and the "enough" text; any other value
     * selects the busy light and the "less" text. A failed request or a null store leaves the row
     * as it was but still hides the loader.
     */
    public void onStoreLoaded(boolean isSuccess, DeliveryStore deliveryStore, ApiClient.ApiResult result) {
        if (isSuccess && deliveryStore != null) {
            StoreCustomerDeliveryRow row = storeCustomerDeliveryRow;
            String purchaseInfo = deliveryStore.purchaseInfo;
            row.statusImageView.setImageDrawable(purchaseInfo.equals("idle")
                    ? row.getResources().getDrawable(R.drawable.img_delivery_light_full)
                    : row.getResources().getDrawable(R.drawable.img_delivery_light_busy));
            row.courierCountTextView.setText(purchaseInfo.equals("idle") ? row.getResources().getString(R.string.enough)
                    : row.getResources().getString(R.string.less));
            row.storeDeliveryTextView.setText("");
        }
        loadingView.hideLoading();
    }
    /**
     * A multiple above 1.0 is drawn orange, and anything up to 1.0 is drawn green: 1.5 turns
     * orange and 1.0 stays green. The text is the double's string form, such as "1.5".
     */
    public void onPriceLoaded(boolean isSuccess, Double multiple, ApiClient.ApiResult result) {
        if (isSuccess) {
            double multipleValue = multiple;
            StoreCustomerDeliveryRow row = storeCustomerDeliveryRow;
            int color = row.getResources()
                    .getColor(multipleValue > 1.0 ? R.color.main_orange_color : R.color.main_green_color);
            row.multipleTextView.setTextColor(color);
            row.multipleTextView.setText(String.valueOf(multipleValue));
        }
        loadingView.hideLoading();
    }

    public void loadStoreInformation(OrderCallback2<DeliveryStore> callback) {
        HashMap<String, String> headerMap = new HashMap<>();
        JSONObject jsonObject = RequestBuilder.buildAuthorizedBody(LoginUser.instance, headerMap, "Authorization");

        String myStoreObjectId = OwnedStore.instance.myStore.objectId;
        // The path template is passed together with its ":storeId" placeholder and the owned
        // store's objectId as the value for it.
        String uri = RequestBuilder.buildUrlWithParam(new StringBuilder(), ApiClient.baseUrl,
                "toBuyStores/:storeId", ":storeId", myStoreObjectId);
        DeliveryStoreLoader deliveryStoreLoader = new DeliveryStoreLoader(callback);
        HttpClient.sendRequest(uri, jsonObject, headerMap, deliveryStoreLoader);
    }

    public void loadPrice(OrderCallback2<Double> callback) {
        HashMap<String, String> headerMap = new HashMap<>();
        JSONObject jsonObject = RequestBuilder.buildAuthorizedBody(LoginUser.instance, headerMap, "Authorization");
        // The store's longitude and latitude go into the body. If a put throws, the exception is
        // dropped and the request is still sent with the body as built so far.
        try {
            jsonObject.put("lng", OwnedStore.instance.myStore.lng);
            jsonObject.put("lat", OwnedStore.instance.myStore.lat);
        } catch (JSONException ignored) {
        }

        String uri = RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl,
                "deliveries/simulatedShipmentMultiple/");
        // The loader wraps the callback and is the object sendRequest reports the response to.
        ShipmentMultipleLoader shipmentMultipleLoader = new ShipmentMultipleLoader(callback);
        HttpClient.sendRequest(uri, jsonObject, headerMap, shipmentMultipleLoader);
    }
}
