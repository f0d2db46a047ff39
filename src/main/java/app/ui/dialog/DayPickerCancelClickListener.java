/*
 * Cancel action of DayPickerDialog. It puts the dialog's initial date back as the activity's
 * receive date, runs checkPickUpTimeStatus with the activity's expected and pick-up times, and
 * dismisses.
 */
package app.ui.dialog;

import android.view.View;

import com.norladex.toBuyStore.activity.ConsignmentOrder.ConsignmentFeeActivity;

import java.util.Date;

import app.consignment.listener.TimePickerCallback;

public class DayPickerCancelClickListener implements View.OnClickListener {
    public final DayPickerDialog dialog;

    public DayPickerCancelClickListener(DayPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DayPickerDialog.DayPickerCallback dayPickerCallback = dialog.callback;
        Date initialDate = dialog.initialDate;
        // The dialog's callback must be a non-null TimePickerCallback; any other DayPickerCallback
        // makes this cast throw.
        TimePickerCallback callback = (TimePickerCallback) dayPickerCallback;
        // Pushes the unclamped initialDate back, replacing the dates sent while scrolling, then
        // checks the pick-up time again.
        callback.activity.setReceiveDate(initialDate);
        ConsignmentFeeActivity activity = callback.activity;
        ConsignmentFeeActivity.checkPickUpTimeStatus(activity, activity.expectedTime, activity.pickUpTime);
        dialog.dismiss();
    }
}
