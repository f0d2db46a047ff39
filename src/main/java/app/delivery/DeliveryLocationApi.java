/*
 * Static helpers that fetch delivery locations through ApiClient, build DeliveryLocation models
 * from the JSON and post them, with the success flag and ApiResult, to an OrderCallback2 on the
 * main thread. Two methods expect one object and one expects an array; none keeps state between
 * calls.
 */
package app.delivery;

import com.norladex.toBuyStore.model.delivery.DeliveryLocation;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;

import java.util.ArrayList;

/**
 * Builds delivery locations from responses and passes them
 * to the listener on the main thread.
 */
public class DeliveryLocationApi {

    /**
     * Fetches one object; a failed request or a parse error delivers an empty DeliveryLocation
     * rather than null.
     */
    public static void fetchDeliveryLocation(
            final OrderCallback2 listener,
            String tag,
            String url) {
        DebugLog.log(url);
        ApiClient.requestObject(
                false,
                url,
                (success, json, r) -> {
                    DeliveryLocation deliveryLocation = new DeliveryLocation();
                    if (success) {
                        try {
                            // A parse error is swallowed without logging, leaving the empty
                            // default; success still reflects only the request.
                            deliveryLocation = new DeliveryLocation(json);
                        } catch (Exception e) {
                            // intentional
                        }
                    }

                    if (listener != null) {
                        // Final copy for the lambda, since deliveryLocation is reassigned above.
                        final DeliveryLocation finalDeliveryLocation = deliveryLocation;
                        AppEnvironment.mainHandler.post(() ->
                                listener.onResult(success, finalDeliveryLocation, r));
                    }
                }
        );
    }

    /**
     * Fetches an array and delivers a list, which is empty when the request fails.
     */
    public static void fetchDeliveryLocations(
            final OrderCallback2 listener,
            String tag,
            String url) {
        DebugLog.log(url);
        ApiClient.requestArray(
                url,
                (success, json, r) -> {
                    ArrayList<DeliveryLocation> deliveryOrders = new ArrayList<>();
                    if (success) {
                        try {
                            // A bad element ends the loop: locations before it are kept, later
                            // ones are dropped, and the error is printed.
                            for (int i = 0; i < json.length(); i++) {
                                deliveryOrders.add(
                                        new DeliveryLocation(json.getJSONObject(i)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (listener != null) {
                        // deliveryOrders is effectively final, so the lambda captures it without a
                        // copy.
                        AppEnvironment.mainHandler.post(() ->
                                listener.onResult(success, deliveryOrders, r));
                    }
                }
        );
    }

    /**
     * Same steps and fallback as fetchDeliveryLocation: one object, an empty DeliveryLocation on
     * failure, silent parse errors, and the result posted to the main thread.
     */
    public static void fetchDeliveryLocationInfo(
            final OrderCallback2 listener,
            String tag,
            String url) {
        DebugLog.log(url);
        ApiClient.requestObject(
                false,
                url,
                (success, json, r) -> {
                    DeliveryLocation deliveryLocation = new DeliveryLocation();
                    if (success) {
                        try {
                            deliveryLocation = new DeliveryLocation(json);
                        } catch (Exception e) {
                            // intentional
                        }
                    }

                    if (listener != null) {
                        final DeliveryLocation finalDeliveryLocation = deliveryLocation;
                        AppEnvironment.mainHandler.post(() ->
                                listener.onResult(success, finalDeliveryLocation, r));
                    }
                }
        );
    }
}
