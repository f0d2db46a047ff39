package app.shared.core.activity.consignment;

import android.text.Editable;
import android.text.TextWatcher;

import com.norladex.toBuyStore.activity.ConsignmentOrder.ConsignmentFeeActivity;

/**
 * Product value typed on the fee screen: the next button looks enabled only with a value and
 * valid times.
 */
public class ProductPriceTextWatcher implements TextWatcher {
    public final ConsignmentFeeActivity activity;

    public ProductPriceTextWatcher(ConsignmentFeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Before the times are loaded there is nothing to check yet.
        activity.updateNextButton(s, activity.pickUpTime != null && activity.checkTimeStatus(activity.expectedTime, activity.pickUpTime) == 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
