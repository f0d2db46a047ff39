/*
 * Keeps an option's quantityMax in step with an edit field. afterTextChanged runs after each edit
 * and stores what parseQuantity gives, so the option tracks the field as it is typed.
 */
package app.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption;

/**
 * Stores the edited maximum quantity on the option; text that is not a number counts as 0.
 */
public class MaxQuantityTextWatcher implements TextWatcher {

    public final CustomizationAdapter.CustomizationViewHolder holder;
    public final DeliveryStoreProductOption option;

    public MaxQuantityTextWatcher(CustomizationAdapter.CustomizationViewHolder holder, DeliveryStoreProductOption option) {
        this.holder = holder;
        this.option = option;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every keystroke, so a half-typed or empty field writes 0 until a full
        // number is entered.
        option.quantityMax = parseQuantity(s);
    }

    /**
     * Integer.parseInt takes an optional sign and decimal digits: "12" gives 12 and "-3" gives -3.
     * "", " 5", "1.5" or "3000000000" (beyond int range) throw and give 0.
     */
    public static int parseQuantity(Editable s) {
        try {
            return Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
