/*
 * Opens a pick-up time picker when tapped, but only once the store, expected time and pick-up time
 * are all set; otherwise it shows the time error dialog and returns. Before opening, it refreshes
 * the cutoff time, service hint and time status. The picker then gets the current pick-up time,
 * current time and new cutoff, and reports to DatePickerCallback.
 */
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
        this.activity.scrollToAlert();
        if (this.activity.deliveryStore == null || this.activity.expectedTime == null || this.activity.pickUpTime == null) {
            this.activity.showTimeErrorDialog();
            return;
        }
        // This must run before the dialog is built, because cutoffTime is read as one of its
        // arguments.
        this.activity.updateCutoffTime();
        this.activity.updateServiceTimeHint(this.activity.deliveryStore, this.activity.expectedTime);
        this.activity.checkTimeStatus(this.activity.expectedTime, this.activity.pickUpTime);
        new TimePickerDialog(this.activity.mContext, this.activity.pickUpTime, this.activity.currentTime, this.activity.cutoffTime, new DatePickerCallback(this.activity)).show();
    }
}
