/*
 * Receives the outcome of the pick-up time picker opened by ConsignmentDateClickListener. Each
 * outcome except onTimeChanged2 rechecks pick-up time status against the activity's expected time.
 * The range and valid outcomes first store a date through setPickUpDate, so the check and the
 * stored value agree.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.ConsignmentFeeActivity;

import app.ui.dialog.TimePickerDialog;

import java.util.Date;

public class DatePickerCallback implements TimePickerDialog.OnTimeSelectedListener {
    public final ConsignmentFeeActivity activity;

    public DatePickerCallback(ConsignmentFeeActivity consignmentFeeActivity) {
        this.activity = consignmentFeeActivity;
    }

    @Override // app.ui.dialog.TimePickerDialog.OnTimeSelectedListener
    public void onTimeCancelled(Date date) {
        // A cancel leaves the stored pick-up date as it was, but still rechecks status with the
        // date the dialog passes.
        ConsignmentFeeActivity.checkPickUpTimeStatus(this.activity, this.activity.expectedTime, date);
    }

    /**
     * This outcome neither stores a date nor rechecks status.
     */
    @Override // app.ui.dialog.TimePickerDialog.OnTimeSelectedListener
    public void onTimeChanged2(Date date) {
    }

    @Override // app.ui.dialog.TimePickerDialog.OnTimeSelectedListener
    public void onTimeAfterRange(Date date, Date date2) {
        // For an out-of-range pick, the second date is the one stored and checked; the first is
        // not used here.
        this.activity.setPickUpDate(date2);
        ConsignmentFeeActivity.checkPickUpTimeStatus(this.activity, this.activity.expectedTime, date2);
    }

    @Override // app.ui.dialog.TimePickerDialog.OnTimeSelectedListener
    public void onTimeBeforeRange(Date date, Date date2) {
        this.activity.setPickUpDate(date2);
        ConsignmentFeeActivity.checkPickUpTimeStatus(this.activity, this.activity.expectedTime, date2);
    }

    @Override // app.ui.dialog.TimePickerDialog.OnTimeSelectedListener
    public void onTimeValid(Date date) {
        // A valid pick is stored as given, then checked.
        this.activity.setPickUpDate(date);
        ConsignmentFeeActivity.checkPickUpTimeStatus(this.activity, this.activity.expectedTime, date);
    }
}
