/*
 * Reverse-geocodes the fragment's map position when it has moved since the last lookup, then
 * cancels the move timer.
 */
package app.address.picker;

import java.util.TimerTask;

public class DebounceTask extends TimerTask {
  public final DeliveryLocationFragment presenter;

  public DebounceTask(DeliveryLocationFragment presenter) {
    this.presenter = presenter;
  }

  @Override public void run() {
    if (presenter.lastLatitude != presenter.latitude
        || presenter.lastLongitude != presenter.longitude) {

      presenter.lastLatitude = presenter.latitude;
      presenter.lastLongitude = presenter.longitude;

      presenter.reverseGeocode(presenter.lastLatitude, presenter.lastLongitude);
    }
    // A cancelled Timer accepts no more tasks, so each later move needs a fresh timer.
    presenter.moveTimer.cancel();
  }
}
