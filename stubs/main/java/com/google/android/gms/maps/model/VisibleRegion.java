/*
 * Stand-in for Google Play services maps (a map renderer and a device service, not served):
 * only the members that the app and the Clusterkraf replacement call.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    /**
     * Takes only the bounds; the SDK's VisibleRegion constructor takes five arguments.
     */
    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
