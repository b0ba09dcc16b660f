/*
 * Builds one Volley request per web API method, which still has to be added to a request queue to
 * run. The result comes back as a Message on the caller's Handler, each reply type under its own
 * bundle key, because the Message's what is left at 0. The caller fetches the timestamp first,
 * since every other builder takes the signature made from it.
 */
package com.zalriro.data.factory.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalriro.models.AddEventResponse;
import com.zalriro.models.GetCategoriesResponse;
import com.zalriro.models.GetEventsResponse;
import com.zalriro.models.GetPartnersResponse;
import com.zalriro.models.GetPublicInstitutionsResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Requests to the app's web API. Every call but getTimestamp is signed with
 * MD5Util.getSignature over the method name and the server's timestamp.
 */
public class ApiRequestFactory extends GeneralRequstFactory {

	/**
	 * The server's time in seconds, as plain text, sent under BUNDLE_TIMESTAMP_KEY.
	 */
	public static StringRequest getTimestamp(final Handler handler, Context ctx) {
		final String url = BASE_URL + "getTimestamp";
		// One object serves as both the success listener and the error listener, hence it is
		// passed twice below.
		WebRequestPOST listener = new WebRequestPOST() {
			@Override
			public void onResponse(String timestamp) {
				Bundle b = new Bundle();
				// Trimmed so that a trailing newline or space in the text reply doesn't reach the
				// signature built from it.
				b.putString("BUNDLE_TIMESTAMP_KEY", timestamp.trim());
				sendData(handler, b);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				onError(url, error);
			}
		};
		return new StringRequest(Request.Method.GET, url, listener, listener);
	}

	public static JsonObjectRequest getCategories(Handler handler, Context ctx, String signature) {
		return jsonRequest(BASE_URL + "getCategories?signature=" + signature, GetCategoriesResponse.class,
				"BUNDLE_CATEGORY_KEY", handler);
	}

	public static JsonObjectRequest getPublicInstitutions(Handler handler, Context ctx, String signature) {
		return jsonRequest(BASE_URL + "getPublicInstitutions?signature=" + signature,
				GetPublicInstitutionsResponse.class, "BUNDLE_PUBLIC_INSTITUTIONS_KEY", handler);
	}

	public static JsonObjectRequest getPartners(Handler handler, Context ctx, String signature) {
		return jsonRequest(BASE_URL + "getPartners?signature=" + signature, GetPartnersResponse.class,
				"BUNDLE_PARTENERI_KEY", handler);
	}

	/**
	 * The events inside bounds. Tagged "getevents", the tag MapFragment cancels by.
	 */
	public static JsonObjectRequest getEvents(Handler handler, Context ctx, String signature, LatLngBounds bounds) {
		// Bounds go in as Java double text, e.g. southwest 44.41,26.0 and northeast 44.48,26.2
		// give swlat=44.41&swlng=26.0&nelat=44.48&nelng=26.2.
		JsonObjectRequest request = jsonRequest(BASE_URL + "getEvents?signature=" + signature + "&swlat="
				+ bounds.southwest.latitude + "&swlng=" + bounds.southwest.longitude + "&nelat=" + bounds.northeast.latitude
				+ "&nelng=" + bounds.northeast.longitude, GetEventsResponse.class, "BUNDLE_GET_EVENTS_KEY", handler);
		request.setTag("getevents");
		return request;
	}

	public static JsonObjectRequest addEvent(Handler handler, Context ctx, String signature, int type, double lat, double lng) {
		// type follows Event's codes 1-4; lat 44.43 and lng 26.1 are appended as
		// &lat=44.43&lng=26.1.
		return jsonRequest(BASE_URL + "addEvent?signature=" + signature + "&type=" + type + "&lat=" + lat + "&lng=" + lng,
				AddEventResponse.class, "BUNDLE_ADD_EVENT_KEY", handler);
	}
}
