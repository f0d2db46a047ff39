/*
 * Shows the store's business hours and days off. onCreateView binds the views, attaches the
 * calendar listener and requests the store; onStoreLoaded keeps the result in store. It then draws
 * the weekly hours, marks the days off on the calendar and sets today's open or closed label.
 * Weekly slots come from store.serviceTimes; days off come from store.notServiceIn, copied into
 * serviceTimes, which the date listener and the status check both read. Day indexes are 0 to 6
 * from Monday to Sunday in the schedule list, and 1 to 7 in weekdayName.
 */
package app.business;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.WebviewActivity;
import com.norladex.toBuyStore.model.delivery.ServiceTime;
import com.norladex.toBuyStore.model.store.DeliveryStore;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import app.net.store.StoreApi;
import app.shop.client.view.ServiceTimeView;
import app.ui.base.BaseFragment;
import app.core.util.ApiClient;
import app.net.http.DateUtils;
import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessFragment extends BaseFragment
{
    @Override
    public int getLayout()
    {
        return R.layout.fragment_business;
    }
    public MaterialCalendarView calendarView;
    /**
     * Holds store.notServiceIn once markNotServiceDates has run; the date listener looks here for
     * entries to delete.
     */
    public ArrayList<ServiceTime> serviceTimes = new ArrayList<>();
    public DeliveryStore store;
    public LinearLayout serviceTimesContainer;
    public TextView statusText;

    /**
     * Requires a loaded store. Slot i (Monday is 0) holds every service time whose week string
     * contains the digit (i+1)%7, so Monday matches "1" and Sunday, slot 6, matches "0". Each map
     * is keyed by objectId, so a time listed on several days shows up in each of their maps.
     */
    public final List<Map<String, ServiceTime>> buildWeekSchedule(){
        List<Map<String, ServiceTime>> weekSchedule = new ArrayList<>(7);
        for(int suffix = 1; suffix<=7; suffix++)
        {
            Map<String, ServiceTime> schedule = new HashMap<>();
            for(ServiceTime st : store.serviceTimes)
            {
                if(st.week.contains(String.valueOf(suffix%7)))
                    schedule.put(st.objectId, st);
            }
            weekSchedule.add(schedule);
        }
        return weekSchedule;
    }

    /**
     * Index 1 is Monday and 7 is Sunday; any other value returns the empty string.
     */
    public final String weekdayName(int index)
    {
        String dayName = "";
        switch(index)
        {
            case 1:
                dayName = hostActivity.getString(R.string.monday);
                break;
            case 2:
                dayName = hostActivity.getString(R.string.tuesday);
                break;
            case 3:
                dayName = hostActivity.getString(R.string.wednesday);
                break;
            case 4:
                dayName = hostActivity.getString(R.string.thursday);
                break;
            case 5:
                dayName = hostActivity.getString(R.string.friday);
                break;
            case 6:
                dayName = hostActivity.getString(R.string.saturday);
                break;
            case 7:
                dayName = hostActivity.getString(R.string.sunday);
                break;
        }
        return dayName;
    }

    /**
     * Builds one line per run of consecutive days whose schedules hold the same objectIds. The
     * line is the day name, or "first" plus the "to" string plus "last", followed by that run's
     * times sorted by start. Days with no times produce no line.
     */
    public final void renderServiceTimes()
    {
        serviceTimesContainer.removeAllViews();
        ArrayList<String> serviceTimeTextItems = new ArrayList<>();

        List<Map<String, ServiceTime>> weekSchedule = buildWeekSchedule();

        for(int index = 1; index<=7; index++)
        {
            int startIndex = index-1;
            Map<String, ServiceTime> startDaySchedule = weekSchedule.get(startIndex);
            int endIndex = startIndex;
            // Group following days that have the same service times
            for(int innerIndex = index+1; innerIndex <= 7; innerIndex++)
            {
                int endIndex2 = innerIndex-1;
                Map<String, ServiceTime> otherDaySchedule = weekSchedule.get(endIndex2);
                // Two days match only if their key sets contain each other, so equal sets are
                // needed, not a subset; the run stops at the first day that differs.
                if(startDaySchedule.keySet().containsAll(otherDaySchedule.keySet()) &&
                   otherDaySchedule.keySet().containsAll(startDaySchedule.keySet()))
                {
                    endIndex = endIndex2;
                }
                else
                    break;
            }
            String s = weekdayName(startIndex+1);
            if(endIndex > startIndex)
            {
                String endDayName = weekdayName(endIndex+1);
                s = new StringBuilder(s).append(this.hostActivity.getString(R.string.to)).append(endDayName).toString();
            }
            s = RequestBuilder.join(s, " ");
            ArrayList<ServiceTime> schedule = new ArrayList<>(weekSchedule.get(startIndex).values());
            Collections.sort(schedule, new ServiceTimeComparator(this));
            for(ServiceTime st: schedule)
            {
                s = RequestBuilder.newBuilder(s, " ")
                        .append(DateUtils.timeOnlyFormat.format(st.time.get(0)))
                        .append("\uff5e")
                        .append(DateUtils.timeOnlyFormat.format(st.time.get(1)))
                        .append("\u3001")
                        .toString();
            }
            // Dropping the last character removes the trailing separator appended after the final
            // time range.
            if(schedule.size()==0)
                s = "";
            else
                s = s.substring(0, s.length()-1);
            if(!s.isEmpty())
                serviceTimeTextItems.add(s);
            // index is 1-based and endIndex 0-based, so this lands on the run's last day and the
            // loop's increment moves past it. Example: Monday to Friday equal gives endIndex 4,
            // index 5, then 6, which is Saturday.
            index = endIndex + 1;
        }

        for(String s: serviceTimeTextItems)
        {
            ServiceTimeView view = new ServiceTimeView(this.hostActivity);
            view.setServiceTimeText(s);
            serviceTimesContainer.addView(view);
        }
    }

    /**
     * Reflects the store's days off on the calendar. It also sets serviceTimes, which
     * updateBusinessStatus and the date listener depend on.
     */
    public final void markNotServiceDates()
    {
        // Clear selected dates
        calendarView.clearSelection();

        if(store == null)
            return;

        serviceTimes = store.notServiceIn;
        for(ServiceTime time: serviceTimes)
        {
            Date date = time.date;
            calendarView.setDateSelected(CalendarDay.from(date), true);
        }
    }

    /**
     * Paints the background of one day; a null selectedDay decorates nothing.
     */
    public class TodayDecorator implements DayViewDecorator
    {
        /**
         * Date to highlight, today by default.
         */
        public CalendarDay selectedDay = CalendarDay.today();

        public final Drawable todayDrawable;
        public TodayDecorator() {
            todayDrawable = hostActivity.getResources().getDrawable(R.drawable.bg_calendar_today);
        }

        @Override
        public boolean shouldDecorate(CalendarDay date) {
            if(selectedDay == null)
            {
                return false;
            }
            return date.equals(selectedDay);
        }

        @Override
        public void decorate(DayViewFacade view)
        {
            view.setBackgroundDrawable(todayDrawable);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        menuInflater.inflate(R.menu.menu_edit, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Receives the store from the first load and from the reloads after each day-off change. On
     * success the store is set first because all three render steps read it. markNotServiceDates
     * comes before updateBusinessStatus because it fills serviceTimes, which the status check
     * reads. On failure an empty server message falls back to a generic network error. The loading
     * animation is hidden on both paths.
     */
    public void onStoreLoaded(boolean isOK, DeliveryStore store, ApiClient.ApiResult apiResult)
    {
        if(isOK)
        {
            this.store = store;

            // Render
            renderServiceTimes();
            markNotServiceDates();
            updateBusinessStatus();
        }
        else
        {
            String errorMessage;
            if(apiResult.message.isEmpty())
                errorMessage = hostActivity.getString(R.string.network_error_please_try_again);
            else
                errorMessage = apiResult.message;
            showToast2(errorMessage);
        }
        getAnimationHelper().hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        calendarView = rootView.findViewById(R.id.calendarView);
        statusText = rootView.findViewById(R.id.businessStatusTextView);
        serviceTimesContainer = rootView.findViewById(R.id.serviceTimesContainer);
        // The listener is attached before the store loads; taps before then find store null and
        // are reset.
        calendarView.setOnDateChangedListener(new BusinessDateListener(this));
        final String[] weekdayArrays = new String[]{
                "\u65e5", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d"
        };
        calendarView.setWeekDayLabels(weekdayArrays);
        calendarView.setSelectionMode(2);
        calendarView.setTitleFormatter(new CalendarTitleFormatter(this));

        // Add the today decorator and refresh the calendar's decorators
        List<DayViewDecorator> decorators = Arrays.asList(new TodayDecorator());
        calendarView.addDecorators(decorators);

        // Load store
        getAnimationHelper().show();
        // The result arrives in onStoreLoaded, which stops the animation started just above.
        StoreApi.loadMyStore(this::onStoreLoaded);

        // Show menu bar button
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The edit action opens the store-management web page with zoom on and opening in an
        // outside browser off; every item still goes on to the superclass.
        if(menuItem.getItemId() == R.id.action_edit)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_WEBVIEW_ZOOM_ENABLE", true);
            bundle.putBoolean("EXTRA_WEBVIEW_OPEN_BROWSER_ENABLE", false);
            bundle.putString("EXTRA_WEBVIEW_TITLE", getString(R.string.store_management_webview_title));
            bundle.putString("EXTRA_WEBVIEW_URL", ApiClient.storeManagementUrl);
            intent.setClass(getContext(), WebviewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Requires a loaded store, since buildWeekSchedule reads it. Today is open only if its weekday
     * has at least one slot and no day off in serviceTimes falls on today's date.
     */
    public final void updateBusinessStatus()
    {
        // Get day of week
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // 2 3 4 5 6 7 1 -> 0 1 2 3 4 5 6
        day = (day + 5) % 7;
        // Whether closed
        boolean closed = true;
        List<Map<String, ServiceTime>> schedule = buildWeekSchedule();
        Map<String, ServiceTime> scheduleOfDay = schedule.get(day);
        if(scheduleOfDay.size()>0)
        {
            closed = false;
            // Consider special date
            for(ServiceTime time: serviceTimes)
            {
                if(DateUtils.isSameDay(time.date, new Date()))
                    closed = true;
            }
        }
        // Set text and color
        int text;
        int drawable;
        if(closed)
        {
            text = R.string.business_status_close_today;
            drawable = R.drawable.btn_gray_round_rect;
        }
        else
        {
            text = R.string.business_status_open_today;
            drawable = R.drawable.btn_color_secondary_plus2_round;
        }
        statusText.setText(text);
        statusText.setBackgroundResource(drawable);
    }
}
