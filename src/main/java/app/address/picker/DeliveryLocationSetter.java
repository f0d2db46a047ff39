package app.address.picker;

import android.widget.EditText;

import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;

public class DeliveryLocationSetter implements Runnable {
  public final DeliveryLocationFragment.PlaceSelectionHandler handler;
  public final DeliveryLocation location;

  public DeliveryLocationSetter(DeliveryLocationFragment.PlaceSelectionHandler handler, DeliveryLocation location) {
    this.handler = handler;
    this.location = location;
  }

  @Override public void run() {
    // Skipped unless a selection is in progress, so a late run cannot overwrite the field
    // afterwards.
    if (!handler.fragment.isSelecting.get()) return;
    handler.fragment.selectedLocation.set(location);
    final String cityAndArea = location.getCityAndArea();
    // City and area are joined to the detail with no separator.
    handler.fragment.addressEditText.setText(cityAndArea + location.addressDetail);
    // move cursor to end
    EditText addressEditText = handler.fragment.addressEditText;
    // The cursor goes to the end so further typing appends.
    addressEditText.setSelection(addressEditText.getText().length());
  }
}
