/*
 * Shows one partner taken from the arguments under "BUNDLE_PARTENER": its name, address, phone and
 * discount fill text views, a pin marks it on a MapView, and a button starts a route to it. The
 * partner is read in onCreateView before init and initMap run, and both skip their work when it is
 * absent. The MapView receives the fragment's lifecycle calls, and map and mapView are cleared on
 * destroy so the later null checks hold. Back navigation is chosen by which keys the arguments
 * carry.
 */
package com.zalriro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalriro.R;
import com.zalriro.activity.HomeActivity;
import com.zalriro.fragments.base.BaseFragment;
import com.zalriro.logger.LogService;
import com.zalriro.models.Partner;
import com.zalriro.ui.ActionBarHandler;
import com.zalriro.utils.Util;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class PartenerFragment extends BaseFragment {

	private static final String TAG = PartenerFragment.class.getSimpleName();

	private Partner partner;

	private GoogleMap map;

	private MapView mapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.partner_layout, null);

		// Without this key partner stays null, so the text fields keep their layout defaults, no
		// marker is drawn and onResume shows the generic title.
		if (getArguments().containsKey("BUNDLE_PARTENER")) {
			partner = (Partner) getArguments().getSerializable("BUNDLE_PARTENER");
		}

		((HomeActivity) getActivity()).setCurrentFragment(this);
		// init and initMap both read partner, so it must be set above before either runs.
		init(v, inflater);
		initMap(v, savedInstanceState);

		return v;
	}

	private void initMap(View view, Bundle savedInstanceState) {
		mapView = (MapView) view.findViewById(R.id.map);

		mapView.setOnTouchListener(this);

		// MapView needs its lifecycle forwarded: onCreate here, onResume in onResume, onPause in
		// onPause, onDestroy in onDestroy. getMap is only used after this call.
		mapView.onCreate(savedInstanceState);

		// Gets to GoogleMap from the MapView and does initialization stuff
		try {
			// MapsInitializer must run before CameraUpdateFactory and BitmapDescriptorFactory are
			// used below.
			MapsInitializer.initialize(getActivity());
			map = mapView.getMap();

			map.getUiSettings().setZoomControlsEnabled(true);
		} catch (GooglePlayServicesNotAvailableException e) {
			// On this failure map stays null, so the marker block below and the map calls in
			// onStop and onDestroy are skipped.
			LogService.err(TAG, e.getMessage(), e);
		}
		// Only latitude is checked, so longitude is taken to be present whenever latitude is; both
		// are boxed values, since they are compared with null.
		if (map != null && partner != null && partner.getLatitude() != null) {

			// The pin uses the pin_partener drawable and the partner's name as its title, and the
			// camera then animates to the same point at zoom level 12.
			map.addMarker(new MarkerOptions().position(new LatLng(partner.getLatitude(), partner.getLongitude()))
					.title(partner.getName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_partener)));

			// Zoom in the Google Map
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(partner.getLatitude(), partner.getLongitude()), 12));

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (partner != null) {
			// With a partner, the title is its name and the action bar switches to the partner
			// variant, which onStop reverts.
			ActionBarHandler.setTitleText((HomeActivity) getActivity(), partner.getName());
			ActionBarHandler.setPartnerActionBar(getActivity());
		} else {
			ActionBarHandler.setTitleText((HomeActivity) getActivity(),
					getActivity().getResources().getString(R.string.partener_comercial));
		}

		Util.hideSoftKeyboard(getActivity());
		mapView.onResume();
	}

	private void init(View v, final LayoutInflater inflater) {
		// With no partner, route_me gets no click listener, so tapping it does nothing.
		if (partner != null) {
			((TextView) v.findViewById(R.id.name)).setText(partner.getName());

			((TextView) v.findViewById(R.id.address)).setText("Adresa : " + partner.getAddress());

			((TextView) v.findViewById(R.id.phone)).setText("Telefon : " + partner.getPhone_no());

			Util.linkify((TextView) v.findViewById(R.id.phone));

			((TextView) v.findViewById(R.id.discount)).setText("Discount : " + partner.getDiscount());

			// The listener checks latitude again because a partner without coordinates can still
			// be shown; taps then do nothing.
			v.findViewById(R.id.route_me).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (partner != null && partner.getLatitude() != null) {
						Util.routeMeThere(getActivity(), partner.getLatitude(), partner.getLongitude(), partner.getName());
					}
				}
			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// mapView is null after onDestroy, so the pause call is guarded.
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	public void onStop() {
		// The my-location layer is turned off whenever the screen stops, and the action bar set in
		// onResume is restored to normal.
		if (map != null) {
			map.setMyLocationEnabled(false);
		}
		ActionBarHandler.setNormalActionBar(getActivity());
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Both references are cleared so that later lifecycle calls reach the guarded branches
		// instead of a destroyed map.
		if (map != null) {
			map.setMyLocationEnabled(false);
			map = null;
		}

		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// SEARCH_WORD is what SearchFragment puts in when it opens this screen; it is sent back as
		// BUNDLE_SEARCH_KEY, which SearchFragment reads to rerun the search. It is checked before
		// FROM_MAP, so if both keys are present the search wins.
		if (getArguments().containsKey("SEARCH_WORD")) {

			Bundle b = new Bundle();
			b.putString("BUNDLE_SEARCH_KEY", getArguments().getString("SEARCH_WORD"));
			fragmentNavigator.navigateTo(SearchFragment.class, false, true, false, b);
		} else if (getArguments().containsKey("FROM_MAP")) {
			fragmentNavigator.navigateTo(MapFragment.class, false, true, false, null);
		} else {
			((HomeActivity) getActivity()).handleBackPress();
		}
	}

}
