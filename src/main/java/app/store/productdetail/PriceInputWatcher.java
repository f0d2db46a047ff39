/*
 * Watches the price field. Once the text is a positive integer, it sets the field's text color to
 * main_green_color. Only afterTextChanged has a body; the other two TextWatcher methods are empty.
 */
package app.store.productdetail;

import android.text.Editable;
import android.text.TextWatcher;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;

public class PriceInputWatcher implements TextWatcher {

    public final ProductDetailActivity activity;

    public PriceInputWatcher(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            // isInteger is checked first, so parseInt only sees text the activity accepts as an
            // integer. For example, "120" turns the text green, while "0" or "-5" keep the current
            // color; nothing in this watcher sets the color back.
            if (activity.isInteger(s.toString()) && Integer.parseInt(s.toString()) > 0) {
                activity.productPriceEditText.setTextColor(activity.productPriceEditText.getResources().getColor(R.color.main_green_color));
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
