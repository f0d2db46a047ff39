/*
 * Handles the response to posting a new day off. On success it shows the loading animation and
 * reloads the store, whose result goes to the fragment's onStoreLoaded to redraw the hours, the
 * calendar and the status. On failure it shows the server message, or a generic network error when
 * the message is empty.
 */
package app.business;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.ServiceTime;
import com.norladex.toBuyStore.model.store.DeliveryStore;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.store.StoreApi;

public class ServiceTimeCallbackPrimary implements OrderCallback2<ServiceTime>
{
    public ServiceTimeCallbackPrimary(BusinessFragment f) {
        this.fragment = f;
    }
    public final BusinessFragment fragment;
    @Override
    public void onResult(boolean success, ServiceTime obj, ApiClient.ApiResult apiResult) {
        if(success) {
            fragment.getAnimationHelper().show();
            StoreApi.loadMyStore((boolean success1, DeliveryStore obj1, ApiClient.ApiResult apiResult1) -> {
                fragment.onStoreLoaded(success1, obj1, apiResult1);
            });
        }
        else{
            // Reselecting from the last loaded days off removes the tapped day again, since the
            // post did not succeed.
            fragment.markNotServiceDates();
            String errorMessage = !apiResult.message.isEmpty()
                    ? apiResult.message
                    : fragment.hostActivity.getString(R.string.network_error_please_try_again);
            fragment.showToast2(errorMessage);
        }
    }
}
