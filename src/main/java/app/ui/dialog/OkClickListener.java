/*
 * Confirm handler for TimePickerDialog. It compares the selected date with the dialog's minimum
 * and maximum to the whole minute, reports one of before-range, after-range or valid to the
 * listener, and then always dismisses.
 */
package app.ui.dialog;

import android.view.View;

public class OkClickListener implements View.OnClickListener {
    public final TimePickerDialog dialog;

    public OkClickListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            // Dividing milliseconds by 60000 drops the seconds. For example, a selection of
            // 10:30:45 against a minimum of 10:30:10 gives a difference of 0 and counts as in
            // range.
            if ((dialog.selectedDate.getTime() / (1000 * 60)) - (dialog.minDate.getTime() / (1000 * 60)) - 0L < 0) {
                dialog.listener.onTimeBeforeRange(dialog.originalDate, dialog.selectedDate);
            } else if ((dialog.selectedDate.getTime() / (1000 * 60)) - (dialog.maxDate.getTime() / (1000 * 60)) + 0L > 0) {
                dialog.listener.onTimeAfterRange(dialog.originalDate, dialog.selectedDate);
            } else {
                dialog.listener.onTimeValid(dialog.selectedDate);
            }
        }
        dialog.dismiss();
    }
}
