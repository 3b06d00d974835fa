/*
 * Four text fields, whose text is handed as typed to createGovernance. Success redraws the client
 * and closes the frame, while an error keeps the values for correction.
 */
package org.fenlalin.easiestdemo.client.topology.menu.action;

import javax.swing.JTextField;

import org.fenlalin.easiestdemo.client.WSOUIClient;

/**
 * Starts a governance node in this process and makes it the registry's.
 */
public class CreateGovFrame extends ActionFrame {

	private static final long serialVersionUID = 1L;

	private JTextField jTextFieldName = addField("Name", new JTextField(20));

	private JTextField jTextFieldNamespace = addField("Namespace", new JTextField());

	/**
	 * Host starts as localhost, and the other fields start empty.
	 */
	private JTextField jTextFieldHost = addField("Host", new JTextField("localhost"));

	private JTextField jTextFieldPort = addField("Port", new JTextField());

	public CreateGovFrame(WSOUIClient client) {
		super(client, "Create Governance", "Create");
	}

	@Override
	protected void perform() throws Exception {
		// The port and the other values are passed as unparsed strings, and no check is made on
		// them here.
		registry.createGovernance(jTextFieldName.getText(), jTextFieldNamespace.getText(), jTextFieldHost.getText(),
				jTextFieldPort.getText());
		done();
	}
}
