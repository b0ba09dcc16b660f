/*
 * Stand-in for Google Play services maps (a map renderer and a device service, not served):
 * only the members that the app and the Clusterkraf replacement call.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level; the camera
 * target is the centre of the view.
 */
public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double worldSize;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.worldSize = 256 * Math.pow(2, camera.zoom) * density;
    }

    private double x(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(x(location.longitude) - x(camera.target.longitude) + width / 2.0),
                (int) Math.round(y(location.latitude) - y(camera.target.latitude) + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double worldX = point.x - width / 2.0 + x(camera.target.longitude);
        double worldY = point.y - height / 2.0 + y(camera.target.latitude);
        // A point left of the world's edge gives a longitude below -180, which this stub's LatLng
        // keeps as it is.
        double longitude = worldX / worldSize * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / worldSize))));
        return new LatLng(latitude, longitude);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }
}
