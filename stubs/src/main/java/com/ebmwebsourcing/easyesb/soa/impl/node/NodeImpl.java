// Stand-in for the ESB node: serves its admin service and its endpoints' WSDLs by SOAP over HTTP, keeps its state in memory and runs no process.
package com.ebmwebsourcing.easyesb.soa.impl.node;

import com.ebmwebsourcing.easybox.api.XmlContextFactory;
import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;
import com.ebmwebsourcing.easybpel.model.bpel.api.wsdlImports.Import;
import com.ebmwebsourcing.easybpel.model.bpel.tools.validator.BPELValidator;
import com.ebmwebsourcing.easycommons.uri.URIHelper;
import com.ebmwebsourcing.easyesb.component.bpel.impl.BPELProviderEndpointBehaviourImpl;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.behaviour.proxy.SoapProviderProxyBehaviourImpl;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.server.SoapServer;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.ebmwebsourcing.easyesb.soa.api.config.Configuration;
import com.ebmwebsourcing.easyesb.soa.api.endpoint.external.ExternalServer;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;
import com.ebmwebsourcing.easyesb.soa.api.util.SOAJAXBContext;
import com.ebmwebsourcing.easyesb.soa.api.util.SOAUtil;
import com.ebmwebsourcing.easyesb.soa.impl.endpoint.behaviour.specific.ClientProxyBehaviourImpl;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import easybox.easyesb.fenlalin.com.admin.model.datatype._1.EJaxbPropertyType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbBasicNodeInformationsType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbClientProxyEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbNodeType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbProviderEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbProviderProxyEndpointType;

import easyesb.fenlalin.com.data.admin._1.AddNeighBourNode;
import easyesb.fenlalin.com.data.admin._1.AddNeighBourNodeResponse;
import easyesb.fenlalin.com.data.admin._1.AddProperties;
import easyesb.fenlalin.com.data.admin._1.AddPropertiesResponse;
import easyesb.fenlalin.com.data.admin._1.AdminFault;
import easyesb.fenlalin.com.data.admin._1.DeployResponse;
import easyesb.fenlalin.com.data.admin._1.GetNodeInformationsResponse;
import easyesb.fenlalin.com.data.admin._1.ImportSoapEndpoint;
import easyesb.fenlalin.com.data.admin._1.ImportSoapEndpointResponse;
import easyesb.fenlalin.com.data.admin._1.MoveEnpointToNode;
import easyesb.fenlalin.com.data.admin._1.MoveEnpointToNodeResponse;
import easyesb.fenlalin.com.data.admin._1.StoreBpel;
import easyesb.fenlalin.com.data.admin._1.StoreBpelResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.fenlalin.abslayer.Factory;
import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.abslayer.service.api.Endpoint;
import org.fenlalin.abslayer.service.api.Service;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A node serves on the host and SOAP port of its configuration, under /services/: the admin
 * operations by SOAP POST at its admin endpoint, and at "address?wsdl" the WSDL of its admin
 * endpoint and of each endpoint it exposes. A POST to an exposed endpoint answers a SOAP fault,
 * since this stand-in runs no process. Its state is the EJaxbNodeType its admin service reports:
 * name, neighbours and endpoints, each endpoint with the name of its behaviour class.
 */
public class NodeImpl implements Node, HttpHandler {

	/**
	 * The nodes running in this JVM by name, where an endpoint is moved to. Also the lock of every
	 * node's state, so that a move between two nodes cannot deadlock.
	 */
	private static final Map<QName, NodeImpl> RUNNING = new ConcurrentHashMap<QName, NodeImpl>();

	protected static final String ADMIN_DATA = "http://com.fenlalin.easyesb/data/admin/1";

	private static final String WSDL = "http://schemas.xmlsoap.org/wsdl/";

	private static final QName SERVER_FAULT = new QName(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, "Server");

	protected final EJaxbNodeType state = new EJaxbNodeType();

	/**
	 * The values set by addProperties, by key. An empty value clears its key.
	 */
	protected final Map<String, List<String>> properties = new HashMap<String, List<String>>();

	/**
	 * The WSDL served at each path (path + "?wsdl").
	 */
	private final Map<String, Document> wsdls = new ConcurrentHashMap<String, Document>();

	private final QName name;

	/**
	 * http://host:soapPort
	 */
	private final String base;

	private final String adminPath;

