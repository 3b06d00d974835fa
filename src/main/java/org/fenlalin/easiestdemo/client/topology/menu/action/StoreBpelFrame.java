package org.fenlalin.easiestdemo.client.topology.menu.action;

import javax.swing.JTextField;

import org.fenlalin.easiestdemo.client.WSOUIClient;
import org.fenlalin.easiestdemo.client.topology.EsbG;

/**
 * Stores a BPEL process, given by its URL or file path, in an ESB node.
 */
public class StoreBpelFrame extends ActionFrame {

	private static final long serialVersionUID = 1L;

	private EsbG esb;

	private JTextField jTextFieldBpel = addField("BPEL URL or file", new JTextField(40));

	public StoreBpelFrame(WSOUIClient client, EsbG esb) {
		super(client, "Store Bpel in " + esb.getQName().getLocalPart(), "Store");
		this.esb = esb;
	}

	@Override
	protected void perform() throws Exception {
		registry.storeBpel(esb.getModel(), toURL(jTextFieldBpel.getText()));
		done();
	}
}
