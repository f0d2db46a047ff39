/*
 * Handles the result of a delivery-region lookup and decides which accept dialog to open, if any.
 * On success it computes an available delivery time from the region and branches on the order
 * type. Takeaway uses the order's own expected time. Otherwise, a null computed time shows an
 * out-of-service notice. storeDelivery and all other types open AcceptOrderDialog at the computed
 * time, and only the other types get the later option. The progress dialog passed in is hidden at
 * the end of every path, including failure.
 */
package app.order.dialog;

import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryRegion;
import com.norladex.toBuyStore.model.order.OrderVo;

import app.callback.OrderCallback2;
import app.core.util.ApiClient.ApiResult;
import app.order.detail.OrderActions;
import app.ui.dialog.ConfirmDialog;
import app.util.delivery.DeliveryHelper;
import app.net.http.DateUtils;

import java.util.Date;

public class AcceptOrderResultCallback implements OrderCallback2 {
    public final OrderVo order;
    public final FragmentActivity activity;
    public final OrderActions orderActions;
    public final ProgressDialog progressDialog;

    public AcceptOrderResultCallback(
        final OrderVo order,
        final FragmentActivity activity,
        final OrderActions orderActions,
        final ProgressDialog progressDialog
    ) {
        this.order = order;
        this.activity = activity;
        this.orderActions = orderActions;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(boolean isSuccess, Object object, ApiResult result) {
        // On success the result object is the DeliveryRegion used to compute the pick-up time.
        DeliveryRegion deliveryRegion = (DeliveryRegion) object;
        if (isSuccess) {
            // This is computed even for takeaway, where it goes unused.
            Date expectPickUpTime = DeliveryHelper.findAvailableDeliveryTime(order, order.expectedTime, deliveryRegion);
            // Takeaway is tested before the null check, so a takeaway order never reaches the
            // out-of-service notice.
            if (order.type.equals("takeaway")) {
                // Showing the dialog is skipped while the activity is finishing.
                if (!activity.isFinishing()) {
                    final Date selectedDate = order.expectedTime;
                    AcceptOrderDialog dialog =
                        AcceptOrderDialog.newInstance(
                            order,
                            activity.getString(R.string.accept_to_customer),
                            DateUtils.formatRelativeLabel(selectedDate),
                            selectedDate.getTime(),
                            true
                        );
                    dialog.listener = orderActions;
                    dialog.show(activity.getSupportFragmentManager(), AcceptOrderDialog.class.getName());
                }
            } else if (expectPickUpTime == null) {
                //  超過配送分區時段
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                // Configured as a one-button notice with no title, a centred message and no cancel
                // button; OK only dismisses it.
                dialog.message = activity.getString(R.string.not_service_in);
                dialog.titleVisibility = View.GONE;
                dialog.messageGravity = Gravity.CENTER_HORIZONTAL;
                dialog.hideCancelAndDivider();
                dialog.okText = activity.getString(R.string.button_ok);
                dialog.okClickListener = new DismissDialogClickListener(dialog);
                dialog.show();
            } else if (order.type.equals("storeDelivery")) {
                if (!activity.isFinishing()) {
                    // storeDelivery passes true, hiding the later option.
                    AcceptOrderDialog dialog = AcceptOrderDialog.newInstance(
                        order,
                        activity.getString(R.string.accept_to_carrier),
                        DateUtils.formatRelativeLabel(expectPickUpTime),
                        expectPickUpTime.getTime(),
                        true
                    );

                    dialog.listener = orderActions;
                    dialog.show(activity.getSupportFragmentManager(), AcceptOrderDialog.class.getName());
                }
            } else {
                if (!activity.isFinishing()) {
                    // Any other order type passes false, so its dialog offers the later option and
                    // its divider.
                    AcceptOrderDialog dialog = AcceptOrderDialog.newInstance(
                        order,
                        activity.getString(R.string.accept_to_carrier),
                        DateUtils.formatRelativeLabel(expectPickUpTime),
                        expectPickUpTime.getTime(),
                        false
                    );

                    dialog.listener = orderActions;
                    dialog.show(activity.getSupportFragmentManager(), AcceptOrderDialog.class.getName());
                }
            }
        } else {
            // On failure only a toast is shown, and no dialog opens.
            Toast.makeText(activity, R.string.error_occur_please_try_again, Toast.LENGTH_LONG).show();
        }

        // The progress dialog is hidden, not dismissed.
        progressDialog.hide();
    }
}
