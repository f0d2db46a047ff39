package app.main.core.dialog;

import android.content.Context;

import java.util.Date;

import app.ui.dialog.TimePickerDialog;

/**
 * The time picker of a product's supply period start or end, within minDate..maxDate.
 */
public class SupplyPeriodPickerDialog extends TimePickerDialog {

    public SupplyPeriodPickerDialog(Context context, Date originalDate, Date minDate, Date maxDate, OnTimeSelectedListener listener) {
        super(context, originalDate, minDate, maxDate, listener);
    }
}
