package app.address.picker;

import com.google.android.gms.common.api.Status;
import com.norladex.toBuyStore.R;

import g.f.a.b.f.l.h_2;
import g.f.a.b.f.l.i_2;
import app.core.DebugLog;

public class LocationSettingsCallback implements i_2 {
  public final DeliveryLocationFragment presenter;

  public LocationSettingsCallback(DeliveryLocationFragment presenter) {
    this.presenter = presenter;
  }

  /**
   * Branches on the status code of the settings check. Any code not listed falls through to hiding
   * the loading animation.
   */
  @Override public void a(h_2 locationSettingsResult) {
    final Status status = ((g.f.a.b.j.f_2) locationSettingsResult).a;
    switch (status.getStatusCode()) {
      // success
      case 0:
        presenter.onLocationSettingsSatisfied();
        break;
      // resolution required
      case 6:
        DeliveryLocationFragment.startResolution(presenter, status);
        break;
      // settings change unavailable
      case 8502:
        DebugLog.log("Location settings are inadequate, and cannot be fixed here. Dialog not created.");
        presenter.showToast(R.string.error_occur_please_use_search);
        // No dialog was created for this result, so the shown flag is reset.
        presenter.locationDialogShown = false;
        break;
    }
    // Runs for every status code, including unlisted ones, so the animation is always hidden.
    presenter.getAnimationHelper().hide();
  }
}
