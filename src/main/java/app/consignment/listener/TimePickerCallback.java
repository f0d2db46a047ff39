/*
 * Callback holding the fee activity for the day picker opened by ConsignmentTimeClickListener; it
 * declares no methods of its own.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.ConsignmentFeeActivity;

import app.ui.dialog.DayPickerDialog;

public class TimePickerCallback implements DayPickerDialog.DayPickerCallback {
    public final ConsignmentFeeActivity activity;

    public TimePickerCallback(ConsignmentFeeActivity consignmentFeeActivity) {
        this.activity = consignmentFeeActivity;
    }
}
