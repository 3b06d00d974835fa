package org.fenlalin.easiestdemo.client;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.fenlalin.easiestdemo.client.topology.menu.action.ActionFrame;

/**
 * Adds the web services of a WSDL, given by its URL or file path, to the registry.
 */
public class AddWsdlFrame extends ActionFrame {

	private static final long serialVersionUID = 1L;

	private JTextField jTextFieldWsdl = addField("WSDL URL or file", new JTextField(40));

	private JLabel jLabelMessage = new JLabel(" ");

	public AddWsdlFrame(WSOUIClient client) {
		super(client, "Add WSDL", "Add");
		getContentPane().add(jLabelMessage, BorderLayout.CENTER);
	}

	/**
	 * Adds the WSDL as the button does. Nothing is added for a null or empty location, and the
	 * frame says so.
	 */
	public void addNewWsdl(String wsdl) {
		jTextFieldWsdl.setText(wsdl);
		run();
	}

	@Override
	protected void perform() throws Exception {
		if (jTextFieldWsdl.getText().isEmpty()) {
			jLabelMessage.setText("Give the URL or the file path of a WSDL");
		} else {
			registry.addNewWsdlofWebServices(toURL(jTextFieldWsdl.getText()));
			done();
		}
	}
}
