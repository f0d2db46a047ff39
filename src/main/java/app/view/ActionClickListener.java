/*
 * Forwards a click to the owning OrderProductRow's listener as an action click with the row's
 * current position, and ignores it while no listener is set.
 */
package app.view;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final OrderProductRow owner;

    public ActionClickListener(OrderProductRow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onActionClick(owner.position);
        }
    }
}
