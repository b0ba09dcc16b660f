/*
 * Top level of the weather reply; its one field matches the JSON key query.
 */
package com.zalriro.models.yahooWeatherModel;

import com.zalriro.models.GenericResponse;

/**
 * The YQL forecast reply: query.results.channel.item.condition.
 */
public class WeatherResponseModel extends GenericResponse {

	private static final long serialVersionUID = 1L;

	private Query query;

	public Query getQuery() {
		return query;
	}
}
