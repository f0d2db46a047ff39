/*
 * Receives an order callback result for the edit-address page and casts it to a CacheEntry, taking
 * no other action; the activity passed in is not kept.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.EditAddressActivity;

import app.cache.CacheEntry;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;

public class EditAddressCallback implements OrderCallback2 {
    public EditAddressCallback(EditAddressActivity editAddressActivity) {
    }

    @Override // app.callback.OrderCallback2
    public void onResult(boolean success, Object obj, ApiClient.ApiResult result) {
        CacheEntry entry = (CacheEntry) obj;
    }
}
