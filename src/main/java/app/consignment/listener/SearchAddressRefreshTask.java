package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;

import java.util.TimerTask;

public class SearchAddressRefreshTask extends TimerTask {
    public final SearchAddressActivity activity;

    public SearchAddressRefreshTask(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        // Looks up the address under the map's centre only when the camera moved since the last
        // lookup; a repeat run then does nothing.
        if (this.activity.latitude != this.activity.latitudeOfCamera || this.activity.lastLongitude != this.activity.longitude) {
            this.activity.latitude = this.activity.latitudeOfCamera;
            this.activity.lastLongitude = this.activity.longitude;
            this.activity.reverseGeocode(this.activity.latitude, this.activity.lastLongitude);
        }
        // The timer is cancelled whether or not anything was looked up.
        this.activity.cameraIdleTimer.cancel();
    }
}
