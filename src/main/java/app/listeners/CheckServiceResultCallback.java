/*
 * Receives the service check result as an order count and asks the owner about service through a
 * yes/no dialog, whose answers go to CheckServiceActionListener. Failure shows the error and a
 * retry, and loading is hidden either way.
 */
package app.listeners;

import android.view.Gravity;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.CheckServiceDialogActivity;

import app.callback.OrderCallback2;
import app.core.util.ApiClient.ApiResult;

public class CheckServiceResultCallback implements OrderCallback2<Integer> {

    public final CheckServiceDialogActivity activity;

    public CheckServiceResultCallback(CheckServiceDialogActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResult(boolean success, Integer resultMessage, ApiResult error) {
        if (success) {
            // A count above zero picks the message that includes it, so 3 is formatted into the
            // text. Zero or less uses the plain message, and a null count on success throws when
            // unboxed.
            String message = resultMessage > 0 ?
                    activity.getString(R.string.dialog_check_service_with_order_count, resultMessage)
                    : activity.getString(R.string.dialog_check_service);
            // The listener gets this callback, to reach the activity, and the count for its
            // warning.
            activity.showYesNoDialog("",
                    message,
                    activity.getString(R.string.dialog_check_service_has_service),
                    activity.getString(R.string.dialog_check_service_no_service),
                    Gravity.START,
                    new CheckServiceActionListener(this, resultMessage),
                    true,
                    false);
        } else {
            activity.showToast(error.message);
            activity.showRetry();
        }

        activity.getAnimationHelper().hideLoading();
    }


}
