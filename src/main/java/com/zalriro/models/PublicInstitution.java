/*
 * Public institution record built only from the inherited name, coordinates, address and phone
 * fields. The TABLE_* constants name the columns for BaseFragment's LIKE search.
 * containsSearchWord matches a word in memory.
 */
package com.zalriro.models;

import com.zalriro.interfaces.GeneralObjectGetName;

import java.util.HashMap;
import java.util.Map;

public class PublicInstitution extends GeneralObject implements GeneralObjectGetName {

	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "name";
	public static final String TABLE_PHONE_NO = "phone_no";
	public static final String TABLE_ADDRESS = "address";
	
	public PublicInstitution() {
	}

	/**
	 * The phone argument is stored in phone_no, and id is left unset.
	 */
	public PublicInstitution(String name, Double latitude, Double longitude, String address, String phone) {

		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.phone_no = phone;

	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "PublicInstitution [id=" + id + ", name=" + name + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", address=" + address + ", phone_no=" + phone_no + "]";
	}

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}

	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	/**
	 * Case-insensitive substring test over name, address and phone_no; all three must be non-null,
	 * or toLowerCase throws NullPointerException.
	 */
	@Override
	public boolean containsSearchWord(String word) {
		return name.toLowerCase().contains(word.toLowerCase()) || address.toLowerCase().contains(word.toLowerCase())
				|| phone_no.toLowerCase().contains(word.toLowerCase());
	}
}
