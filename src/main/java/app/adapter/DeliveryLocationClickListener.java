/*
 * Click handler bound to one delivery location row, holding its adapter, location and row index.
 * On a click it does nothing unless the adapter has a listener; otherwise it builds a debug string
 * from the address detail and passes the adapter and this location to that listener.
 */
package app.adapter;

import android.view.View;

import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;

import app.util.RequestBuilder;

public class DeliveryLocationClickListener implements View.OnClickListener {
    public final DeliveryLocation location;
    public final int index;
    public final DeliveryLocationAdapter adapter;

    public DeliveryLocationClickListener(DeliveryLocationAdapter adapter, DeliveryLocation location, int index) {
        this.location = location;
        this.adapter = adapter;
        this.index = index;
    }

    /**
     * The index check skips selection when the fragment's list has shrunk to or below this row's
     * index.
     */
    @Override
    public void onClick(View v) {
        // A null adapter listener makes the click a no-op, so rows can be clicked before a
        // listener is attached.
        if (adapter.listener != null) {
            String description = this.location.addressDetail;
            RequestBuilder.append(RequestBuilder.newBuilder("place: getDescription: "), description);
            if (this.index < adapter.places.size()) {
                adapter.listener.onItemSelected(adapter, this.location);
            }
        }
    }
}
