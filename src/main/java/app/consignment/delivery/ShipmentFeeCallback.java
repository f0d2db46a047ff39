/*
 * Applies a cached setting to the presenter's delivery row, then hides one loading indicator. The
 * cached value is read as a JSON string. Its integers shipmentFeeInit and shipmentFeeBase fill the
 * price-alert text, and shipmentFeeInit alone becomes the shipment price.
 */
package app.consignment.delivery;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.view.StoreCustomerDeliveryRow;

import app.cache.CacheEntry;
import app.callback.OrderCallback2;
import app.core.DebugLog;
import app.core.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentFeeCallback implements OrderCallback2 {
    public final StoreDeliveryPresenter owner;

    public ShipmentFeeCallback(StoreDeliveryPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean isSuccess, Object entry, ApiClient.ApiResult result) {
        CacheEntry mEntry = (CacheEntry) entry;
        if (isSuccess) {
            DebugLog.log("getSystemSettingMessage="+ mEntry.key+"/"+ mEntry.value);
            try {
                JSONObject settingJsonObject = new JSONObject(String.valueOf(mEntry.value));
                // For example {"shipmentFeeInit":60,"shipmentFeeBase":10} shows 60 as the price. A
                // missing key or unparsable value throws, and the row keeps its old text.
                int shipmentFeeInit = settingJsonObject.getInt("shipmentFeeInit");
                int shipmentFeeBase = settingJsonObject.getInt("shipmentFeeBase");

                StoreCustomerDeliveryRow row = owner.storeCustomerDeliveryRow;
                row.priceAlertTextView.setText(row.getResources().getString(R.string.customer_purchase_price_alert, shipmentFeeInit, shipmentFeeBase));
                row.shipmentPriceTextView.setText(String.valueOf(shipmentFeeInit));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs on success and failure alike, matching the showLoading issued before the setting
        // request.
        owner.loadingView.hideLoading();
    }
}
