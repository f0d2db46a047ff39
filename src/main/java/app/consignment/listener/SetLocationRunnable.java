/*
 * Applies a chosen location to the address search page: it stores the location in
 * selectedLocation, writes its address detail into the search box and puts the cursor at the end.
 * It sets view text, so Android requires it to run on the main thread.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;

public class SetLocationRunnable implements Runnable {
    public final SearchAddressActivity activity;
    public final DeliveryLocation location;

    public SetLocationRunnable(SearchAddressActivity activity, DeliveryLocation deliveryLocation) {
        this.activity = activity;
        this.location = deliveryLocation;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.selectedLocation.set(this.location);
        this.activity.searchEditText.setText(this.location.getAddressDetail());
        // The selection uses the new text's length, so it must come after setText.
        this.activity.searchEditText.setSelection(this.activity.searchEditText.getText().length());
    }
}
