/*
 * Supplies a map info window that shows the weather for one city. The constructor inflates one
 * view and keeps the weather model and city name. On each call, getInfoWindow refills that same
 * view for markers whose title matches a fixed string and returns null for any other marker.
 * Reflection maps the weather code to a drawable whose name ends with that code.
 */
package com.zalriro.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriro.R;
import com.zalriro.logger.LogService;
import com.zalriro.models.yahooWeatherModel.WeatherResponseModel;
import com.zalriro.weather.WeatherUtil;
import com.zalriro.weather.YahooWeatherCodesUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;

public class CustomInfoWindowAdapter  implements GoogleMap.InfoWindowAdapter {

	private static final String TAG = CustomInfoWindowAdapter.class.getSimpleName();

	private final View mWindow;

	private WeatherResponseModel response;
	private String cityName;

	public CustomInfoWindowAdapter(LayoutInflater inflater, WeatherResponseModel weatherResponseModel, String city) {
		this.response = weatherResponseModel;
		mWindow = inflater.inflate(R.layout.custom_info_content, null);
		cityName = city;
	}

	public View getInfoWindow(Marker marker) {

		// The title check ignores case; any other marker gets null, so the map draws its default
		// window for it.
		if(marker.getTitle().equalsIgnoreCase("Starea vremii")) {
			render(marker, mWindow);
			return mWindow;
		}
		return null;
	}
	
	public View getInfoContents(Marker marker) {
		return null;
	}
	
	/**
	 * Reads a static field of R.drawable by name; for code 32 it looks up the prefix followed by
	 * 32, and returns -1 if no such field exists.
	 */
	public int getAndroidDrawable(String pDrawableName){
		int resId = -1;
	    try {
	        Class<R.drawable> res = R.drawable.class;
	        Field field = res.getField(pDrawableName);
	        resId = field.getInt(null);
	    }
	    catch (Exception e) {
	        Log.e("MyTag", "Failure to get drawable id.", e);
	    }
	    return resId;
	}

	private void render(Marker marker, View view) {

		if(response!=null) {
			try {
				// The temperature comes as a Fahrenheit string; a non-numeric value or a null link
				// in this chain throws, the catch below logs it, and the view keeps its earlier
				// contents.
				int tempFarenheit = Integer.parseInt(response.getQuery().getResults().getChannel().getItem().getCondition().getTemp());
				
				((TextView)view.findViewById(R.id.weather_temp)).setText(WeatherUtil.fahrenheitToCelsius(tempFarenheit) + "\u00B0C");
				((TextView)view.findViewById(R.id.weather_city)).setText(cityName);
				// The condition code is parsed the same way and drives both the description text
				// and the drawable name.
				int code = Integer.parseInt(response.getQuery().getResults().getChannel().getItem().getCondition().getCode());
				((TextView)view.findViewById(R.id.weather_details)).setText(YahooWeatherCodesUtils.getWeatherCodeDescriptionInRomanian(code));
				((ImageView)view.findViewById(R.id.weather_img)).setImageResource(getAndroidDrawable("yahoo_img_"+code));

			} catch (Exception e) {
				LogService.err(TAG, "An error occured while trying to set the weather info to the screen " + e.getMessage());
			}

		}
	}

}
