package app.customerpurchase.geocode;

import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocationClient;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;

import java.util.ArrayList;

/**
 * Receives the geocoded addresses for a delivery location and matches
 * them against the location input.
 */

public class AddressMatchListener implements OrderCallback2 {
    public final DeliveryLocationClient client;
    public final DeliveryLocation location;

    public AddressMatchListener(DeliveryLocationClient client, DeliveryLocation location) {
        super();
        this.client = client;
        this.location = location;
    }

    @Override
    public void onResult(
            boolean success,
            Object result,
            ApiClient.ApiResult r) {
        ArrayList addresses = (ArrayList) result;
        if (success && 0 < addresses.size()) {
            // run background task for matching address, so that it is non-blocking operation
            Thread matchThread = new Thread(new AddressMatchTask(this, addresses));
            matchThread.start();

        } else if (client.selectionListener != null) {
            client.selectionListener.onLocationConfirmed(location, true, r);
        }
    }
}
