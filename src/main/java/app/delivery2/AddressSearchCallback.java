/*
 * Receives the candidate addresses found for a DeliveryLocation and hands the matching to
 * LocationMatchTask on a new thread, which shares this object's client and location. On failure or
 * an empty list, and only when a listener is set, the listener is treated as a
 * SearchAddressActivity: its animation is hidden, isSelecting is cleared and an invalid-address
 * toast is shown.
 */
package app.delivery2;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.delivery.DeliveryLocationClient;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;

import java.util.ArrayList;

public class AddressSearchCallback implements OrderCallback2 {

    public final DeliveryLocationClient client;
    public final DeliveryLocation location;

    public AddressSearchCallback(DeliveryLocationClient client,
                                 DeliveryLocation location) {
        this.client = client;
        this.location = location;
    }

    @Override
    public void onResult(boolean success, Object data, ApiClient.ApiResult result) {
        ArrayList committer = (ArrayList) data;
        // The size check means the task is only started with at least one candidate.
        if (success && committer.size() > 0)
            (new Thread(new LocationMatchTask(this, committer))).start();
        else if (client.listener != null) {
            DeliveryLocationClient.Listener listener = client.listener;
            SearchAddressActivity activity = (SearchAddressActivity) listener;
            activity.getAnimationHelper().hide();
            activity.isSelecting = false;
            activity.showToast(R.string.address_not_valid);
        }
    }
}
