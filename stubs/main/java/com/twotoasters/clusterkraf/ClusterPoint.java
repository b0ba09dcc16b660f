/*
 * Replacement for the Clusterkraf marker-clustering library (not served): only the members that
 * the app calls, clustering for real by screen distance.
 */
package com.twotoasters.clusterkraf;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/** The input points shown by one marker, at the position of the first of them. */
public class ClusterPoint {

    private final ArrayList<InputPoint> points = new ArrayList<>();
    final Point screenPosition;

    ClusterPoint(InputPoint first, Point screenPosition) {
        points.add(first);
        this.screenPosition = screenPosition;
    }

    void add(InputPoint point) {
        points.add(point);
    }

    public int size() {
        return points.size();
    }

    public InputPoint getPointAtOffset(int index) {
        return points.get(index);
    }

    public LatLng getMapPosition() {
        return points.get(0).getMapPosition();
    }
}
