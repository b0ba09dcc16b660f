/*
 * Response holding a list of PublicInstitution and an integer error code, plus a map of extra
 * name/value pairs set one at a time.
 */
package com.zalriro.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPublicInstitutionsResponse extends GenericResponse {
	private Integer ErrorCode;
	/**
	 * Starts as an empty list, so getPublicInstitutions returns non-null unless
	 * setPublicInstitutions was passed null.
	 */
	private List<PublicInstitution> PublicInstitutions = new ArrayList<PublicInstitution>();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public Integer getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(Integer ErrorCode) {
		this.ErrorCode = ErrorCode;
	}

	public List<PublicInstitution> getPublicInstitutions() {
		return PublicInstitutions;
	}

	public void setPublicInstitutions(List<PublicInstitution> PublicInstitutions) {
		this.PublicInstitutions = PublicInstitutions;
	}

	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}

	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}
}
