/*
 * Starts ESB nodes on free loopback ports through ESBUtil.createNode and drives them with
 * ESBUtil.deployAndExposeBPEL, admin clients, SOAP calls and WSDL reads. Before each test the Echo
 * WSDL and BPEL are generated into a fresh temporary folder, and the bpel and wsdl fields hold
 * their locations for the tests. Every started node goes into the nodes list, and the @After
 * method stops each one so that its port is freed. startNode returns a node's admin address,
 * readWsdl parses any WSDL URL, and assertFault expects a move request to fail with a given
 * message.
 */
package org.fenlalin.easiestdemo.wsoui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ebmwebsourcing.easierbsm.BSMFactoryImpl;
import com.ebmwebsourcing.easierbsm.admin.client.impl.BSMAdminClientImpl;
import com.ebmwebsourcing.easybox.api.XmlContextFactory;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPHandler;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;
import com.ebmwebsourcing.easyesb.admin.client.api.AdminClient;
import com.ebmwebsourcing.easyesb.admin.client.impl.AdminClientImpl;
import com.ebmwebsourcing.easyesb.component.bpel.impl.BPELProviderEndpointBehaviourImpl;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.behaviour.proxy.SoapProviderProxyBehaviourImpl;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.server.SoapServer;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.server.SoapServerConfig;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.ebmwebsourcing.easyesb.soa.api.endpoint.external.ExternalServer;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;
import com.ebmwebsourcing.easyesb.soa.api.util.SOAUtil;
import com.ebmwebsourcing.easyesb.soa.impl.config.ConfigurationImpl;
import com.ebmwebsourcing.easyesb.soa.impl.endpoint.behaviour.specific.ClientProxyBehaviourImpl;
import com.ebmwebsourcing.easyesb.soa10.api.type.NodeType;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;

import easybox.easyesb.fenlalin.com.admin.model.datatype._1.EJaxbPropertyType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbBasicNodeInformationsType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbClientProxyEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbNodeType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbProviderEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbProviderProxyEndpointType;

import easyesb.fenlalin.com.data.admin._1.AddNeighBourNode;
import easyesb.fenlalin.com.data.admin._1.AddProperties;
import easyesb.fenlalin.com.data.admin._1.GetNodeInformations;
import easyesb.fenlalin.com.data.admin._1.MoveEnpointToNode;
import easyesb.fenlalin.com.service.admin._1_0.AdminExceptionMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.xml.namespace.QName;

import org.fenlalin.abslayer.Factory;
import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.abslayer.service.api.Service;
import org.fenlalin.easiestdemo.sdk.core.BPELGenerator;
import org.fenlalin.easiestdemo.sdk.core.WSDLGenerator;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * ESB nodes as the generated launcher starts them with ESBUtil and as the client administers
 * them, on loopback.
 */
public class ESBUtilTest {

	/**
	 * Endpoint name that the generated Echo process gets; the provider, client proxy and provider
	 * proxy endpoints are all expected to carry it.
	 */
	private static final QName ECHO_PORT = new QName("http://test/echo", "EchoPort");

	/**
	 * JUnit creates a new directory for each test and deletes it afterwards; the generated files
	 * and the test jar live there.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A node must be added here or it keeps its port after the test. Tests use nodes.get(1) as the
	 * second node started, so the order of startNode calls matters.
	 */
	private final List<Node> nodes = new ArrayList<Node>();

	/**
	 * A URL because deployAndExposeBPEL and AdminClient.deploy take one.
	 */
	private URL bpel;

	/**
	 * A URI string because importSoapEndpoint takes one; it is compared by string equality with
	 * the provider proxy's WSDL description.
	 */
	private String wsdl;

	@Before
	public void generateProcess() throws IOException {
		// The file names are fixed because bpelInAJarIsStored copies the files back out of the
		// folder by these names.
		wsdl = new WSDLGenerator("http://test/echo", "Echo").generate(folder.getRoot().getPath(), "Echo.wsdl")
				.toURI().toString();
		bpel = new BPELGenerator("http://test/echo", "Echo").generate(folder.getRoot().getPath(), "Echo.bpel")
				.toURI().toURL();
	}

	@After
	public void stopNodes() throws Exception {
		// Nodes stop in the order they started; if one stop throws, the nodes after it are not
		// stopped.
		for (Node node : nodes) {
			node.stop();
		}
	}

