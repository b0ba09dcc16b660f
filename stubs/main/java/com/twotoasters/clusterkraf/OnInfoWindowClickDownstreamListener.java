/*
 * Replacement for the Clusterkraf marker-clustering library (not served): only the members that
 * the app calls, clustering for real by screen distance.
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.Marker;

/** An info-window click, with the cluster that the marker shows. */
public interface OnInfoWindowClickDownstreamListener {

    boolean onInfoWindowClick(Marker marker, ClusterPoint clusterPoint);
}
