/*
 * Response model that adds a Query payload and a map of extra properties to GenericResponse.
 */
package com.zalriro.models.yahooWeatherModel;

import com.zalriro.models.GenericResponse;

import java.util.HashMap;
import java.util.Map;

public class GetWoeidResponse extends GenericResponse {

	public Query query;

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

}
