/*
 * Takes TimePickerDialog results for the end of the product's supply period. A valid pick, or one
 * earlier than the allowed minimum, goes through updateEndDate. That method writes it into the
 * first start/end entry of the activity's supplyPeriodTimes, shows it as formatted text and
 * re-runs isSupplyPeriodValid. Change, cancel and after-range events are ignored.
 */
package app.store.productdetail;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;

import java.util.Date;

import app.net.http.DateUtils;
import app.ui.dialog.TimePickerDialog;

public class EndDateChangeListener implements TimePickerDialog.OnTimeSelectedListener {

    public final ProductDetailActivity activity;

    public EndDateChangeListener(ProductDetailActivity activity) {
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

    }

    @Override
    public void onTimeBeforeRange(Date time, Date minTime) {
        // A time below the range is clamped to minTime before the toast is shown. For example, a
        // pick of 09:00 with a minimum of 10:00 stores and displays 10:00.
        this.updateEndDate(minTime);
        activity.showToast(R.string.store_product_supply_period_error_start_later_than_end);
    }

    @Override
    public void onTimeValid(Date time) {
        this.updateEndDate(time);
    }

    public final void updateEndDate(Date date) {
        activity.getFirstStartEndTime(activity.supplyPeriodTimes).end = date;
        activity.supplyPeriodEndTextView.setText(DateUtils.formatTime(date));
        // The boolean result is not used here.
        activity.isSupplyPeriodValid();
    }
}
