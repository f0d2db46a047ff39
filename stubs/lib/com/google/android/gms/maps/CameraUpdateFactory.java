// Stand-in for the Maps SDK's CameraUpdateFactory, which needs the SDK's native delegate: an
// update that carries the target camera position (read back by the GoogleMap stand-in).
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(ObjectWrapper.wrap(CameraPosition.fromLatLngZoom(latLng, zoom)));
    }
}
