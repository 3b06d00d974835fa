package org.fenlalin.easiestdemo.client.gui;

/**
 * A line of the properties table: a name and a value, shown by its toString.
 */
public class Property {

	private String name;

	private Object value;

	public Property(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
