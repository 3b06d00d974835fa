/*
 * Drives RegistryImpl end to end. Each test creates ESB, monitoring or governance nodes on free
 * loopback ports through the registry, loads WSDL and BPEL files into them, binds and moves
 * endpoints, and then checks what the registry's node and web service lists report. Processes come
 * from SDKService projects written into a per-test temporary folder. After each test, nodes the
 * registry created are stopped through their models, and nodes started directly by a test are
 * stopped from the started list, so their servers are not left running. Within a test the order
 * matters: a node must exist before a process is stored in it or an endpoint is bound or moved to
 * it.
 */
package org.fenlalin.easiestdemo.client.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.fenlalin.easiergov.resources.api.GovException;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.fenlalin.easiestdemo.client.WSOUIClientException;
import org.fenlalin.easiestdemo.client.model.api.esb.ClientEndpointProxy;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.model.api.esb.ProviderEndpointProxy;
import org.fenlalin.easiestdemo.client.model.api.gov.ProvidedService;
import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;
import org.fenlalin.easiestdemo.client.model.api.ws.MockOperation;
import org.fenlalin.easiestdemo.sdk.SDKService;
import org.fenlalin.easiestdemo.wsoui.util.ESBUtil;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The registry's jobs, as the client's frames call them, against stand-in nodes and governance on
 * loopback.
 */
public class RegistryImplTest {

	/**
	 * Every node and governance QName a test creates uses this namespace, so the QName comparisons
	 * can rebuild the expected value from it.
	 */
	private static final String NS = "http://test/registry";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit 4 builds a new instance for each test method, so each test starts from an empty
	 * registry.
	 */
	private final RegistryImpl registry = new RegistryImpl();

	/**
	 * Nodes started outside the registry. Their registry entry has a null model, so the first
	 * teardown loop cannot stop them.
	 */
	private final List<com.ebmwebsourcing.easyesb.soa.api.node.Node> started = new ArrayList<com.ebmwebsourcing.easyesb.soa.api.node.Node>();

	public RegistryImplTest() throws Exception {
	}

	@After
	public void stopNodes() throws Exception {
		// Only nodes the registry created carry a model; imported ones have null here and are
		// stopped from started instead.
		for (Node n : registry.getAllNodes()) {
			if (n.getModel() != null) {
				n.getModel().stop();
			}
		}
		for (com.ebmwebsourcing.easyesb.soa.api.node.Node n : started) {
			n.stop();
		}
	}

