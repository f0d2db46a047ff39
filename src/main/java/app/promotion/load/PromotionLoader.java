/*
 * Fetches a store promotion from url through ApiClient.request and delivers a StorePromotion to
 * postCallback on AppEnvironment.mainHandler. The two methods behave the same, except that
 * loadPromotion logs the url first. On failure, or when parsing throws, an empty StorePromotion is
 * delivered instead. The success flag passed on is the request's own, even when parsing threw.
 */
package app.promotion.load;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;

import com.norladex.toBuyStore.model.promotion.promotion.StorePromotion;

import org.json.JSONObject;

public class PromotionLoader {


    @SuppressWarnings("Duplicates")
    public static void loadPromotion(OrderCallback2 postCallback, String storeId, String url) {
        DebugLog.log(url);
        ApiClient.request(false, url, new ApiClient.ApiCallback() {
            @Override
            public void onResult(Boolean success, JSONObject obj, ApiClient.ApiResult apiResult) {
                StorePromotion storePromotion = new StorePromotion();
                if (success) {
                    try {
                        storePromotion = new StorePromotion(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // With a null postCallback the response is parsed and then dropped.
                if (postCallback != null) {
                    // Copied to a final local because the posted lambda can capture only
                    // effectively final variables.
                    StorePromotion finalStorePromotion = storePromotion;
                    AppEnvironment.mainHandler.post(() -> postCallback.onResult(success, finalStorePromotion, apiResult));
                }
            }
        });
    }


    @SuppressWarnings("Duplicates")
    public static void loadPromotionQuick(OrderCallback2 postCallback, String storeId, String url) {
        ApiClient.request(false, url, (success, obj, apiResult) -> {
            StorePromotion storePromotion = new StorePromotion();
            if (success) {
                try {
                    storePromotion = new StorePromotion(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same delivery as loadPromotion: an empty StorePromotion after a failure or parse
            // error, and nothing posted when postCallback is null.
            if (postCallback != null) {
                StorePromotion finalStorePromotion = storePromotion;
                AppEnvironment.mainHandler.post(() -> postCallback.onResult(success, finalStorePromotion, apiResult));
            }
        });
    }
}
