package com.zalriro.location;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zalriro.logger.LogService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * Keeps the best location fix from network and GPS updates, caches its coordinates and recentres
 * the map each time a better fix arrives.
 */
public class GpsLocation implements LocationListener {
	private final static String TAG = GpsLocation.class.getSimpleName();
	/**
	 * In milliseconds. Fixes further apart in time than this are judged by age alone.
	 */
	private static final int SEC30 = 30000; // 30 sec
	private Location currentLocation;
	private int lastLocationUpdate = 0;
	private LocationManager service;

	
	private Context ctx;
	private boolean gpsEnabled = false;
	private GoogleMap map;
	private String provider;
	private Criteria criteria;
	private Geocoder geocoder;
	private double latitude;
	private double longitude;

	public GpsLocation(Context context, GoogleMap map) {
		super();
		this.map = map;

		this.ctx = context;
		geocoder = new Geocoder(context, Locale.getDefault());
		criteria = new Criteria();
		// The false argument below lets getBestProvider return a disabled provider as well.
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);

		service = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

		// Only GPS is checked, so the settings screen opens even when network location is on.
		// Construction does not wait for the user.
		if (!isGpsProviderEnabled()) {
			// let the user switch location services on
			Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			context.startActivity(intent);
		}
		provider = service.getBestProvider(criteria, false);
		// This is null when the provider has no fix yet; the map then stays put until the first
		// update.
		Location lastKnownLocation = service.getLastKnownLocation(provider);
		
		if (lastKnownLocation != null) {
			onLocationChanged(lastKnownLocation);
		}

		requestLocationUpdates();

	}

	public boolean isGpsProviderEnabled() {

		boolean gps = false;
		if (service != null) {
			gps = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} else {
			LogService.err(TAG, "something has gone wrong location service should not be null");
		}

		return gps;
	}

	public boolean isNetworProviderEnabled() {
		boolean network = false;
		if (service != null) {
			network = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} else {
			LogService.err(TAG, "something has gone wrong location service should not be null");
		}

		return network;
	}

	/**
	 * Determines whether one Location reading is better than the current
	 * Location fix
	 * 
	 * @param location
	 *            The new Location that you want to evaluate
	 * @param currentBestLocation
	 *            The current Location fix, to which you want to compare the new
	 *            one
	 */
	protected boolean isBetterLocation(Location location, Location currentBestLocation) {
		boolean ret = false;
		if (currentBestLocation == null) {
			// A new location is always better than no location
			ret = true;
		} else {

			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			// For example, a new fix at 100 000 ms against a current fix at 60 000 ms gives a
			// delta of 40 000, which is over 30 000, so the new fix wins whatever its accuracy.
			boolean isSignificantlyNewer = timeDelta > SEC30;
			boolean isSignificantlyOlder = timeDelta < -SEC30;
			boolean isNewer = timeDelta > 0;

			// If it's been more than SEC30 since the current location,
			// use the new location
			// because the user has likely moved
			if (isSignificantlyNewer) {
				ret = true;
				// If the new location is more than SEC30 older, it must
				// be worse
			} else if (isSignificantlyOlder) {
				ret = false;
			} else {
				// Check whether the new location fix is more or less accurate
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				// Worse by more than 200 metres.
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				// Check if the old and new location are from the same provider
				boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

				// Determine location quality using a combination of timeliness
				// and accuracy
				if (isMoreAccurate) {
					ret = true;
				} else if (isNewer && !isLessAccurate) {
					ret = true;
				} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/** Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same provider.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	public void requestLocationUpdates() {
		// Updates are requested only when getBestProvider found a provider. They then come from
		// network every 45 s and, if the hardware exists, from GPS every 20 s, whichever provider
		// was best. A minimum distance of 0 means only time throttles them. Call this on a thread
		// with a Looper.
		if (service != null && provider != null) {
			LogService.log(TAG, "requested location updates from  the providers (2)");
			
			service.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 45000, 0, this);
			if (hasGPSDevice(ctx)) {
				service.requestLocationUpdates(LocationManager.GPS_PROVIDER, 20000, 0, this);
			}
		}
	}

	public void removeLocationUpdates() {
		if (service != null) {
			LogService.log(TAG, "removed location updates");
			// This drops both the network and the GPS registration, since both use this listener.
			service.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		LogService.log(TAG, "onLocationChanged " + location);
		// currentLocation is null on the first call, so the first fix is always accepted.
		if (isBetterLocation(location, currentLocation)) {
			currentLocation = location;
			if(map != null) {
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation
						.getLongitude()), 12));
			}

			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}

		}

	}

	@Override
	public void onProviderDisabled(String provider) {
		LogService.log(TAG, "Disabled new provider " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		LogService.log(TAG, "Enabled new provider " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public boolean hasGPSDevice(Context context) {
		final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (mgr == null)
			return false;
		final List<String> providers = mgr.getAllProviders();
		if (providers == null)
			return false;
		// This checks only that a GPS provider exists, not that it is enabled.
		return providers.contains(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Logs the addresses the geocoder finds near the last known position.
	 */
	public void getNearbyPlaces() {
		Location lastLocation = currentLocation;
		try {
			if (lastLocation != null) {
				// This reads the cached latitude and longitude, which follow the last accepted
				// fix, and asks for up to 20 addresses. The geocoder call blocks the calling
				// thread, and any failure is only logged.
				List<Address> list = geocoder.getFromLocation(latitude, longitude, 20);
				
				for (Address address : list) {
					LogService.log(TAG, "location name " + address.toString());
				}
			}
		} catch (Exception e) {
			LogService.log(TAG, "an error occured while trying to get the zipcode : " + e.getMessage());
		}
	}

	/**
	 * 0.0 until the first fix is accepted, and likewise for getLongitude.
	 */
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public Location getAproximateLocation() {
		Location location = null;
		if(service != null) {
			// The passive provider returns the last fix any app obtained without starting a new
			// one. The result can be null.
			location = service.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		}
		
		return location;
	}


}
