/*
 * Holds the statistics form's state: a start date, an end date and an order type. It drives the
 * fragment it was built with and casts the view to StatisticalFragment in every method. Both dates
 * start at the current time and the order type starts as general. Date picking keeps the end date
 * no earlier than the start and at most 5259492000 ms after it. openOrderList widens the range to
 * whole days and opens StatisticalDataListActivity with the values.
 */
package app.store.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.StatisticalDataList.StatisticalDataListActivity;
import com.norladex.toBuyStore.model.StatisticalOrderType;

import app.adapter.SimplePickerAdapter;
import app.ui.base.BaseActivity;

import java.util.Calendar;

public class StatisticalPresenter implements StatisticsPresenter {
    public StatisticsView view;
    public Calendar startDate;
    public Calendar endDate;
    public StatisticalOrderType orderType = StatisticalOrderType.general;

    public StatisticalPresenter(StatisticsView view){
        this.view = view;
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
    }

    /**
     * Needs the fragment's rootView in place, since findViews looks up the rows there; it then
     * shows the initial type and dates and routes each click back through the fragment.
     */
    public void initView(){
        ((StatisticalFragment)view).findViews();
        ((StatisticalFragment)view).orderTypeRow.setValue(R.string.order_type_general);
        ((StatisticalFragment)view).showDateRange(startDate,endDate);
        ((StatisticalFragment)view).startDateRow.setValueOnClickListener(v ->{
            ((StatisticalFragment)view).onStartDateClick(v);
        });
        ((StatisticalFragment)view).endDateRow.setValueOnClickListener(v ->{
            ((StatisticalFragment)view).onEndDateClick(v);
        });
        ((StatisticalFragment)view).orderTypeRow.setValueOnClickListener(v -> {
            ((StatisticalFragment)view).onOrderTypeClick(v);
        });
        ((StatisticalFragment)view).commitButton.setOnClickListener(v-> {
            ((StatisticalFragment)view).onCommitClick(v);
        });
    }

    public void pickStartDate() {
        // No bounds are passed to the picker, so any start date is accepted and the end date is
        // adjusted afterwards to fit.
        DateCallback callback = new DateCallback() {
            @Override
            public void onDateSelected(Calendar calendar) {
                // Example: an end 10 days before the new start gives a negative difference, so the
                // end becomes equal to the start; an end more than 5259492000 ms after the start
                // is moved to exactly start + 5259492000.
                startDate.setTimeInMillis(calendar.getTimeInMillis());

                long timeDifference = endDate.getTimeInMillis() - startDate.getTimeInMillis();

                if (timeDifference > 5259492000L) {
                    endDate.setTimeInMillis(startDate.getTimeInMillis() + 5259492000L);
                } else if (timeDifference < 0) {
                    endDate.setTimeInMillis(startDate.getTimeInMillis());
                }

                ((StatisticalFragment)view).showDateRange(startDate, endDate);
            }
        };
        ((StatisticalFragment)view).showDatePicker(callback, startDate, null, null);

    }

    public void pickDateRange() {
        // The bounds are fresh copies, from startDate to startDate + 5259492000 ms, so they stay
        // fixed if startDate changes later; endDate is the seed and is also overwritten by
        // showDatePicker.
        Calendar minDate = Calendar.getInstance();
        minDate.setTimeInMillis(startDate.getTimeInMillis());

        Calendar maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(startDate.getTimeInMillis() + 5259492000L);

        ((StatisticalFragment)view).showDatePicker(new DateCallback() {
            @Override
            public void onDateSelected(Calendar calendar) {
                endDate.setTimeInMillis(calendar.getTimeInMillis());
                ((StatisticalFragment)view).showDateRange(startDate, endDate);
            }
        }, endDate, minDate, maxDate);
    }

    public void openOrderList() {
        final Bundle bundle = new Bundle();
        // Moves the start to 00:00:00 and the end to 23:59:59 of their days, changing both fields
        // in place, so both whole days are covered.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

        bundle.putLong("START_TIME", startDate.getTimeInMillis());
        bundle.putLong("END_TIME", endDate.getTimeInMillis());

        // The times and the type travel together in one Bundle, stored under the "BUNDLE" extra.
        bundle.putSerializable("ORDER_TYPE", orderType);
        Fragment fragment = (StatisticalFragment)view;
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), StatisticalDataListActivity.class);
        intent.putExtra("BUNDLE", bundle);
        fragment.startActivity(intent);
    }

    public void pickOrderType() {
        // Called only when the picked item is a StatisticalOrderType, because the fragment filters
        // items before calling it.
        OrderTypeCallback orderTypeCallback = new OrderTypeCallback (){
                @Override
                public void onOrderTypeChosen(StatisticalOrderType orderType) {
                    StatisticalPresenter.this.orderType = orderType;
                }
        };
        StatisticalFragment fragment = (StatisticalFragment)view;
        ArrayAdapter adapter = new SimplePickerAdapter<>(fragment.getContext());
        // The four choices are offered in this fixed order.
        adapter.add(StatisticalOrderType.general);
        adapter.add(StatisticalOrderType.storeConsignmentVer1);
        adapter.add(StatisticalOrderType.storeDelivery);
        adapter.add(StatisticalOrderType.takeaway);
        BaseActivity.PickerCallback listener = item -> fragment.onOrderTypeSelected(orderTypeCallback, item);
        // The picker is shown only while the fragment is attached to a host activity, which is
        // cast to BaseActivity.
        if (fragment.getActivity() != null && fragment.isAdded()) {
            try {
                ((BaseActivity) fragment.getActivity()).showPickerDialog(adapter, listener);
            } catch (Exception e) {
                // the picker is optional; failures are ignored
            }
        }
    }
}
