/*
 * Context popup menu for the topology view that offers actions depending on what the user has
 * selected. setSelectedItem records the selected topology element by its runtime type and then
 * calls refresh, which enables only the items that fit that selection and, when nothing is
 * selected, the registry's governance state. Each menu item's listener calls a handler that hides
 * the popup and either opens an action frame or calls the node's administration service directly.
 * Handlers read the selection fields without null checks, so they depend on setSelectedItem having
 * run and on refresh having kept inapplicable items disabled.
 */
package org.fenlalin.easiestdemo.client.topology.menu;

import com.ebmwebsourcing.easycommons.sca.helper.api.SCAException;
import com.ebmwebsourcing.easyesb.admin.client.api.AdminClient;
import com.ebmwebsourcing.easyesb.admin.client.impl.AdminClientImpl;
import com.fenlalin.easycommons.explorer.ExplorerFrame;

import easybox.easyesb.fenlalin.com.admin.model.datatype._1.EJaxbPropertyType;

import easyesb.fenlalin.com.data.admin._1.AddProperties;

import esstar.fenlalin.com.service.management._1_0.ManagementException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.fenlalin.easiestdemo.client.WSOUIClient;
import org.fenlalin.easiestdemo.client.WSOUIClientException;
import org.fenlalin.easiestdemo.client.model.api.Registry;
import org.fenlalin.easiestdemo.client.topology.EsbG;
import org.fenlalin.easiestdemo.client.topology.ExternalClientEndpointG;
import org.fenlalin.easiestdemo.client.topology.ExternalProviderEndpointG;
import org.fenlalin.easiestdemo.client.topology.InternalClientProxyEndpointG;
import org.fenlalin.easiestdemo.client.topology.InternalProviderProxyEndpointG;
import org.fenlalin.easiestdemo.client.topology.menu.action.AddNeighBourNodeFrame;
import org.fenlalin.easiestdemo.client.topology.menu.action.BindWSToNodeFrame;
import org.fenlalin.easiestdemo.client.topology.menu.action.CallWebServiceFrame;
import org.fenlalin.easiestdemo.client.topology.menu.action.ConnectMonitoring2EsbFrame;
import org.fenlalin.easiestdemo.client.topology.menu.action.CreateGovFrame;
import org.fenlalin.easiestdemo.client.topology.menu.action.CreateNodeFrame;
import org.fenlalin.easiestdemo.client.topology.menu.action.GetStateFrame;
import org.fenlalin.easiestdemo.client.topology.menu.action.ImportGovFrame;
import org.fenlalin.easiestdemo.client.topology.menu.action.ImportNodeFrame;
import org.fenlalin.easiestdemo.client.topology.menu.action.MoveEndpointToNodeFrame;
import org.fenlalin.easiestdemo.client.topology.menu.action.StoreBpelFrame;

/**
 * Holds the five selection fields shared by refresh and the action handlers; after
 * setSelectedItem, at most one of them is non-null.
 */
