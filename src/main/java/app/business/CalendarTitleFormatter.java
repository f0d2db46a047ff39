/*
 * Builds the calendar view's month title from the CalendarDay's year and month.
 */
package app.business;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

/**
 * The calendar's month title, as "2024年5月".
 */
public class CalendarTitleFormatter implements TitleFormatter
{
    public final BusinessFragment fragment;
    public CalendarTitleFormatter(BusinessFragment f)
    {
        this.fragment = f;
    }

    /**
     * When getMonth() returns 4, the +1 makes 5 and the title reads 2024年5月.
     */
    @Override
    public CharSequence format(CalendarDay day)
    {
        // CalendarDay months count from 0
        return day.getYear() + "\u5e74" + (day.getMonth() + 1) + "\u6708";
    }
}
