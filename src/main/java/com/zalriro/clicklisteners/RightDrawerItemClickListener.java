/*
 * Handles taps on the right drawer's groups. Each of the six positions flips one stored boolean
 * through PersistentUtil, and then the list adapter is told to refresh. If the map is the
 * activity's current fragment, the matching map layer is filtered or reloaded. The activity
 * supplies both the storage context and the current fragment.
 */
package com.zalriro.clicklisteners;

import android.view.View;
import android.widget.ExpandableListView;

import com.zalriro.activity.HomeActivity;
import com.zalriro.adapters.ExpandableListAdapter;
import com.zalriro.fragments.MapFragment;
import com.zalriro.utils.PersistentUtil;

/**
 * Right menu groups: 0-3 switch an event type on or off, 4 the partners layer, 5 the public
 * institutions layer. The shown map follows the new setting.
 */
public class RightDrawerItemClickListener implements ExpandableListView.OnGroupClickListener {

	private final HomeActivity activity;

	public RightDrawerItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Each case reads the stored value and writes its negation, so two taps on the same group
		// restore it; a position above 5 changes no setting here.
		switch (groupPosition) {
		case 0:
			PersistentUtil.setRadareMobileEnabled(activity, !PersistentUtil.getRadareMobile(activity));
			break;
		case 1:
			PersistentUtil.setRadareFixeEnabled(activity, !PersistentUtil.getRadareFixe(activity));
			break;
		case 2:
			PersistentUtil.setBlocajeEnabled(activity, !PersistentUtil.getBlocaje(activity));
			break;
		case 3:
			PersistentUtil.setTraficGreuEnabled(activity, !PersistentUtil.getTraficGreu(activity));
			break;
		case 4:
			PersistentUtil.setParteneriComercialiEnabled(activity, !PersistentUtil.getParteneri_comerciali(activity));
			break;
		case 5:
			PersistentUtil.setInstitutiiPubliceEnablet(activity, !PersistentUtil.getInstitutiiPublice(activity));
			break;
		}

		((ExpandableListAdapter) parent.getExpandableListAdapter()).refreshAdapterPictures();

		if (activity.getCurentFragment() instanceof MapFragment) {
			final MapFragment map = (MapFragment) activity.getCurentFragment();
			// Groups 0-3 share one event filter and 4 reloads partners; every other position, 5
			// included, reaches the institutions filter.
			if (groupPosition < 4) {
				map.filterEventsFromMap();
			} else if (groupPosition == 4) {
				// The partners are read from the database off the UI thread.
				new Thread() {
					@Override
					public void run() {
						map.refreshPartnersOnMap();
					}
				}.start();
			} else {
				map.filterPublicInstitutionsFromMap();
			}
		}

		// Not consumed, so group 4 also opens or closes its categories.
		return false;
	}
}
