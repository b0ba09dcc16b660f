/*
 * Shows one public institution that arrives as a Serializable argument: its name, address and
 * phone, a route button, and a MapView with a marker at its coordinates. The arguments are read
 * before init and initMap, because both read the institution field. The fragment forwards resume,
 * pause and destroy to the MapView and resets the action bar in onStop. Back navigation is chosen
 * by argument flags: it returns to the search or to the map screen, or defers to the activity.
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
import com.zalriro.models.PublicInstitution;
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

public class InstitutiePublicaFragment extends BaseFragment
{
	private static final String TAG = InstitutiePublicaFragment.class.getSimpleName();
	private MapView mapView;
	private GoogleMap map;
	private PublicInstitution institution;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.institutie_publica_layout, null);
		// The fragment must be created with an arguments Bundle. Without the key, institution
		// stays null: the labels keep their layout text, no marker is drawn and the generic title
		// is used.
		if (getArguments().containsKey("BUNDLE_PUBLIC_INSTITUTION")) {
			institution = (PublicInstitution)getArguments().getSerializable("BUNDLE_PUBLIC_INSTITUTION");
		}
		
		((HomeActivity)getActivity()).setCurrentFragment(this);
		
		init(v, inflater);
		// savedInstanceState is passed on to the MapView, which needs it in its own onCreate.
		initMap(v, savedInstanceState);
		
		
		return v;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// MapView only works if the fragment forwards its lifecycle calls (onCreate, onResume,
		// onPause, onDestroy) to it.
		mapView.onResume();
		Util.hideSoftKeyboard(this.getActivity());
		
		// With an institution, its name becomes the title and the partner-style action bar is
		// shown, which onStop undoes.
		if (institution != null) {
			ActionBarHandler.setTitleText((HomeActivity)getActivity(), institution.getName());
			ActionBarHandler.setPartnerActionBar(getActivity());
		} else
			ActionBarHandler.setTitleText((HomeActivity)getActivity(), getActivity().getResources().getString(R.string.institutie_publica));
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// mapView can be null here once onDestroy has run.
		if (mapView != null)
			mapView.onPause();
	}
	
	@Override
	public void onStop()
	{
		// Turns off the my-location layer while the screen is not visible.
		if (map != null)
			map.setMyLocationEnabled(false);
		
		ActionBarHandler.setNormalActionBar(getActivity());
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		
		// Both references are set to null after teardown, so the null checks in later callbacks
		// skip them.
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
	
	private void init(View v, LayoutInflater inflater)
	{
		// Nothing is filled in when no institution was passed.
		if (institution != null) {
			
			((TextView)v.findViewById(R.id.name)).setText(institution.getName());
			((TextView)v.findViewById(R.id.address)).setText("Adresa : " + institution.getAddress());
			((TextView)v.findViewById(R.id.phone)).setText("Telefon : " + institution.getPhone_no());
			v.findViewById(R.id.route_me).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only latitude is checked for null, so a route is offered whenever a latitude
					// exists.
					if (institution != null && institution.getLatitude() != null) {
						Util.routeMeThere(getActivity(), institution.getLatitude(), institution.getLongitude(), institution.getName());
					}
				}
			});
			
			// Done after the phone text is set, so the number becomes clickable.
			Util.linkify((TextView)v.findViewById(R.id.phone));
		}
	}
	
	private void initMap(View view, Bundle savedInstanceState)
	{
		mapView = (MapView)view.findViewById(R.id.map);
		mapView.setOnTouchListener(this);
		mapView.onCreate(savedInstanceState);
		
		// If Play Services is missing, the error is logged and map may stay null, which the marker
		// step below checks.
		try {
			MapsInitializer.initialize(getActivity());
			map = mapView.getMap();
			map.getUiSettings().setZoomControlsEnabled(true);
		} catch (GooglePlayServicesNotAvailableException e) {
			LogService.err(TAG, e.getMessage(), e);
		}
		
		// The marker and a camera move at zoom 12 happen only when a map exists and the
		// institution has a latitude.
		if (map != null && institution != null && institution.getLatitude() != null) {
			map.addMarker(new MarkerOptions().position(new LatLng(institution.getLatitude(), institution.getLongitude())).title(institution.getName())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_partener)));
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(institution.getLatitude(), institution.getLongitude()), 12));
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Arguments with FROM_SEARCH and SEARCH_WORD "bank" reopen SearchFragment with "bank"
		// under BUNDLE_SEARCH_KEY. FROM_SEARCH alone, or no flag at all, falls back to the
		// activity. FROM_MAP returns to MapFragment.
		if (getArguments().containsKey("FROM_SEARCH")) {
			if (getArguments().containsKey("SEARCH_WORD")) {
				Bundle b = new Bundle();
				b.putString("BUNDLE_SEARCH_KEY", getArguments().getString("SEARCH_WORD"));
				fragmentNavigator.navigateTo(SearchFragment.class, false, true, false, b);
			} else
				((HomeActivity)getActivity()).handleBackPress();
		} else if (getArguments().containsKey("FROM_MAP")) {
			fragmentNavigator.navigateTo(MapFragment.class, false, true, false, null);
		} else
			((HomeActivity)getActivity()).handleBackPress();
		
	}
}
