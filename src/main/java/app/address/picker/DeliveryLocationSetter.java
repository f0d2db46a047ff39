package app.address.picker;

import android.widget.EditText;

import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;

public class DeliveryLocationSetter implements Runnable {
  public final DeliveryLocationFragment fragment;
  public final DeliveryLocation location;

  public DeliveryLocationSetter(DeliveryLocationFragment fragment, DeliveryLocation location) {
    this.fragment = fragment;
    this.location = location;
  }

  @Override public void run() {
    // Skipped unless the map is showing, so a late run cannot overwrite the field afterwards.
    if (!fragment.isMapMode.get()) return;
    fragment.selectedLocation.set(location);
    final String cityAndArea = location.getCityAndArea();
    // City and area are joined to the detail with no separator.
    fragment.searchEditText.setText(cityAndArea + location.addressDetail);
    // move cursor to end
    EditText addressEditText = fragment.searchEditText;
    // The cursor goes to the end so further typing appends.
    addressEditText.setSelection(addressEditText.getText().length());
  }
}
