/*
 * Sets the icon, title and anchor of each map marker Clusterkraf draws, judging by the classes of
 * the tags its points carry. A group of several points gets one of three summary icons, depending
 * on whether it holds Partner tags, PublicInstitution tags or both. A single point gets its own
 * pin, with its name as the title.
 */
package com.zalriro.utils;

import com.zalriro.R;
import com.zalriro.models.Partner;
import com.zalriro.models.PublicInstitution;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.twotoasters.clusterkraf.ClusterPoint;
import com.twotoasters.clusterkraf.MarkerOptionsChooser;

public class MarkerChooserOptions extends MarkerOptionsChooser {
	@Override
	public void choose(MarkerOptions markerOptions, ClusterPoint clusterPoint) {
		final boolean isCluster = clusterPoint.size() > 1;
		if (isCluster) {
			boolean containsPartner = false;
			boolean containsPublicInst = false;
			// Every point is scanned, with no early exit, because both flags are needed to tell
			// the mixed icon from the single-kind ones.
			for (int q = 0; q < clusterPoint.size(); q++) {
				if (clusterPoint.getPointAtOffset(q).getTag() instanceof PublicInstitution) {
					containsPublicInst = true;
				}
				if (clusterPoint.getPointAtOffset(q).getTag() instanceof Partner) {
					containsPartner = true;
				}
			}
			// A cluster whose tags are of neither type matches no branch and keeps the default
			// icon.
			if(containsPartner && containsPublicInst){
				markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.combinate2));
			}
			if(containsPartner && !containsPublicInst){
				markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.parteneri_pins));
			}
			if(!containsPartner && containsPublicInst){
				markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.institutii_pins));
			}
		} else {
			if (clusterPoint.getPointAtOffset(0).getTag() instanceof Partner) {
				Partner data = (Partner) clusterPoint.getPointAtOffset(0).getTag();
				markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_partener));
				markerOptions.title(data.getName());
				// Anchoring at the horizontal centre and bottom edge puts the pin's tip on the
				// coordinate instead of the image's centre.
				markerOptions.anchor(0.5f, 1.0f);
			}
			if (clusterPoint.getPointAtOffset(0).getTag() instanceof PublicInstitution) {
				PublicInstitution data = (PublicInstitution) clusterPoint.getPointAtOffset(0).getTag();
				markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_institutie_publica));
				markerOptions.title(data.getName());
				markerOptions.anchor(0.5f, 1.0f);
			}
		}
	}
}
