/*
 * Robolectric tests that the weather for the device position appears in the info window of the
 * map's "Starea vremii" marker and on the weather screen opened from the left menu. Afterwards, no
 * progress dialog may still be showing.
 */
package com.zalriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zalriro.fragments.StareaVremiiFragment;
import com.google.android.gms.maps.MapProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest extends AppTest {

	/** The info window of the map's "Starea vremii" marker: temperature, city, description. */
	private void checkMapWeather(String temperature, String city, String description) {
		// Waits until the window exists and already shows the expected city; the other fields are
		// read only after that.
		assertTrue(StartApp.waitFor(() -> {
			View window = MapProbe.infoWindow(mapView());
			return window != null && window.findViewById(R.id.weather_city) != null
					&& city.equals(((TextView) window.findViewById(R.id.weather_city)).getText().toString());
		}));
		View window = MapProbe.infoWindow(mapView());
		assertEquals(temperature, ((TextView) window.findViewById(R.id.weather_temp)).getText().toString());
		assertEquals(description, ((TextView) window.findViewById(R.id.weather_details)).getText().toString());
		// Exactly one marker with this title, so a refresh must not add a duplicate.
		assertEquals(1, MapProbe.visibleMarkers(mapView(), "Starea vremii").size());
	}

	private void checkProgressHidden() {
		// Every dialog shown during the test, including the progress, must be closed by now.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	private void checkScreen(String temperature, String condition) {
		// Item 6 of the left menu opens the weather screen.
		clickLeftMenu(6);
		assertTrue(activity.getCurentFragment() instanceof StareaVremiiFragment);
		TextView temperatureView = (TextView) activity.findViewById(R.id.weatherTemperature);
		// The temperature text stays empty until the weather arrives.
		assertTrue(StartApp.waitFor(() -> temperatureView.getText().length() > 0));
		assertEquals("Temperatura este " + temperature + " grade Celsius", temperatureView.getText().toString());
		assertEquals(condition, ((TextView) activity.findViewById(R.id.weatherDetails)).getText().toString());
		checkProgressHidden();
	}

	@Test
	public void theMapAndTheWeatherScreenShowTheForecastOfThePosition() {
		// The same forecast appears with °C and a Romanian description in the map window, and as a
		// bare number with an English condition on the screen.
		checkMapWeather("5\u00B0C", "Bucuresti", "Predominant noros");
		checkProgressHidden();
		checkScreen("5", "Mostly Cloudy");
	}

	@Test
	public void belowFreezingAndAnotherCodeShowAsSuch() {
		// The new fix at 46.77, 23.62 arrives before the weather screen opens, so both views must
		// show the weather for that position.
		StartApp.giveLocationFix("46.77,23.62");
		checkScreen("-2", "Snow");
		// Item 1 of the left menu goes back to the map.
		clickLeftMenu(1);
		checkMapWeather("-2\u00B0C", "Cluj-Napoca", "Ninsoare");
	}
}
