/*
 * Response holding a list of Category and an integer error code, plus a map of extra name/value
 * pairs.
 */
package com.zalriro.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCategoriesResponse extends GenericResponse {

	private Integer ErrorCode;
	/**
	 * Starts as an empty list, so getCategories returns non-null unless setCategories was given
	 * null.
	 */
	private List<Category> Categories = new ArrayList<Category>();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public Integer getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(Integer ErrorCode) {
		this.ErrorCode = ErrorCode;
	}

	public List<Category> getCategories() {
		return Categories;
	}

	public void setCategories(List<Category> Categories) {
		this.Categories = Categories;
	}

	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}

	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
