// Stand-in for the Maps SDK's UiSettings (see GoogleMap): keeps the two switches the app sets.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true, mapToolbarEnabled = true;

    public final void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public final void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
