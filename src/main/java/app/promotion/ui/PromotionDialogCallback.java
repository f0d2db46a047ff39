/*
 * Handles the yes/no dialog that StorePromotionFragment's promotion button opens after disabling
 * itself. Declining clears the fragment's requesting flag and re-enables the button. Confirming
 * posts the store id to the promotional-time endpoint and receives the outcome, through
 * PromotionLoader, in a callback. That callback reloads the promotion on success or shows an error
 * toast on failure. In both cases it then stops the animation, clears requesting and re-enables
 * the button.
 */
package app.promotion.ui;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.promotion.promotion.StorePromotion;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.util.RequestBuilder;
import app.ui.base.BaseActivity;
import app.core.util.ApiClient;
import app.promotion.load.PromotionLoader;
import app.callback.OrderCallback2;
import app.net.http.HttpClient;

import java.util.HashMap;

import org.json.JSONObject;

public class PromotionDialogCallback implements BaseActivity.ConfirmCallback {
    public PromotionDialogCallback(StorePromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNegativeClick() {
        this.fragment.requesting.set(false);
        this.fragment.promotionButton.setEnabled(true);
    }

    @Override
    public void onPositiveClick() {
        // Ignore repeated confirmations while a request is running.
        if (this.fragment.requesting.get()) return;
        this.fragment.requesting.set(true);
        this.fragment.getAnimationHelper().start();
        String storeId = this.fragment.storeId;
        OrderCallback2 callback = (OrderCallback2<StorePromotion>) (success, payload, error) -> {
            if (success) {
                StorePromotionFragment.reloadPromotion(this.fragment);
            } else {
                String message;
                if (error.message.length() > 0) {
                    message = error.message;
                } else {
                    // When the server message is blank, the generic network-error string is shown
                    // instead.
                    message = this.fragment.hostActivity.getString(R.string.network_error_please_try_again);
                }
                this.fragment.showToast2(message);
            }
            this.fragment.getAnimationHelper().stop();
            this.fragment.requesting.set(false);
            this.fragment.promotionButton.setEnabled(true);
        };
        HashMap headers = new HashMap();
        JSONObject params = RequestBuilder.withAuthHeader(LoginUser.instance, headers, "Authorization");
        try {
            params.put("objectId", storeId);
        } catch (Exception e) {
        }
        // The response is handed to PromotionLoader.loadPromotionQuick together with the callback
        // built above.
        HttpClient.post(
                RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "toBuyStores/promotionalTime"),
                params,
                headers,
                (url, body) -> PromotionLoader.loadPromotionQuick(callback, url, body));
    }

    public final StorePromotionFragment fragment;
}
