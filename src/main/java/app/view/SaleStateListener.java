/*
 * Turns switch changes into sold-out state: unchecked means sold out. The negated value goes to
 * the row's saleStateListener when one is set, and the labels are recolored either way.
 */
package app.view;

import android.widget.CompoundButton;

public class SaleStateListener implements CompoundButton.OnCheckedChangeListener {
    public final OrderMenuItemRow owner;

    public SaleStateListener(OrderMenuItemRow owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (owner.saleStateListener != null) {
            owner.saleStateListener.onSaleStateChanged(!isChecked);
        }

        owner.updateSaleStateColors(!isChecked);
    }
}
