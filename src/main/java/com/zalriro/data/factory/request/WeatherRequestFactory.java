/*
 * Builds Volley GET requests that return JSON from a public YQL endpoint. One request asks for the
 * weather forecast of a place ID (woeid), and the other turns a latitude and longitude into such
 * an ID. The caller's listeners get the parsed JSONObject or the error, and the caller must add
 * the request to a queue.
 */
package com.zalriro.data.factory.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class WeatherRequestFactory extends GeneralRequstFactory
{

	public static JsonObjectRequest getWeatherRequest(
			String woeid,
			Response.Listener<JSONObject> responseOk,
			Response.ErrorListener responseError)
	{
		// The woeid is put into the URL-encoded query as it is, so "12345" ends the query with
		// "woeid%3D12345" and appends the format and diagnostics parameters.
		String endpoint = "?q=select%20*%20from%20weather.forecast%20where%20woeid%3D"
				+ woeid +"&format=json&diagnostics=true";
		return new JsonObjectRequest(
				Request.Method.GET,
				"http://query.yahooapis.com/v1/public/yql" + endpoint,
				null,
				responseOk,
				responseError);
	}

	public static JsonObjectRequest getWoeidRequest(
			double lat,
			double lng,
			Response.Listener<JSONObject> responseOk,
			Response.ErrorListener responseError)
	{
		// The coordinates are joined as quoted "lat,lng" text, with %22 for the quotes and %2C for
		// the comma, so 44.4 and 26.1 give "%2244.4%2C26.1%22".
		String endpoint = "?q=select%20woeid%20from%20geo.placefinder%20where%20text%3D%22"+lat+"%2C"+lng+"%22%20and%20gflags%3D%22R%22&format=json&diagnostics=false&callback=";
		return new JsonObjectRequest(
				Request.Method.GET,
				"http://query.yahooapis.com/v1/public/yql" + endpoint,
				null,
				responseOk,
				responseError);
	}

}
