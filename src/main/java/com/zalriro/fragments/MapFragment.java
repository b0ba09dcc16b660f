/*
 * Shows a Google map in a fragment with four kinds of points: road events fetched from the server
 * for the visible area, partners and public institutions loaded from the local database and
 * clustered with Clusterkraf, and a weather marker for the approximate location. Each server call
 * first fetches a server timestamp, then sends a signed request; the replies come back through
 * Handler fields that update the markers. Event markers are kept in eventsMarkers to avoid
 * duplicates and to change their visibility. The two database loaders run on their own threads,
 * and each one rebuilds the clusters on the UI thread when it finishes.
 */
package com.zalriro.fragments;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.zalriro.R;
import com.zalriro.activity.HomeActivity;
import com.zalriro.data.factory.request.ApiRequestFactory;
import com.zalriro.fragments.base.BaseFragment;
import com.zalriro.interfaces.GeneralObjectGetName;
import com.zalriro.location.GpsLocation;
import com.zalriro.logger.LogService;
import com.zalriro.models.AddEventResponse;
import com.zalriro.models.Category;
import com.zalriro.models.Event;
import com.zalriro.models.GetEventsResponse;
import com.zalriro.models.Partner;
import com.zalriro.models.PublicInstitution;
import com.zalriro.models.yahooWeatherModel.GetWoeidResponse;
import com.zalriro.models.yahooWeatherModel.WeatherResponseModel;
import com.zalriro.ui.ActionBarHandler;
import com.zalriro.ui.CustomInfoWindowAdapter;
import com.zalriro.ui.widgets.ProgressFactory;
import com.zalriro.utils.DialogFactory;
import com.zalriro.utils.MD5Util;
import com.zalriro.utils.MarkerChooserOptions;
import com.zalriro.utils.PersistentUtil;
import com.zalriro.utils.Util;
import com.zalriro.weather.WeatherUtil;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.twotoasters.clusterkraf.ClusterPoint;
import com.twotoasters.clusterkraf.Clusterkraf;
import com.twotoasters.clusterkraf.InputPoint;
import com.twotoasters.clusterkraf.OnCameraChangeDownstreamListener;
import com.twotoasters.clusterkraf.OnInfoWindowClickDownstreamListener;
import com.twotoasters.clusterkraf.Options;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*************************************************************************
 * 
 * 
 * Harta
 * 
 * 
 * 
 **************************************************************************/


public class MapFragment extends BaseFragment implements View.OnTouchListener, Animation.AnimationListener, View.OnClickListener {
	private static final String TAG = MapFragment.class.getSimpleName();
	private View view;
	private GpsLocation location;
	private GoogleMap map;
	private Animation inFromLeft, outfromleft;
	/**
	 * Set to true in onAnimationStart and to false in onAnimationEnd; while it is true,
	 * openEventLayout and closeEventLayout do nothing, so a second tap during the slide has no
	 * effect.
	 */
	private volatile boolean animating = false;
	private boolean openedEventLayout = false;
	private MapView mapView;
	private RequestQueue voleyRequestManager;
	private List<Event> events;
    /**
     * Maps each marker placed by addMarkerToMap to its event; addMarkerToMap scans the values to
     * skip duplicates, and filterEventsFromMap walks the entries to set visibility by event type.
     */
    private HashMap<Marker,Event> eventsMarkers;
    private ArrayList<InputPoint> partnersInputPoints;
    private ArrayList<InputPoint> publicInstitutionInputPoints;
    private Clusterkraf clusterkraf;
    private ArrayList<InputPoint> allInputPoints;
    /**
     * Zero means no event has been added yet; otherwise it holds the Util.getCurrentTimeStamp
     * value of the last accepted add, which callAddEvent uses as a rate limit.
     */
    private int lastButtonPressTimestamp = 0;
    private Marker weatherMarker;
    private  Context ctx;
    private boolean doubleBackToExitPressedOnce;
	
	
	/**
	 * Replaces the whole list from a get-events response and then places markers for it; events
	 * already on the map are skipped by the equality check in addMarkerToMap.
	 */
	private void setEvents(List<Event> list) {
		events = list;
		addMarkersToMap();
	}
	
	/**
	 * The list is only appended to when a get-events response has already created it, but the
	 * marker is placed either way.
	 */
	private void addEvent(Event ev) {
		if(events != null) {
			events.add(ev);
		}
		addMarkerToMap(ev);
	}
	
	/**
	 * Walks the events list, so it needs a get-events response to have set that list first.
	 */
	public void refreshMarkersOnMap() {
		addMarkersToMap();
	}
	
	
	/********************************************
	 * 
	 * Read from Db
	 * 
	 * 
	 *******************************************/
	private List<Partner> getPartnersFromDb() {
		// Reaches the database helper through the hosting HomeActivity, so this fragment must live
		// in that activity; queryForAll loads every partner row.
		RuntimeExceptionDao<Partner, Integer> partnerDao = (((HomeActivity) fragmentNavigator).getDbHelper().getPartnerExceptionDao());
		return partnerDao.queryForAll(); 
	}
	
