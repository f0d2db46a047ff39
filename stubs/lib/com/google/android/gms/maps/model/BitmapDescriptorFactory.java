// Stand-in for the Maps SDK's BitmapDescriptorFactory, which needs the SDK's native delegate: a
// descriptor that carries the drawable's resource id.
package com.google.android.gms.maps.model;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
    }
}
