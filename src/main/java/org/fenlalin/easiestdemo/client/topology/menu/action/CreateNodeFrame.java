/*
 * One frame serves both the ESB and the monitoring node commands. The flag given at construction
 * picks the title and goes to createNode along with the five field texts. Success redraws the
 * client and closes the frame.
 */
package org.fenlalin.easiestdemo.client.topology.menu.action;

import javax.swing.JTextField;

import org.fenlalin.easiestdemo.client.WSOUIClient;

/**
 * Starts a new ESB or monitoring node in this process and adds it to the registry.
 */
public class CreateNodeFrame extends ActionFrame {

	private static final long serialVersionUID = 1L;

	private boolean monitoring;

	/**
	 * Declaration order sets the row order: name, namespace, host, port, SOAP port.
	 */
	private JTextField jTextFieldName = addField("Name", new JTextField(20));

	private JTextField jTextFieldNamespace = addField("Namespace", new JTextField());

	private JTextField jTextFieldHost = addField("Host", new JTextField("localhost"));

	private JTextField jTextFieldPort = addField("Port", new JTextField());

	private JTextField jTextFieldSoapPort = addField("SOAP port", new JTextField());

	public CreateNodeFrame(WSOUIClient client, boolean monitoring) {
		super(client, monitoring ? "Create Monitoring" : "Create Node", "Create");
		this.monitoring = monitoring;
	}

	@Override
	protected void perform() throws Exception {
		// Both ports go as typed strings, with nothing parsed here. A failure in createNode shows
		// a dialog and keeps the entered values.
		registry.createNode(jTextFieldName.getText(), jTextFieldNamespace.getText(), jTextFieldHost.getText(),
				jTextFieldPort.getText(), jTextFieldSoapPort.getText(), monitoring);
		done();
	}
}
