/*
 * Fetches a location id and then weather data over Volley, and hands each parsed result to a
 * caller's Handler. getWoeid checks connectivity, shows a progress dialog and, on reply, turns the
 * JSON into a GetWoeidResponse sent under the key BUNDLE_GET_WOEID. getWeather turns its reply
 * into a WeatherResponseModel sent under BUNDLE_GET_WEATHER_KEY and hides the dialog. Only
 * getWoeid shows the dialog, and it does not hide it on success, so the dialog stays up until a
 * getWeather callback, an error or another hide. Every Context passed in must be a HomeActivity,
 * because the dialog helpers cast it.
 */
package com.zalriro.weather;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalriro.R;
import com.zalriro.activity.HomeActivity;
import com.zalriro.data.factory.request.WeatherRequestFactory;
import com.zalriro.logger.LogService;
import com.zalriro.models.yahooWeatherModel.GetWoeidResponse;
import com.zalriro.models.yahooWeatherModel.WeatherResponseModel;
import com.zalriro.ui.widgets.ProgressFactory;
import com.zalriro.utils.JsonUtil;
import com.zalriro.utils.Util;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class WeatherUtil {
	private static final String TAG = WeatherUtil.class.getSimpleName();

	/**
	 * No connectivity check is made and no dialog is shown here. Both the reply path and the error
	 * path hide the dialog, which also closes one left open by getWoeid.
	 */
	public static void getWeather(final Context ctx, String woeid,
			final Handler h) {
		// Each call has its own queue, stopped once its reply or error arrives.
		final RequestQueue mRequestQueue = Volley.newRequestQueue(ctx);
		mRequestQueue.add(WeatherRequestFactory.getWeatherRequest(woeid,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						mRequestQueue.stop();
						hideProgressDialogue(ctx);
						LogService.log(TAG,
								"received get weather response "
										+ obj.toString());
						// If parsing throws, the exception is only logged and no message is sent,
						// so h hears nothing for this reply.
						try {
							WeatherResponseModel reponse = JsonUtil
									.jsonToObject(obj.toString(),
											WeatherResponseModel.class);
							// The model goes into the Bundle as a Serializable, and the receiving
							// Handler must read it back with this exact key string.
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putSerializable("BUNDLE_GET_WEATHER_KEY",
									reponse);
							msg.setData(b);
							h.sendMessage(msg);
						} catch (Exception e) {
							LogService
									.log(TAG,
											" An exception occured while trying to convert weather response to weather response model :"
													+ e.getMessage());
							e.printStackTrace();
						}
						LogService.log(TAG, " onResponse :" + obj.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors are only logged and h gets no message, so a caller waiting on h
						// is not told that the request failed.
						mRequestQueue.stop();
						hideProgressDialogue(ctx);
						LogService.log(TAG, " on get weather error response :"
								+ error.getMessage());
					}
				}));
	}

	public static void getWoeid(final Context ctx, double lat, double lng,
			final Handler h) {
		// Without a network the request is never made. A toast is shown, the dialog is hidden, and
		// h is never called.
		if(!Util.hasNetworkConnection(ctx)){
			LogService.toast(ctx, ctx.getResources().getString(R.string.not_internet));
			ProgressFactory.hide();
			return;
		}
		// The dialog is shown here but is hidden only on the error path below, so after a
		// successful reply it stays on screen.
		showProgressDialogue(ctx);
		final RequestQueue mRequestQueue = Volley.newRequestQueue(ctx);
		mRequestQueue.add(WeatherRequestFactory.getWoeidRequest(lat, lng,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						// Unlike the weather reply, this path leaves the progress dialog showing.
						mRequestQueue.stop();
						LogService.log(TAG, "received get woeid response "
								+ obj.toString());
						// A parse failure is logged and sends no message to h.
						try {
							GetWoeidResponse reponse = JsonUtil.jsonToObject(
									obj.toString(), GetWoeidResponse.class);
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putSerializable("BUNDLE_GET_WOEID", reponse);
							msg.setData(b);
							h.sendMessage(msg);
						} catch (Exception e) {
							LogService
									.log(TAG,
											" An exception occured while trying to convert woeid response to weather response model :"
													+ e.getMessage());
							e.printStackTrace();
						}
						LogService.log(TAG, "woeid onResponse :"
								+ obj.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mRequestQueue.stop();
						hideProgressDialogue(ctx);
						LogService.log(TAG, " on get woeid error response :"
								+ error.getMessage());
					}
				}));
	}

	/**
	 * Integer arithmetic truncates toward zero. For 100, 68*5=340 and 340/9=37 (exactly 37.8). For
	 * 0, -160/9=-17 (exactly -17.8).
	 */
	public static int fahrenheitToCelsius(int temp) {
		return ((temp - 32) * 5) / 9;
	}

	/**
	 * ctx is cast to HomeActivity, so any other Context throws ClassCastException. Posting to the
	 * UI thread lets the dialog be shown from any thread; the hide helper works the same way.
	 */
	private static void showProgressDialogue(final Context ctx) {
		((HomeActivity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressFactory.show(ctx, "Se actualizeaza starea vremii");
			}
		});
	}

	private static void hideProgressDialogue(final Context ctx) {
		((HomeActivity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressFactory.hide();
			}
		});
	}
}
