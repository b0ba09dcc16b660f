/*
 * Response holding one Event and an integer error code, with extra name/value pairs kept in
 * additionalProperties.
 */
package com.zalriro.models;

import java.util.HashMap;
import java.util.Map;

public class AddEventResponse extends GenericResponse {
	private static final long serialVersionUID = 3148018148629458107L;
	private Event Event;
	private Integer ErrorCode;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public Event getEvent() {
		return Event;
	}

	public void setEvents(Event Event) {
		this.Event = Event;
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

	/**
	 * Adds one entry, and a repeated name overwrites the earlier value.
	 */
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
