package org.fenlalin.easiestdemo.client.topology.menu.action;

import javax.swing.JComboBox;

import org.fenlalin.easiestdemo.client.WSOUIClient;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;

/**
 * Binds an outside web service endpoint to an ESB node, which then holds a provider proxy of it.
 */
public class BindWSToNodeFrame extends ActionFrame {

	private static final long serialVersionUID = 1L;

	private MockEndpoint endpoint;

	private JComboBox<Node> jComboBoxNode = addNodeField("Node", registry.getEsbNodes());

	public BindWSToNodeFrame(WSOUIClient client, MockEndpoint endpoint) {
		super(client, "Bind " + endpoint.getName() + " to Node", "Bind");
		this.endpoint = endpoint;
	}

	@Override
	protected void perform() throws Exception {
		registry.bindWebServiceToNode(endpoint, (Node) jComboBoxNode.getSelectedItem());
		done();
	}
}
