/*
 * Response callback that, once given a URL, fetches a JSON array through ApiClient, turns each
 * element into a Bill and hands the list, with the success flag and ApiResult, to an
 * OrderCallback2 on the main thread. A failed request or a bad element never stops delivery; the
 * listener just gets fewer bills or none.
 */
package app.bill;

import com.norladex.toBuyStore.model.bill.Bill;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Builds the list of bills from the response array and passes it
 * to the listener on the main thread.
 */
public class BillListRequest implements HttpClient.HttpCallback {
    public final OrderCallback2 listener;

    public BillListRequest(OrderCallback2 listener) {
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
                        // Starts empty, so a failed request still delivers an empty list rather
                        // than null.
                        final ArrayList<Bill> bills = new ArrayList<>();
                        if (success) {
                            try {
                                // A bad element throws out of the loop: bills parsed before it
                                // stay and the rest are dropped; e.g. a failure at index 2 of 5
                                // yields 2 bills.
                                for (int i = 0; i < json.length(); i++) {
                                    bills.add(new Bill(json.getJSONObject(i)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (listener != null) {
                            AppEnvironment.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(success, bills, r);
                                }
                            });
                        }
                    }
                }
        );
    }
}
