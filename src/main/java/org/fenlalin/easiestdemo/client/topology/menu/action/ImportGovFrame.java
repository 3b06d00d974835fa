package org.fenlalin.easiestdemo.client.topology.menu.action;

import javax.swing.JTextField;

import org.fenlalin.easiestdemo.client.WSOUIClient;

/**
 * Makes a running governance node the registry's, by the address of its admin manager.
 */
public class ImportGovFrame extends ActionFrame {

	private static final long serialVersionUID = 1L;

	private JTextField jTextFieldAddress = addField("Admin manager address", new JTextField(40));

	public ImportGovFrame(WSOUIClient client) {
		super(client, "Import Governance", "Import");
	}

	@Override
	protected void perform() throws Exception {
		registry.importGovernance(jTextFieldAddress.getText());
		done();
	}
}
