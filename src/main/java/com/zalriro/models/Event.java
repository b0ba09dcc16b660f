/*
 * Holds one road event decoded by field name from the keys id, event_type, latitude and longitude;
 * it has no setters.
 */
package com.zalriro.models;

import java.io.Serializable;

/**
 * A reported road event: 1 fixed radar, 2 mobile radar, 3 blockage, 4 heavy traffic. Events are
 * equal when the server gave them the same id.
 */
public class Event implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int event_type;
	/**
	 * Boxed, so a coordinate missing from the reply stays null rather than 0.
	 */
	private Double latitude;
	private Double longitude;

	public int getId() {
		return id;
	}

	public int getEvent_type() {
		return event_type;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Event && ((Event) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
