/*
 * Receives a cached settings fetch for the buy-check page. On success it parses the entry's value
 * as JSON and copies pickUpTimeBaseline into searchRangeHours and pickUpTimeAddingThreshold into
 * searchStepMinutes.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.BuycheckActivity;

import app.cache.CacheEntry;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PickUpTimeLoader implements OrderCallback2 {
    public final BuycheckActivity activity;

    public PickUpTimeLoader(BuycheckActivity buycheckActivity) {
        this.activity = buycheckActivity;
    }

    @Override // app.callback.OrderCallback2
    public void onResult(boolean success, Object obj, ApiClient.ApiResult result) {
        CacheEntry entry = (CacheEntry) obj;
        if (success) {
            try {
                // If the second key is missing or not an int, searchRangeHours is already updated
                // but searchStepMinutes is not, and the error is only printed.
                JSONObject jSONObject = new JSONObject(String.valueOf(entry.value));
                this.activity.searchRangeHours = jSONObject.getInt("pickUpTimeBaseline");
                this.activity.searchStepMinutes = jSONObject.getInt("pickUpTimeAddingThreshold");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
