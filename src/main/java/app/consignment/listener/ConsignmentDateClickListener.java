package app.consignment.listener;

import android.view.View;

import com.norladex.toBuyStore.activity.ConsignmentOrder.ConsignmentFeeActivity;

import app.ui.dialog.TimePickerDialog;

public class ConsignmentDateClickListener implements View.OnClickListener {
    public final ConsignmentFeeActivity activity;

    public ConsignmentDateClickListener(ConsignmentFeeActivity consignmentFeeActivity) {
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
        // The cutoff is refreshed before the dialog reads it, so its bounds match the current
        // time.
        consignmentFeeActivity.updateCutoffTime();
        consignmentFeeActivity.updateServiceTimeHint(consignmentFeeActivity.deliveryStore, consignmentFeeActivity.expectedTime);
        consignmentFeeActivity.checkTimeStatus(consignmentFeeActivity.expectedTime, consignmentFeeActivity.pickUpTime);
        // Seeded with pickUpTime. Results go to DatePickerCallback.
        new TimePickerDialog(consignmentFeeActivity.mContext, consignmentFeeActivity.pickUpTime, consignmentFeeActivity.currentTime, consignmentFeeActivity.cutoffTime, new DatePickerCallback(consignmentFeeActivity)).show();
    }
}
