package org.fenlalin.easiestdemo.client;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.fenlalin.easiestdemo.client.gui.CustomView;
import org.fenlalin.easiestdemo.client.gui.PropertiesTableModel;
import org.fenlalin.easiestdemo.client.gui.Property;
import org.fenlalin.easiestdemo.client.model.api.Registry;
import org.fenlalin.easiestdemo.client.model.impl.RegistryImpl;
import org.fenlalin.easiestdemo.client.topology.TopologyView;

/**
 * The client's main window: the topology of the SOA network, driven by its right-click menu, and
 * the properties of the shape under the mouse. File > Add WSDL... adds web services; View > Show
 * client endpoints shows or hides the outside ends of the client proxies.
 */
public class WSOUIClient extends JFrame {

	private static final long serialVersionUID = 1L;

	private Registry registry;

	private CustomView customView = new CustomView();

	private JTable jTableProperties = new JTable(new PropertiesTableModel(new ArrayList<Property>()));

	private TopologyView topologyView;

	public WSOUIClient() throws WSOUIClientException {
		super("EasiestDEMO");
		try {
			registry = new RegistryImpl();
		} catch (SOAPException e) {
			throw new WSOUIClientException(e);
		}
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		topologyView = new TopologyView(new Dimension(1100, 600), this);
		topologyView.setPreferredSize(new Dimension(1100, 600));
		JScrollPane jScrollPaneProperties = new JScrollPane(jTableProperties);
		jScrollPaneProperties.setPreferredSize(new Dimension(300, 600));
		getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, topologyView, jScrollPaneProperties),
				BorderLayout.CENTER);

		JMenuItem jMenuItemAddWsdl = new JMenuItem("Add WSDL...");
		jMenuItemAddWsdl.addActionListener(evt -> new AddWsdlFrame(this).setVisible(true));
		JMenu jMenuFile = new JMenu("File");
		jMenuFile.add(jMenuItemAddWsdl);
		customView.addActionListener(evt -> topologyView.repaint());
		JMenu jMenuView = new JMenu("View");
		jMenuView.add(customView);
		JMenuBar jMenuBar = new JMenuBar();
		jMenuBar.add(jMenuFile);
		jMenuBar.add(jMenuView);
		setJMenuBar(jMenuBar);
		pack();
	}

	public Registry getRegistry() {
		return registry;
	}

	/**
	 * The background of the client's frames.
	 */
	public Color getColor() {
		return new Color(230, 240, 250);
	}

	public JTable getjTableProperties() {
		return jTableProperties;
	}

	public CustomView getCustomView() {
		return customView;
	}

	/**
	 * Adds the shapes of what the registry holds that the view does not draw yet, and reads again
	 * which nodes the governance and monitoring nodes are connected to. The view is refreshed even
	 * when that reading fails.
	 */
	public void refreshAll() throws WSOUIClientException {
		try {
			registry.refreshConnectionBetweenFramework();
		} finally {
			topologyView.refresh();
		}
	}

	/**
	 * Adds the ESB nodes of these admin WSDLs and draws them.
	 */
	public void addNewAdminWsdlofESBNode(URL... urls) throws WSOUIClientException {
		registry.addNewAdminWsdlofESBNode(urls);
		refreshAll();
	}

	public static void main(String[] args) throws WSOUIClientException {
		new WSOUIClient().setVisible(true);
	}
}
