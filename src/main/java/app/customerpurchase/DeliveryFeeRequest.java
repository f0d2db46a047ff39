/*
 * Response callback that fetches a JSON array of fee entries, keeps a DeliveryCustomerPurchaseFee
 * built from the last entry that parsed, and posts it with the success flag and ApiResult to an
 * OrderCallback2 on the main thread.
 */
package app.customerpurchase;

import com.norladex.toBuyStore.model.customerPurchase.DeliveryCustomerPurchaseFee;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the delivery fee from the response array (the last entry wins)
 * and passes it to the listener on the main thread.
 */
public class DeliveryFeeRequest implements HttpClient.HttpCallback {
    public final OrderCallback2 listener;

    public DeliveryFeeRequest(OrderCallback2 listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onResponse(String tag, String url) {
        DebugLog.log(url);
        ApiClient.requestArray(
                url,
                new ApiClient.ArrayCallback() {
                    @Override
                    public void onResult(
                            final Boolean success,
                            final JSONArray json,
                            final ApiClient.ApiResult r) {
                        // Default fee object, delivered unchanged when the request fails or the
                        // array is empty.
                        DeliveryCustomerPurchaseFee fees = new DeliveryCustomerPurchaseFee();
                        if (success) {
                            try {
                                // Each pass replaces fees, so only the last entry survives: for
                                // three entries the third wins. If the second entry throws, the
                                // loop stops and fees holds the first.
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject feeInfo = json.getJSONObject(i);
                                    fees = new DeliveryCustomerPurchaseFee(feeInfo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (listener != null) {
                            // Final copy for capture by the anonymous Runnable, since fees is
                            // reassigned in the loop.
                            final DeliveryCustomerPurchaseFee finalFees = fees;
                            AppEnvironment.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(success, finalFees, r);
                                }
                            });
                        }
                    }
                }
        );
    }
}
