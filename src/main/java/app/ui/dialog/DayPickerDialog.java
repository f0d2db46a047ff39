/*
 * Day-wheel dialog that lets the user pick a date between minDate and maxDate and pushes each
 * choice to a ConsignmentFeeActivity through a TimePickerCallback. onCreate lists the days with
 * DateUtils, labels them and fills a NumberPicker. It then selects the day matching selectedDate
 * and sends that date at once. Each wheel change sends its day, OK resends selectedDate and cancel
 * restores initialDate, so the activity's receive date changes live while scrolling, not only on
 * OK.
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

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.ConsignmentFeeActivity;

import java.lang.reflect.Field;
import java.util.Date;

import app.consignment.listener.TimePickerCallback;
import app.net.http.DateUtils;

public class DayPickerDialog extends Dialog {

    public NumberPicker dayPicker;
    /**
     * Parallel to displayedDays: the wheel value is an index into both arrays.
     */
    public Date[] days;
    public String[] displayedDays;
    public Date selectedDate;

    public Date initialDate;
    public Date minDate;
    public Date maxDate;
    public TextView okTextView;
    public TextView cancelTextView;

    /**
     * Marker interface with no methods; every use in these files casts it to TimePickerCallback.
     */
    public interface DayPickerCallback {
    }

    public Context context;
    /**
     * onCreate and the wheel listener skip sending when this is null.
     */
    public DayPickerCallback callback;

    public DayPickerDialog(Context context, Date selectedDateInput, Date minDate, Date maxDate, DayPickerCallback callback) {
        super(context);
        this.context = context;
        // Copies keep the caller's Date objects out of the dialog. initialDate stays unclamped so
        // cancel can restore it. selectedDate is raised to minDate when earlier, and lowered to
        // maxDate when later.
        initialDate = new Date(selectedDateInput.getTime());
        selectedDate = selectedDateInput.getTime() < minDate.getTime() ? new Date(minDate.getTime()) : new Date(selectedDateInput.getTime());
        if (selectedDate.getTime() > maxDate.getTime()) selectedDate = new Date(maxDate.getTime());
        this.minDate = new Date(minDate.getTime());
        this.maxDate = new Date(maxDate.getTime());
        this.callback = callback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_day_picker_wheel);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        Date today = new Date();

        days = DateUtils.listDays(minDate, maxDate);
        displayedDays = new String[days.length];

        for (int i = 0; i < days.length; i++) {
            String displayedValue = DateUtils.formatDayLabel(days[i]);
            displayedDays[i] = displayedValue;
        }

        // 取得各個 View
        dayPicker = findViewById(R.id.numberPicker);
        okTextView = findViewById(R.id.okTextView);
        cancelTextView = findViewById(R.id.cancelTextView);

        // 設置滾輪數字區間(min 和 max)
        dayPicker.setMinValue(0);
        // Zero days still gives a 0..0 range instead of a maximum of -1.
        dayPicker.setMaxValue(displayedDays.length == 0 ? 0 : displayedDays.length - 1);

        // 滾輪listener
        dayPicker.setOnValueChangedListener(valueChangeListener);
        // 顯示的數值
        dayPicker.setDisplayedValues(displayedDays);
        // Lets scrolling past the last day continue at the first.
        dayPicker.setWrapSelectorWheel(true);



        // 滾輪picker中間的分割線顏色
        {
            int color = context.getResources().getColor(R.color.light_gray_color);

            // NumberPicker has no public setter for its divider, so its private mSelectionDivider
            // field is found by reflection and replaced with a light_gray_color drawable. If the
            // field is not found, the loop just ends; if setting it fails, the error is printed.
            // In both cases the default divider stays.
            Field[] numberPickerFields = NumberPicker.class.getDeclaredFields();
            for (Field field : numberPickerFields) {
                if (field.getName().equals("mSelectionDivider")) {
                    field.setAccessible(true);
                    try {
                        field.set(dayPicker, new ColorDrawable(color));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

        // 選到初始日期
        for (int i = 0; i < days.length; i++) {
            // Matches by calendar day through DateUtils.isSameDay, not exact time; if no day
            // matches, the wheel keeps its initial position while selectedDate keeps its clamped
            // value.
            if (DateUtils.isSameDay(days[i], selectedDate)) {
                dayPicker.setValue(i);
                break;
            }
        }
        okTextView.setOnClickListener(new DayPickerOkClickListener(this));
        cancelTextView.setOnClickListener(new DayPickerCancelClickListener(this));
        // 以及可以傳出得結果
        if (this.callback != null) {
            // Sends the clamped starting date right away, so the activity reflects it before any
            // scrolling; cancel later restores the unclamped initialDate.
            TimePickerCallback timePickerCallback = (TimePickerCallback) this.callback;
            timePickerCallback.activity.setReceiveDate(selectedDate);
            ConsignmentFeeActivity activity = timePickerCallback.activity;
            Date receiveDate = activity.expectedTime;
            activity.checkTimeStatusAndColor(activity.pickUpTime, true);
        }
    }

    public NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (DayPickerDialog.this.callback != null) {
                // Also updates selectedDate, so OK resends the last day scrolled to.
                Date date = selectedDate = days[newVal];
                TimePickerCallback timePickerCallback = (TimePickerCallback) DayPickerDialog.this.callback;
                timePickerCallback.activity.setReceiveDate(date);
                ConsignmentFeeActivity activity = timePickerCallback.activity;
                Date receiveDate = activity.expectedTime;
                activity.checkTimeStatusAndColor(activity.pickUpTime, true);
            }
        }
    };
}
