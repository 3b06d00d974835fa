package org.fenlalin.easiestdemo.client.topology.menu.action;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.fenlalin.easiestdemo.client.WSOUIClient;
import org.fenlalin.easiestdemo.client.WSOUIClientException;
import org.fenlalin.easiestdemo.client.model.api.Registry;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;

/**
 * The base of the frames the client opens: labelled fields on top, a button below that runs
 * perform. An error of perform is shown in a dialog and leaves the frame open, so that the fields
 * can be mended.
 */
public abstract class ActionFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	protected WSOUIClient client;

	protected Registry registry;

	protected JPanel jPanelFields = new JPanel(new GridLayout(0, 2, 10, 5));

	protected JButton jButtonOk;

	/**
	 * With a null client, the frame has no registry and keeps the default panel colour.
	 */
	protected ActionFrame(WSOUIClient client, String title, String button) {
		super(title);
		this.client = client;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		jPanelFields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		if (client != null) {
			this.registry = client.getRegistry();
			jPanelFields.setBackground(client.getColor());
		}
		jButtonOk = new JButton(button);
		jButtonOk.addActionListener(evt -> run());
		JPanel jPanelButton = new JPanel();
		jPanelButton.add(jButtonOk);
		getContentPane().add(jPanelFields, BorderLayout.NORTH);
		getContentPane().add(jPanelButton, BorderLayout.SOUTH);
	}

	/**
	 * What the button does: the registry call, then done() for a frame that closes.
	 */
	protected abstract void perform() throws Exception;

	protected void run() {
		try {
			perform();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle() + " Interrupted", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Redraws the client from the changed registry and closes the frame.
	 */
	protected void done() throws WSOUIClientException {
		client.refreshAll();
		dispose();
	}

	protected <C extends Component> C addField(String label, C field) {
		jPanelFields.add(new JLabel(label));
		jPanelFields.add(field);
		return field;
	}

	/**
	 * A choice among the nodes given.
	 */
	protected JComboBox<Node> addNodeField(String label, List<Node> nodes) {
		return addField(label, new JComboBox<Node>(nodes.toArray(new Node[0])));
	}

	/**
	 * The URL written, or the URL of the file whose path is written.
	 */
	protected static URL toURL(String location) throws MalformedURLException {
		try {
			return new URL(location);
		} catch (MalformedURLException e) {
			return new File(location).toURI().toURL();
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			pack();
			setLocationRelativeTo(client);
		}
		super.setVisible(visible);
	}
}
