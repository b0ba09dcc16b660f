/*
 * Stand-in for Google Play services maps (a map renderer and a device service, not served):
 * only the members that the app and the Clusterkraf replacement call.
 */
package com.google.android.gms.maps.model;

/** A marker icon: an image resource of the app. */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Google Maps' BitmapDescriptor has no such getter; this stub's MapView reads the id to draw
     * the icon.
     */
    public int getResourceId() {
        return resourceId;
    }
}