	private final HttpServer server;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Starts an ESB node with its admin service at /services/adminExternalEndpoint.
	 */
	public NodeImpl(QName name, Configuration configuration) throws ESBException {
		this(name, configuration, "adminExternalEndpoint",
				"http://com.fenlalin.easyesb/service/admin/1.0", new String[] { ADMIN_DATA,
						"getNodeInformations", "addNeighBourNode", "addProperties", "storeBpel",
						"deploy", "moveEnpointToNode", "importSoapEndpoint" });
	}

	/**
	 * Starts a node with its admin service at /services/adminEndpoint, described in the namespace
	 * tns with the operations given as {namespace of their elements, operation...}.
	 * 
	 * @throws ESBException
	 *             when the configuration has no SOAP server or its port cannot be served
	 */
	protected NodeImpl(QName name, Configuration configuration, String adminEndpoint, String tns,
			String[]... operations) throws ESBException {
		this.name = name;
		SoapServer soap = null;
		for (ExternalServer external : configuration.getExternalServers()) {
			if (external instanceof SoapServer) {
				soap = (SoapServer) external;
			}
		}
		if (soap == null) {
			throw new ESBException("The configuration of node " + name + " has no SOAP server");
		}
		int soapPort = soap.getConfig().getPort();
		base = "http://" + configuration.getHost() + ":" + soapPort;
		EJaxbBasicNodeInformationsType infos = new EJaxbBasicNodeInformationsType();
		infos.setNodeName(name);
		infos.setHost(configuration.getHost());
		infos.setPort(configuration.getPort());
		infos.setSoapPort(soapPort);
		state.setBasicNodeInformations(infos);
		adminPath = "/services/" + adminEndpoint;
		wsdls.put(adminPath, wsdl(tns, adminEndpoint, base + adminPath, operations));
		try {
			server = HttpServer.create(new InetSocketAddress(configuration.getHost(), soapPort), 0);
		} catch (IOException e) {
			throw new ESBException("Node " + name + " cannot serve at " + base + ": " + e.getMessage(), e);
		}
		server.createContext("/services/", this);
		server.setExecutor(executor);
		server.start();
		RUNNING.put(name, this);
	}

	/**
	 * @return the names of the nodes running in this JVM
	 */
	public static Set<QName> getRunningNodeNames() {
		return RUNNING.keySet();
	}

	/**
	 * @return a {@link com.ebmwebsourcing.easyesb.soa10.api.type.NodeType} over the live state
	 */
	public Object getModel() {
		return new com.ebmwebsourcing.easyesb.soa10.impl.element.NodeImpl(state);
	}