	@Test
	public void createdNodeServesItsAdminWsdl() throws Exception {
		String admin = startNode("node");
		// The admin WSDL's first service must advertise the admin address itself as its first
		// endpoint's address.
		assertEquals(admin, readWsdl(admin + "?wsdl").getServices().get(0).getEndpoints()[0].getAddress());
	}

	@Test
	public void storedBpelIsExposedByAClientProxyThatRunsNoProcess() throws Exception {
		String admin = startNode("node");
		String exposed = admin.replace("adminExternalEndpoint", "EchoPortClientProxyEndpoint");
		// deployAndExposeBPEL returns one exposed address for each client proxy; the Echo process
		// yields exactly one.
		assertEquals(Arrays.asList(new URL(exposed)),
				ESBUtil.deployAndExposeBPEL(bpel, new URL(admin)));

		Service service = readWsdl(exposed + "?wsdl").findService(new QName("http://test/echo", "EchoService"));
		assertEquals(exposed, service.getEndpoint("EchoPort").getAddress());
		// An empty EchoRequest element in the echo namespace is enough, because the call is
		// expected to end in a fault before any content is read.
		Document request = SOAUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder().newDocument();
		request.appendChild(request.createElementNS("http://test/echo", "EchoRequest"));
		Document answer = new SOAPSender().sendSoapRequest(SOAPSender.createSOAPMessageRequest(request), exposed, null);
		assertTrue(SOAPHandler.isSoapFault(answer));
		// The fault text must say that processes are not run, so the proxy answers without
		// executing the BPEL.
		assertTrue(answer.getDocumentElement().getTextContent().contains("processes are not run"));
	}

