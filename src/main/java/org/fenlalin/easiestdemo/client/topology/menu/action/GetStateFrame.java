package org.fenlalin.easiestdemo.client.topology.menu.action;

import com.ebmwebsourcing.easycommons.xml.XMLPrettyPrinter;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.fenlalin.easiestdemo.client.WSOUIClient;
import org.fenlalin.easiestdemo.client.topology.EsbG;

/**
 * Shows the state a node reports, as XML; reading it also brings the client's picture of the
 * node up to date. The button reads it again.
 */
public class GetStateFrame extends ActionFrame {

	private static final long serialVersionUID = 1L;

	private EsbG esb;

	private JTextArea jTextAreaState = new JTextArea(30, 80);

	public GetStateFrame(WSOUIClient client, EsbG esb) {
		super(client, "State of " + esb.getQName().getLocalPart(), "Refresh");
		this.esb = esb;
		jTextAreaState.setEditable(false);
		getContentPane().add(new JScrollPane(jTextAreaState), BorderLayout.CENTER);
		run();
	}

	@Override
	protected void perform() throws Exception {
		jTextAreaState.setText(XMLPrettyPrinter.prettyPrint(registry.getStateOfNode(esb.getModel())));
		client.refreshAll();
	}
}
