/*
 * Forwards a click to the owning OrderProductRow's listener as a row click with the row's current
 * position, and ignores it while no listener is set.
 */
package app.view;

import android.view.View;

public class RootClickListener implements View.OnClickListener {

    public final OrderProductRow owner;

    public RootClickListener(OrderProductRow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onRowClick(owner.position);
        }
    }
}
