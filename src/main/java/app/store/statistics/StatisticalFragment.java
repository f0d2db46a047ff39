/*
 * Screen where the user chooses a date range and an order type, then opens a statistics list.
 * onCreateView creates a StatisticalPresenter and calls its initView. initView calls findViews,
 * fills the rows and wires each click to one of the on...Click methods here, which hand straight
 * back to the presenter. The presenter then calls showDatePicker, showDateRange and
 * onOrderTypeSelected, passing callbacks that update its own dates and order type.
 */
package app.store.statistics;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.StatisticalOrderType;
import com.norladex.toBuyStore.view.StatisticalFilterRow;

import app.ui.base.BaseFragment;
import app.net.http.DateUtils;

import java.util.Calendar;

public class StatisticalFragment extends BaseFragment implements StatisticsView{

    public StatisticalFilterRow startDateRow;
    public StatisticalFilterRow endDateRow;
    public StatisticalFilterRow orderTypeRow;
    public StatisticsPresenter presenter;
    public Button commitButton;

    @Override
    public int getLayout() {
      return R.layout.fragment_statistical_data;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the super call because initView calls findViews, which reads rootView.
        presenter = new StatisticalPresenter(this);
        ((StatisticalPresenter) presenter).initView();
        return rootView;
    }

    public void findViews() {
        startDateRow = rootView.findViewById(R.id.startDateRow);
        endDateRow = rootView.findViewById(R.id.endDateRow);
        orderTypeRow = rootView.findViewById(R.id.orderTypeRow);
        commitButton = rootView.findViewById(R.id.commitButton);
    }

    public void onStartDateClick(View view){
        ((StatisticalPresenter) presenter).pickStartDate();
    }

    public void onEndDateClick(View view) {
        ((StatisticalPresenter) presenter).pickDateRange();
    }

    public void onOrderTypeClick(View view) {
        ((StatisticalPresenter) presenter).pickOrderType();
    }

    public void onCommitClick(View view) {
        ((StatisticalPresenter) presenter).openOrderList();
    }

    /**
     * Items that are not a StatisticalOrderType are ignored, leaving both the row and the callback
     * untouched.
     */
    public void onOrderTypeSelected(OrderTypeCallback callback, Object item){
            if (item instanceof StatisticalOrderType) {
                StatisticalOrderType tempItem = (StatisticalOrderType) item;
                orderTypeRow.setValue(tempItem.titleResId);
                //更改statisticalPresenter的orderType
                callback.onOrderTypeChosen(tempItem);
            }
    }

    public void showDateRange(Calendar startDate, Calendar endDate) {
        // Both rows are formatted from milliseconds with the shared DateUtils formatter.
        startDateRow.setValue(DateUtils.dateFormat.format(startDate.getTimeInMillis()));
        endDateRow.setValue(DateUtils.dateFormat.format(endDate.getTimeInMillis()));
    }

    /**
     * savedDate seeds the dialog and is overwritten in place with the picked day; minDate and
     * maxDate, when non-null, become the picker limits and also bound the value sent to callback.
     */
    public void showDatePicker(DateCallback callback, final Calendar savedDate, final Calendar minDate, final Calendar maxDate) {
        final DatePickerDialog datePickerDialog = new DatePickerDialog(StatisticalFragment.this.getActivity(), (view, year, month, dayOfMonth) -> {
            Calendar chosenDate = Calendar.getInstance();
            chosenDate.set(year, month, dayOfMonth);

            // The picked day is first clamped to the picker's own limits and stored in savedDate,
            // then checked against the given bounds: a savedDate after maxDate sends the maxDate
            // object itself to the callback, and one before minDate sends minDate.
            if (chosenDate.getTimeInMillis() > view.getMaxDate()) {
                savedDate.setTimeInMillis(view.getMaxDate());
            } else if (chosenDate.getTimeInMillis() < view.getMinDate()) {
                savedDate.setTimeInMillis(view.getMinDate());
            } else {
                savedDate.set(year, month, dayOfMonth);
            }

            if (maxDate != null && savedDate.getTimeInMillis() > maxDate.getTimeInMillis()) {
                callback.onDateSelected(maxDate);
            } else if (minDate != null && savedDate.getTimeInMillis() < minDate.getTimeInMillis()) {
                callback.onDateSelected(minDate);
            } else {
                callback.onDateSelected(savedDate);
            }
        }, savedDate.get(Calendar.YEAR), savedDate.get(Calendar.MONTH), savedDate.get(Calendar.DAY_OF_MONTH));

        if (minDate != null) {
            datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        }
        if (maxDate != null) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }

        datePickerDialog.show();
    }

}
