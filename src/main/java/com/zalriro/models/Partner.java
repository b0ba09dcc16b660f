/*
 * Partner record that adds ORMLite-mapped discount and category columns to the inherited name,
 * coordinates, address and phone fields. The TABLE_* constants are the column names used by
 * BaseFragment's LIKE search. containsSearchWord does a separate in-memory, case-insensitive match
 * over the loaded fields. additionalProperties holds extra name/value pairs.
 */
package com.zalriro.models;

import com.zalriro.interfaces.GeneralObjectGetName;
import com.j256.ormlite.field.DatabaseField;

import java.util.HashMap;
import java.util.Map;

public class Partner extends GeneralObject implements GeneralObjectGetName {

	private static final long serialVersionUID = 1L;
	
	@DatabaseField
	private String discount;
	@DatabaseField
	private String category;
	
	/**
	 * Column names passed to the LIKE clauses in BaseFragment.getPartnersFromDb.
	 */
	public static final String TABLE_CATEGORY = "category";
	public static final String TABLE_DISCOUNT = "discount";
	public static final String TABLE_NAME = "name";
	public static final String TABLE_PHONE_NO = "phone_no";
	public static final String TABLE_ADDRESS = "address";
	
	public Partner() {
		
	}

	/**
	 * Fills the inherited fields too, storing phone in phone_no and leaving id unset.
	 */
	public Partner(String name, Double latitude, Double longitude, String address, String phone, String discount,
			String category) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.phone_no = phone;
		this.discount = discount;
		this.category = category;

	}

	@Override
	public String toString() {
		return "Partner [discount=" + discount + ", category=" + category +  ", additionalProperties=" + additionalProperties
				+ ", id=" + id + ", name=" + name + ", latitude=" + latitude + ", longitude=" + longitude + ", address="
				+ address + ", phone_no=" + phone_no + "]";
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}

	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	/**
	 * Case-insensitive substring test over name, address, discount and phone_no; unlike the
	 * database search it also checks discount, e.g. "10%" matches discount "10% off". Every one of
	 * the four fields must be non-null, or toLowerCase throws NullPointerException.
	 */
	@Override
	public boolean containsSearchWord(String word) {
		return name.toLowerCase().contains(word.toLowerCase()) || address.toLowerCase().contains(word.toLowerCase())
				|| discount.toLowerCase().contains(word.toLowerCase()) || phone_no.toLowerCase().contains(word.toLowerCase());
	}

}
