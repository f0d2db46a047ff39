/*
 * Receives a cached settings fetch for the fee page. On success it parses the entry's value as
 * JSON and copies pickUpTimeBaseline into minutesPerHour and pickUpTimeAddingThreshold into
 * minimumGapMinutes. On failure both fields keep their earlier values.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.ConsignmentFeeActivity;

import app.cache.CacheEntry;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsignmentFeeTimeLoader implements OrderCallback2 {
    public final ConsignmentFeeActivity activity;

    public ConsignmentFeeTimeLoader(ConsignmentFeeActivity consignmentFeeActivity) {
        this.activity = consignmentFeeActivity;
    }

    @Override // app.callback.OrderCallback2
    public void onResult(boolean success, Object obj, ApiClient.ApiResult result) {
        CacheEntry entry = (CacheEntry) obj;
        if (success) {
            try {
                // The value is turned into a string first. If the second key is missing or not an
                // int, minutesPerHour is already set, minimumGapMinutes is not, and the error is
                // only printed.
                JSONObject jSONObject = new JSONObject(String.valueOf(entry.value));
                this.activity.minutesPerHour = jSONObject.getInt("pickUpTimeBaseline");
                this.activity.minimumGapMinutes = jSONObject.getInt("pickUpTimeAddingThreshold");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
