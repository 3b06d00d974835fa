/*
 * Dialog that takes the endpoint model behind a provider or client proxy graph element and moves
 * it to an ESB node picked from a list; perform hands endpoint, node and checkbox state to the
 * registry, then calls done.
 */
package org.fenlalin.easiestdemo.client.topology.menu.action;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.fenlalin.easiestdemo.client.WSOUIClient;
import org.fenlalin.easiestdemo.client.model.api.esb.Endpoint;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.topology.InternalClientProxyEndpointG;
import org.fenlalin.easiestdemo.client.topology.InternalProviderProxyEndpointG;

/**
 * Moves a provider or client proxy to another ESB node, connecting the two nodes if asked.
 */
public class MoveEndpointToNodeFrame extends ActionFrame {

	private static final long serialVersionUID = 1L;

	private Endpoint endpoint;

	/**
	 * Field initializers run after the ActionFrame constructor returns, so registry is read then,
	 * and the node list is fetched once per dialog.
	 */
	private JComboBox<Node> jComboBoxNode = addNodeField("Target node", registry.getEsbNodes());

	private JCheckBox jCheckBoxConnection = addField("Add connection", new JCheckBox());

	public MoveEndpointToNodeFrame(WSOUIClient client, InternalProviderProxyEndpointG endpoint) {
		this(client, endpoint.getModel());
	}

	public MoveEndpointToNodeFrame(WSOUIClient client, InternalClientProxyEndpointG endpoint) {
		this(client, endpoint.getModel());
	}

	private MoveEndpointToNodeFrame(WSOUIClient client, Endpoint endpoint) {
		// The title uses the parameter, since the endpoint field is assigned only afterwards.
		super(client, "Move " + endpoint + " to Node", "Move");
		this.endpoint = endpoint;
	}

	@Override
	protected void perform() throws Exception {
		// getSelectedItem returns Object, hence the cast; with no selection, null is passed.
		registry.moveEndpointToNode(endpoint, (Node) jComboBoxNode.getSelectedItem(), jCheckBoxConnection.isSelected());
		done();
	}
}