	private List<PublicInstitution> getPublicInstitutionsFromDb() {
		RuntimeExceptionDao<PublicInstitution, Integer> publicInstitutions = (((HomeActivity) fragmentNavigator).getDbHelper().getPublicInstitutionExceptionDao());
		return  publicInstitutions.queryForAll();
	}
	
	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        ctx  = getActivity();
	        voleyRequestManager = Volley.newRequestQueue(getActivity());
	        eventsMarkers = new HashMap<Marker,Event>();
	    }

	@Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
		// With no previous bounds, checkBounds returns false, so the first camera change after a
		// view rebuild always fetches events.
		lastBounds = null;
		view = inflater.inflate(R.layout.fragment_map, null);
		((HomeActivity) getActivity()).setCurrentFragment(this);
		initMap(view, inflater, savedInstanceState);
		return view;
	}

	/**
	 * Initializes the map if it is still null, then attaches the camera listener that drives event
	 * fetching and turns on the my-location layer. The weather lookup starts only when an
	 * approximate location is already known. Partners and public institutions are loaded on a
	 * background thread, and refreshPartnersOnMap posts its progress dialog back to the UI thread
	 * for that reason.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		ActionBarHandler.setTitleImg((HomeActivity) getActivity(), R.drawable.logo);
		LogService.log(TAG, "map fragment on resume");
	
		
		if (map == null) {// first run
			initializeMap();	
		}
		if (map != null) {
			map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
	
				@Override
				public void onCameraChange(CameraPosition position) {
                    mapCameraChanged(position);
				
				}
			});
			map.setMyLocationEnabled(true);
		}
		listenForLocation();
		if (location.getAproximateLocation() != null) {
			WeatherUtil.getWoeid(getActivity(), location.getAproximateLocation().getLatitude(),
					location.getAproximateLocation().getLongitude(), getWOEID);
		}
       Thread newThread = new Thread() {
			public void run() {
               refreshPartnersOnMap();
               addPublicInstitutionsToMap();


			}
		};
		newThread.start();
	}

	private LatLngBounds lastBounds;
	/**
	 * Verifica daca harta s-a deplasat foarte mult si este nevoie de o reimprospatare a
	 * Evenimentelor din zona
	 * @param bounds
	 * @return
	 */
	 protected boolean checkBounds( LatLngBounds bounds) {
		// Returns true only when both corners of the new visible area lie inside the last fetched
		// area. For example, zooming in inside that area gives true and no new fetch, while
		// panning so that one corner leaves it gives false, and the caller refetches.
		if (lastBounds == null) {
			return false;
		}
		if (lastBounds.contains(bounds.northeast) && lastBounds.contains(bounds.southwest)) {
			return true;
		}
		return false;
	}
	/**
	 * Animates only when the map exists; if Play Services were missing and the map stayed null,
	 * the move is logged and dropped.
	 */
	private void changeCamera( CameraUpdate update, GoogleMap.CancelableCallback callback) {

		if(map != null){
			map.animateCamera(update, callback);
		}else{
			LogService.err(TAG, "error map is null");
		}
		
	}
	
	/**
	 * Fallback camera position, at zoom 5.9, used when no location can be found and both location
	 * providers are off.
	 */
	static final CameraPosition ROMANIA = new CameraPosition.Builder().target(new LatLng(45.8667, 25.3))
			.zoom(5.9f).build();
	/**
	 * The GpsLocation is stored on HomeActivity so it is shared; a new one is created only if the
	 * activity has none yet, and this fragment always reads the activity's copy back.
	 */
	private void listenForLocation() {
		if (((HomeActivity) fragmentNavigator).getGpsLocation() == null) {
			LogService.log(TAG, "Starting gps service");
			// gps wasn't started in the main activity
			((HomeActivity) fragmentNavigator).setGpsLocation(new GpsLocation(getActivity(), map));
		}
		location = ((HomeActivity) fragmentNavigator).getGpsLocation();
		changeCameraAtLocation();	
	}
	private void changeCameraAtLocation(){
		// Falls back to ROMANIA only when there is no usable fix and both the GPS and network
		// providers are disabled. With a provider enabled but no fix yet, the camera does not
		// move. locationOk also shows its own toast whenever it returns false.
		if (!locationOk() && !location.isGpsProviderEnabled() && !location.isNetworProviderEnabled()) {
			LogService.toast(getActivity(), "Pentru a va putea gasi locatia , va rugam activati serviciul de localizare");
			changeCamera(CameraUpdateFactory.newCameraPosition(ROMANIA), null);
		} else {
			if (location != null && location.getAproximateLocation() != null) {
				CameraPosition current = new CameraPosition.Builder().target(new LatLng(location.getAproximateLocation().getLatitude(),
						location.getAproximateLocation().getLongitude())).zoom(12).build();
		changeCamera(CameraUpdateFactory.newCameraPosition(current), null);
	}	
	
}
	}
	 
	/**
	 * Reads the visible region from the map projection, so the map must exist; after a fetch is
	 * started, the new bounds become the reference for the next checkBounds call.
	 */
	private void mapCameraChanged(CameraPosition position) {
		if (map == null) {// first run
			initializeMap();		
		}
		
		LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
		if(!checkBounds(bounds)){
			 lastBounds = bounds;
			 // get the timestamp
			 callGetEvents(bounds);
		}	
     }
	/**
	 * Starts by cancelling any pending requests tagged getevents, so only the latest area fetch
	 * stays queued. The reply handler turns the server timestamp into a formatted string, signs
	 * getEvents with it, and queues the events request; getEventsHandler then hands the response
	 * to setEvents.
	 */
	private void callGetEvents( LatLngBounds bounds) {
		if (voleyRequestManager != null) {
			voleyRequestManager.cancelAll("getevents");
			final Handler timestampHandler = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage( Message msg) {
					if (msg.getData().containsKey("BUNDLE_TIMESTAMP_KEY")) {
						int timestampInt = Integer.parseInt(msg.getData().getString("BUNDLE_TIMESTAMP_KEY"));	
						String timestamp = Util.getFormatedTimesTamp(timestampInt);
						LogService.log(TAG, "received timestamp from server " + timestampInt);
						final String callSignature = MD5Util.getSignature("getEvents", timestamp);
						if (getActivity() != null) {
							LogService.log(TAG, "making get events request");
							// The request is queued from a separate thread, and only while the
							// fragment is still attached, since getActivity is passed into the
							// request.
							Thread callevents = new Thread() {
								public void run() {
									voleyRequestManager.add(ApiRequestFactory.getEvents(getEventsHandler, getActivity(), callSignature, bounds));
								};
							}; 
							callevents.start();
						}
					}
					return false;
				}
			});
			voleyRequestManager.add(ApiRequestFactory.getTimestamp(timestampHandler, getActivity()));
		}
	}
	/**
	 * Follows the same timestamp-then-signed-request order as callGetEvents, sending the event
	 * type together with the GPS latitude and longitude; the reply reaches addEventResponse, which
	 * places the new marker.
	 */
	private  void callAddEvent( int type) {
		// Example: if the last accepted add was at 1000 and the current timestamp is 1050, the gap
		// of 50 is not over 60, so a toast refuses the add; at 1061 it is accepted and becomes the
		// new reference. The timestamp is stored before the server replies, so a failed request
		// still counts.
		if (lastButtonPressTimestamp == 0 || Util.getCurrentTimeStamp() - lastButtonPressTimestamp > 60) {
			lastButtonPressTimestamp = Util.getCurrentTimeStamp();
			Handler timestampHandler = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage( Message msg) {
					if (msg.getData().containsKey("BUNDLE_TIMESTAMP_KEY")) {
						int timestampInt = Integer.parseInt(msg.getData().getString("BUNDLE_TIMESTAMP_KEY"));	
						String timestamp = Util.getFormatedTimesTamp(timestampInt);
						String callSignature = MD5Util.getSignature("addEvent", timestamp);
						voleyRequestManager.add(ApiRequestFactory.addEvent(addEventResponse, getActivity(), callSignature, type, location.getLatitude(), location.getLongitude()));
					}
					return false;
				}
			});
			voleyRequestManager.add(ApiRequestFactory.getTimestamp(timestampHandler, getActivity()));
		} else {
			LogService.toast(getActivity(), "A-ti adaugat deja un radar, trebuie sa asteptati cel putin un minut pana la adaugarea altui radar");
		}
	}
	
	/**
	 * Sets up the sliding event panel and its buttons, then forwards onCreate to the MapView
	 * before getting the map, as MapView needs its lifecycle calls forwarded.
	 */
	@SuppressWarnings("static-access")
	private void initMap( View view,  LayoutInflater inflater,  Bundle savedInstanceState) {
	
		mapView = (MapView) view.findViewById(R.id.map);
		mapView.setOnTouchListener(this);
		inFromLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_right);
		// The closing slide moves the panel from 0 to the screen width minus 45 dp in pixels; for
		// example, a width of 1080 with density 3 gives 1080 - 135 = 945.
		outfromleft = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, displayMetrics.widthPixels
				- 45 * density, TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
		outfromleft.setDuration(500);
		outfromleft.setAnimationListener(this);
		inFromLeft.setAnimationListener(this);
		// fill them persistent
		inFromLeft.setFillAfter(true);
		outfromleft.setFillAfter(true);
		ImageView eventButton = (ImageView) view.findViewById(R.id.btn_add_event);
		eventButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick( View v) {
				if (view.findViewById(R.id.events_layout).getVisibility() == View.VISIBLE) {
					LogService.log(TAG, "closing event layout");
					closeEventLayout();
				} else {
					LogService.log(TAG, "opening event layout");
					openEventLayout();
				}
			}
		});
		view.findViewById(R.id.radar_mobil_layout).setOnClickListener(this);
		view.findViewById(R.id.radar_fix_layout).setOnClickListener(this);
		view.findViewById(R.id.radar_blocaj_layout).setOnClickListener(this);
		view.findViewById(R.id.radar_trafic_greu_layout).setOnClickListener(this);
		// Each radar layout sends its click to this fragment's onClick, which maps the view id to
		// an event type.
		mapView.onCreate(savedInstanceState);		
        initializeMap();
	}
	
	/**
	 * If Play Services are not available, the exception is logged and map stays null; later
	 * callers check for null, and onResume and mapCameraChanged try this again.
	 */
	private void initializeMap() {

		
		
			try {
				MapsInitializer.initialize(getActivity());
				map = mapView.getMap();
				map.getUiSettings().setMyLocationButtonEnabled(true);
				// hide the zoom controls
				map.getUiSettings().setZoomControlsEnabled(false);
			} catch (GooglePlayServicesNotAvailableException e) {
				LogService.err(TAG, e.getMessage(), e);
			}
		
	}

	/**
	 * openedEventLayout is cleared before the slide starts, so onAnimationEnd knows to hide the
	 * events layout once it finishes.
	 */
	public void closeEventLayout() {
		if (!animating) {
			openedEventLayout = false;
			view.findViewById(R.id.animation_container_layout).startAnimation(outfromleft);
		}
	}
	
	/**
	 * The layout is made visible before the slide-in starts, so the animation has something to
	 * draw.
	 */
	public void openEventLayout() {
		if (!animating) {
			openedEventLayout = true;
			view.findViewById(R.id.events_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.animation_container_layout).startAnimation(inFromLeft);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}
	
	/**
	 * Turns off the my-location layer whenever the fragment is not visible; onResume turns it back
	 * on.
	 */
	@Override
	public void onStop() {
		if (map != null) {
			map.setMyLocationEnabled(false);
		}
		super.onStop();
	}

	/**
	 * Stops the Volley queue made in onCreate, so replies still pending after this are not
	 * delivered to the handlers.
	 */
	@Override
	public void onDestroy() {

		if (map != null) {
			map.setMyLocationEnabled(false);
			map = null;
		}
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		voleyRequestManager.stop();
		super.onDestroy();
	}

	
	/**
	 * Returning false lets every touch reach the MapView for normal panning and zooming.
	 */
	@Override
	public boolean onTouch( View v,  MotionEvent event) {
        return false;
	}
	
	
	

/**
 * Rebuilds the clusters from scratch on each call: partner points always, and public institution
 * points only when that preference is on and the list is not empty. Because each loader resets its
 * own list before loading, a rebuild that runs between the two may show only one kind. For
 * example, if partners finish first, institutions show up once their loader calls this method
 * again.
 */
private void initClusterkraf() {
   allInputPoints = new ArrayList<InputPoint>();
   if(partnersInputPoints != null){
	   allInputPoints.addAll(partnersInputPoints);
   }

    if(PersistentUtil.getInstitutiiPublice(ctx) && publicInstitutionInputPoints != null && !publicInstitutionInputPoints.isEmpty() ){
        allInputPoints.addAll(publicInstitutionInputPoints);
    }
    Options options = new Options();
    // Forwards camera changes to mapCameraChanged, so events are still fetched after Clusterkraf
    // takes over camera callbacks.
    options.setOnCameraChangeDownstreamListener(new OnCameraChangeDownstreamListener(){

        @Override
        public void onCameraChange(CameraPosition position) {
            mapCameraChanged(position);
        }
    } );

    // Marker styling, info-window clicks and the join distance are set only when there are points
    // to show; otherwise a Clusterkraf with default options and an empty list is still created
    // below.
    if (map != null && allInputPoints != null && allInputPoints.size() > 0) {

        options.setMarkerOptionsChooser(new MarkerChooserOptions());
        options.setOnInfoWindowClickDownstreamListener(new OnInfoWindowClickDownstreamListener(){
            @Override
            public boolean onInfoWindowClick(Marker marker,ClusterPoint point){
                try{
                    // Only the first point of the clicked cluster is checked; its tag decides
                    // whether the partner or the institution detail screen opens, with FROM_MAP
                    // set so that screen knows it came from the map.
                    if (point != null && point.getPointAtOffset(0).getTag() != null) {
                        // open the details screen based on the point's object
                        if (point.getPointAtOffset(0).getTag() instanceof Partner) {
                            Bundle b = new Bundle();
                            b.putSerializable("BUNDLE_PARTENER", (Partner) point.getPointAtOffset(0).getTag());
                            b.putBoolean("FROM_MAP", true);
                            fragmentNavigator.navigateTo(PartenerFragment.class, true, true, true, b);
                        }
                        if (point.getPointAtOffset(0).getTag() instanceof PublicInstitution) {
                            Bundle b = new Bundle();
                            b.putSerializable("BUNDLE_PUBLIC_INSTITUTION", (PublicInstitution) point.getPointAtOffset(0).getTag());
                            b.putBoolean("FROM_MAP", true);
                            fragmentNavigator.navigateTo(InstitutiePublicaFragment.class, true, true, true, b);
                        }


                    }
                }catch(Exception e){
                    LogService.err(TAG, "an exception occured while trying to show window info clik");
                }
                return false;
            }
        });

        // Points closer than 70 dp on screen are merged; at density 2 this is 140 pixels.
        options.setPixelDistanceToJoinCluster( (int)(70 * density));
    }
    // The old instance is cleared before it is replaced, so its markers do not stay on the map;
    // any exception from clear is ignored.
    if(clusterkraf != null){
        try{
            clusterkraf.clear();
        }catch(Exception e){}
    }
     clusterkraf=new Clusterkraf(map, options, allInputPoints);


    }

    /**
     * Expects clusterkraf to exist already; it leaves an empty Clusterkraf with default options in
     * its place.
     */
    private void clearClusters(){
        clusterkraf.clear();
        Options options = new Options();
        clusterkraf =new Clusterkraf(map, options, new ArrayList<InputPoint>());
    }

    private void addParteneriToInputPoints(final ArrayList<GeneralObjectGetName> partners) {
     // The list is replaced before the loader thread fills its own list, which the UI thread takes
     // over once it is full.
     partnersInputPoints = new ArrayList<>();
     // Filled only by the worker thread and handed over to partnersInputPoints only on the UI
     // thread, so the UI never reads a list that is still growing.
     final ArrayList<InputPoint> points = new ArrayList<>();
           Thread newThread = new Thread(){
        @Override
         public void run() {
         for(GeneralObjectGetName p : partners){
            Partner currentPartner = (Partner)p;
            // Partners with no latitude or longitude are skipped, so they never reach the
            // clusters.
            if(p != null && currentPartner.getLatitude() != null && currentPartner.getLongitude() != null){
             LatLng currentPartnerPosition = new LatLng(currentPartner.getLatitude(), currentPartner.getLongitude());
             points.add(new InputPoint(currentPartnerPosition, p));
            }
         }
         // If the fragment has been detached by the time loading ends, the points are dropped and
         // the progress dialog is not hidden here.
         if(getActivity() != null ){
             getActivity().runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     ProgressFactory.hide();
                     partnersInputPoints = points;
                     initClusterkraf();
                 }
             });
             LogService.log(TAG, "added " + points.size() + "partners to cluster kraf input points");
         }

      }
     };
     newThread.start();
  }



    /**
     * Works like the partner loader, but reads public institutions from the database on its own
     * thread and does not hide a progress dialog.
     */
    private void addPublicInstitutionsToMap() {
        publicInstitutionInputPoints = new ArrayList<>();
        final ArrayList<InputPoint> points = new ArrayList<>();
        Thread newThread = new Thread(){
            @Override
            public void run() {
                ArrayList<GeneralObjectGetName> publicInstitutions = new ArrayList<GeneralObjectGetName>(getPublicInstitutionsFromDb());
                for(GeneralObjectGetName p : publicInstitutions){
                    PublicInstitution currentInstitution = (PublicInstitution)p;
                    if(p != null && currentInstitution.getLatitude() != null && currentInstitution.getLongitude() != null){
                        LatLng currentPublicInstitutionPosition = new LatLng(currentInstitution.getLatitude(), currentInstitution.getLongitude());
                        points.add(new InputPoint(currentPublicInstitutionPosition, p));
                    }
                }
                if(getActivity() != null ) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            publicInstitutionInputPoints = points;
                            initClusterkraf();
                        }
                    });
                    LogService.log(TAG, "added " + points.size() + "public institutions to cluster kraf input points");
                }

            }
        };
        newThread.start();
    }
	
	
	/**
	 * Rebuilding the clusters is enough, because refreshPartnersOnMap has already loaded the
	 * partner list that initClusterkraf reads.
	 */
	public void filterPartnersFromMap() {

        initClusterkraf();

	}


    public void filterPublicInstitutionsFromMap() {

         initClusterkraf();

	}
	
	/**
	 * Only changes the visibility of markers that are already placed, using the stored
	 * preferences; types 5 and unknown types are left as they are.
	 */
	public void filterEventsFromMap() {
		// filter events from map
		LogService.log(TAG, "filtering "+ eventsMarkers.size()+" events");
			
			 Iterator<Map.Entry<Marker, Event>> it = eventsMarkers.entrySet().iterator();
			 
		        while (it.hasNext()) {
		            Map.Entry<Marker,Event> pairs = it.next();
		            Event tempEvent = pairs.getValue();
		            Marker tempMarker= pairs.getKey();
		            // Types 1 to 4 match the preferences in the same way as in addMarkerToMap, so
		            // a marker added later has the same visibility as one refiltered here.
		            switch (tempEvent.getEvent_type()) {
					case 1:
						if (PersistentUtil.getRadareFixe(getActivity())) {
							LogService.log(TAG, "set radare fixe visible");
							tempMarker.setVisible(true);
						} else {
							LogService.log(TAG, "set radare fixe invisible");
							tempMarker.setVisible(false);
						}
			
						break;
					case 2:
						if (PersistentUtil.getRadareMobile(getActivity())) {
							LogService.log(TAG, "set radare mobile visible");
							tempMarker.setVisible(true);
						} else {
							tempMarker.setVisible(false);
							LogService.log(TAG, "set radare mobile invisible");
						}
			
						break;
					case 3:
						if (PersistentUtil.getBlocaje(getActivity())) {
							tempMarker.setVisible(true);
							LogService.log(TAG, "set blocaje visible");
						} else {
							tempMarker.setVisible(false);
							LogService.log(TAG, "set blocaje in visible");
						}
			
						break;
					case 4:
						LogService.log(TAG, "Received an event of trafic greu type");
						if (PersistentUtil.getTraficGreu(getActivity())) {
							tempMarker.setVisible(true);
							LogService.log(TAG, "set trafic greu visible");
						} else {
							tempMarker.setVisible(false);
							LogService.log(TAG, "set trafic greu invisible");
						}
			
						break;
					case 5:
						LogService.log(TAG, "Received an event of tractari type");
			
						break;
					default:
						break;
					}
		   }
	}

	/**
	 * Works out the title, icon and preference-based visibility for the event type, and places a
	 * marker only when both coordinates and an icon exist. Example: a type 2 event at known
	 * coordinates gets the radar mobil pin; a type 5 event keeps iconId 0 and gets no marker.
	 */
	private void addMarkerToMap( Event e) {
		if (e != null) {
			boolean visibility = false;
			LatLng lat = null;
			 String title = "";
			 int iconId = 0;
			 // An event equal to one already in eventsMarkers is skipped, so repeated area fetches
			 // do not stack markers on top of each other.
			 Iterator<Map.Entry<Marker, Event>> it = eventsMarkers.entrySet().iterator();
			 
		        while (it.hasNext()) {
		            Map.Entry<Marker,Event> pairs = it.next();
		            Event tempEvent = pairs.getValue();
		            if(tempEvent.equals(e)){
		            	LogService.log(TAG, "the object already is on the map");
		            	return;
		            }
		   }
		switch (e.getEvent_type()) {
			case 1:
				LogService.log(TAG, "Received an event of radar fix type");
				title = getActivity().getResources().getString(R.string.radar_fix);
				iconId = R.drawable.pin_radar_fix;
				visibility = PersistentUtil.getRadareFixe(getActivity());
	
				break;
			case 2:			
				LogService.log(TAG, "Received an event of radar mobil type");
				visibility = PersistentUtil.getRadareMobile(getActivity());			
				 title = getActivity().getResources().getString(R.string.radar_mobil);
				 iconId = R.drawable.pin_radar_mobil;
				break;
			case 3:				
				LogService.log(TAG, "Received an event of roviniete type");
				title = getActivity().getResources().getString(R.string.roviniete);
				iconId = R.drawable.pin_blocaj;
				visibility = PersistentUtil.getBlocaje(getActivity());
	
				break;
			case 4:	
				LogService.log(TAG, "Received an event of trafic  type");			
				title = getActivity().getResources().getString(R.string.trafic);
				iconId = R.drawable.pin_trafic_greu;
				visibility = PersistentUtil.getTraficGreu(getActivity());
				break;
			// No icon is set for type 5, so it falls through the iconId check below and is never
			// drawn.
			case 5:
				LogService.log(TAG, "Received an event of tractari type");
				break;
			default:
				LogService.log(TAG, "Received an event of unknow type");
				iconId = 0;
				break;
				}
			if (e.getLatitude() != null && e.getLongitude() != null) { 
				lat = new LatLng(e.getLatitude(), e.getLongitude());
				
			}
			// The marker is recorded in eventsMarkers before its visibility is set, so
			// filterEventsFromMap can later turn it on or off.
			if (lat != null && iconId != 0) {
				Marker m = map.addMarker(new MarkerOptions().position(lat).title(title).icon(BitmapDescriptorFactory.fromResource(iconId)));
				eventsMarkers.put(m, e); //hold a reference so that the ids of the objects e and his marker can be matched/ get one from another
				m.setVisible(visibility);
			}
		}
	}
	
	//mark the current position as the position where the weather is displayed
