// Stand-in for play-services-location's LocationServices, whose fused provider and settings check
// need Google Play services: the fused provider reads the device's GPS through Android's
// LocationManager (which the host, Robolectric, feeds), and the settings check reports the
// settings as satisfied when GPS is on.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Locations come from Android's GPS provider alone.
 */
public class LocationServices {
    /**
     * Null here, unlike the library's Api object; the builder stub ignores it.
     */
    public static final Api<Api.ApiOptions.NoOptions> API = null;

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

        @SuppressLint("MissingPermission")
        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            android.location.LocationListener forward = listener::onLocationChanged;
            listeners.put(listener, forward);
            // Only the request's interval is used; its priority and other fields are ignored.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, forward, Looper.getMainLooper());
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null)
                listener.onLocationChanged(last);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward = listeners.remove(listener);
            if (forward != null)
                ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forward);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    };

    public static final SettingsApi SettingsApi = (client, request) -> {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off this gives SETTINGS_CHANGE_UNAVAILABLE, so the app is never offered a
        // resolution dialog.
        Status status = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? Status.RESULT_SUCCESS : new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
        return PendingResults.immediatePendingResult(new LocationSettingsResult(status));
    };
}
