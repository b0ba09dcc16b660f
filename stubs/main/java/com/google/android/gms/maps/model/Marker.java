/*
 * Stand-in for Google Play services maps (a map renderer and a device service, not served):
 * only the members that the app and the Clusterkraf replacement call.
 */
package com.google.android.gms.maps.model;

/** A marker as added to a map; it keeps its options and asks its map to redraw. */
public final class Marker {

    /** The map that a marker belongs to. */
    public interface Host {
        void redraw();

        void remove(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Host host;
    private final MarkerOptions options;
    private boolean visible = true;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.redraw();
    }

    public void remove() {
        host.remove(this);
    }

    public void showInfoWindow() {
        // The window is shown even for a hidden marker; Google Maps shows it only when the marker
        // is visible.
        host.showInfoWindow(this);
    }
}
