package org.fenlalin.easiestdemo.client.gui;

import javax.swing.JCheckBoxMenuItem;

/**
 * The View menu's choice of what the topology shows: while it is checked, the external client
 * endpoints and their lines are drawn.
 */
public class CustomView extends JCheckBoxMenuItem {

	private static final long serialVersionUID = 1L;

	public CustomView() {
		super("Show client endpoints", true);
	}

	public boolean showClientEndpoint() {
		return isSelected();
	}
}