private void addWeatherMarker() {
      // Only one weather marker exists at a time, since the old one is removed first. The info
      // window shown here is drawn by the CustomInfoWindowAdapter that setWeather installs just
      // before this call. Any failure, such as having no approximate location, is printed and the
      // marker is skipped.
      try {
          if (weatherMarker != null) {
              weatherMarker.remove();
          }
          weatherMarker = map.addMarker(
                          new MarkerOptions().
                          position(new LatLng(location.getAproximateLocation().getLatitude(), location.getAproximateLocation().getLongitude()))
                                  .title("Starea vremii")
                                          .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_weather)));
          changeCameraAtLocation();
          weatherMarker.showInfoWindow();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }


	/**
	 * Runs addMarkerToMap over the whole list, so events that are already shown are skipped and
	 * only new ones get markers.
	 */
	private void addMarkersToMap() {
		for (Event ev : events) {
			addMarkerToMap(ev);
		}
	}
	
	
	/**
	 * Lets clearMap return early when Play Services never provided a map.
	 */
	private boolean checkReady() {
		if (map == null) {
			LogService.log(TAG, "Map is null ");
			return false;
		}
		return true;
	}
	
	public void clearMap() {
		// Clears every marker, events and clusters alike, and forgets the event markers so that
		// addMarkerToMap adds the events again.
		if (checkReady()) {
			map.clear();
			eventsMarkers.clear();
		}
	}

    /**
     * Meant to run off the UI thread: the progress dialog is posted to the UI thread, while the
     * partner database query runs on the calling thread. addParteneriToInputPoints then hides the
     * dialog once its points are ready.
     */
    public void refreshPartnersOnMap(){
        if (getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressFactory.show(getActivity(), "Filtrare Parteneri");
                }
            });

        // With the commercial-partners preference on, every partner is loaded; otherwise only the
        // partners that getFilteredPartners matches by category.
        if(PersistentUtil.getParteneri_comerciali(ctx)){
                addParteneriToInputPoints(getAllPartners());
        }else{
                addParteneriToInputPoints(getFilteredPartners());
            }
        }
    }
    public void refreshPublicinstitutionsOnMap() {
        if(getActivity() != null ) {
            addPublicInstitutionsToMap();
        }
    }
	
	private boolean locationOk() {
		// A latitude of exactly 0 is taken as no fix yet, the same as a missing location.
		if (location == null || location.getAproximateLocation() == null || location.getAproximateLocation().getLatitude() == 0) {
			LogService.toast(getActivity(), "Cautare locatie curenta");
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Checks the GPS reading from getLatitude rather than the approximate location, because new
	 * events are sent with that latitude and longitude.
	 */
	private boolean locationGpsOk() {
		if (location == null || location.getLatitude() == 0) {
			LogService.toast(getActivity(), "Cautare locatie curenta");
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * A second back press within 2000 ms finishes the activity; otherwise the flag is set, a toast
	 * is shown, and a delayed runnable clears the flag again.
	 */
	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
            getActivity().finish();
        }else{
		doubleBackToExitPressedOnce = true;
		LogService.toast(getActivity(), "Apasa tasta \"inapoi\" inca o data pentru a iesi afara din aplicatie" );
	
		
		new Handler().postDelayed(new Runnable() {
	
			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);}
	}
	
	/**
	 * An event is only offered for confirmation when the device has a network connection and a GPS
	 * fix; the dialog's answer comes back through confirmEventDialogueResponse.
	 */
	public void setEvent( int event) {
		if (!(Util.hasNetworkConnection(getActivity()))) {
			LogService.toast(getActivity(), "Lipsa conexiune internet");
		} else {
			if (locationGpsOk()) {
				DialogFactory.confirmEventDialog(event, getActivity(), confirmEventDialogueResponse);
			}
		}
	}
	
	@Override
	public void onAnimationEnd( Animation animation) {
		// The animations fill after they end, so clearAnimation resets the panel's position before
		// the layout is hidden or left visible.
		animating = false;
		// make the background disapear
		view.findViewById(R.id.animation_container_layout).clearAnimation();
		if (!openedEventLayout) {
			view.findViewById(R.id.events_layout).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onAnimationRepeat( Animation animation) {
		
	}
	
	@Override
	public void onAnimationStart( Animation animation) {
		animating = true;
	}
	
	/**
	 * Receives the serialized response of the events request started in callGetEvents and replaces
	 * the event list with it.
	 */
	final private Handler getEventsHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage( Message msg) {
			if (msg.getData().containsKey("BUNDLE_GET_EVENTS_KEY")) {
				GetEventsResponse getEvents = (GetEventsResponse) msg.getData().getSerializable("BUNDLE_GET_EVENTS_KEY");
				setEvents(getEvents.getEvents());
			}
			return false;
		}
	});
	
	/**
	 * The message's what field carries the chosen event type; 0 means no choice, and is ignored.
	 */
	final private Handler chooseEventDialogue = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage( Message msg) {
			if (msg.what != 0) {
				setEvent(msg.what);
			}
			return false;
		}
	});
	
	/**
	 * A nonzero what field is a confirmed event type, which goes on to callAddEvent and its rate
	 * limit.
	 */
	final private Handler confirmEventDialogueResponse = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage( Message msg) {
			if (msg.what != 0) {
				callAddEvent(msg.what);
			}
			return false;
		}
	});
	
	/**
	 * Places the single event returned by the add-event call, without waiting for the next area
	 * fetch.
	 */
	final private Handler addEventResponse = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage( Message msg) {
			if (msg.getData().containsKey("BUNDLE_ADD_EVENT_KEY")) {
				AddEventResponse eventResponse = (AddEventResponse) msg.getData().getSerializable("BUNDLE_ADD_EVENT_KEY");
				addEvent(eventResponse.getEvent());
			}
			return false;
		}
	});

	
	/**
	 * Hides the progress dialog when the weather data arrives, then passes it to setWeather, which
	 * draws the weather marker.
	 */
	final private Handler getWeatheHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage( Message msg) {
			if (msg.getData().containsKey("BUNDLE_GET_WEATHER_KEY")) {
				WeatherResponseModel response = (WeatherResponseModel) msg.getData().getSerializable("BUNDLE_GET_WEATHER_KEY");
				ProgressFactory.hide();
				setWeather(response);
			}
			return false;
		}
	
	});
		
		
		/**
		 * Second step of the weather lookup started in onResume: the WOEID read from the response
		 * is used to request the weather.
		 */
		final private Handler getWOEID = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage( Message msg) {
				if (msg.getData().containsKey("BUNDLE_GET_WOEID")) {
					GetWoeidResponse response = (GetWoeidResponse) msg.getData().getSerializable("BUNDLE_GET_WOEID");
	                  try {
	                      // Any null along this nested path throws, and the catch below logs it,
	                      // so no weather request is made.
	                      String woeid = response.query.getResults().Result.getWoeid();
	                      LogService.log(TAG, "received woeid= " + woeid);
	                      if (woeid != null && getActivity() != null && getWeatheHandler != null) {
	                    	  WeatherUtil.getWeather(getActivity(), woeid, getWeatheHandler);
	                      }
	                  } catch (Exception e) {
	                      LogService.err(TAG, "an ecxeption was raised while trying to get woeid from yahoo response "+ e.getMessage());
	                  }
				}
	            	  
	              return false;
	          }
		});

	    /**
	     * The info window adapter is set for the whole map, so it also builds the windows of
	     * markers added later.
	     */
	    protected void setWeather(WeatherResponseModel response) {
	        if (map != null) {
	               
	            map.setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity().getLayoutInflater(), response, getCityName()));
	            addWeatherMarker();
	        }
	    }


    /**
     * Returns the locality of the first Geocoder match for the approximate location, or null when
     * there is no match or the lookup throws IOException.
     */
    private String getCityName() {
        String s= null;
        try {
           
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = gcd.getFromLocation(location.getAproximateLocation().getLatitude(),
                            location.getAproximateLocation().getLongitude(), 1);            
            if (addresses.size() > 0) {  
              s = addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            LogService.err(TAG, "could not get city name");
            e.printStackTrace();
        }
        return s;
    }


    /**
     * Collects the categories whose status entry is false, then keeps each partner whose
     * lowercased category contains one of their lowercased types. Example: a partner with category
     * "Service Auto" and a collected category of type "auto" gives a match, so the partner is
     * kept.
     */
    private ArrayList<GeneralObjectGetName> getFilteredPartners(){
        List<Category> tempCat = new ArrayList<>();
        List<Category> categoriesList = ((HomeActivity) getActivity()).getCAtegoriesList();
        HashMap<Category, Boolean> status =  ((HomeActivity) getActivity()).getStatusList();
        int i;
        for (i = 0; i < categoriesList.size(); i++) {
            // The check is a substring match, so one collected type can match several partner
            // categories.
            if (status.get(categoriesList.get(i)) == false) {
                tempCat.add(categoriesList.get(i));
            }
        }

        System.err.println("=== tempCat " + tempCat.size());
        System.err.println("=== categoriesList " + categoriesList.size());
        ArrayList<GeneralObjectGetName>  filteredParteners = new ArrayList<GeneralObjectGetName>();
        ArrayList<GeneralObjectGetName>  partners = new ArrayList<GeneralObjectGetName>(getPartnersFromDb());

    	for (i = 0; i < partners.size(); i++) {
        Partner tempPartner = (Partner)partners.get(i);
        boolean exists = false;
        for(int j = 0; j < tempCat.size(); j++){
            if(tempPartner.getCategory().toLowerCase().contains(tempCat.get(j).getType().toLowerCase())){
                exists = true;
            }

        }
        if(exists){
            filteredParteners.add(tempPartner);
            System.err.println("=== " + tempPartner.getCategory());
        }
    }

       System.err.println("=== " + filteredParteners);

        return filteredParteners;
    }

    /**
     * Copies every partner row into a list of the GeneralObjectGetName type that
     * addParteneriToInputPoints expects.
     */
    private ArrayList<GeneralObjectGetName>  getAllPartners(){
        return new ArrayList<GeneralObjectGetName>(getPartnersFromDb());
    }


	/**
	 * Maps each radar button to an event type: mobil 2, fix 1, blocaj 3 and trafic greu 4, the
	 * same codes addMarkerToMap uses.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radar_mobil_layout:
			setEvent(2);
			
			break;
		case R.id.radar_fix_layout:
			setEvent(1);
			
			break;
		case R.id.radar_blocaj_layout:
			setEvent(3);
			
			break;
		case R.id.radar_trafic_greu_layout:
			setEvent(4);
			
			break;
		default:
			break;
		}
	}

}
