/*
 * Replacement for the Clusterkraf marker-clustering library (not served): only the members that
 * the app calls, clustering for real by screen distance.
 */
package com.twotoasters.clusterkraf;

public class Options {

    private int pixelDistanceToJoinCluster;
    private MarkerOptionsChooser markerOptionsChooser;
    private OnCameraChangeDownstreamListener onCameraChangeDownstreamListener;
    private OnInfoWindowClickDownstreamListener onInfoWindowClickDownstreamListener;

    public int getPixelDistanceToJoinCluster() {
        return pixelDistanceToJoinCluster;
    }

    public void setPixelDistanceToJoinCluster(int pixelDistanceToJoinCluster) {
        this.pixelDistanceToJoinCluster = pixelDistanceToJoinCluster;
    }

    public MarkerOptionsChooser getMarkerOptionsChooser() {
        return markerOptionsChooser;
    }

    public void setMarkerOptionsChooser(MarkerOptionsChooser markerOptionsChooser) {
        this.markerOptionsChooser = markerOptionsChooser;
    }

    public OnCameraChangeDownstreamListener getOnCameraChangeDownstreamListener() {
        return onCameraChangeDownstreamListener;
    }

    public void setOnCameraChangeDownstreamListener(OnCameraChangeDownstreamListener listener) {
        onCameraChangeDownstreamListener = listener;
    }

    public OnInfoWindowClickDownstreamListener getOnInfoWindowClickDownstreamListener() {
        return onInfoWindowClickDownstreamListener;
    }

    public void setOnInfoWindowClickDownstreamListener(OnInfoWindowClickDownstreamListener listener) {
        onInfoWindowClickDownstreamListener = listener;
    }
}
