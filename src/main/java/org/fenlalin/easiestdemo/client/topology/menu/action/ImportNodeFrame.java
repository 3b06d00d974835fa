package org.fenlalin.easiestdemo.client.topology.menu.action;

import java.net.URL;

import javax.swing.JTextField;

import org.fenlalin.easiestdemo.client.WSOUIClient;

/**
 * Adds a running ESB or monitoring node to the registry by the URL of its admin WSDL.
 */
public class ImportNodeFrame extends ActionFrame {

	private static final long serialVersionUID = 1L;

	private boolean monitoring;

	private JTextField jTextFieldUrl = addField("Admin WSDL URL", new JTextField(40));

	public ImportNodeFrame(WSOUIClient client, boolean monitoring) {
		super(client, monitoring ? "Import Monitoring" : "Import Node", "Import");
		this.monitoring = monitoring;
	}

	@Override
	protected void perform() throws Exception {
		URL url = new URL(jTextFieldUrl.getText());
		registry.addNewAdminWsdlofESBNode(url);
		if (monitoring) {
			registry.findNodeByAdminUrl(url).setMonitoringNode(true);
		}
		done();
	}
}
