/*
 * Offers the registry's nodes as the neighbour of one ESB node. The chosen node and the ESB node's
 * model go to the registry, then the client is redrawn and the frame closes.
 */
package org.fenlalin.easiestdemo.client.topology.menu.action;

import javax.swing.JComboBox;

import org.fenlalin.easiestdemo.client.WSOUIClient;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.topology.EsbG;

/**
 * Makes another node a neighbour of an ESB node.
 */
public class AddNeighBourNodeFrame extends ActionFrame {

	private static final long serialVersionUID = 1L;

	private EsbG esb;

	/**
	 * This runs after the ActionFrame constructor has set registry. The list comes from
	 * getAllNodes, not only the ESB nodes.
	 */
	private JComboBox<Node> jComboBoxNode = addNodeField("Neighbour node", registry.getAllNodes());

	public AddNeighBourNodeFrame(WSOUIClient client, EsbG esb) {
		super(client, "Add NeighBour Node to " + esb.getQName().getLocalPart(), "Add");
		this.esb = esb;
	}

	@Override
	protected void perform() throws Exception {
		registry.addNeighBourNode(esb.getModel(), (Node) jComboBoxNode.getSelectedItem());
		done();
	}
}
