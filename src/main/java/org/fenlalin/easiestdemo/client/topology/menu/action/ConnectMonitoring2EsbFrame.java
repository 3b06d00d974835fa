/*
 * Starts from a monitoring node drawn as an EsbG and lists the registry's ESB nodes. The chosen
 * node and the monitoring node's model go to the registry, then the client is redrawn and the
 * frame closes.
 */
package org.fenlalin.easiestdemo.client.topology.menu.action;

import javax.swing.JComboBox;

import org.fenlalin.easiestdemo.client.WSOUIClient;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.topology.EsbG;

/**
 * Connects a monitoring node to an ESB node, which then reports to it.
 */
public class ConnectMonitoring2EsbFrame extends ActionFrame {

	private static final long serialVersionUID = 1L;

	private EsbG monitoring;

	/**
	 * This runs after the ActionFrame constructor has set registry. The list comes from
	 * getEsbNodes, not from getAllNodes as in the neighbour frame.
	 */
	private JComboBox<Node> jComboBoxNode = addNodeField("ESB node", registry.getEsbNodes());

	public ConnectMonitoring2EsbFrame(WSOUIClient client, EsbG monitoring) {
		super(client, "Connect " + monitoring.getQName().getLocalPart() + " to ESB", "Connect");
		this.monitoring = monitoring;
	}

	@Override
	protected void perform() throws Exception {
		registry.connectMonitoringToEsb(monitoring.getModel(), (Node) jComboBoxNode.getSelectedItem());
		done();
	}
}
