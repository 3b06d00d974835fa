package org.fenlalin.easiestdemo.client.gui;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The properties of the shape under the mouse, one per row: its name, then its value.
 */
public class PropertiesTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private List<Property> properties;

	public PropertiesTableModel(List<Property> properties) {
		this.properties = properties;
	}

	@Override
	public int getRowCount() {
		return properties.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? "Property" : "Value";
	}

	@Override
	public Object getValueAt(int row, int column) {
		Property property = properties.get(row);
		return column == 0 ? property.getName() : String.valueOf(property.getValue());
	}
}
