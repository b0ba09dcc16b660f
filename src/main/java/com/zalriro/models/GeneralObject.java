/*
 * Base model for partners and public institutions, stored with ORMLite; its fields are protected
 * so subclasses reach them directly.
 */
package com.zalriro.models;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Fields shared by partners and public institutions. The field names are both the JSON keys of
 * the web API and the column names that the queries use.
 */
public class GeneralObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * generatedId lets the database number the rows on insert, unlike Category's server-given id.
	 */
	@DatabaseField(generatedId = true)
	protected int id;
	@DatabaseField
	protected String name;
	/**
	 * Boxed coordinates stay null when the JSON leaves them out.
	 */
	@DatabaseField
	protected Double latitude;
	@DatabaseField
	protected Double longitude;
	@DatabaseField
	protected String address;
	@DatabaseField
	protected String phone_no;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone_no() {
		return phone_no;
	}
}
