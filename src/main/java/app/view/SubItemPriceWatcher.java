/*
 * After each edit, parses the price field into the sub-item held by the row's listener, sets
 * addCost and marks hasAddCost. The text turns green for zero or more and tomato for negative
 * values. Text that is not an int, such as empty text, "-" or a number past int range, only clears
 * hasAddCost and keeps the previous addCost and color.
 */
package app.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.norladex.toBuyStore.R;

import app.adapter.CustomizationAdapter;

public class SubItemPriceWatcher implements TextWatcher {

    public final CustomizationSubItemRow owner;

    public SubItemPriceWatcher(CustomizationSubItemRow owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (s != null && owner.listener != null) {
                // For example, "15" sets addCost to 15 and turns the text green, and "-5" sets -5
                // and turns it tomato.
                int price = Integer.parseInt(s.toString());
                // Only NumberFormatException is caught, so a listener of another type makes this
                // cast throw out of the watcher.
                CustomizationAdapter.CustomizationViewHolder.SubItemListener listener = (CustomizationAdapter.CustomizationViewHolder.SubItemListener) owner.listener;
                listener.optionItem.addCost = price;
                listener.optionItem.hasAddCost = true;
                if (price >= 0) {
                    owner.priceEditText.setTextColor(owner.priceEditText.getResources().getColor(R.color.main_green_color));
                } else {
                    owner.priceEditText.setTextColor(owner.priceEditText.getResources().getColor(R.color.tomato));
                }
            }
        } catch (NumberFormatException e) {
            if (owner.listener != null) {
                CustomizationAdapter.CustomizationViewHolder.SubItemListener listener = (CustomizationAdapter.CustomizationViewHolder.SubItemListener) owner.listener;
                listener.optionItem.hasAddCost = false;
            }
        }
    }
}
