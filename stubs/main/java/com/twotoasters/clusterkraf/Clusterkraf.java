/*
 * Replacement for the Clusterkraf marker-clustering library (not served): only the members that
 * the app calls, clustering for real by screen distance.
 */
package com.twotoasters.clusterkraf;

import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the input points as markers, one per cluster: a point joins the first cluster whose
 * screen position lies closer than the options' pixel distance. It takes the map's camera and
 * info-window click listeners; the clusters are rebuilt on each camera change, then the
 * downstream listener is called.
 */
public class Clusterkraf {

    private final GoogleMap map;
    private final Options options;
    private final ArrayList<InputPoint> points;
    private final HashMap<Marker, ClusterPoint> markers = new HashMap<>();

    public Clusterkraf(GoogleMap map, final Options options, ArrayList<InputPoint> points) {
        this.map = map;
        this.options = options;
        this.points = points;
        if (map == null) {
            return;
        }
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                showClusters();
                if (options.getOnCameraChangeDownstreamListener() != null) {
                    options.getOnCameraChangeDownstreamListener().onCameraChange(position);
                }
            }
        });
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (options.getOnInfoWindowClickDownstreamListener() != null) {
                    options.getOnInfoWindowClickDownstreamListener().onInfoWindowClick(marker, markers.get(marker));
                }
            }
        });
        showClusters();
    }

    /**
     * Clusters run synchronously on the calling thread and the markers are swapped at once, while
     * the Clusterkraf library does this work in a background task and animates the transitions.
     */
    private void showClusters() {
        clear();
        Projection projection = map.getProjection();
        ArrayList<ClusterPoint> clusters = new ArrayList<>();
        for (InputPoint point : points) {
            Point screen = projection.toScreenLocation(point.getMapPosition());
            ClusterPoint cluster = null;
            for (ClusterPoint candidate : clusters) {
                if (Math.hypot(candidate.screenPosition.x - screen.x, candidate.screenPosition.y - screen.y) < options
                        .getPixelDistanceToJoinCluster()) {
                    cluster = candidate;
                    break;
                }
            }
            if (cluster == null) {
                clusters.add(new ClusterPoint(point, screen));
            } else {
                cluster.add(point);
            }
        }
        for (ClusterPoint cluster : clusters) {
            MarkerOptions markerOptions = new MarkerOptions().position(cluster.getMapPosition());
            if (options.getMarkerOptionsChooser() != null) {
                options.getMarkerOptionsChooser().choose(markerOptions, cluster);
            }
            markers.put(map.addMarker(markerOptions), cluster);
        }
    }

    /** Removes this instance's markers from the map. */
    public void clear() {
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
    }
}
