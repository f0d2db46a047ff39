package app.view;

import android.view.View;

import com.norladex.toBuyStore.view.OrderDetailTextRow;

/**
 * Passes taps on an OrderDetailTextRow to its listener, and skips them while none is set.
 */
public class OrderDetailClickListener implements View.OnClickListener {

    public final OrderDetailTextRow owner;

    public OrderDetailClickListener(OrderDetailTextRow row) {
        this.owner = row;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onRowClick();
        }
    }
}