	/**
	 * Port 0 lets the operating system choose a free port. The socket is closed before returning,
	 * so the node can bind that port next.
	 */
	private static String freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return String.valueOf(socket.getLocalPort());
		}
	}

	private Node createNode(String name, boolean monitoring) throws Exception {
		String soapPort = freePort();
		registry.createNode(name, NS, "localhost", "0", soapPort, monitoring);
		return registry.findNodeByAdminUrl(new URL("http://localhost:" + soapPort + "/services/"
				+ (monitoring ? "bsm" : "") + "adminExternalEndpoint?wsdl"));
	}

	/**
	 * The project folder is the lowercased name, so "Echo" gives echo/src/main/resources/Echo.bpel
	 * under the temporary folder.
	 */
	private URL newProcess(String name) throws Exception {
		new SDKService().createNewProject("http://test/" + name, name, folder.getRoot(), true);
		return new File(folder.getRoot(), name.toLowerCase() + "/src/main/resources/" + name + ".bpel").toURI().toURL();
	}

	@Test
	public void nodesAreCreatedImportedAndFound() throws Exception {
		Node esb = createNode("esb", false);
		Node monitoring = createNode("monitoring", true);
		assertEquals(new QName(NS, "esb"), esb.getQName());
		assertNotNull(esb.getModel());
		// getEsbNodes holds only the plain node: the monitoring node is listed by
		// getMonitoringNodes instead.
		assertEquals(1, registry.getEsbNodes().size());
		assertEquals(monitoring, registry.getMonitoringNodes().get(0));
		assertEquals("DispatcherProviderEndpoint", monitoring.getClientEndpointProxies().get(0).getName().getLocalPart());

		String soapPort = freePort();
		// This node is started directly, outside the registry, so it goes into started for the
		// teardown.
		started.add(ESBUtil.createNode(new QName(NS, "elsewhere"), "localhost", 0, Integer.parseInt(soapPort)));
		URL admin = new URL("http://localhost:" + soapPort + "/services/adminExternalEndpoint?wsdl");
		Node imported = registry.addNewAdminWsdlofESBNode(admin);
		assertEquals(new QName(NS, "elsewhere"), imported.getQName());
		assertNull(imported.getModel());
		assertEquals(imported, registry.findNodeByAdminUrl(admin));
		// A second import of the same admin URL returns null and adds nothing, so the count below
		// stays at 2.
		assertNull(registry.addNewAdminWsdlofESBNode(admin));
		assertEquals(2, registry.getEsbNodes().size());
	}

	@Test
	public void webServicesAreReadOnceWithTheirOperations() throws Exception {
		URL wsdl = new File("src/test/resources/nrbc/nrbc.wsdl").toURI().toURL();
		registry.addNewWsdlofWebServices(wsdl);
		// The same WSDL read twice is kept once.
		registry.addNewWsdlofWebServices(wsdl);
		assertEquals(1, registry.getWebServices().size());
		MockEndpoint endpoint = registry.getAllWebServicesPartnerEndpoint().get(0);
		assertEquals("nrbcPort", endpoint.getName());
		MockOperation operation = endpoint.getBinding().getOperations().get(0);
		assertNotNull(operation.getRequest().getElementsByTagNameNS("*", "Body").item(0).getFirstChild());

		// The WSDL a node serves for a stored process is a web service of its own, which raises
		// the count to 2.
		Node esb = createNode("esb", false);
		registry.storeBpel(esb, newProcess("Echo"));
		String served = esb.getProviderEndpoints().get(0).getService().getDescription().getDocumentBaseURI().toString();
		registry.addNewWsdlofWebServices(new URL(served));
		assertEquals(2, registry.getWebServices().size());
	}

	@Test
	public void bpelIsStoredAndEndpointsAreBoundAndMoved() throws Exception {
		Node source = createNode("source", false);
		Node target = createNode("target", false);
		registry.storeBpel(source, newProcess("Echo"));
		registry.deployBpel(target, newProcess("Other"));
		assertEquals(1, source.getProviderEndpoints().size());
		ClientEndpointProxy proxy = source.getClientEndpointProxies().get(0);
		assertEquals("EchoPort", proxy.getName().getLocalPart());
		assertEquals("process", proxy.getMockEndpoint().getBinding().getOperations().get(0).getName());
		assertEquals(1, target.getClientEndpointProxies().size());

		registry.addNewWsdlofWebServices(new File("src/test/resources/nrbc/nrbc.wsdl").toURI().toURL());
		registry.bindWebServiceToNode(registry.getAllWebServicesPartnerEndpoint().get(0), source);
		ProviderEndpointProxy bound = source.getProviderEndpointProxies().get(0);
		assertEquals("nrbcPort", bound.getEndpoint().getName());

		// The provider proxy is moved with true and the client proxy with false. Afterwards source
		// has no provider proxy left, and target holds both client proxies.
		registry.moveEndpointToNode(bound, target, true);
		registry.moveEndpointToNode(proxy, target, false);
		assertTrue(source.getProviderEndpointProxies().isEmpty());
		assertEquals(2, target.getClientEndpointProxies().size());
		// Fetching the state must not change what the target holds, as the two counts below check.
		Document state = registry.getStateOfNode(target);
		assertEquals("node", state.getDocumentElement().getLocalName());
		assertEquals(1, target.getProviderEndpointProxies().size());
		assertEquals(2, target.getClientEndpointProxies().size());
		registry.getStateOfNode(source);
		// After the moves and a state fetch, the source's neighbour list names the node its
		// endpoints went to.
		assertEquals(target.getQName(), source.getNeighbourNodeNames().get(0));

		registry.addNeighBourNode(target, source);
		registry.getStateOfNode(target);
		assertEquals(source.getQName(), target.getNeighbourNodeNames().get(0));
		// Moving an endpoint to the node it already sits on fails with a WSOUIClientException that
		// wraps the ESB's own exception.
		try {
			registry.moveEndpointToNode(target.getClientEndpointProxies().get(0), target, false);
			fail();
		} catch (WSOUIClientException e) {
			assertTrue(e.getCause() instanceof ESBException);
		}
	}

	@Test
	public void processWhoseWsdlImportsRelativeSchemasIsShownRefreshedAndBound() throws Exception {
		Node node = createNode("travel", false);
		registry.storeBpel(node, new File("src/test/resources/travelagency/travelagency.bpel").toURI().toURL());
		assertEquals("CarRentalPort", node.getClientEndpointProxies().get(0).getName().getLocalPart());
		registry.getStateOfNode(node);
		// Here there is one node and no governance, and the refresh is only required not to throw.
		registry.refreshConnectionBetweenFramework();
		registry.addNewWsdlofWebServices(new File("src/test/resources/nrbc/nrbc.wsdl").toURI().toURL());
		registry.bindWebServiceToNode(registry.getAllWebServicesPartnerEndpoint().get(0), node);
		assertEquals(1, node.getProviderEndpointProxies().size());
	}

	@Test
	public void monitoringAndGovernanceFollowTheNodes() throws Exception {
		Node esb = createNode("monitored", false);
		Node monitoring = createNode("monitor", true);
		registry.connectMonitoringToEsb(monitoring, esb);
		String port = freePort();
		registry.createGovernance("gov", NS, "localhost", port);
		// Two refreshes in a row must not connect the ESB node to governance twice, which the
		// frequency check of exactly 1 proves.
		registry.refreshConnectionBetweenFramework();
		registry.refreshConnectionBetweenFramework();
		assertEquals(esb, monitoring.getMonitoredNodes().get(0));
		assertEquals(1, Collections.frequency(registry.getGovNode().getConnectedNodes(), esb));

		// A second registry imports the governance through its adminManager address and reads its
		// name and provided services from the running server.
		RegistryImpl other = new RegistryImpl();
		other.importGovernance("http://localhost:" + port + "/services/adminManager");
		assertEquals(new QName(NS, "gov"), other.getGovNode().getQName());
		List<String> names = new ArrayList<String>();
		for (ProvidedService service : other.getGovNode().getProvidedServices()) {
			names.add(service.getName().getLocalPart());
		}
		assertTrue(names.contains("ConnexionManagerPort"));
	}

	@Test
	public void wrongPortsAndAddressesAreReported() throws Exception {
		try {
			// A non-numeric SOAP port surfaces as a WSOUIClientException caused by
			// NumberFormatException.
			registry.createNode("esb", NS, "localhost", "0", "soap", false);
			fail();
		} catch (WSOUIClientException e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
		try {
			// Nothing listens on a fresh free port, so the import fails and no node is added.
			registry.addNewAdminWsdlofESBNode(new URL("http://localhost:" + freePort() + "/services/adminExternalEndpoint?wsdl"));
			fail();
		} catch (WSOUIClientException e) {
			assertTrue(registry.getAllNodes().isEmpty());
		}
		String port = freePort();
		registry.createGovernance("gov", NS, "localhost", port);
		try {
			// A second governance on a port already in use throws GovException and leaves the
			// first one in place.
			registry.createGovernance("again", NS, "localhost", port);
			fail();
		} catch (GovException e) {
			assertEquals(new QName(NS, "gov"), registry.getGovNode().getQName());
		}
	}
}
