/*
 * Holds one partner category row, stored with ORMLite and passed in Bundles as a Serializable.
 */
package com.zalriro.models;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A partner category of the right menu. The id is the server's; two categories with the same id
 * are the same key in the menu's status map.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id = true makes the server's id the primary key, so the database never assigns one.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private int priority;
	@DatabaseField
	private int parent;
	@DatabaseField
	private String title;
	@DatabaseField
	private String type;

	/**
	 * ORMLite needs this no-argument constructor to build rows when it reads them.
	 */
	public Category() {
	}

	public Category(int id, int priority, int parent, String title, String type) {
		this.id = id;
		this.priority = priority;
		this.parent = parent;
		this.title = title;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public int getPriority() {
		return priority;
	}

	public int getParent() {
		return parent;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		// Only id is compared, so two objects with the same id but different titles are equal,
		// which matches hashCode.
		return o instanceof Category && ((Category) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
