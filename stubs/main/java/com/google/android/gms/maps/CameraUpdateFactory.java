/*
 * Stand-in for Google Play services maps (a map renderer and a device service, not served):
 * only the members that the app and the Clusterkraf replacement call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(current -> position);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        // The zoom is used as given, with no clamp to the map's zoom range as Google Maps applies.
        return new CameraUpdate(current -> new CameraPosition.Builder().target(target).zoom(zoom).build());
    }
}
