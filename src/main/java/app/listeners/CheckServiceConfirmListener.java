/*
 * Handles confirming that the store gives no service. A positive click shows loading and posts an
 * authorized request to the not-service-process URL. DeliveryStoreCallback wraps the reply and
 * passes it to an inline callback, which updates the owned store or reports the error. A negative
 * click does nothing.
 */
package app.listeners;

import com.norladex.toBuyStore.activity.CheckServiceDialogActivity;
import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.core.util.ApiClient.ApiResult;
import app.callback.DeliveryStoreCallback;
import app.net.http.HttpClient;
import app.net.store.StoreApi;
import app.ui.base.BaseActivity.ConfirmCallback;
import app.order.api.OrderUrls;
import app.util.RequestBuilder;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckServiceConfirmListener implements ConfirmCallback {
    public final CheckServiceDialogActivity activity;

    public CheckServiceConfirmListener(CheckServiceDialogActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPositiveClick() {
        activity.getAnimationHelper().showLoading();

        OrderCallback2<DeliveryStore> callback = new OrderCallback2<DeliveryStore>() {
            @Override
            public void onResult(boolean loadSuccess, DeliveryStore store, ApiResult result) {
                if (loadSuccess) {
                    // Replaces the shared store first, so refreshStoreState below sees the new
                    // state.
                    OwnedStore.instance.setMyStore(store);
                } else {
                    // The reload's result is ignored through StoreNoOpCallback; only the error
                    // message is shown to the user.
                    StoreApi.loadMyStore(StoreNoOpCallback.INSTANCE);
                    activity.showToast(result.message);
                }

                // onCheckFinished, hideLoading and refreshStoreState run on both outcomes, in this
                // order.
                CheckServiceDialogActivity.onCheckFinished(activity);

                activity.getAnimationHelper().hideLoading();

                activity.refreshStoreState();


            }
        };

        HashMap<String, String> headers = new HashMap<>();
        JSONObject jsonObject = RequestBuilder.addAuthorization(LoginUser.instance, headers, "Authorization");
        HttpClient.post(OrderUrls.getNotServiceProcessUrl(), jsonObject, headers, new DeliveryStoreCallback(callback));
    }

    @Override
    public void onNegativeClick() {
        // do nothing
    }

}
