/*
 * Response callback that fetches one JSON object, builds a DeliveryOrder from it and posts the
 * order, success flag and ApiResult to an OrderCallback2 on the main thread. The request, parse
 * and hand-off follow the same steps as BillRequest, only with a different model type.
 */
package app.customerpurchase;

import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import org.json.JSONObject;

/**
 * Builds a delivery order from the response object and passes it
 * to the listener on the main thread.
 */
public class DeliveryOrderRequest implements HttpClient.HttpCallback {
    public final OrderCallback2 listener;

    public DeliveryOrderRequest(OrderCallback2 listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onResponse(String tag, String url) {
        DebugLog.log(url);
        ApiClient.requestObject(
                false,
                url,
                new ApiClient.ApiCallback() {
                    @Override
                    public void onResult(
                            final Boolean success,
                            final JSONObject json,
                            final ApiClient.ApiResult r) {
                        // Empty DeliveryOrder as fallback, so a failed request or a parse error
                        // still delivers a non-null object.
                        DeliveryOrder result = new DeliveryOrder();
                        if (success) {
                            try {
                                // If the constructor throws, result keeps the empty order, and
                                // success still reports the request outcome, not the parse
                                // outcome.
                                result = new DeliveryOrder(json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (listener != null) {
                            // Final copy needed for capture by the anonymous Runnable.
                            final DeliveryOrder finalDeliveryOrder = result;
                            AppEnvironment.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(success, finalDeliveryOrder, r);
                                }
                            });
                        }

                    }
                }
        );
    }
}
