/*
 * Fetches one JSON object from the URL given to onResponse, converts it to a ToBuyStoreContactInfo
 * and passes it, with the success flag and ApiResult, to the OrderCallback2 through
 * AppEnvironment.mainHandler.
 */
package app.contact.info;

import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ToBuyStoreContactInfo;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import org.json.JSONObject;

public class ContactInfoRefresher implements HttpClient.HttpCallback
{
    public final OrderCallback2 listener;

    public ContactInfoRefresher(final OrderCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String tag, String url) {
        DebugLog.log(url);

        ApiClient.requestObject(false, url, new ApiClient.ApiCallback() {
            @Override
            public void onResult(Boolean success, JSONObject jsonObject, ApiClient.ApiResult apiResult) {
                // An empty record is the fallback for a failed request or a constructor exception,
                // keeping the delivered value non-null.
                ToBuyStoreContactInfo info = new ToBuyStoreContactInfo();

                if (success) {
                    try {
                        info = new ToBuyStoreContactInfo(jsonObject);
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }

                // Final copy of info for the anonymous Runnable, which cannot capture the
                // reassigned variable directly.
                final ToBuyStoreContactInfo finalToBuyStoreContactInfo = info;

                // A null listener means the result is built but never delivered.
                if(listener != null) {
                    AppEnvironment.mainHandler.post(new Runnable() {
                        public void run() {
                            listener.onResult(success, finalToBuyStoreContactInfo, apiResult);
                        }
                    });
                }

            }
        });
    }
}
