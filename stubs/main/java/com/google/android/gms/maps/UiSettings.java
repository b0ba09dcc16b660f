/*
 * Stand-in for Google Play services maps (a map renderer and a device service, not served):
 * only the members that the app and the Clusterkraf replacement call.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    /** The stand-in map shows no controls. */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    /**
     * Also ignored; Google Maps would show or hide its zoom buttons.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
