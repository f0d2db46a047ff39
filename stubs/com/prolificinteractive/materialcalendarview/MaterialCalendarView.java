// Stand-in for material-calendarview 1.4.3's MaterialCalendarView, whose pager needs the old support
// library at run time (not served here). It has the members the app calls and shows the current
// month as plain views: the title, the weekday labels and one tappable cell a day; tapping a day
// toggles its selection and tells the listener, as the real calendar does in multiple selection.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;

    final List<CalendarDay> selected = new ArrayList<>();
    /**
     * Decorators are only stored here and `render()` never reads them, so they change no day cell;
     * in the library's calendar, each decorator is applied to the day views of the days it
     * accepts.
     */
    final List<DayViewDecorator> decorators = new ArrayList<>();
    CharSequence[] weekDayLabels = {"S", "M", "T", "W", "T", "F", "S"};
    TitleFormatter titleFormatter;
    OnDateSelectedListener listener;
    int selectionMode = SELECTION_MODE_SINGLE;
    /**
     * The shown month is fixed at today's month when the view is built, and nothing here changes
     * it; the library's calendar pages to other months by swiping or with its arrow buttons.
     */
    final CalendarDay month = CalendarDay.today();

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setWeekDayLabels(CharSequence[] labels) {
        weekDayLabels = labels;
        render();
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter;
        render();
    }

    public void addDecorators(Collection<? extends DayViewDecorator> list) {
        decorators.addAll(list);
        render();
    }

    public void clearSelection() {
        selected.clear();
        render();
    }

    public void setDateSelected(CalendarDay day, boolean select) {
        selected.remove(day);
        if (select) selected.add(day);
        render();
    }

    public List<CalendarDay> getSelectedDates() {
        return new ArrayList<>(selected);
    }

    /** A tap on a day: toggles it (multiple mode) or selects it alone, then tells the listener. */
    void onDayClicked(CalendarDay day) {
        boolean select = !selected.contains(day);
        if (selectionMode == SELECTION_MODE_NONE) return;
        if (selectionMode == SELECTION_MODE_SINGLE) selected.clear();
        setDateSelected(day, select);
        if (listener != null) listener.onDateSelected(this, day, select);
    }

    void render() {
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(titleFormatter != null ? titleFormatter.format(month) : month.getYear() + "/" + (month.getMonth() + 1));
        addView(title);
        LinearLayout row = new LinearLayout(getContext());
        for (CharSequence label : weekDayLabels) row.addView(cell(String.valueOf(label)));
        addView(row);
        Calendar c = month.getCalendar();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        row = new LinearLayout(getContext());
        for (int i = 1; i < c.get(Calendar.DAY_OF_WEEK); i++) row.addView(cell(""));
        for (int d = 1; d <= days; d++) {
            CalendarDay day = CalendarDay.from(month.getYear(), month.getMonth(), d);
            TextView cell = cell(String.valueOf(d));
            cell.setSelected(selected.contains(day));
            if (cell.isSelected()) cell.setBackgroundColor(Color.LTGRAY);
            cell.setOnClickListener(v -> onDayClicked(day));
            row.addView(cell);
            if (row.getChildCount() == 7) {
                addView(row);
                row = new LinearLayout(getContext());
            }
        }
        if (row.getChildCount() > 0) addView(row);
    }

    TextView cell(String text) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return v;
    }
}
