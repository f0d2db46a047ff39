/*
 * Keeps an option's title in step with an edit field. afterTextChanged copies the whole text after
 * each edit, including the empty text left when the field is cleared.
 */
package app.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption;

/**
 * Copies every edit of the option title into the option.
 */
public class TitleTextWatcher implements TextWatcher {

    public final CustomizationAdapter.CustomizationViewHolder holder;
    public final DeliveryStoreProductOption option;

    public TitleTextWatcher(CustomizationAdapter.CustomizationViewHolder holder, DeliveryStoreProductOption option) {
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
        // toString takes a plain String snapshot. The Editable is the field's own buffer and goes
        // on changing with later edits.
        option.title = s.toString();
    }
}