	/**
	 * @return the node's name holding its neighbours, its endpoints (each holding its behaviours)
	 *         and its properties
	 */
	public TreeNode getComponent() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(name);
		DefaultMutableTreeNode neighbours = new DefaultMutableTreeNode("neighbours");
		DefaultMutableTreeNode endpoints = new DefaultMutableTreeNode("endpoints");
		DefaultMutableTreeNode props = new DefaultMutableTreeNode("properties");
		synchronized (RUNNING) {
			for (EJaxbBasicNodeInformationsType neighbour : state.getRegistry().getNeighbourNode()) {
				neighbours.add(new DefaultMutableTreeNode(neighbour.getNodeName()));
			}
			for (EJaxbEndpointType endpoint : endpoints()) {
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(endpoint.getName());
				for (String behaviour : endpoint.getBehavioursList().getBehaviour()) {
					node.add(new DefaultMutableTreeNode(behaviour));
				}
				endpoints.add(node);
			}
			for (Map.Entry<String, List<String>> property : properties.entrySet()) {
				props.add(new DefaultMutableTreeNode(property.getKey() + " = " + property.getValue()));
			}
		}
		root.add(neighbours);
		root.add(endpoints);
		root.add(props);
		return root;
	}

	/**
	 * Stops serving, frees the port and leaves the nodes of this JVM.
	 */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		RUNNING.remove(name, this);
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Document wsdl = wsdls.get(path);
			if (wsdl != null && "GET".equals(exchange.getRequestMethod())
					&& "wsdl".equals(exchange.getRequestURI().getQuery())) {
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(200, 0);
				synchronized (wsdl) {
					TransformerFactory.newInstance().newTransformer().transform(new DOMSource(wsdl),
							new StreamResult(exchange.getResponseBody()));
				}
			} else if (wsdl != null && "POST".equals(exchange.getRequestMethod())) {
				SOAPMessage answer = MessageFactory.newInstance().createMessage();
				if (!path.equals(adminPath)) {
					answer.getSOAPBody().addFault(SERVER_FAULT,
							base + path + " is an endpoint of a process: processes are not run by this ESB stand-in");
				} else {
					MimeHeaders headers = new MimeHeaders();
					headers.addHeader("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
					Document payload = MessageFactory.newInstance()
							.createMessage(headers, exchange.getRequestBody()).getSOAPBody()
							.extractContentAsDocument();
					try {
						synchronized (RUNNING) {
							answer.getSOAPBody().addDocument(SOAJAXBContext.unmarshallAnyElement(invoke(payload)));
						}
					} catch (Exception e) {
						AdminFault detail = new AdminFault();
						detail.setMessage(e.getMessage());
						StringWriter trace = new StringWriter();
						e.printStackTrace(new PrintWriter(trace));
						detail.setStacktrace(trace.toString());
						SOAPFault fault = answer.getSOAPBody().addFault(SERVER_FAULT,
								String.valueOf(e.getMessage()));
						fault.addDetail().appendChild(answer.getSOAPPart().importNode(
								SOAJAXBContext.unmarshallAnyElement(detail).getDocumentElement(), true));
					}
				}
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(answer.getSOAPBody().hasFault() ? 500 : 200, 0);
				answer.writeTo(exchange.getResponseBody());
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			exchange.close();
		}
	}

	/**
	 * Runs the admin operation of the payload.
	 * 
	 * @return its response
	 * @throws Exception
	 *             why the operation failed, answered as an AdminFault
	 */
	protected Object invoke(Document payload) throws Exception {
		String operation = payload.getDocumentElement().getLocalName();
		if ("getNodeInformations".equals(operation)) {
			GetNodeInformationsResponse response = new GetNodeInformationsResponse();
			response.setNode(state);
			return response;
		} else if ("addNeighBourNode".equals(operation)) {
			addNeighbour(SOAJAXBContext.marshallAnyType(payload, AddNeighBourNode.class).getNeighbourNode());
			return new AddNeighBourNodeResponse();
		} else if ("addProperties".equals(operation)) {
			for (EJaxbPropertyType property : SOAJAXBContext.marshallAnyType(payload, AddProperties.class)
					.getProperty()) {
				if (!properties.containsKey(property.getKey())) {
					properties.put(property.getKey(), new ArrayList<String>());
				}
				if (property.getValue() == null || property.getValue().isEmpty()) {
					properties.get(property.getKey()).clear();
				} else {
					properties.get(property.getKey()).add(property.getValue());
				}
			}
			return new AddPropertiesResponse();
		} else if ("storeBpel".equals(operation)) {
			return storeBpel(SOAJAXBContext.marshallAnyType(payload, StoreBpel.class).getBpelUrl(),
					new StoreBpelResponse());
		} else if ("deploy".equals(operation)) {
			return storeBpel(SOAJAXBContext.marshallAnyType(payload, StoreBpel.class).getBpelUrl(),
					new DeployResponse());
		} else if ("moveEnpointToNode".equals(operation)) {
			return move(SOAJAXBContext.marshallAnyType(payload, MoveEnpointToNode.class));
		} else if ("importSoapEndpoint".equals(operation)) {
			return importSoapEndpoint(SOAJAXBContext.marshallAnyType(payload, ImportSoapEndpoint.class));
		}
		throw new ESBException("Unknown admin operation " + operation);
	}

	/**
	 * Reads the process and the WSDLs it imports. Each port of their services becomes a BPEL
	 * provider endpoint named (service namespace, port), whose WSDL this node serves at
	 * /services/port, and a client proxy of the same name exposing it at
	 * /services/portClientProxyEndpoint.
	 */
	private StoreBpelResponse storeBpel(String bpelUrl, StoreBpelResponse response) throws Exception {
		for (Import imported : new BPELValidator().validate(new URL(bpelUrl)).getProcess().getImports()
				.getBPELImports()) {
			Description description = imported.getDescription();
			if (description != null) {
				Document wsdl = ((AbstractXmlObjectImpl) description.getModel()).getDOMElement().getOwnerDocument();
				locate(wsdl);
				for (Service service : description.getServices()) {
					for (Endpoint endpoint : service.getEndpoints()) {
						QName endpointName = new QName(service.getQName().getNamespaceURI(), endpoint.getName());
						wsdls.put("/services/" + endpoint.getName(), wsdl);
						EJaxbProviderEndpointType provider = endpoint(new EJaxbProviderEndpointType(),
								endpointName, BPELProviderEndpointBehaviourImpl.class);
						provider.setServiceName(service.getQName());
						provider.setWsdlDescription(base + "/services/" + endpoint.getName() + "?wsdl");
						EJaxbClientProxyEndpointType proxy = new EJaxbClientProxyEndpointType();
						proxy.setName(endpointName);
						proxy.getBehavioursList().getBehaviour().add(ClientProxyBehaviourImpl.class.getName());
						proxy.setProviderServiceName(service.getQName());
						proxy.setProviderEndpointName(endpointName);
						expose(proxy, (Document) wsdl.cloneNode(true));
						response.getBpelEndpointAddress().add(proxy.getExternalAddress());
					}
				}
			}
		}
		return response;
	}

	/**
	 * Resolves the locations of the WSDL's imports and includes against its own address, so that
	 * the documents they lead to, and theirs, are read from where they are wherever it is served.
	 */
	private static void locate(Document wsdl) throws Exception {
		NodeList elements = wsdl.getElementsByTagNameNS("*", "*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			Attr location = element.getAttributeNode(WSDL.equals(element.getNamespaceURI()) ? "location" : "schemaLocation");
			if (location != null) {
				location.setValue(URIHelper.resolve(new URI(wsdl.getDocumentURI()), location.getValue()).toString());
			}
		}
	}

	/**
	 * Adds a SOAP provider proxy for the port of the WSDL whose address is the one asked.
	 */
	private ImportSoapEndpointResponse importSoapEndpoint(ImportSoapEndpoint request) throws Exception {
		Definitions definitions = new XmlContextFactory().newContext().<Definitions> createReader()
				.readDocument(new URL(request.getWsdlUrl()), Definitions.class);
		for (Service service : Factory.getInstance().wrap(definitions).getServices()) {
			for (Endpoint endpoint : service.getEndpoints()) {
				if (request.getAddress().equals(endpoint.getAddress())) {
					EJaxbProviderEndpointType proxy = endpoint(new EJaxbProviderProxyEndpointType(),
							new QName(service.getQName().getNamespaceURI(), endpoint.getName()),
							SoapProviderProxyBehaviourImpl.class);
					proxy.setServiceName(service.getQName());
					proxy.setWsdlDescription(request.getWsdlUrl());
					return new ImportSoapEndpointResponse();
				}
			}
		}
		throw new ESBException("No endpoint at " + request.getAddress() + " in " + request.getWsdlUrl());
	}

	/**
	 * Hands a client proxy or provider proxy to the node of that name running in this JVM.
	 */
	private MoveEnpointToNodeResponse move(MoveEnpointToNode request) throws ESBException {
		NodeImpl target = RUNNING.get(request.getBasicNodeInformations().getNodeName());
		if (target == null) {
			throw new ESBException("No node " + request.getBasicNodeInformations().getNodeName()
					+ " runs beside node " + name);
		}
		for (Iterator<EJaxbEndpointType> it = endpoints().iterator(); it.hasNext();) {
			EJaxbEndpointType endpoint = it.next();
			if (endpoint.getName().equals(request.getEndpointName())
					&& (endpoint instanceof EJaxbClientProxyEndpointType || endpoint instanceof EJaxbProviderProxyEndpointType)) {
				it.remove();
				if (endpoint instanceof EJaxbClientProxyEndpointType) {
					target.expose((EJaxbClientProxyEndpointType) endpoint, wsdls.remove(proxyPath(endpoint)));
				} else {
					target.endpoints().add(endpoint);
				}
				if (request.isAddConnectionIfNotExist()) {
					addNeighbour(target.state.getBasicNodeInformations());
				}
				MoveEnpointToNodeResponse response = new MoveEnpointToNodeResponse();
				response.setGenericEndpoint(endpoint);
				return response;
			}
		}
		throw new ESBException("Node " + name + " has no endpoint " + request.getEndpointName() + " to move");
	}

	/**
	 * Adds the client proxy, exposed at this node's /services/nameClientProxyEndpoint, where its
	 * provider's WSDL is served with that address.
	 */
	protected void expose(EJaxbClientProxyEndpointType proxy, Document wsdl) {
		proxy.setExternalAddress(base + proxyPath(proxy));
		NodeList ports = wsdl.getElementsByTagNameNS(WSDL, "port");
		for (int i = 0; i < ports.getLength(); i++) {
			Element port = (Element) ports.item(i);
			NodeList addresses = port.getElementsByTagNameNS("*", "address");
			if (port.getAttribute("name").equals(proxy.getProviderEndpointName().getLocalPart())
					&& addresses.getLength() > 0) {
				((Element) addresses.item(0)).setAttribute("location", proxy.getExternalAddress());
			}
		}
		wsdls.put(proxyPath(proxy), wsdl);
		endpoints().add(proxy);
	}

	private static String proxyPath(EJaxbEndpointType proxy) {
		return "/services/" + proxy.getName().getLocalPart() + "ClientProxyEndpoint";
	}

	private <E extends EJaxbEndpointType> E endpoint(E endpoint, QName endpointName, Class<?> behaviour) {
		endpoint.setName(endpointName);
		endpoint.getBehavioursList().getBehaviour().add(behaviour.getName());
		endpoints().add(endpoint);
		return endpoint;
	}

	private List<EJaxbEndpointType> endpoints() {
		return state.getRegistry().getLocalEndpointsGroupList().getEndpointGroup();
	}

	/**
	 * Records the neighbour unless a neighbour of that name is already known.
	 */
	private void addNeighbour(EJaxbBasicNodeInformationsType neighbour) {
		for (EJaxbBasicNodeInformationsType known : state.getRegistry().getNeighbourNode()) {
			if (known.getNodeName().equals(neighbour.getNodeName())) {
				return;
			}
		}
		state.getRegistry().getNeighbourNode().add(neighbour);
	}

	/**
	 * @return a WSDL 1.1 description of one service, portService, with one SOAP port at address
	 *         whose operations take the element named after them and answer the element named
	 *         after them + "Response"; operations are given as {namespace of their elements,
	 *         operation...}
	 */
	public static Document wsdl(String tns, String port, String address, String[]... operations)
			throws ESBException {
		StringBuilder types = new StringBuilder();
		StringBuilder messages = new StringBuilder();
		StringBuilder portType = new StringBuilder();
		StringBuilder binding = new StringBuilder();
		for (String[] group : operations) {
			types.append("<xs:schema elementFormDefault='qualified' targetNamespace='" + group[0] + "'>");
			for (int i = 1; i < group.length; i++) {
				for (String element : new String[] { group[i], group[i] + "Response" }) {
					types.append("<xs:element name='" + element + "'/>");
					messages.append("<wsdl:message name='" + element + "'><wsdl:part name='parameters' element='e:"
							+ element + "' xmlns:e='" + group[0] + "'/></wsdl:message>");
				}
				portType.append("<wsdl:operation name='" + group[i] + "'><wsdl:input message='tns:" + group[i]
						+ "'/><wsdl:output message='tns:" + group[i] + "Response'/></wsdl:operation>");
				binding.append("<wsdl:operation name='" + group[i] + "'><soap:operation soapAction='" + tns + "/"
						+ group[i] + "'/><wsdl:input><soap:body use='literal'/></wsdl:input>"
						+ "<wsdl:output><soap:body use='literal'/></wsdl:output></wsdl:operation>");
			}
			types.append("</xs:schema>");
		}
		String text = "<wsdl:definitions xmlns:wsdl='" + WSDL + "' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
				+ " xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:tns='" + tns + "' targetNamespace='" + tns + "'>"
				+ "<wsdl:types>" + types + "</wsdl:types>" + messages
				+ "<wsdl:portType name='" + port + "PortType'>" + portType + "</wsdl:portType>"
				+ "<wsdl:binding name='" + port + "Binding' type='tns:" + port + "PortType'>"
				+ "<soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>" + binding
				+ "</wsdl:binding><wsdl:service name='" + port + "Service'><wsdl:port name='" + port
				+ "' binding='tns:" + port + "Binding'><soap:address location='" + address + "'/></wsdl:port>"
				+ "</wsdl:service></wsdl:definitions>";
		try {
			return SOAUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder()
					.parse(new InputSource(new StringReader(text)));
		} catch (Exception e) {
			throw new ESBException(e);
		}
	}
}
