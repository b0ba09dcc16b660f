/*
 * Response holding a list of Event and an integer error code, plus a map of extra name/value
 * pairs.
 */
package com.zalriro.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetEventsResponse extends GenericResponse {
	private static final long serialVersionUID = 3148018148629458107L;
	/**
	 * Starts empty, so getEvents returns non-null unless setEvents was passed null.
	 */
	private List<Event> Events = new ArrayList<Event>();
	private Integer ErrorCode;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public List<Event> getEvents() {
		return Events;
	}

	public void setEvents(List<Event> Events) {
		this.Events = Events;
	}

	public Integer getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(Integer ErrorCode) {
		this.ErrorCode = ErrorCode;
	}

	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}

	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
