/*
 * Decodes JSON text into a given model class through one shared, thread-safe Gson instance.
 */
package com.zalriro.utils;

import com.google.gson.Gson;

/**
 * JSON to model conversion; the models' field names are the JSON keys.
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	private JsonUtil() {

	}

	public static <T> T jsonToObject(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}
}
