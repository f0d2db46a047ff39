/*
 * Cancel handler for TimePickerDialog: it gives the dialog's original date to the listener, if one
 * is set, and then dismisses the dialog.
 */
package app.ui.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final TimePickerDialog dialog;

    public CancelClickListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onTimeCancelled(dialog.originalDate);
        }
        dialog.dismiss();
    }
}
