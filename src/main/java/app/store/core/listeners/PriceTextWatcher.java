/*
 * Passes each finished edit of the price field back to the buy check activity; only
 * afterTextChanged acts, and the other two TextWatcher hooks stay empty.
 */
package app.store.core.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.norladex.toBuyStore.activity.CustomerPurchaseBuyCheckActivity;

/**
 * Price typed on the customer-purchase buy check: the fee and total follow it.
 */
public class PriceTextWatcher implements TextWatcher {
    public final CustomerPurchaseBuyCheckActivity activity;

    public PriceTextWatcher(CustomerPurchaseBuyCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged fires once the Editable already holds the new text; the Editable itself
        // is not passed on, only the refresh is triggered.
        activity.refreshPrice();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
