/*
 * Response callback that fetches a single JSON object through ApiClient, builds a Bill from it and
 * posts the Bill, success flag and ApiResult to an OrderCallback2 on the main thread.
 */
package app.bill;

import com.norladex.toBuyStore.model.bill.Bill;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import org.json.JSONObject;

/**
 * Builds a bill from the response object and passes it
 * to the listener on the main thread.
 */
public class BillRequest implements HttpClient.HttpCallback {
    public final OrderCallback2 listener;

    public BillRequest(OrderCallback2 listener) {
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
                        // Default empty Bill, delivered when the request fails or parsing throws,
                        // so the listener never gets null here.
                        Bill bill = new Bill();
                        if (success) {
                            try {
                                bill = new Bill(json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (listener != null) {
                            // Copied into a final local because the anonymous Runnable can only
                            // capture effectively final variables, and bill is reassigned above.
                            final Bill finalBill = bill;
                            // Posting moves the listener call onto the main thread; the ApiClient
                            // callback thread is not assumed to be it.
                            AppEnvironment.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(success, finalBill, r);
                                }
                            });
                        }

                    }
                }
        );
    }
}
