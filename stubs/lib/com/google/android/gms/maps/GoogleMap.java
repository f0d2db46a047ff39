// Stand-in for the Maps SDK's GoogleMap (a renderer that needs Google Play services): it draws
// nothing; it keeps the camera position and the markers, and a camera move tells the camera-change
// listener, as the real map does once the camera settles.
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private OnCameraChangeListener cameraChangeListener;
    public final List<MarkerOptions> markers = new ArrayList<>();
    public boolean myLocationEnabled;

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        camera = (CameraPosition) ObjectWrapper.unwrap(update.zzb());
        if (cameraChangeListener != null)
            cameraChangeListener.onCameraChange(camera);
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return null;
    }

    public final void clear() {
        markers.clear();
    }
}
