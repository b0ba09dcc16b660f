/*
 * Shows the current temperature and conditions for the device's location in two steps. Coordinates
 * from the activity's shared GpsLocation go to WeatherUtil.getWoeid, whose answer arrives on the
 * getWOEID handler; that handler asks WeatherUtil.getWeather for the forecast, whose answer
 * arrives on getWeatheHandler and is drawn by setWeather. The chain starts only in onCreateView
 * and only when the activity already holds a GpsLocation with a location; otherwise the screen
 * stays empty, and onResume only makes sure a GpsLocation exists for later visits.
 */
package com.zalriro.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalriro.R;
import com.zalriro.activity.HomeActivity;
import com.zalriro.fragments.base.BaseFragment;
import com.zalriro.location.GpsLocation;
import com.zalriro.logger.LogService;
import com.zalriro.models.yahooWeatherModel.GetWoeidResponse;
import com.zalriro.models.yahooWeatherModel.WeatherResponseModel;
import com.zalriro.ui.ActionBarHandler;
import com.zalriro.weather.WeatherUtil;

public class StareaVremiiFragment extends BaseFragment {

	private static final String TAG = null;
	private WeatherResponseModel weather;
	private TextView temperatureTxtView;
	private TextView weatherDetailsTxtView;
	private WeatherUtil weatherU;
	private GpsLocation location;

	/**
	 * The Handler is bound to the looper of the thread that creates the fragment; the callback
	 * returns false, so the Handler's own handleMessage also runs.
	 */
	private final Handler getWeatheHandler=new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			// Messages without this key are ignored.
			if(msg.getData().containsKey("BUNDLE_GET_WEATHER_KEY")){
				WeatherResponseModel response=(WeatherResponseModel)msg.getData().getSerializable("BUNDLE_GET_WEATHER_KEY");
				setWeather(response);
			}
			return false;
		}
	});
	
	/**
	 * Asks for the forecast of the received woeid. A missing part of the nested response throws, and the error is
	 * caught and logged.
	 */
	private final Handler getWOEID= new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			if(msg.getData().containsKey("BUNDLE_GET_WOEID")){
				GetWoeidResponse response=(GetWoeidResponse)msg.getData().getSerializable("BUNDLE_GET_WOEID");
				try{
					// Walks the nested woeid response down to the woeid string; any missing level
					// throws inside the try.
					String woeid=response.query.getResults().Result.getWoeid();
					LogService.log(TAG, "received woeid= "+woeid);
					// Passing getWeatheHandler makes the forecast arrive at setWeather.
					WeatherUtil.getWeather(getActivity(), woeid, getWeatheHandler);
				}catch(Exception e){
					LogService
					.err(TAG,
									"an ecxeption was raised while trying to get woeid from yahoo response "
											+ e.getMessage());
				}
			}
			return false;
		}
	}); 
	
	private void listenForLocation() {
		// A GpsLocation is created only once and kept on the activity, so later visits and other
		// screens reuse the same instance.
		if (((HomeActivity) fragmentNavigator).getGpsLocation() == null) {
			LogService.log(TAG, "Starting gps service");
			((HomeActivity) fragmentNavigator).setGpsLocation(new GpsLocation(getActivity(), null));
		}
		location = ((HomeActivity) fragmentNavigator).getGpsLocation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.starea_vremii_layout, null);
		init(v, inflater);
		
		
		
		//get the view objects from the layout 
		temperatureTxtView=(TextView)v.findViewById(R.id.weatherTemperature);
		weatherDetailsTxtView=(TextView)v.findViewById(R.id.weatherDetails);
		
		//start listening for the current location
		if (((HomeActivity) fragmentNavigator).getGpsLocation() != null) {
			// A GpsLocation created by onResume's listenForLocation is not used here until the
			// view is built again.
			location = ((HomeActivity) fragmentNavigator).getGpsLocation();

			// start listening for the current location
			listenForLocation();

			/** if the location is not yet available , notify the user */
			if (location.getAproximateLocation() == null) {
				// The user is told by log and toast, and this fragment makes no retry.
				LogService.err(TAG, "Nu s-a putut accesa locatia dumneavoastra , va rugam sa permiteti utilizarea serviciului de localizare!");
				LogService.toast(getActivity(),"Nu s-a putut obtine  locatia dumneavoastra , va rugam sa permiteti utilizarea serviciului de localizare!");
			} else {
				// The woeid answer is delivered to the getWOEID handler above.
				WeatherUtil.getWoeid(getActivity(), location.getAproximateLocation().getLatitude(),
						location.getAproximateLocation().getLongitude(), getWOEID);
			}
		}
		
		return v;
	}

	/**
	 * call this function in order to set the weather based on a weather response object 
	 * @param response
	 */
	protected void setWeather(WeatherResponseModel response) {
		 // The response is stored before parsing, so weather holds it even if drawing it fails.
		 weather=response;
		
		 try{
				// The temperature must parse as a whole number in Fahrenheit; a value such as
				// "72.5" throws NumberFormatException, and because parsing comes first, neither
				// view changes then.
				int tempFarenheit=Integer.parseInt(weather.getQuery().getResults().getChannel().getItem().getCondition().getTemp());
				weatherDetailsTxtView.setText(weather.getQuery().getResults().getChannel().getItem().getCondition().getText());
				temperatureTxtView.setText("Temperatura este "+WeatherUtil.fahrenheitToCelsius(tempFarenheit)+" grade Celsius");
			}catch(Exception e){
				LogService
				.err(TAG,
								"An error occured while trying to set the weather info to the screen "
										+ e.getMessage());
			}
		
	}

	@Override
	public void onResume() {
		ActionBarHandler.setTitleText((HomeActivity) getActivity(), getActivity().getResources().getString(R.string.starea_vremii));

		// Ensures the activity holds a GpsLocation for the next time the view is built.
		listenForLocation();
		super.onResume();
	}

	private void init(View v, LayoutInflater inflater) {
	}
}
