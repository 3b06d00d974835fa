/*
 * Drives the Swing client the way a user would. A WSOUIClient is built, the text fields of its
 * action frames are filled, and their buttons are pressed on the event dispatch thread. Each test
 * then checks the registry behind the client and the shapes the TopologyView holds once it has
 * drawn. Helpers walk the container tree to find components, find the visible window of a type,
 * and press a button while watching for an error dialog, whose message they return. Nodes and
 * governance run on free loopback ports and processes are generated in a temporary folder. After
 * each test, every node with a model and every node started directly is stopped, and all windows
 * are disposed.
 */
package org.fenlalin.easiestdemo.client.topology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ebmwebsourcing.easierbsm.BSMFactoryImpl;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.server.SoapServer;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.server.SoapServerConfig;
import com.ebmwebsourcing.easyesb.soa.api.endpoint.external.ExternalServer;
import com.ebmwebsourcing.easyesb.soa.impl.config.ConfigurationImpl;
import com.ebmwebsourcing.wsstar.jaxb.notification.base.NotificationMessageHolderType;
import com.ebmwebsourcing.wsstar.jaxb.notification.base.Notify;
import com.fenlalin.easycommons.explorer.ExplorerFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.bind.JAXBContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;

import org.fenlalin.easiestdemo.client.AddWsdlFrame;
import org.fenlalin.easiestdemo.client.WSOUIClient;
import org.fenlalin.easiestdemo.client.model.api.Registry;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.notification.FilterFrame;
import org.fenlalin.easiestdemo.client.notification.NotifyGui;
import org.fenlalin.easiestdemo.client.topology.menu.MenuMouseTopology;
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
import org.fenlalin.easiestdemo.sdk.SDKService;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

/**
 * The client's jobs as a user drives them: frames filled and their button pressed, against
 * stand-in nodes and governance on loopback; then what the registry holds and the view draws.
 * Needs a display (xvfb-run).
 */
public class ClientJobsTest {

	private static final String NS = "http://test/client";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final WSOUIClient client = new WSOUIClient();

	private final Registry registry = client.getRegistry();

	/**
	 * Field initialisers run in order, so client already exists here. The view is the first
	 * TopologyView found in its component tree.
	 */
	private final TopologyView view = all(client, TopologyView.class).get(0);

	private final List<com.ebmwebsourcing.easyesb.soa.api.node.Node> started = new ArrayList<com.ebmwebsourcing.easyesb.soa.api.node.Node>();

	public ClientJobsTest() throws Exception {
	}

