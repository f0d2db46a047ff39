/*
 * Handles the region lookup made from the address search page for a chosen location. It hides the
 * loading animation, then on success with at least one region saves the location as the current
 * delivery location and opens the edit-address screen. The screen gets the first region and the
 * activity's fromSource. A failure logs the error message, and an empty list does nothing further.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.delivery.DeliveryRegion;

import app.callback.OrderCallback2;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.delivery2.DeliveryLocationManager;

import java.util.ArrayList;

public class SearchLocationCallback implements OrderCallback2 {
    public final SearchAddressActivity activity;
    public final DeliveryLocation location;

    public SearchLocationCallback(SearchAddressActivity searchAddressActivity, DeliveryLocation deliveryLocation) {
        this.activity = searchAddressActivity;
        this.location = deliveryLocation;
    }

    @Override // app.callback.OrderCallback2
    public void onResult(boolean success, Object obj, ApiClient.ApiResult result) {
        ArrayList arrayList = (ArrayList) obj;
        // Any exception here, such as a null list on success or a non-DeliveryRegion first item,
        // is caught and printed.
        try {
            this.activity.getAnimationHelper().hide();
            if (success) {
                if (arrayList.size() > 0) {
                    DeliveryRegion deliveryRegion = (DeliveryRegion) arrayList.get(0);
                    DeliveryLocationManager instance = DeliveryLocationManager.getInstance();
                    // currentLocation is assigned before saveCurrentLocation, so the saved value
                    // is this location.
                    instance.currentLocation = this.location;
                    instance.saveCurrentLocation(this.activity.mContext);
                    // When several regions come back, only the first is used.
                    SearchAddressActivity.startEditAddress(this.activity, this.location, deliveryRegion, this.activity.fromSource, 5);
                }
            } else {
                DebugLog.log("errorHandler:" + result.errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