	@Test
	public void bpelInAJarIsStored() throws Exception {
		File jar = folder.newFile("process.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			for (String name : new String[] { "Echo.bpel", "Echo.wsdl" }) {
				// Both files go under the same esb/ folder, just as they sit side by side in the
				// temporary folder.
				out.putNextEntry(new ZipEntry("esb/" + name));
				Files.copy(new File(folder.getRoot(), name).toPath(), out);
			}
		}
		String admin = startNode("node");
		// The jar URL has the form jar:file:/.../process.jar!/esb/Echo.bpel, so the BPEL is read
		// from inside the archive.
		assertEquals(1, ESBUtil.deployAndExposeBPEL(new URL("jar:" + jar.toURI() + "!/esb/Echo.bpel"),
				new URL(admin)).size());
	}

	@Test
	public void unreadableBpelAnswersTheNodesFault() throws Exception {
		String admin = startNode("node");
		try {
			// This file is never created, so reading it fails on the node's side.
			ESBUtil.deployAndExposeBPEL(new File(folder.getRoot(), "missing.bpel").toURI().toURL(), new URL(admin));
			fail();
		} catch (AdminExceptionMsg e) {
			// The node's fault, not a local I/O error, must come back, and its message must name
			// the missing file.
			assertTrue(e.getFaultInfo().getMessage().contains("missing.bpel"));
		}
	}

	@Test
	public void portIsTakenUntilTheNodeStops() throws Exception {
		int port = freePort();
		// This node is not added to nodes because the test stops it itself.
		Node node = ESBUtil.createNode(new QName("http://test/nodes", "first"), "localhost", 0, port);
		try {
			// Port 0 is passed as for every other node; the clash is on the SOAP port given last.
			ESBUtil.createNode(new QName("http://test/nodes", "second"), "localhost", 0, port);
			fail();
		} catch (ESBException e) {
			// Stopping inside the catch frees the port before the bind check below.
			node.stop();
		}
		// Binding the same port again would throw a BindException if the stopped node still held
		// it.
		new ServerSocket(port).close();
	}

	@Test
	public void nodeInformationsListNameNeighboursAndEndpoints() throws Exception {
		AdminClient client = new AdminClientImpl(startNode("node") + "?wsdl");
		startNode("other");
		client.deploy(bpel);
		AddNeighBourNode neighbour = new AddNeighBourNode();
		neighbour.setNeighbourNode(basicInfos(nodes.get(1)));
		client.addNeighBourNode(neighbour);
		// The same neighbour is added twice; the count of one below requires that duplicates are
		// not listed again.
		client.addNeighBourNode(neighbour);

		EJaxbNodeType node = client.getNodeInformations(new GetNodeInformations()).getNode();
		assertEquals(new QName("http://test/nodes", "node"), node.getBasicNodeInformations().getNodeName());
		assertEquals(1, node.getRegistry().getNeighbourNode().size());
		assertEquals(new QName("http://test/nodes", "other"), node.getRegistry().getNeighbourNode().get(0).getNodeName());
		// After deploy the local endpoints are, in order, the BPEL provider and then the client
		// proxy that points to it by name.
		List<EJaxbEndpointType> endpoints = node.getRegistry().getLocalEndpointsGroupList().getEndpointGroup();
		assertEquals(Arrays.asList(BPELProviderEndpointBehaviourImpl.class.getName()),
				endpoints.get(0).getBehavioursList().getBehaviour());
		EJaxbProviderEndpointType provider = (EJaxbProviderEndpointType) endpoints.get(0);
		assertEquals(ECHO_PORT, provider.getName());
		// The provider's WSDL description must be a readable URL whose definitions contain the
		// provider's service.
		assertTrue(readWsdl(provider.getWsdlDescription()).findService(provider.getServiceName()) != null);
		assertEquals(Arrays.asList(ClientProxyBehaviourImpl.class.getName()),
				endpoints.get(1).getBehavioursList().getBehaviour());
		assertEquals(ECHO_PORT, ((EJaxbClientProxyEndpointType) endpoints.get(1)).getProviderEndpointName());
	}

	@Test
	public void clientProxyMovesToTheTargetNode() throws Exception {
		AdminClient source = new AdminClientImpl(startNode("source"));
		String target = startNode("target");
		String oldAddress = source.storeBpel(bpel.toString())
				.getBpelEndpointAddress().get(0);
		MoveEnpointToNode move = new MoveEnpointToNode();
		move.setEndpointName(ECHO_PORT);
		move.setBasicNodeInformations(basicInfos(nodes.get(1)));
		// The target is not a neighbour yet; this flag makes the move add it, which is why the
		// source ends with one neighbour.
		move.setAddConnectionIfNotExist(true);

		String address = ((EJaxbClientProxyEndpointType) source.moveEnpointToNode(move).getGenericEndpoint())
				.getExternalAddress();
		assertEquals(target.replace("adminExternalEndpoint", "EchoPortClientProxyEndpoint"), address);
		assertEquals(address, readWsdl(address + "?wsdl").getServices().get(0).getEndpoint("EchoPort").getAddress());
		EJaxbNodeType sourceState = source.getNodeInformations(new GetNodeInformations()).getNode();
		// Of the two endpoints storeBpel created, only one is left on the source after the proxy
		// moves.
		assertEquals(1, sourceState.getRegistry().getLocalEndpointsGroupList().getEndpointGroup().size());
		assertEquals(1, sourceState.getRegistry().getNeighbourNode().size());
		try {
			// The old proxy address no longer serves its WSDL, so opening it must throw an
			// IOException.
			new URL(oldAddress + "?wsdl").openStream();
			fail();
		} catch (IOException e) {
		}
		// A second move fails because the source no longer holds the endpoint.
		assertFault(source, move, "has no endpoint");
		move.getBasicNodeInformations().setNodeName(new QName("http://test/nodes", "absent"));
		// The endpoint is still missing here, yet "No node" is expected, so the target node must
		// be looked up before the endpoint.
		assertFault(source, move, "No node");
	}

	@Test
	public void importedSoapEndpointBecomesAProviderProxy() throws Exception {
		AdminClient client = new AdminClientImpl(startNode("node"));
		// No service has to run at this address for the import to succeed.
		client.importSoapEndpoint("http://localhost:8080/Echo", wsdl);

		EJaxbEndpointType endpoint = client.getNodeInformations(new GetNodeInformations()).getNode().getRegistry()
				.getLocalEndpointsGroupList().getEndpointGroup().get(0);
		assertEquals(Arrays.asList(SoapProviderProxyBehaviourImpl.class.getName()),
				endpoint.getBehavioursList().getBehaviour());
		assertEquals(ECHO_PORT, endpoint.getName());
		// The provider proxy keeps the WSDL location exactly as it was passed in.
		assertEquals(wsdl, ((EJaxbProviderProxyEndpointType) endpoint).getWsdlDescription());
		try {
			client.importSoapEndpoint("http://localhost:1/Other", wsdl);
			fail();
		} catch (AdminExceptionMsg e) {
			// Here the exception's own message is checked, not the fault info's; it must name the
			// address that was not found.
			assertTrue(e.getMessage().contains("No endpoint at http://localhost:1/Other"));
		}
	}

	@Test
	public void monitoringNodeHasADispatcherAndListsItsConnectedEsbs() throws Exception {
		int port = freePort();
		// The monitoring node is built directly with its own factory and a single SOAP server on
		// the free port, and is added to nodes so that it gets stopped.
		nodes.add(new BSMFactoryImpl().createNode(new QName("http://test/nodes", "monitoring"),
				new ConfigurationImpl(false, "localhost", 0, new ExternalServer[] { new SoapServer(
						new SoapServerConfig(port)) })));
		// The monitoring admin service sits at bsmadminExternalEndpoint, not
		// adminExternalEndpoint.
		String admin = "http://localhost:" + port + "/services/bsmadminExternalEndpoint?wsdl";
		BSMAdminClientImpl monitoring = new BSMAdminClientImpl(admin);
		EJaxbEndpointType dispatcher = monitoring.getNodeInformations(
				new easierbsm.fenlalin.com.data.bsmadmin._1.GetNodeInformations()).getNode().getRegistry()
				.getLocalEndpointsGroupList().getEndpointGroup().get(0);
		// The first local endpoint of a fresh monitoring node is its dispatcher client proxy.
		assertEquals("DispatcherProviderEndpoint", dispatcher.getName().getLocalPart());
		assertTrue(readWsdl(((EJaxbClientProxyEndpointType) dispatcher).getExternalAddress() + "?wsdl").findService(
				((EJaxbClientProxyEndpointType) dispatcher).getProviderServiceName()) != null);

		// A plain ESB admin client on the monitoring address works because the monitoring node
		// also answers the ESB admin operations.
		AdminClient esbAdmin = new AdminClientImpl(admin);
		esbAdmin.addProperties(property("esb-connection", "http://a/services/adminExternalEndpoint?wsdl"));
		// Adding the same key a second time appends a value, and the listing below keeps the
		// values in the order they were added.
		esbAdmin.addProperties(property("esb-connection", "http://b/services/adminExternalEndpoint?wsdl"));
		assertEquals(Arrays.asList("http://a/services/adminExternalEndpoint?wsdl",
				"http://b/services/adminExternalEndpoint?wsdl"), monitoring.getConnectedEsbs());
		// An empty value for the key must clear the whole list of connected ESBs.
		esbAdmin.addProperties(property("esb-connection", ""));
		assertTrue(monitoring.getConnectedEsbs().isEmpty());
	}

	private String startNode(String name) throws Exception {
		int port = freePort();
		// The node is added to nodes before the address is returned, so it is stopped even if the
		// test fails.
		nodes.add(ESBUtil.createNode(new QName("http://test/nodes", name), "localhost", 0, port));
		return "http://localhost:" + port + "/services/adminExternalEndpoint";
	}

	private static int freePort() throws IOException {
		// Port 0 lets the system pick a free port. The socket is closed on return so that the node
		// can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static EJaxbBasicNodeInformationsType basicInfos(Node node) {
		// Takes a live node's basic informations as the JAXB type that admin requests need to name
		// that node.
		return (EJaxbBasicNodeInformationsType) ((NodeType) node.getModel()).getBasicNodeInformations()
				.getModelObject();
	}

	private static Description readWsdl(String url) throws Exception {
		// Parses the WSDL at the URL into the abstraction layer's Description, so that services
		// and endpoints can be looked up by name.
		return Factory.getInstance().wrap(new XmlContextFactory().newContext().<Definitions> createReader()
				.readDocument(new URL(url), Definitions.class));
	}

	private static AddProperties property(String key, String value) {
		AddProperties request = new AddProperties();
		// Exactly one property entry is created and then filled in through index 0.
		request.getProperty().add(new EJaxbPropertyType());
		request.getProperty().get(0).setKey(key);
		request.getProperty().get(0).setValue(value);
		return request;
	}

	private static void assertFault(AdminClient client, MoveEnpointToNode move, String message) {
		try {
			client.moveEnpointToNode(move);
			fail();
		} catch (AdminExceptionMsg e) {
			// The actual fault text is the assertion message, so a mismatch shows what the node
			// answered.
			assertTrue(e.getFaultInfo().getMessage(), e.getFaultInfo().getMessage().contains(message));
		}
	}
}
