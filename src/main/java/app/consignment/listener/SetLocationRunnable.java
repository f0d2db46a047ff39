package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity.SearchAddressHolder;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;

public class SetLocationRunnable implements Runnable {
    public final SearchAddressHolder holder;
    public final DeliveryLocation location;

    public SetLocationRunnable(SearchAddressHolder searchAddressHolder, DeliveryLocation deliveryLocation) {
        this.holder = searchAddressHolder;
        this.location = deliveryLocation;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Stores the location before filling the field.
        this.holder.activity.selectedLocation.set(this.location);
        this.holder.activity.addressEditText.setText(this.location.getAddressDetail());
        // Puts the caret after the last character. For a 12-character address the selection is 12.
        // Must run on the main thread, because it touches a view.
        this.holder.activity.addressEditText.setSelection(this.holder.activity.addressEditText.getText().length());
    }
}
