/*
 * OK action of DayPickerDialog. It resends the dialog's selectedDate as the activity's receive
 * date, runs checkTimeStatusAndColor on the pick-up time, then dismisses. The wheel listener has
 * already sent each change, so this repeats the last one.
 */
package app.ui.dialog;

import android.view.View;

import com.norladex.toBuyStore.activity.ConsignmentOrder.ConsignmentFeeActivity;

import java.util.Date;

import app.consignment.listener.TimePickerCallback;

public class DayPickerOkClickListener implements View.OnClickListener {
    public final DayPickerDialog dialog;

    public DayPickerOkClickListener(DayPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DayPickerDialog.DayPickerCallback dayPickerCallback = dialog.callback;
        Date selectedDate = dialog.selectedDate;
        // Like the cancel action, this needs a non-null TimePickerCallback.
        TimePickerCallback callback = (TimePickerCallback) dayPickerCallback;
        callback.activity.setReceiveDate(selectedDate);
        ConsignmentFeeActivity activity = callback.activity;
        Date receiveDate = activity.expectedTime;
        activity.checkTimeStatusAndColor(activity.pickUpTime, true);
        dialog.dismiss();
    }
}
