/*
 * Handles the result of a landmark lookup for a location at given coordinates and reports to the
 * resolver, which each branch casts to SearchAddressActivity. A failure goes to onLandmarkError
 * with the location and the result. A successful but empty list hides the animation and shows a
 * no-landmark toast. Otherwise the location is filled in, and checkGps is called with it and the
 * first landmark. Any exception in these steps hides the animation and shows a generic error
 * toast.
 */
package app.delivery2;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;
import com.norladex.toBuyStore.model.delivery.DeliveryLandmark;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.delivery.DeliveryLocationClient;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;

import java.util.ArrayList;

public class LandmarkLookupCallback implements OrderCallback2 {

    public final DeliveryLocationClient client;
    public final DeliveryLocation location;

    /**
     * These are the coordinates the lookup was made for. They are written into the location only
     * on the success path, never on failure.
     */
    public final double   latitude;
    public final double  longitude;

    public LandmarkLookupCallback(DeliveryLocationClient client,
                           DeliveryLocation addressDetail,
                           double latitude,
                           double longitude) {
        this.client = client;

        this.location = addressDetail;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onResult(boolean success, Object data, ApiClient.ApiResult result) {
        ArrayList<DeliveryLandmark> landmarks = (ArrayList<DeliveryLandmark>) data;

        try {
            if (!success) {
                if (client.resolver != null) {
                    DeliveryLocationClient.Resolver resolver = client.resolver;
                    SearchAddressActivity activity = (SearchAddressActivity) resolver;
                    activity.onLandmarkError(location, true, result);
                }
                return;
            }

            // A null data list on success throws here and is handled by the catch below.
            if (landmarks.size() <= 0) {
                if (client.resolver != null) {
                    DeliveryLocationClient.Resolver resolver = client.resolver;
                    SearchAddressActivity activity = (SearchAddressActivity) resolver;
                    activity.getAnimationHelper().hide();
                    String msg = activity.getString(R.string.prompt_no_nearby_landmark);
                    activity.showToast(msg);
                }
                return;
            }

            // With no location there is nothing to fill in, so this returns without hiding the
            // animation or telling the resolver.
            if (location == null)
                return;

            // location gets the looked-up coordinates, then the first landmark's id, name and
            // position.
            location.lat = latitude;
            location.lng = longitude;

            // Only the first landmark is used, in the order the lookup returned them.
            DeliveryLandmark landmark = landmarks.get(0);

            location.landmarkId = landmark.objectId;
            location.landmarkName = landmark.name;
            location.landmarkLat = landmark.lat;
            location.landmarkLng = landmark.lng;

            // Without a resolver, the location is still updated but checkGps is not called.
            if (client.resolver != null) {

                DeliveryLocationClient.Resolver resolver    =client.resolver;
                final SearchAddressActivity activity = (SearchAddressActivity) resolver;

                activity.checkGps(location, landmark);
            }
        } catch (Exception ex) {
            if (client.resolver != null) {
                ex.getMessage();
                ex.getMessage();

                DeliveryLocationClient.Resolver resolver = client.resolver;
                SearchAddressActivity activity = (SearchAddressActivity) resolver;
                activity.getAnimationHelper().hide();
                activity.showToast(activity.getString(R.string.error_occur));
            }
        }
    }
}
