/*
 * Handles the confirmation of deleting a saved receiver. A positive click shows loading and sends
 * an authorized DELETE for the receiver's id. ContactInfoRefresher passes the reply to an inline
 * callback, which updates the list activity and hides loading. A negative click does nothing.
 */
package app.listeners;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.CommonReceiverListActivity;
import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ToBuyStoreContactInfo;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.contact.info.ContactInfoRefresher;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiResult;
import app.net.http.HttpClient;
import app.util.RequestBuilder;
import app.ui.base.BaseActivity.ConfirmCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class ReceiverDeleteListener implements ConfirmCallback {


    public final CommonReceiverListActivity activity;
    /**
     * The receiver to delete; only its objectId is read, when the request is built.
     */
    public final ToBuyStoreContactInfo receiver;

    public ReceiverDeleteListener(CommonReceiverListActivity activity,
                                  ToBuyStoreContactInfo receiver) {
        this.activity = activity;
        this.receiver = receiver;
    }
    @Override
    public void onPositiveClick() {

        activity.getAnimationHelper().showLoading();

        String receiverId = receiver.objectId;
        final OrderCallback2<ToBuyStoreContactInfo> callback = new OrderCallback2<ToBuyStoreContactInfo>() {

            @Override
            public void onResult(boolean success, ToBuyStoreContactInfo contactInfo, ApiResult result) {

                if(success) {
                    // Compares the receiver the server returned with the current selection.
                    // Clearing a match before the reload keeps the list from holding a selection
                    // that no longer exists.
                    if (contactInfo.contactInfoReceiver.isSameReceiver(activity.selectedReceiver)) {
                        activity.selectedReceiver = null;
                    }
                    activity.loadReceivers(true);
                } else if(result.message.length() > 0){
                    activity.showToast(result.message);
                } else{
                    activity.showToast(R.string.network_not_stable);
                }

                // Runs after every branch, so the loading shown at the start of onPositiveClick is
                // always removed.
                activity.getAnimationHelper().hideLoading();
            }
        };
        HashMap<String, String> headers = new HashMap<>();
        // The returned object becomes the DELETE body, and the same headers map is sent with it.
        JSONObject jsonObject = RequestBuilder.addAuthorization(LoginUser.instance, headers, "Authorization");
        // The placeholder is replaced with the receiver id. For example, id abc gives
        // toBuyStoreContactInfos/abc after ApiClient.baseUrl.
        HttpClient.delete(RequestBuilder.concatAndReplace(new StringBuilder(), ApiClient.baseUrl,
                "toBuyStoreContactInfos/:toBuyStoreContactInfoId", ":toBuyStoreContactInfoId", receiverId),
                jsonObject, headers, new ContactInfoRefresher(callback));
    }

    @Override
    public void onNegativeClick() {

    }
}
