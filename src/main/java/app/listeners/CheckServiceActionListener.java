/*
 * Handles the owner's answer to the service check dialog. A negative answer shows the service
 * warning with the order count. A positive answer shows loading and posts isStoreOpenToday true to
 * the owned store's URL. handleStoreOpenResponse then either enables the service, with a
 * permission prompt first if needed, or reloads the store and offers a retry. Either way it ends
 * the check and hides loading.
 */
package app.listeners;

import com.norladex.toBuyStore.activity.CheckServiceDialogActivity;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.http.HttpClient;
import app.net.store.StoreApi;
import app.store.api.StoreUrls;
import app.util.RequestBuilder;
import app.ui.base.BaseActivity.ConfirmCallback;
import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckServiceActionListener implements ConfirmCallback {

    /**
     * Source of the activity; every UI call here goes through holder.activity.
     */
    public final CheckServiceResultCallback holder;
    public final Integer orderCount;

    public CheckServiceActionListener(CheckServiceResultCallback holder, Integer orderCount) {
        this.holder = holder;
        this.orderCount = orderCount;
    }

    @Override
    public void onNegativeClick() {
        CheckServiceDialogActivity.showServiceWarning(holder.activity, orderCount);
    }

    @Override
    public void onPositiveClick() {
        holder.activity.getAnimationHelper().showLoading();
        // Binds handleStoreOpenResponse so StoreApi.handleJsonResponse can deliver the parsed
        // reply to it.
        final OrderCallback2<JSONObject> handleStoreOpenResponse = this::handleStoreOpenResponse;
        new JSONObject();

        HashMap<String, String> headers = new HashMap<>();
        // The returned object becomes the request body, and the same headers map is sent with the
        // post.
        JSONObject jsonObject = RequestBuilder.addAuthorization(LoginUser.instance, headers, "Authorization");
        try {
            jsonObject. put("isStoreOpenToday", true);
        } catch (Exception ignored) {

        }
        // The store id comes from the shared OwnedStore, so its myStore must be loaded before a
        // positive click.
        String deliveryStoreObjectId = OwnedStore.instance.myStore.objectId;
        HttpClient.post(StoreUrls.getStoreUrl(deliveryStoreObjectId), jsonObject, headers,
                (response, error) -> StoreApi.handleJsonResponse(handleStoreOpenResponse, response, error));
    }

    public void handleStoreOpenResponse(boolean success, JSONObject result, ApiClient.ApiResult apiResult) {
        if (success) {
            // Service is enabled only when notifications are enabled; otherwise the permission dialog
            // is shown first.
            if (!NotificationManagerCompat.from(holder.activity).areNotificationsEnabled()) {
                holder.activity.showPermissionDialog();
            } else {
                holder.activity.enableService();
            }
        } else {
            // The store is reloaded with a callback that ignores the result, then the error and a
            // retry are shown.
            StoreApi.loadMyStore(DeliveryStoreNoOpCallback.INSTANCE);
            holder.activity.showToast(apiResult.message);
            holder.activity.showRetry();
        }

        // Runs after both branches, and before loading is hidden.
        CheckServiceDialogActivity.onCheckFinished(holder.activity);
        holder.activity.getAnimationHelper().hideLoading();
    }
}
