/*
 * Shared plumbing for the request builders. jsonRequest wires one listener that converts a JSON
 * reply with JsonUtil into a Serializable model and passes it through sendData to a Handler, while
 * failures go through onError. Subclasses add the method path and query to BASE_URL.
 */
package com.zalriro.data.factory.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalriro.logger.LogService;
import com.zalriro.ui.widgets.ProgressFactory;
import com.zalriro.utils.JsonUtil;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Common part of the request factories: the web API's address, and the requests that hand their
 * parsed reply to a Handler.
 */
public class GeneralRequstFactory {

	protected static final String TAG = GeneralRequstFactory.class.getSimpleName();

	/**
	 * The app's web API; each method is a path below it.
	 */
	public static final String BASE_URL = "http://api.zalriro.example/ws/";

	/**
	 * A GET whose JSON reply is parsed into responseClass and sent to the handler in a Message whose
	 * data holds it under bundleKey. An error is logged and hides the progress; nothing is sent.
	 */
	protected static <T extends Serializable> JsonObjectRequest jsonRequest(String url, final Class<T> responseClass,
			final String bundleKey, final Handler handler) {
		WebRequest listener = new WebRequest() {
			@Override
			public void onResponse(JSONObject obj) {
				try {
					Bundle b = new Bundle();
					// The JSONObject is turned back into text because JsonUtil parses strings; the
					// model must be Serializable to fit in the Bundle.
					b.putSerializable(bundleKey, JsonUtil.jsonToObject(obj.toString(), responseClass));
					sendData(handler, b);
				} catch (Exception e) {
					LogService.err(TAG, "could not convert the reply of " + url + " : " + e.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				onError(url, error);
			}
		};
		return new JsonObjectRequest(Request.Method.GET, url, null, listener, listener);
	}

	protected static void sendData(Handler handler, Bundle data) {
		Message msg = new Message();
		msg.setData(data);
		// The message is handled on the handler's own thread, whatever thread delivered the reply.
		handler.sendMessage(msg);
	}

	protected static void onError(String url, VolleyError error) {
		LogService.err(TAG, "request " + url + " failed : " + error);
		ProgressFactory.hide();
	}
}
