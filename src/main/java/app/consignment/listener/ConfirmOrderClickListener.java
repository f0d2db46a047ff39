/*
 * Validates the checkout form when the confirm button is tapped and, if every check passes, asks
 * the user to confirm a cash-on-delivery order. Checks run in a fixed order and stop at the first
 * failure, each with its own toast or reminder dialog. The order is: payment already in progress,
 * empty receiver name, empty phone, phone pattern, empty address, then pick-up time validation.
 * Only when canSubmit stays true is isPaying set and the yes/no dialog shown; its
 * ConfirmOrderDialogListener either sends the order or clears the flag.
 */
package app.consignment.listener;

import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.BuycheckActivity;

import app.common.util.OrderUtils;
import app.ui.AnalyticsTracker;
import app.util.delivery.DeliveryHelper;

public class ConfirmOrderClickListener implements View.OnClickListener {
    public final BuycheckActivity activity;

    public ConfirmOrderClickListener(BuycheckActivity buycheckActivity) {
        this.activity = buycheckActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        OrderUtils.logContentClick(this.activity.mContext, AnalyticsTracker.checkoutEvent);
        boolean canSubmit = true;
        // isPaying blocks a second submit while a confirmation is open; it is set below and
        // cleared by ConfirmOrderDialogListener.onNegativeClick.
        if (this.activity.isPaying.get()) {
            this.activity.showToast(this.activity.getString(R.string.prompt_is_paying));
            canSubmit = false;
        } else if (this.activity.receiverTextView.getText().toString().equals("")) {
            this.activity.showToast(R.string.prompt_set_contact_fullname);
            canSubmit = false;
        } else {
            String phone = this.activity.phoneTextView.getText().toString();
            if (phone.equals("")) {
                this.activity.showToast(R.string.prompt_set_contact_phone);
                canSubmit = false;
            } else {
                // The phone must match one of two patterns. The first is a 2–3 digit prefix,
                // optionally in parentheses, then two 3–4 digit groups, e.g. "(02) 1234-5678". The
                // second is a 4-3-3 layout, e.g. "0912-345-678". Between groups at most one space
                // or hyphen is allowed, so a leading "+" fails.
                if (!phone.matches("^\\(?\\d{2,3}\\)?[\\s\\-]?\\d{3,4}[\\s\\-]?\\d{3,4}$") && !phone.matches("^\\d{4}[\\s\\-]?\\d{3}[\\s\\-]?\\d{3}$")) {
                    this.activity.showToast(R.string.prompt_wrong_phone_format);
                    canSubmit = false;
                } else if (this.activity.addressTextView.getText().toString().equals("")) {
                    this.activity.showToast(R.string.prompt_set_contact_address);
                    canSubmit = false;
                } else {
                    // The window is recomputed right before validation, so the check uses bounds
                    // as of this tap.
                    this.activity.resetTimeWindow();
                    int validatePickUpTime = this.activity.validatePickUpTime(this.activity.expectedTime, this.activity.pickUpTime, false);
                    // Results map as follows: 0 is valid, 1 is the expected-date message, 2 is the
                    // pick-up-time message, and 3 is the expected-arrival message formatted with
                    // bufferMinutes. Any other nonzero value gets the generic invalid-time
                    // message.
                    if (validatePickUpTime != 0) {
                        if (validatePickUpTime == 1) {
                            this.activity.showRemindDialog(this.activity.getString(R.string.consignment_order_expected_date_invalid));
                        } else if (validatePickUpTime == 2) {
                            this.activity.showRemindDialog(this.activity.getString(R.string.consignment_order_pick_up_time_invalid));
                        } else if (validatePickUpTime != 3) {
                            this.activity.showRemindDialog(this.activity.getString(R.string.consignment_order_time_invalid));
                        } else {
                            this.activity.showRemindDialog(this.activity.getString(R.string.consignment_order_expected_arrival_time_invalid, Integer.valueOf(this.activity.bufferMinutes)));
                        }
                        canSubmit = false;
                    }
                }
            }
        }
        if (canSubmit) {
            this.activity.isPaying.set(true);
            // The prompt shows the final price formatted as NT dollars, together with the
            // cash-on-delivery payment label.
            this.activity.showYesNoDialog(this.activity.getString(R.string.dialog_send_order_title), this.activity.getString(R.string.prompt_confirm_order_delivery, new Object[]{DeliveryHelper.formatNtDollarSpaced(this.activity.calculateFinalPrice()), this.activity.getString(R.string.payment_cash_for_delivery)}), this.activity.getString(R.string.dialog_send_order_ok_button), new ConfirmOrderDialogListener(this.activity));
        }
    }
}
