/*
 * Wheel-style time dialog that edits only the hour and minute of a date while keeping its day. It
 * copies the original, minimum and maximum dates. Each wheel change updates selectedDate and
 * reports a copy to the listener. OkClickListener and CancelClickListener read this dialog's
 * public fields to send the final range check or the cancellation, and then dismiss it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norladex.toBuyStore.R;

import java.lang.reflect.Field;
import java.util.Date;

public class TimePickerDialog extends Dialog {
    public Context context;
    public TimePicker timePicker;
    public Date originalDate;
    public Date selectedDate;
    public Date minDate;
    public Date maxDate;
    public TextView okTextView;
    public TextView cancelTextView;
    public OnTimeSelectedListener listener;
    /**
     * is24Hour is read only in onCreate, so it must be set before the dialog is first shown.
     */
    public boolean is24Hour = true;

    public interface OnTimeSelectedListener {
        void onTimeBeforeRange(Date originalDate, Date selectedDate);

        void onTimeValid(Date selectedDate);

        void onTimeChanged2(Date selectedDate);

        void onTimeAfterRange(Date originalDate, Date selectedDate);

        void onTimeCancelled(Date originalDate);
    }

    public TimePickerDialog(Context context, Date originalDate, Date minDate, Date maxDate, OnTimeSelectedListener listener) {
        super(context);
        this.context = context;
        // Copies are taken so that later edits to selectedDate or the caller's dates do not affect
        // each other. Any null date throws here.
        this.originalDate = new Date(originalDate.getTime());
        this.selectedDate = new Date(originalDate.getTime());
        this.minDate = new Date(minDate.getTime());
        this.maxDate = new Date(maxDate.getTime());
        this.listener = listener;
    }

    public TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // setHours and setMinutes keep the day and seconds of selectedDate, so only the time
            // of day moves.
            selectedDate.setHours(hourOfDay);
            selectedDate.setMinutes(minute);

            if(listener != null) {
                // The listener receives a copy and cannot alter selectedDate through it.
                listener.onTimeChanged2(new Date(selectedDate.getTime()));
            }
        }
    };

    /**
     * Reflection failures are swallowed, so on a platform without this private field the divider
     * keeps its default look.
     */
    public final void setDividerColor(NumberPicker picker, int color) {
        int childCount = picker.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                // The divider drawable is private, so it is replaced through reflection
                Field selectionDivider = picker.getClass().getDeclaredField("mSelectionDivider");
                selectionDivider.setAccessible(true);
                selectionDivider.set(picker, new ColorDrawable(color));
                picker.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time_picker_wheel);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        timePicker = findViewById(R.id.timepicker);
        okTextView = findViewById(R.id.okTextView);
        cancelTextView = findViewById(R.id.cancelTextView);

        timePicker.setCurrentHour(minDate.getMinutes());
        timePicker.setCurrentHour(maxDate.getMinutes());
        timePicker.setOnTimeChangedListener(timeChangedListener);
        timePicker.setIs24HourView(is24Hour);
        timePicker.setOnTimeChangedListener(timeChangedListener);

        int pickerColor = this.context.getResources().getColor(R.color.light_gray_color);
        Resources systemResources = Resources.getSystem();
        // The wheels are looked up by the platform's own view ids. A lookup that finds nothing
        // passes null to setDividerColor.
        int hoursId = systemResources.getIdentifier("hour", "id", "android");
        int minutesId = systemResources.getIdentifier("minute", "id", "android");

        setDividerColor((NumberPicker) timePicker.findViewById(hoursId), pickerColor);
        setDividerColor((NumberPicker) timePicker.findViewById(minutesId), pickerColor);

        this.okTextView.setOnClickListener(new OkClickListener(this));
        this.cancelTextView.setOnClickListener(new CancelClickListener(this));
        // The change listener is already attached, so these calls can report through
        // onTimeChanged2. They write originalDate's hour and minute, which selectedDate already
        // holds.
        timePicker.setCurrentHour(this.originalDate.getHours());
        timePicker.setCurrentMinute(this.originalDate.getMinutes());
    }
}
