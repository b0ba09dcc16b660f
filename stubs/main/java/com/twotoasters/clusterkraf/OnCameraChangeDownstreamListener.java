/*
 * Replacement for the Clusterkraf marker-clustering library (not served): only the members that
 * the app calls, clustering for real by screen distance.
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.CameraPosition;

/** Called after the clusters were rebuilt for a new camera position. */
public interface OnCameraChangeDownstreamListener {

    void onCameraChange(CameraPosition position);
}
