/*
 * Reads, for test assertions, the markers held by the map view's map and the view it shows last.
 * It sits in the maps package so it can read the map's markers directly.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/** What the map stand-in shows: its markers and its info window. */
public final class MapProbe {

    private MapProbe() {
    }

    public static List<Marker> markers(MapView view) {
        // Returns a copy, so callers can loop over it while the map changes; its order follows the
        // map's own keys.
        return new ArrayList<>(view.getMap().markers.keySet());
    }

    public static List<Marker> visibleMarkers(MapView view, String title) {
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers(view)) {
            // A null title matches any visible marker.
            if (marker.isVisible() && (title == null || title.equals(marker.getTitle()))) {
                shown.add(marker);
            }
        }
        return shown;
    }

    /** The shown info window, the last child of the map view. */
    public static View infoWindow(MapView view) {
        return view.getChildCount() == 0 ? null : view.getChildAt(view.getChildCount() - 1);
    }
}