public class MenuMouseTopology extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	private static Logger LOG = Logger.getLogger(MenuMouseTopology.class.getName());

	private JMenuItem jMenuItemCreateNode;

	private JMenuItem jMenuItemImportNode;

	private JMenuItem jMenuItemCreateMonitoring;

	private JMenuItem jMenuItemImportMonitoring;

	private JMenuItem jMenuItemCreateGov;

	private JMenuItem jMenuItemImportGov;

	private JMenuItem jMenuItemStoreBpel;

	private JMenuItem jMenuItemBindWSToNode;

	private JMenuItem jMenuItemMoveEndpointToNode;

	private JMenuItem jMenuItemAddNeighBourNode;

	private JMenuItem jMenuItemGetStateNode;

	private JMenuItem jMenuItemCallWebService;

	private JMenuItem jMenuItemExploreNode;

	private JMenuItem jMenuItemRefresh;

	private JMenuItem jMenuItemStopSynchronization;

	private JMenuItem jMenuItemConnectMonitoringToEsb;

	/**
	 * Passed to every action frame so the frames can work on the same client; it also supplies the
	 * registry.
	 */
	private WSOUIClient client;

	/**
	 * Taken from the client once in the constructor; refresh asks it whether a governance node
	 * exists, and the node refresh handler asks it for a node's state.
	 */
	private Registry registry;

	/**
	 * Set when an ESB node is selected; read by the node handlers (store BPEL, neighbour, state,
	 * explore, refresh, monitoring actions).
	 */
	private EsbG esbSelected = null;

	private InternalProviderProxyEndpointG internalProviderProxyEndpointSelected = null;

	private InternalClientProxyEndpointG internalClientProxyEndpointSelected = null;

	private ExternalProviderEndpointG externalProviderEndpointSelected = null;

	private ExternalClientEndpointG externalClientEndpointSelected = null;

	/**
	 * Constructor
	 */
	public MenuMouseTopology(WSOUIClient client) {
		// Builds the items before the client is stored; initComponents only wires listeners, and
		// handlers that use client run only after a click, when it is already set.
		initComponents();
		this.client = client;

		// Get registry
		this.registry = this.client.getRegistry();
	}

	/**
	 * This method allows to set the selected item of the topology.
	 * @param item
	 */
	public void setSelectedItem(Object item) {
		// Refresh
		esbSelected = null;
		// All selections are cleared first so a previous selection of another kind cannot survive;
		// otherwise refresh, which tests the ESB field first, could enable actions for a stale
		// element.
		internalProviderProxyEndpointSelected = null;
		internalClientProxyEndpointSelected = null;
		externalProviderEndpointSelected = null;
		externalClientEndpointSelected = null;

		// Get the selected item
		if (item instanceof EsbG) {
			// The chain keeps at most one field set; a null item or an object of another type
			// leaves all fields null, which refresh treats as an empty selection.
			esbSelected = (EsbG) item;
		} else if (item instanceof InternalProviderProxyEndpointG) {
			internalProviderProxyEndpointSelected = (InternalProviderProxyEndpointG) item;
		} else if (item instanceof InternalClientProxyEndpointG) {
			internalClientProxyEndpointSelected = (InternalClientProxyEndpointG) item;
		} else if (item instanceof ExternalProviderEndpointG) {
			externalProviderEndpointSelected = (ExternalProviderEndpointG) item;
		} else if (item instanceof ExternalClientEndpointG) {
			externalClientEndpointSelected = (ExternalClientEndpointG) item;
		}

		// Refresh menu
		refresh();
	}

	/**
	 * This method allows to refresh the menu.
	 */
	public void refresh() {
		// Refesh
		jMenuItemCreateNode.setEnabled(false);
		// Every item is disabled before one branch re-enables its subset, so items enabled for an
		// earlier selection do not stay clickable.
		jMenuItemImportNode.setEnabled(false);
		jMenuItemCreateMonitoring.setEnabled(false);
		jMenuItemImportMonitoring.setEnabled(false);
		jMenuItemCreateGov.setEnabled(false);
		jMenuItemImportGov.setEnabled(false);
		jMenuItemStoreBpel.setEnabled(false);
		jMenuItemBindWSToNode.setEnabled(false);
		jMenuItemMoveEndpointToNode.setEnabled(false);
		jMenuItemAddNeighBourNode.setEnabled(false);
		jMenuItemGetStateNode.setEnabled(false);
		jMenuItemCallWebService.setEnabled(false);
		jMenuItemExploreNode.setEnabled(false);
		jMenuItemRefresh.setEnabled(false);
		jMenuItemStopSynchronization.setEnabled(false);
		jMenuItemConnectMonitoringToEsb.setEnabled(false);

		// if an esb is selected
		if (esbSelected != null) {
			// The branches are exclusive and follow the field order, so only the first non-null
			// selection decides which items are enabled.
			jMenuItemStoreBpel.setEnabled(true);
			jMenuItemAddNeighBourNode.setEnabled(true);
			jMenuItemGetStateNode.setEnabled(true);
			jMenuItemExploreNode.setEnabled(true);
			jMenuItemRefresh.setEnabled(true);
			// If it is a monitoring node only
			if (esbSelected.getModel().isMonitoringNode()) {
				// Monitoring actions appear only for an ESB whose model reports itself as a
				// monitoring node; a plain node gets the five common node items only.
				jMenuItemStopSynchronization.setEnabled(true);
				jMenuItemConnectMonitoringToEsb.setEnabled(true);
			}
		}
		// if an internal provider proxy endpoint is selected
		else if (internalProviderProxyEndpointSelected != null) {
			// Both internal proxy kinds share the move action; the move handler checks which of
			// the two fields is set.
			jMenuItemMoveEndpointToNode.setEnabled(true);
		}
		// if an internal client proxy endpoint is selected
		else if (internalClientProxyEndpointSelected != null) {
			jMenuItemMoveEndpointToNode.setEnabled(true);
		}
		// if an external provider endpoint is selected
		else if (externalProviderEndpointSelected != null) {
			// A selected external provider can be called or bound to a node; a selected external
			// client (next branch) can only be called.
			jMenuItemCallWebService.setEnabled(true);
			jMenuItemBindWSToNode.setEnabled(true);
		}
		// if an external client endpoint is selected
		else if (externalClientEndpointSelected != null) {
			jMenuItemCallWebService.setEnabled(true);
		}
		// if nothing is selected
		// if registry has no Governance
		else if (registry.getGovNode() == null) {
			// Empty selection with no governance node in the registry: the governance create and
			// import items are offered alongside the node and monitoring items. For example,
			// before any governance exists, a click on empty space enables six items; once a
			// governance node exists, the else branch enables four.
			jMenuItemCreateGov.setEnabled(true);
			jMenuItemImportGov.setEnabled(true);
			jMenuItemCreateNode.setEnabled(true);
			jMenuItemImportNode.setEnabled(true);
			jMenuItemCreateMonitoring.setEnabled(true);
			jMenuItemImportMonitoring.setEnabled(true);
		}
		// if registry has a Governance
		else {
			jMenuItemCreateNode.setEnabled(true);
			jMenuItemImportNode.setEnabled(true);
			jMenuItemCreateMonitoring.setEnabled(true);
			jMenuItemImportMonitoring.setEnabled(true);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		jMenuItemCreateNode = new JMenuItem();
		jMenuItemImportNode = new JMenuItem();
		jMenuItemCreateMonitoring = new JMenuItem();
		jMenuItemImportMonitoring = new JMenuItem();
		jMenuItemCreateGov = new JMenuItem();
		jMenuItemImportGov = new JMenuItem();
		jMenuItemStoreBpel = new JMenuItem();
		jMenuItemBindWSToNode = new JMenuItem();
		jMenuItemMoveEndpointToNode = new JMenuItem();
		jMenuItemAddNeighBourNode = new JMenuItem();
		jMenuItemGetStateNode = new JMenuItem();
		jMenuItemCallWebService = new JMenuItem();
		jMenuItemExploreNode = new JMenuItem();
		jMenuItemRefresh = new JMenuItem();
		jMenuItemStopSynchronization = new JMenuItem();
		jMenuItemConnectMonitoringToEsb = new JMenuItem();

		setComponentPopupMenu(this);

		jMenuItemCreateNode.setText("Create Node");
		// Each item gets its label, a listener that delegates to its handler, and is then added,
		// so the order of these blocks is the order the items appear in the menu.
		jMenuItemCreateNode.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemCreateNodeActionPerformed(evt);
			}
		});
		add(jMenuItemCreateNode);

		jMenuItemImportNode.setText("Import Node");
		jMenuItemImportNode.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemImportNodeActionPerformed(evt);
			}
		});
		add(jMenuItemImportNode);

		jMenuItemCreateMonitoring.setText("Create Monitoring");
		jMenuItemCreateMonitoring.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemCreateMonitoringActionPerformed(evt);
			}
		});
		add(jMenuItemCreateMonitoring);

		jMenuItemImportMonitoring.setText("Import Monitoring");
		jMenuItemImportMonitoring.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemImportMonitoringActionPerformed(evt);
			}
		});
		add(jMenuItemImportMonitoring);

		jMenuItemCreateGov.setText("Create Governance");
		jMenuItemCreateGov.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemCreateGovActionPerformed(evt);
			}
		});
		add(jMenuItemCreateGov);

		jMenuItemImportGov.setText("Import Governance");
		jMenuItemImportGov.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemImportGovActionPerformed(evt);
			}
		});
		add(jMenuItemImportGov);

		jMenuItemStoreBpel.setText("Store Bpel");
		jMenuItemStoreBpel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemStoreBpelActionPerformed(evt);
			}
		});
		add(jMenuItemStoreBpel);

		jMenuItemBindWSToNode.setText("Bind Web Service to Node");
		jMenuItemBindWSToNode.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemBindWSToNodeActionPerformed(evt);
			}
		});
		add(jMenuItemBindWSToNode);

		jMenuItemMoveEndpointToNode.setText("Move Endpoint to Node");
		jMenuItemMoveEndpointToNode.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemMoveEndpointToNodeActionPerformed(evt);
			}
		});
		add(jMenuItemMoveEndpointToNode);

		jMenuItemAddNeighBourNode.setText("Add NeighBour Node");
		jMenuItemAddNeighBourNode.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemAddNeighBourNodeActionPerformed(evt);
			}
		});
		add(jMenuItemAddNeighBourNode);

		jMenuItemGetStateNode.setText("Get State of Node");
		jMenuItemGetStateNode.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemGetStateNodeActionPerformed(evt);
			}
		});
		add(jMenuItemGetStateNode);

		jMenuItemCallWebService.setText("Call Web Service");
		jMenuItemCallWebService.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemCallWebServiceActionPerformed(evt);
			}
		});
		add(jMenuItemCallWebService);

		jMenuItemExploreNode.setText("Explore Node");
		jMenuItemExploreNode.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemExploreNodeActionPerformed(evt);
			}
		});
		add(jMenuItemExploreNode);

		jMenuItemRefresh.setText("Refresh node");
		jMenuItemRefresh.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemRefreshActionPerformed(evt);
			}
		});
		add(jMenuItemRefresh);

		jMenuItemStopSynchronization.setText("Stop synchronization");
		jMenuItemStopSynchronization.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemStopSynchronizationActionPerformed(evt);
			}
		});
		add(jMenuItemStopSynchronization);

		jMenuItemConnectMonitoringToEsb.setText("Connect Monitoring to ESB");
		jMenuItemConnectMonitoringToEsb.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMenuItemConnectMonitoringToEsbNodeActionPerformed(evt);
			}
		});
		add(jMenuItemConnectMonitoringToEsb);

	}

	protected void jMenuItemBindWSToNodeActionPerformed(ActionEvent evt) {
		// Every handler hides the popup before acting, so the menu does not stay open over the
		// frame or dialog it opens.
		setVisible(false);
		// Passes the mock endpoint of the selected external provider; this item is only enabled
		// when that field is set.
		BindWSToNodeFrame bindWS = new BindWSToNodeFrame(client, externalProviderEndpointSelected
				.getMockEndpoint());
		bindWS.setVisible(true);
	}

	protected void jMenuItemImportGovActionPerformed(ActionEvent evt) {
		setVisible(false);
		ImportGovFrame importGov = new ImportGovFrame(client);
		importGov.setVisible(true);
	}

	protected void jMenuItemCreateGovActionPerformed(ActionEvent evt) {
		setVisible(false);
		CreateGovFrame createGov = new CreateGovFrame(client);
		createGov.setVisible(true);
	}

	protected void jMenuItemStopSynchronizationActionPerformed(ActionEvent evt) {
		try {
			setVisible(false);
			// The admin client is addressed by the document base URI of the selected node's
			// administration service description; the URI-to-URL conversion can throw
			// MalformedURLException, caught below.
			AdminClient monitoringClient = new AdminClientImpl(esbSelected.getModel()
					.getAdministrationServiceDescription().getDocumentBaseURI().toURL().toString());
			AddProperties monitoringProperties = new AddProperties();
			// an empty esb connection detaches the monitoring node
			EJaxbPropertyType esbConnexionProperty = new EJaxbPropertyType();
			esbConnexionProperty.setKey("esb-connection");
			esbConnexionProperty.setValue("");
			monitoringProperties.getProperty().add(esbConnexionProperty);
			// The single esb-connection property is sent through the node's admin service in one
			// addProperties call.
			monitoringClient.addProperties(monitoringProperties);
		} catch (MalformedURLException e) {
			// Both failure types are printed and reported in an error dialog instead of
			// propagating out of the event handler.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Explore Node Interrupted",
					JOptionPane.ERROR_MESSAGE);
		} catch (ManagementException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Explore Node Interrupted",
					JOptionPane.ERROR_MESSAGE);

		}

	}

	protected void jMenuItemRefreshActionPerformed(ActionEvent evt) {
		try {
			// The node's state is fetched through the registry first, and then the whole client
			// view is refreshed, so the display reflects the newly fetched state.
			setVisible(false);

			// Get State
			registry.getStateOfNode(esbSelected.getModel());

			// Refresh
			client.refreshAll();
		} catch (WSOUIClientException e) {
			// A failure in either step is reported in a dialog; if getStateOfNode fails,
			// refreshAll is skipped.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Explore Node Interrupted",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void jMenuItemConnectMonitoringToEsbNodeActionPerformed(ActionEvent evt) {
		setVisible(false);
		ConnectMonitoring2EsbFrame connectMonitoring = new ConnectMonitoring2EsbFrame(client,
				esbSelected);
		connectMonitoring.setVisible(true);
	}

	protected void jMenuItemExploreNodeActionPerformed(ActionEvent evt) {
		setVisible(false);
		try {
			// A node model without an inner model cannot be explored; throwing SCAException here
			// routes that case to the same error dialog as other exploration failures.
			if (esbSelected.getModel().getModel() == null) {
				throw new SCAException("Impossible to explore an imported node, you must create a node");
			}

			// The explorer is opened on the component held by the node's inner model.
			ExplorerFrame exploreFrame = new ExplorerFrame(esbSelected.getModel().getModel()
					.getComponent());
			exploreFrame.setVisible(true);
		} catch (SCAException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Explore Node Interrupted",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void jMenuItemCallWebServiceActionPerformed(ActionEvent evt) {
		setVisible(false);
		// An external client selection takes precedence; otherwise the external provider is
		// passed. The item is enabled only when one of the two is selected.
		CallWebServiceFrame callWebService = new CallWebServiceFrame(client,
				externalClientEndpointSelected != null ? externalClientEndpointSelected : externalProviderEndpointSelected);
		callWebService.setVisible(true);
	}

	protected void jMenuItemGetStateNodeActionPerformed(ActionEvent evt) {
		setVisible(false);
		// Opens the state frame for the selected node; the node refresh handler instead fetches
		// the state and redraws without opening a frame.
		GetStateFrame getState = new GetStateFrame(client, esbSelected);
		getState.setVisible(true);
	}

	protected void jMenuItemAddNeighBourNodeActionPerformed(ActionEvent evt) {
		setVisible(false);
		// The frame receives the selected node, to which a neighbour is to be added.
		AddNeighBourNodeFrame addNeighBourNode = new AddNeighBourNodeFrame(client, esbSelected);
		addNeighBourNode.setVisible(true);
	}

	private void jMenuItemCreateNodeActionPerformed(ActionEvent evt) {
		setVisible(false);
		// The same create frame serves nodes and monitoring nodes; the boolean is false here and
		// true in the monitoring handler.
		CreateNodeFrame createNode = new CreateNodeFrame(client, false);
		createNode.setVisible(true);
	}

	private void jMenuItemImportNodeActionPerformed(ActionEvent evt) {
		setVisible(false);
		// The import frame is shared the same way: false for a plain node, true in the monitoring
		// import handler.
		ImportNodeFrame importNode = new ImportNodeFrame(client, false);
		importNode.setVisible(true);
	}

	private void jMenuItemCreateMonitoringActionPerformed(ActionEvent evt) {
		setVisible(false);
		CreateNodeFrame createNode = new CreateNodeFrame(client, true);
		createNode.setVisible(true);
	}

	private void jMenuItemImportMonitoringActionPerformed(ActionEvent evt) {
		setVisible(false);
		ImportNodeFrame importNode = new ImportNodeFrame(client, true);
		importNode.setVisible(true);
	}

	private void jMenuItemStoreBpelActionPerformed(ActionEvent evt) {
		setVisible(false);
		// The BPEL store frame receives the selected ESB node; this item is only enabled when one
		// is selected.
		StoreBpelFrame storeBpel = new StoreBpelFrame(client, esbSelected);
		storeBpel.setVisible(true);
	}

	private void jMenuItemMoveEndpointToNodeActionPerformed(ActionEvent evt) {
		setVisible(false);
		// The frame is built with whichever internal proxy is selected; if neither is set, the
		// popup is hidden and nothing opens.
		if (internalProviderProxyEndpointSelected != null) {
			MoveEndpointToNodeFrame moveEndpointToNode = new MoveEndpointToNodeFrame(client,
					internalProviderProxyEndpointSelected);
			moveEndpointToNode.setVisible(true);
		} else if (internalClientProxyEndpointSelected != null) {
			MoveEndpointToNodeFrame moveEndpointToNode = new MoveEndpointToNodeFrame(client,
					internalClientProxyEndpointSelected);
			moveEndpointToNode.setVisible(true);
		}
	}

}
