/*
 * Replacement for the Clusterkraf marker-clustering library (not served): only the members that
 * the app calls, clustering for real by screen distance.
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.MarkerOptions;

/** Sets the icon and title of the marker that shows a cluster. */
public abstract class MarkerOptionsChooser {

    public abstract void choose(MarkerOptions markerOptions, ClusterPoint clusterPoint);
}
