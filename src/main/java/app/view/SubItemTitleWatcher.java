package app.view;

import android.text.Editable;
import android.text.TextWatcher;

import app.adapter.CustomizationAdapter;

/**
 * Copies the title field's full text into the name of the sub-item held by the row's listener
 * after each edit, and does nothing while no listener is set.
 */
public class SubItemTitleWatcher implements TextWatcher {

    public final CustomizationSubItemRow owner;

    public SubItemTitleWatcher(CustomizationSubItemRow owner) {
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
        if (s != null && owner.listener != null) {
            String name = s.toString();
            // The cast requires a SubItemListener; any other Listener implementation throws
            // ClassCastException.
            CustomizationAdapter.CustomizationViewHolder.SubItemListener listener = (CustomizationAdapter.CustomizationViewHolder.SubItemListener) owner.listener;
            listener.optionItem.name = name;
        }
    }
}
