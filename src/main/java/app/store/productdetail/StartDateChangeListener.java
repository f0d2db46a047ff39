/*
 * Takes TimePickerDialog results for the start of the product's supply period. A valid pick, or
 * one later than the allowed maximum, goes through updateStartDate. That method writes it into the
 * first start/end entry of supplyPeriodTimes, displays it formatted and re-runs
 * isSupplyPeriodValid. Change, cancel and before-range events are ignored.
 */
package app.store.productdetail;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;

import java.util.Date;

import app.net.http.DateUtils;
import app.ui.dialog.TimePickerDialog;

public class StartDateChangeListener implements TimePickerDialog.OnTimeSelectedListener {

    public final ProductDetailActivity activity;

    public StartDateChangeListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged2(Date date) {
    }

    @Override
    public void onTimeCancelled(Date date) {
    }

    @Override
    public void onTimeAfterRange(Date time, Date maxTime) {
        // A time above the range is clamped to maxTime before the toast is shown. For example, a
        // pick of 18:00 with a maximum of 17:00 stores and displays 17:00.
        this.updateStartDate(maxTime);
        activity.showToast(R.string.store_product_supply_period_error_end_earlier_than_start);
    }

    @Override
    public void onTimeBeforeRange(Date time, Date minTime) {

    }

    @Override
    public void onTimeValid(Date time) {
        this.updateStartDate(time);
    }

    public final void updateStartDate(Date date) {
        // This is the same first entry that EndDateChangeListener writes, so the two pickers edit
        // one shared start/end pair.
        activity.getFirstStartEndTime(activity.supplyPeriodTimes).start = date;
        activity.supplyPeriodStartTextView.setText(DateUtils.formatTime(date));
        activity.isSupplyPeriodValid();
    }
}
