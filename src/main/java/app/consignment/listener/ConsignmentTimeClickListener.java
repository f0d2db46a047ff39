package app.consignment.listener;

import android.view.View;

import com.norladex.toBuyStore.activity.ConsignmentOrder.ConsignmentFeeActivity;

import app.ui.dialog.DayPickerDialog;

public class ConsignmentTimeClickListener implements View.OnClickListener {
    public final ConsignmentFeeActivity activity;

    public ConsignmentTimeClickListener(ConsignmentFeeActivity consignmentFeeActivity) {
        this.activity = consignmentFeeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Scrolls even when the dialog is refused below.
        this.activity.scrollToAlert();
        ConsignmentFeeActivity consignmentFeeActivity = this.activity;
        // Store, expected time and pick-up time are all needed; any null shows the error dialog
        // instead.
        if (consignmentFeeActivity.deliveryStore == null || consignmentFeeActivity.expectedTime == null || consignmentFeeActivity.pickUpTime == null) {
            consignmentFeeActivity.showTimeErrorDialog();
            return;
        }
        // The cutoff is refreshed before the dialog reads it.
        consignmentFeeActivity.updateCutoffTime();
        consignmentFeeActivity.updateServiceTimeHint(consignmentFeeActivity.deliveryStore, consignmentFeeActivity.expectedTime);
        consignmentFeeActivity.checkTimeStatus(consignmentFeeActivity.expectedTime, consignmentFeeActivity.pickUpTime);
        // Seeded with expectedTime. Results go to TimePickerCallback.
        new DayPickerDialog(consignmentFeeActivity.mContext, consignmentFeeActivity.expectedTime, consignmentFeeActivity.currentTime, consignmentFeeActivity.cutoffTime, new TimePickerCallback(consignmentFeeActivity)).show();
    }
}
