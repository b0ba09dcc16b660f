/*
 * Replacement for the Clusterkraf marker-clustering library (not served): only the members that
 * the app calls, clustering for real by screen distance.
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.LatLng;

/** One point to show, with the app's object as its tag. */
public class InputPoint {

    private final LatLng mapPosition;
    private final Object tag;

    public InputPoint(LatLng mapPosition, Object tag) {
        this.mapPosition = mapPosition;
        this.tag = tag;
    }

    public LatLng getMapPosition() {
        return mapPosition;
    }

    public Object getTag() {
        return tag;
    }
}
