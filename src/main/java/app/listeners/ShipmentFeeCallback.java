/*
 * Fills the buy-check fee alert from a loaded setting whose value is JSON holding shipmentFeeInit
 * and shipmentFeeBase integers. Loading is hidden on every outcome.
 */
package app.listeners;

import app.cache.CacheEntry;
import app.callback.OrderCallback2;
import app.core.DebugLog;
import app.core.util.ApiClient.ApiResult;
import app.util.RequestBuilder;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.CustomerPurchaseBuyCheckActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentFeeCallback implements OrderCallback2<CacheEntry>{
		public final CustomerPurchaseBuyCheckActivity activity;

		public ShipmentFeeCallback(CustomerPurchaseBuyCheckActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onResult(boolean success, CacheEntry loadedSetting, ApiResult result) {
			if (success) {
				DebugLog.log(RequestBuilder.builderOf("getSystemSettingMessage=").append(loadedSetting.key).append("/").append(loadedSetting.value).toString());
				try {
					// Concatenating with "" turns a null value into the text null, which does not
					// parse as an object. That JSONException, and one from a missing key, are
					// caught and leave the alert text unchanged.
					JSONObject jsonObj = new JSONObject(loadedSetting.value + "");
					int dialog_shipment_fee_init = jsonObj.getInt("shipmentFeeInit");
					int dialog_shipment_fee_next = jsonObj.getInt("shipmentFeeBase");
					// A value with shipmentFeeInit 60 and shipmentFeeBase 30 passes 60 then 30 to
					// the format string.
					activity.payAlertText.setText(String.format(activity.getResources().getString(R.string.customer_purchase_price_alert_in_buycheck), dialog_shipment_fee_init, dialog_shipment_fee_next));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			activity.getAnimationHelper().hideLoading();
		}
	}
