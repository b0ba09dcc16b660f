/*
 * Response holding a list of Partner and an integer error code, plus a map of extra name/value
 * pairs.
 */
package com.zalriro.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPartnersResponse extends GenericResponse {

	private Integer ErrorCode;
	/**
	 * Starts empty, so getPartners is non-null unless setPartners was given null.
	 */
	private List<Partner> Partners = new ArrayList<Partner>();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public Integer getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(Integer ErrorCode) {
		this.ErrorCode = ErrorCode;
	}

	public List<Partner> getPartners() {
		return Partners;
	}

	public void setPartners(List<Partner> Partners) {
		this.Partners = Partners;
	}

	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}

	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
