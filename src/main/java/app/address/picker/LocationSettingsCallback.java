/*
 * Handles the result of a location settings check for the delivery location fragment. Depending on
 * the status it starts location updates, asks the fragment to resolve the settings, or shows a
 * toast and clears the permission flag; the loading animation is then hidden.
 */
package app.address.picker;

import com.google.android.gms.common.api.Status;
import com.norladex.toBuyStore.R;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;
import app.core.DebugLog;

public class LocationSettingsCallback implements ResultCallback<LocationSettingsResult> {
  public final DeliveryLocationFragment presenter;

  public LocationSettingsCallback(DeliveryLocationFragment presenter) {
    this.presenter = presenter;
  }

  @Override public void onResult(LocationSettingsResult locationSettingsResult) {
    final Status status = locationSettingsResult.getStatus();
    switch (status.getStatusCode()) {
      // success
      case 0:
        presenter.requestLocationUpdates();
        break;
      // resolution required
      case 6:
        DeliveryLocationFragment.resolveLocationSettings(presenter, status);
        break;
      // settings change unavailable
      case 8502:
        DebugLog.log("Location settings are inadequate, and cannot be fixed here. Dialog not created.");
        presenter.showToast(R.string.error_occur_please_use_search);
        presenter.permissionRequested = false;
        break;
    }
    // Runs for every status, including codes with no case, so the loading animation never stays on
    // after the check.
    presenter.getAnimationHelper().hide();
  }
}