	@After
	public void close() throws Exception {
		// Nodes the registry created are added to started so that one loop stops both kinds.
		for (Node n : registry.getAllNodes()) {
			if (n.getModel() != null) {
				started.add(n.getModel());
			}
		}
		for (com.ebmwebsourcing.easyesb.soa.api.node.Node n : started) {
			n.stop();
		}
		// Frames a test opened and never closed are disposed so that shown() in a later test
		// cannot pick up a stale window.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	private static String freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return String.valueOf(socket.getLocalPort());
		}
	}

	/**
	 * The search is depth first, with each component before its children, so indices such as
	 * get(1) or get(2) follow the layout's tree order.
	 */
	private static <C> List<C> all(Container root, Class<C> type) {
		List<C> res = new ArrayList<C>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				res.add(type.cast(c));
			}
			if (c instanceof Container) {
				res.addAll(all((Container) c, type));
			}
		}
		return res;
	}

	/**
	 * Returns the first visible window of the type, or null when none is shown.
	 */
	private static <W extends Window> W shown(Class<W> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isVisible()) {
				return type.cast(w);
			}
		}
		return null;
	}

	/**
	 * Shows the frame, writes the texts in its text fields in order, presses its button on the
	 * event thread and waits for it.
	 * 
	 * @return the message of the error dialog it opened, then disposed; null for none
	 */
	private static String press(Window frame, String button, String... texts) throws Exception {
		// The frame is shown on the event thread and waited for. Its fields are then filled in
		// tree order, so texts[0] goes into the first JTextField found.
		EventQueue.invokeAndWait(() -> frame.setVisible(true));
		List<JTextField> fields = all(frame, JTextField.class);
		for (int i = 0; i < texts.length; i++) {
			fields.get(i).setText(texts[i]);
		}
		return click(button(frame, button));
	}

	/**
	 * The button is matched by exact text; an AssertionError is raised when none matches.
	 */
	private static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * The click is queued on the event thread while this thread polls every 50 ms, up to 600 times
	 * (30 s), for a visible JDialog. The first dialog's JOptionPane message is kept and the dialog
	 * disposed, which lets a click handler that waits on it return. task.get then waits for the
	 * click to finish and rethrows anything it threw.
	 */
	private static String click(AbstractButton button) throws Exception {
		FutureTask<Void> task = new FutureTask<Void>(button::doClick, null);
		EventQueue.invokeLater(task);
		String message = null;
		for (int i = 0; i < 600 && !task.isDone(); i++) {
			JDialog dialog = shown(JDialog.class);
			if (dialog != null && message == null) {
				message = String.valueOf(all(dialog, JOptionPane.class).get(0).getMessage());
				dialog.dispose();
			}
			Thread.sleep(50);
		}
		task.get();
		return message;
	}

	/**
	 * Drawing into an off-screen 1100×600 image fills the shape lists (lines, esblines,
	 * monitoringlines, govlines) that the tests read afterwards.
	 */
	private void draw() {
		BufferedImage image = new BufferedImage(1100, 600, BufferedImage.TYPE_INT_RGB);
		view.draw(image.getGraphics());
		view.draw(image.getGraphics());
	}

	/**
	 * The event's source is the view, with time 0 and no modifiers; the coordinates are truncated
	 * to int.
	 */
	private MouseEvent at(int id, double x, double y, int clicks, int button) {
		return new MouseEvent(view, id, 0, 0, (int) x, (int) y, clicks, false, button);
	}

	private File newProcess(String name) throws Exception {
		new SDKService().createNewProject("http://test/" + name, name, folder.getRoot(), true);
		return new File(folder.getRoot(), name.toLowerCase() + "/src/main/resources/" + name + ".bpel");
	}

	@Test
	public void nodesMonitoringAndGovernanceAreCreatedImportedAndShown() throws Exception {
		assertNull(press(new CreateNodeFrame(client, false), "Create", "esb", NS, "localhost", "0", freePort()));
		CreateNodeFrame wrong = new CreateNodeFrame(client, true);
		// A non-numeric SOAP port makes the error dialog's message name NumberFormatException. The
		// frame stays displayable for a retry, and a successful retry disposes it.
		assertTrue(press(wrong, "Create", "monitor", NS, "localhost", "0", "soap").contains("NumberFormatException"));
		assertTrue(wrong.isDisplayable());
		assertNull(press(wrong, "Create", "monitor", NS, "localhost", "0", freePort()));
		assertFalse(wrong.isDisplayable());
		// View nodes follow creation order: index 0 is the plain node and 1 the monitoring one.
		assertEquals(2, view.esbs.size());
		EsbG esb = view.esbs.get(0);
		EsbG monitor = view.esbs.get(1);
		assertTrue(monitor.getModel().isMonitoringNode());

		MenuMouseTopology menu = new MenuMouseTopology(client);
		AbstractButton connect = button(menu, "Connect Monitoring to ESB");
		// Connect Monitoring to ESB is enabled only while a monitoring node is selected.
		menu.setSelectedItem(esb);
		assertFalse(connect.isEnabled());
		menu.setSelectedItem(monitor);
		assertTrue(connect.isEnabled());
		click(connect);
		// The menu click opens the connect frame, found as the visible window of its type.
		assertNull(press(shown(ConnectMonitoring2EsbFrame.class), "Connect"));
		draw();
		assertEquals(1, view.monitoringlines.size());
		// The monitoring line must contain the ESB node's centre and not a point far outside the
		// view.
		assertTrue(view.monitoringlines.get(0).contains((int) esb.getCenterX(), (int) esb.getCenterY()));
		assertFalse(view.monitoringlines.get(0).contains(-100, -100));
		assertNull(click(button(menu, "Explore Node")));
		assertNotNull(shown(ExplorerFrame.class));
		// Stopping synchronization and then refreshing leaves the monitor with no monitored nodes.
		assertNull(click(button(menu, "Stop synchronization")));
		assertNull(click(button(menu, "Refresh node")));
		assertTrue(monitor.getModel().getMonitoredNodes().isEmpty());

		String govPort = freePort();
		assertNull(press(new CreateGovFrame(client), "Create", "gov", NS, "localhost", govPort));
		draw();
		assertEquals(new QName(NS, "gov"), view.govg.getQName());
		assertFalse(view.govlines.isEmpty());
		assertTrue(view.govlines.get(0).contains((int) view.govg.getCenterX(), (int) view.govg.getCenterY()));
		// Hovering over the governance node's centre fills the properties table with 4 rows.
		view.formMouseMoved(at(MouseEvent.MOUSE_MOVED, view.govg.getCenterX(), view.govg.getCenterY(), 0, 0));
		assertEquals(4, client.getjTableProperties().getRowCount());
		ExternalClientEndpointG adminManager = null;
		// The governance's AdminManagerPort endpoint is taken from the drawn external client
		// endpoints, and its default request is sent.
		for (ExternalClientEndpointG service : view.externalClientEndpoints) {
			if (service.getQName().getLocalPart().equals("AdminManagerPort")) {
				adminManager = service;
			}
		}
		CallWebServiceFrame call = new CallWebServiceFrame(client, adminManager);
		assertNull(press(call, "Send"));
		// The third label reports "response", and the reply text contains the test namespace.
		assertEquals("response", all(call, JLabel.class).get(2).getText());
		assertTrue(all(call, JTextArea.class).get(1).getText().contains(NS));
		// Importing the same governance gives the registry a new governance object with the same
		// QName.
		Object created = registry.getGovNode();
		assertNull(press(new ImportGovFrame(client), "Import", "http://localhost:" + govPort + "/services/adminManager"));
		assertTrue(created != registry.getGovNode());
		assertEquals(new QName(NS, "gov"), registry.getGovNode().getQName());

		String soapPort = freePort();
		// A monitoring node is started directly, outside the client, so it is added to started. It
		// is then imported through its bsm admin WSDL address.
		started.add(new BSMFactoryImpl().createNode(new QName(NS, "outside"), new ConfigurationImpl(false, "localhost", 0,
				new ExternalServer[] { new SoapServer(new SoapServerConfig(Integer.parseInt(soapPort))) })));
		assertNull(press(new ImportNodeFrame(client, true), "Import", "http://localhost:" + soapPort + "/services/bsmadminExternalEndpoint?wsdl"));
		assertEquals(2, registry.getMonitoringNodes().size());
		// Index 2 is the imported node. Exploring it opens an error dialog whose message mentions
		// an imported node.
		menu.setSelectedItem(view.esbs.get(2));
		assertTrue(click(button(menu, "Explore Node")).contains("imported node"));

		GetStateFrame state = new GetStateFrame(client, esb);
		assertTrue(all(state, JTextArea.class).get(0).getText().contains("esb"));
		// Pressing on the node's centre, dragging to (5, 5) and releasing moves the node, so it
		// then contains (10, 10).
		view.formMousePressed(at(MouseEvent.MOUSE_PRESSED, esb.getCenterX(), esb.getCenterY(), 1, MouseEvent.BUTTON1));
		view.formMouseDragged(at(MouseEvent.MOUSE_DRAGGED, 5, 5, 0, 0));
		view.formMouseReleased(at(MouseEvent.MOUSE_RELEASED, 5, 5, 1, MouseEvent.BUTTON1));
		assertTrue(esb.contains(10, 10));
	}

	@Test
	public void topologyWithoutClientPaintsEmptyAndIgnoresTheMouse() throws Exception {
		// With a null client, painting and mouse events must not throw; the test has no assertions
		// beyond that.
		TopologyView alone = new TopologyView(new Dimension(1100, 600), null);
		alone.paint(new BufferedImage(1100, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
		alone.dispatchEvent(new MouseEvent(alone, MouseEvent.MOUSE_MOVED, 0, 0, 50, 50, 0, false, 0));
		// The pairs are click count and button: single left, single right, then double left.
		for (int[] click : new int[][] { { 1, MouseEvent.BUTTON1 }, { 1, MouseEvent.BUTTON3 }, { 2, MouseEvent.BUTTON1 } }) {
			alone.dispatchEvent(new MouseEvent(alone, MouseEvent.MOUSE_CLICKED, 0, 0, 50, 50, click[0], false, click[1]));
		}
	}

	@Test
	public void webServicesAreAddedBoundMovedAndCalled() throws Exception {
		registry.createNode("source", NS, "localhost", "0", freePort(), false);
		registry.createNode("target", NS, "localhost", "0", freePort(), false);
		// These nodes were made through the registry and not through a frame, so the view is
		// refreshed to pick them up.
		client.refreshAll();
		EsbG source = view.esbs.get(0);
		EsbG target = view.esbs.get(1);
		assertNull(press(new StoreBpelFrame(client, source), "Store", newProcess("Echo").getPath()));
		AddWsdlFrame addWsdl = new AddWsdlFrame(client);
		EventQueue.invokeAndWait(() -> addWsdl.setVisible(true));
		// An empty path keeps the frame open, adds no web service and writes an error in its
		// second label. A valid path then closes the frame.
		addWsdl.addNewWsdl("");
		assertTrue(addWsdl.isDisplayable());
		assertTrue(registry.getWebServices().isEmpty());
		assertFalse(all(addWsdl, JLabel.class).get(1).getText().trim().isEmpty());
		addWsdl.addNewWsdl(new File("src/test/resources/nrbc/nrbc.wsdl").getPath());
		assertFalse(addWsdl.isDisplayable());
		assertEquals(1, view.externalProviderEndpoints.size());
		MenuMouseTopology menu = new MenuMouseTopology(client);
		menu.setSelectedItem(view.externalProviderEndpoints.get(0));
		// Call Web Service on the web service opens a frame whose request area already holds a
		// SOAP Envelope.
		assertNull(click(button(menu, "Call Web Service")));
		assertTrue(all(shown(CallWebServiceFrame.class), JTextArea.class).get(0).getText().contains("Envelope"));
		shown(CallWebServiceFrame.class).dispose();
		assertNull(press(new BindWSToNodeFrame(client, view.externalProviderEndpoints.get(0).getMockEndpoint()), "Bind"));
		draw();
		assertEquals(1, source.getProviders().size());
		assertEquals(new QName("http://test/Echo", "EchoPort"), view.externalClientEndpoints.get(0).getQName());
		// Binding draws two connecting lines; toggling the custom view leaves only one.
		assertEquals(2, view.lines.size());
		client.getCustomView().doClick();
		draw();
		assertEquals(1, view.lines.size());

		// This frame's default target gives an error dialog whose message contains "different".
		assertTrue(press(new MoveEndpointToNodeFrame(client, source.getProxyClients().get(0)), "Move").contains("different"));
		MoveEndpointToNodeFrame move = new MoveEndpointToNodeFrame(client, source.getProxyProviders().get(0));
		// Index 1 of the combo box selects the other node, and the check box is set before the
		// move.
		all(move, JComboBox.class).get(0).setSelectedIndex(1);
		all(move, JCheckBox.class).get(0).setSelected(true);
		assertNull(press(move, "Move"));
		draw();
		assertTrue(source.getProxyProviders().isEmpty());
		assertEquals(1, target.getProxyProviders().size());
		assertEquals(1, view.esblines.size());
		assertNull(press(new AddNeighBourNodeFrame(client, target), "Add"));
		assertEquals(source.getQName(), target.getNeighbourNodeNames().get(0));

		// A double click on the Echo endpoint's centre opens a call frame with an Envelope
		// request.
		view.dispatchEvent(at(MouseEvent.MOUSE_CLICKED, view.externalClientEndpoints.get(0).getCenterX(), view.externalClientEndpoints.get(0).getCenterY(), 2, MouseEvent.BUTTON1));
		CallWebServiceFrame call = shown(CallWebServiceFrame.class);
		List<JTextArea> areas = all(call, JTextArea.class);
		assertTrue(areas.get(0).getText().contains("Envelope"));
		assertNull(press(call, "Send"));
		// Sending to the process gives "SOAP fault", and the reply text says it did not run.
		assertEquals("SOAP fault", all(call, JLabel.class).get(2).getText());
		assertTrue(areas.get(1).getText().contains("not run"));
		// A malformed request makes Send open an error dialog, so press returns a message.
		areas.get(0).setText("<not xml");
		assertNotNull(press(call, "Send"));
	}

	@Test
	public void clientsOfDifferentNodesAreDrawnApart() throws Exception {
		registry.createNode("first", NS, "localhost", "0", freePort(), false);
		registry.createNode("second", NS, "localhost", "0", freePort(), false);
		registry.storeBpel(registry.getAllNodes().get(0), newProcess("Echo").toURI().toURL());
		registry.storeBpel(registry.getAllNodes().get(1), newProcess("Ping").toURI().toURL());
		client.refreshAll();
		assertEquals(2, view.externalClientEndpoints.size());
		// The Echo and Ping endpoints belong to different nodes and must be drawn at different
		// heights.
		assertTrue(view.externalClientEndpoints.get(0).getCenterY() != view.externalClientEndpoints.get(1).getCenterY());
	}

	private static String filter(Notify notify) {
		// The frame has a null owner. The text checked is the second label followed by the first
		// text area.
		FilterFrame frame = new FilterFrame(null, new NotifyGui(notify));
		return all(frame, JLabel.class).get(1).getText() + "\n" + all(frame, JTextArea.class).get(0).getText();
	}

	@Test
	public void filterFrameShowsTheMetricsOfAnOperation() throws Exception {
		// The notification is read from an XML file, and its metrics appear in aligned
		// label-and-value lines.
		String metrics = filter(JAXBContext.newInstance(Notify.class).createUnmarshaller().unmarshal(
				new StreamSource(new File("src/test/resources/notification/operation-metrics.xml")), Notify.class).getValue());
		assertTrue(metrics, metrics.startsWith("Notification identified as WSDM operation metric"));
		assertTrue(metrics, metrics.contains("Operation name: process\nInterface name: {http://test/Echo}Echo"));
		assertTrue(metrics, metrics.contains("Average latency:               1500"));
		assertTrue(metrics, metrics.contains("Number of failed requests:     1"));
		assertTrue(metrics, metrics.contains("Last response size:            100"));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// A message element named OperationMetrics but in another namespace must not be identified
		// as a metric.
		NotificationMessageHolderType holder = new NotificationMessageHolderType();
		holder.setMessage(new NotificationMessageHolderType.Message());
		holder.getMessage().setAny(factory.newDocumentBuilder().parse(new InputSource(new StringReader("<OperationMetrics xmlns='urn:other'/>"))).getDocumentElement());
		Notify notify = new Notify();
		notify.getNotificationMessage().add(holder);
		String other = filter(notify);
		assertTrue(other, other.startsWith("Notification not identified"));
	}
}
