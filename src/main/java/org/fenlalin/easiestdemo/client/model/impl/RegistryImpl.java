package org.fenlalin.easiestdemo.client.model.impl;

import com.ebmwebsourcing.easierbsm.BSMFactoryImpl;
import com.ebmwebsourcing.easiergov.WSContainer;
import com.ebmwebsourcing.easiestdemo.contant.EasiestDEMOFramework;
import com.ebmwebsourcing.easybox.api.XmlObjectReadException;
import com.ebmwebsourcing.easybox.api.XmlObjectReader;
import com.ebmwebsourcing.easycommons.research.util.SOAException;
import com.ebmwebsourcing.easycommons.research.util.easybox.SOAUtil;
import com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;
import com.ebmwebsourcing.easyesb.admin.client.api.AdminClient;
import com.ebmwebsourcing.easyesb.admin.client.impl.AdminClientImpl;
import com.ebmwebsourcing.easyesb.esb.api.ESBFactory;
import com.ebmwebsourcing.easyesb.esb.impl.ESBFactoryImpl;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.server.SoapServer;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.server.SoapServerConfig;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.ebmwebsourcing.easyesb.soa.api.config.Configuration;
import com.ebmwebsourcing.easyesb.soa.api.endpoint.external.ExternalServer;
import com.ebmwebsourcing.easyesb.soa.impl.config.ConfigurationImpl;
import com.ebmwebsourcing.easyesb.soa10.api.type.NodeType;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;
import com.fenlalin.easiergov.core.container.Container;
import com.fenlalin.easiergov.resources.api.GovException;

import easybox.easyesb.fenlalin.com.admin.model.datatype._1.EJaxbPropertyType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbBasicNodeInformationsType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbNodeType;

import easyesb.fenlalin.com.data.admin._1.AddNeighBourNode;
import easyesb.fenlalin.com.data.admin._1.AddProperties;
import easyesb.fenlalin.com.data.admin._1.MoveEnpointToNode;
import easyesb.fenlalin.com.data.admin._1.MoveEnpointToNodeResponse;
import easyesb.fenlalin.com.data.admin._1.ObjectFactory;
import easyesb.fenlalin.com.service.admin._1_0.AdminExceptionMsg;

import esstar.fenlalin.com.service.management._1_0.ManagementException;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.fenlalin.abslayer.Factory;
import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.abslayer.service.api.Service;
import org.fenlalin.easiestdemo.client.WSOUIClientException;
import org.fenlalin.easiestdemo.client.model.api.Registry;
import org.fenlalin.easiestdemo.client.model.api.esb.ClientEndpointProxy;
import org.fenlalin.easiestdemo.client.model.api.esb.Endpoint;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.model.api.esb.ProviderEndpointProxy;
import org.fenlalin.easiestdemo.client.model.api.gov.GovNode;
import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;
import org.fenlalin.easiestdemo.client.model.api.ws.MockService;
import org.fenlalin.easiestdemo.client.model.impl.esb.NodeImpl;
import org.fenlalin.easiestdemo.client.model.impl.gov.GovNodeImpl;
import org.fenlalin.easiestdemo.client.model.impl.ws.MockServiceImpl;
import org.w3c.dom.Document;

/**
 * <b>Description:</b><br> implementation of the Registry interface, holding the nodes, the web services and the governance node
 * This class represents the registry that manages the registry of Bus (either esb or govbus)
 */
public class RegistryImpl implements Registry {

	static { // init SOA JAXB Context of the framework
		// Registers the admin ObjectFactory with the shared SOA JAXB context once per class load,
		// so the admin request and response types used below can be marshalled. A failure is only
		// printed, and the class still loads.
		// Registers the admin ObjectFactory with the shared JAXB context once per class load. A
		// SOAException is printed and not rethrown, so the class still loads.
		try {
			// we prepare model factories for admin document
			SOAJAXBContext.getInstance().addOtherObjectFactory(ObjectFactory.class);
		} catch (SOAException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ESB Factory
	 * Plain ESB nodes are created from esbFactory and monitoring nodes from bsmFactory.
	 */
	ESBFactory esbFactory = new ESBFactoryImpl();
	/**
	 * Monitoring Factory
	 */
	ESBFactory bsmFactory = new BSMFactoryImpl();
	
	/**
	 * Nodes
	 * Holds both ESB and monitoring nodes. They are told apart only by isMonitoringNode.
	 */
	protected List<Node> nodes = new ArrayList<Node>();
	
	/**
	 * Web Services
	 */
	protected List<MockService> webServices = new ArrayList<MockService>();
	
	/**
	 * Gov node;
	 */
	protected GovNode govNode = null;

	/**
	 * used to send SOAP data into Web Services
	 */
	private SOAPSender sender= new SOAPSender();
	
	/**
	 * default constuctor
	 * @throws SOAPException 
	 */
	public RegistryImpl() throws SOAPException {
	}
	
	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#getAllNodes()
	 */
	@Override
	public List<Node> getAllNodes() {
		// Returns the live list, not a copy, so callers that add or remove entries change the
		// registry itself.
		// Returns the live list, so changes made by callers change the registry itself.
		return nodes;
	}
	
	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#getWebServices()
	 */
	@Override
	public List<MockService> getWebServices() {
		return webServices;
	}
	
	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#importGovernance(java.lang.String)
	 */
	@Override
	public void importGovernance(String adminManagerAddress) throws SOAPException {
		// Replaces any governance node already held, whether it was imported or created.
		// Replaces any governance node set before.
		govNode = new GovNodeImpl(adminManagerAddress, this);
	}
	
	
	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#addNewWsdlofWebServices(java.net.URL...)
	 */
	@Override
	public void addNewWsdlofWebServices(URL... urls) throws WSOUIClientException {
		try {

			// A null array is a no-op. A read failure on one URL stops the loop, and services from
			// earlier URLs stay registered.
			// A null array is a no-op. A read failure stops the loop, and services from earlier URLs
			// stay registered.
			if (urls != null) {
				for (URL url:urls) {
					try {
						XmlObjectReader<Definitions> wsdlReader = 
								SOAUtil.<Definitions>getInstance().getReader(EasiestDEMOFramework.getInstance()).get();
						// read WSDL file by easybox
						Definitions definitions = wsdlReader.readDocument(url, Definitions.class);
						Description desc = Factory.getInstance().wrap(definitions);
						// Duplicates are detected by the string form of the document base URI, so
						// the same WSDL spelled differently counts as new.
						// we create the new service if it is not in the list
						if (!existInDescriptionList(getDescriptionsOfWebServices(), desc)) {
							addDescriptionOfWebServices(desc);
						}
					} catch (XmlObjectReadException e) {
						throw new WSOUIClientException(e);
					}
				}
			}
		} catch (SOAPException e) {
			throw new WSOUIClientException(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#addDescriptionOfWebServices(org.fenlalin.abslayer.service.api.Description...)
	 */
	@Override
	public void addDescriptionOfWebServices(Description... descs) throws SOAPException {
		if (descs != null) {
			for (Description desc : descs) {
				// Adds one MockService per service in the description, with no duplicate check at
				// this level.
				// One mock service is added per service of the description.
				for (Service s:desc.getServices()) {
					webServices.add(new MockServiceImpl(s));
				}
			}
		}
	}
	
	
	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#addNewAdminWsdlofESBNode(java.net.URL...)
	 */
	@Override
	public Node addNewAdminWsdlofESBNode(URL... urls) throws WSOUIClientException {
		// Holds the node from the last newly added description. It stays null if there are no URLs
		// or every URL was already known.
		// Only a newly registered node is returned. If every URL was already known, or urls is
		// null, the result is null.
		Node n = null;
		try {
			if (urls != null) {
				for (URL url:urls) {
					try {
						XmlObjectReader<Definitions> wsdlReader = 
								SOAUtil.<Definitions>getInstance().getReader(EasiestDEMOFramework.getInstance()).get();
						// read WSDL file by easybox
						Definitions definitions = wsdlReader.readDocument(url, Definitions.class);
						Description desc = Factory.getInstance().wrap(definitions);
						// An admin WSDL that is already registered is skipped, and an earlier
						// node, if any, is still returned.
						// we create the new node if it is not in the list
						if (!existInDescriptionList(getDescriptionsOfAdminESBNodes(), desc)) {
							n = addDescriptionOfAdminEsbNode(desc);
						}
					} catch (XmlObjectReadException e) {
						throw new WSOUIClientException(e);
					}
				}
			}
		} catch (SOAPException e) {
			throw new WSOUIClientException(e);
		}
		return n;
	}
	
	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#addDescriptionOfAdminEsbNode(org.fenlalin.abslayer.service.api.Description...)
	 */
	@Override
	public Node addDescriptionOfAdminEsbNode(Description... descs) throws SOAPException {
		// Only the node built from the last description is returned. It is null when descs is null
		// or empty.
		Node n = null;
		if (descs != null) {
			for (Description desc : descs) {
				// The node is stored before its provider endpoint descriptions are added as web
				// services. Those descriptions skip the base-URI duplicate check.
				// Provider endpoint descriptions are added here without the base-URI duplicate
				// check that addNewWsdlofWebServices applies.
				n = new NodeImpl(desc, this);
				nodes.add(n);
				for (ProviderEndpointProxy pep:n.getProviderEndpointProxies()) {
					addDescriptionOfWebServices(pep.getDescription());
				}
			}
		}
		// Only the last node built is returned, or null for a null or empty array.
		return n;
	}


	@Override
	public List<Description> getDescriptionsOfWebServices() {
		List<Description> descs = new ArrayList<Description>();
		for (MockService s:webServices) {
			descs.add(s.getDescription());
		}
		return descs;
	}


	@Override
	public List<Description> getDescriptionsOfAdminESBNodes() {
		List<Description> descs = new ArrayList<Description>();
		for (Node n:nodes) {
			descs.add(n.getAdministrationServiceDescription());
		}
		return descs;
	}

	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#getAllClientEndpointProxy()
	 */
	@Override
	public List<ClientEndpointProxy> getAllClientEndpointProxy() {
		List<ClientEndpointProxy> res = new ArrayList<ClientEndpointProxy>();
		for (Node n:nodes) {
			res.addAll(n.getClientEndpointProxies());
		}
		return res;
	}
	
	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#getAllWebServicesPartnerEndpoint()
	 */
	@Override
	public List<MockEndpoint> getAllWebServicesPartnerEndpoint() {
		List<MockEndpoint> res = new ArrayList<MockEndpoint>();
		for (MockService s:webServices) {
			res.addAll(s.getEndpoints());
		}
		return res;
	}

	/**
	 * Descriptions match only on the exact string form of their document base URI. Two spellings
	 * of one address count as different.
	 */
	private boolean existInDescriptionList(List<Description> descriptions, Description desc) {
		boolean res = false;
		for (Description d:descriptions) {
			// This assumes both descriptions have a document base URI.
			if (d.getDocumentBaseURI().toString().equals(desc.getDocumentBaseURI().toString())) {
				res = true;
				break;
			}
		}
		return res;
	}

	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#findNodeByAdminUrl(java.net.URL)
	 */
	@Override
	public Node findNodeByAdminUrl(URL adminUrl) throws WSOUIClientException {
		Node res = null;
		try {
			for (Node n:nodes) {
				URI baseUri = n.getAdministrationServiceDescription().getDocumentBaseURI();
				// The match is by exact string. createNode relies on the stored base URI equalling
				// the "?wsdl" URL it loaded from.
				// adminUrl must equal the registered base URI exactly, including any "?wsdl"
				// suffix.
				if (baseUri.toString().equals(adminUrl.toURI().toString())) {
					res = n;
					break;
				}
			}
		} catch (URISyntaxException e) {
			throw new WSOUIClientException(e);
		}
		// Null when no node has that admin address.
		return res;
	}
	
	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#createNode(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public void createNode(String nodeName, String nodeNameSpace, String host, String port,
			String soapPort, boolean monitoring) throws WSOUIClientException {
		try {
			com.ebmwebsourcing.easyesb.soa.api.node.Node node = null;
			String admin = null;
			// Both branches build the same configuration and differ only in the factory and the
			// admin endpoint path. The admin URL uses soapPort, not port.
			if (!monitoring) {
				// A non-numeric port or soapPort throws NumberFormatException, which is wrapped
				// below.
				// A non-numeric port fails here with NumberFormatException, before any node is
				// created.
				Configuration conf = new ConfigurationImpl(false, host, Integer.parseInt(port), 
						new ExternalServer[] {new SoapServer(new SoapServerConfig(Integer.valueOf(soapPort)))});
				node = esbFactory.createNode(new QName(nodeNameSpace, nodeName), conf );
				admin = "http://"+host+":"+soapPort+"/services/adminExternalEndpoint";
			} else {
				Configuration conf = new ConfigurationImpl(false, host, Integer.parseInt(port), 
					new ExternalServer[] {new SoapServer(new SoapServerConfig(Integer.valueOf(soapPort)))});
				node = bsmFactory.createNode(new QName(nodeNameSpace, nodeName), conf );
				// Monitoring nodes expose their admin service under bsmadminExternalEndpoint on
				// the same SOAP port.
				admin = "http://"+host+":"+soapPort+"/services/bsmadminExternalEndpoint";
			}
			// The same "?wsdl" URL is used to load the admin description and to look the node up
			// again, so both must use identical strings.
			URL adminUrl = new URL(admin+"?wsdl");
			// If this admin WSDL is already registered, nothing is added, and the lookup returns
			// the existing node, which then gets the new model.
			addNewAdminWsdlofESBNode(adminUrl);
			// The node is looked up by URL rather than taken from the return value, because that
			// value is null when the description was already registered.
			Node n = findNodeByAdminUrl(adminUrl);
			// The model must be set first, since the basic infos are read from that same ESB node
			// model.
			n.setModel(node);
			// This relies on the created node's model being a NodeType.
			n.setBasicInfos((EJaxbBasicNodeInformationsType) ((NodeType) node.getModel()).getBasicNodeInformations().getModelObject());
			if (monitoring) {
				// Only this flag separates monitoring nodes from ESB nodes in getMonitoringNodes
				// and getEsbNodes.
				n.setMonitoringNode(true);
			}
		} catch (NumberFormatException e) {
			throw new WSOUIClientException(e);
		} catch (ESBException e) {
			throw new WSOUIClientException(e);
		} catch (MalformedURLException e) {
			throw new WSOUIClientException(e);
		} catch (WSOUIClientException e) {
			throw new WSOUIClientException(e);
		}
	}

	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#addNeighBourNode(org.fenlalin.easiestdemo.client.model.api.esb.Node, org.fenlalin.easiestdemo.client.model.api.esb.Node)
	 */
	@Override
	public void addNeighBourNode(Node source, Node target)
			throws WSOUIClientException {
		try {
			AddNeighBourNode request = new AddNeighBourNode();
			// The local neighbour list is updated only after the remote call succeeds. On
			// AdminExceptionMsg the model is unchanged.
			// The remote call comes first, so the neighbour name is recorded locally only if it
			// did not throw.
			request.setNeighbourNode(target.getBasicInfos());
			source.getAdminClient().addNeighBourNode(request);
			source.getNeighbourNodeNames().add(target.getQName());
		} catch (AdminExceptionMsg e) {
			throw new WSOUIClientException(e);
		}
	}

	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#storeBpel(org.fenlalin.easiestdemo.client.model.api.esb.Node, java.net.URL)
	 */
	@Override
	public void storeBpel(Node source, URL bpel) throws WSOUIClientException {
		try {
			source.getAdminClient().storeBpel(bpel.toString());
			// Re-reads the node state so endpoints created by the stored BPEL reach the node model
			// and the web service list.
			getStateOfNode(source);
		} catch (AdminExceptionMsg e) {
			throw new WSOUIClientException(e);
		} catch (WSOUIClientException e) {
			throw new WSOUIClientException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deployBpel(Node source, URL bpel) throws WSOUIClientException {
		try {
			source.getAdminClient().deploy(bpel);
			// State is re-read so provider endpoints created by the deployment reach the web
			// service list.
			this.getStateOfNode(source);
		} catch (ManagementException e) {
			throw new WSOUIClientException(e);
		} catch (WSOUIClientException e) {
			throw new WSOUIClientException(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#moveEndpointToNode(org.fenlalin.easiestdemo.client.model.api.esb.Endpoint, org.fenlalin.easiestdemo.client.model.api.esb.Node, boolean)
	 */
	@Override
	public void moveEndpointToNode(Endpoint endpoint, Node targetNode, boolean addConnection)
			throws WSOUIClientException {
		try {
			// Both checks throw ESBException before any remote call, and it is rewrapped as
			// WSOUIClientException below.
			if (endpoint == null || targetNode == null) {
				throw new ESBException("endpoint or target cannot be null");
			}
			Node sourceNode = endpoint.getNode();
			QName endpointName = null;
			// A provider endpoint's name is its service namespace plus its endpoint name. A client
			// proxy uses its own name. Any other Endpoint type leaves the name null.
			// Provider endpoints are addressed by service QName plus endpoint name. Client
			// proxies are addressed by the namespace and local part of their own name.
			if (endpoint instanceof ProviderEndpointProxy) {
				endpointName = new QName(((ProviderEndpointProxy) endpoint).getService().getQName().getNamespaceURI(), ((ProviderEndpointProxy) endpoint).getEndpoint().getName());
			} else if (endpoint instanceof ClientEndpointProxy) {
				endpointName = ((ClientEndpointProxy) endpoint).getName();
			}
			// Nodes are compared by QName, so two node objects with the same QName count as the
			// same node.
			if (sourceNode.getQName().equals(targetNode.getQName())) {
				throw new ESBException("target node must be different of source node");
			}
			MoveEnpointToNode payload = new MoveEnpointToNode();
			payload.setEndpointName(endpointName);
			payload.setBasicNodeInformations(targetNode.getBasicInfos());
			payload.setAddConnectionIfNotExist(addConnection);
			MoveEnpointToNodeResponse response = sourceNode.getAdminClient().moveEnpointToNode(payload);
			// The local model changes only when the response carries an endpoint. Otherwise the
			// call returns without moving anything or throwing.
			// Local lists are changed only when the response carries a generic endpoint. Otherwise
			// the local model stays as it was.
			if (response.isSetGenericEndpoint()) {
				// we manage the new neighbour
				if (addConnection) {
					// The target is recorded as a neighbour only when the caller asked for a
					// connection.
					sourceNode.getNeighbourNodeNames().add(targetNode.getQName());
				}
				// we remove the endpoint from the source node list
				// move endpoint to the target node model
				if (endpoint instanceof ClientEndpointProxy) {
					// The endpoint is removed from the source lists before it is added to the
					// target, so it is never listed on both nodes.
					sourceNode.getClientEndpointProxies().remove(endpoint);
				}
				if (endpoint instanceof ProviderEndpointProxy) {
					sourceNode.getProviderEndpointProxies().remove(endpoint);
				}
				// we add the endpoint into the other list
				if (endpoint instanceof ClientEndpointProxy) {
					targetNode.getClientEndpointProxies().add((ClientEndpointProxy) endpoint);
				}
				if (endpoint instanceof ProviderEndpointProxy) {
					targetNode.getProviderEndpointProxies().add((ProviderEndpointProxy) endpoint);
				}
			}
		} catch (ESBException e) {
			throw new WSOUIClientException(e);
		} catch (AdminExceptionMsg e) {
			throw new WSOUIClientException(e);
		}
	}

	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#getStateOfNode(org.fenlalin.easiestdemo.client.model.api.esb.Node)
	 */
	@Override
	public Document getStateOfNode(Node node) throws WSOUIClientException {
		Document doc = null;
		try {
			// Fetches the node state remotely as DOM, then parses it so the node can rebuild its
			// endpoint proxies.
			// The remote state is parsed and handed to analyzeState, which updates this node's
			// endpoint proxies. Provider proxies not yet known then get a mock service.
			doc = node.getStateOfNode();
			XmlObjectReader<com.ebmwebsourcing.easyesb.soa10.api.element.Node> nodesReader = 
					SOAUtil.<com.ebmwebsourcing.easyesb.soa10.api.element.Node>getInstance().getReader(EasiestDEMOFramework.getInstance()).get();
			com.ebmwebsourcing.easyesb.soa10.api.element.Node response = nodesReader.readDocument(doc, com.ebmwebsourcing.easyesb.soa10.api.element.Node.class);				
			node.analyzeState((EJaxbNodeType) response.getInternalModel());
			//we check the new providerep
			boolean found = false;
			// Adds a web service for each provider endpoint whose name matches no known mock
			// endpoint. Matching is by endpoint name alone, across all services.
			for (ProviderEndpointProxy pep:node.getProviderEndpointProxies()) {
				//searching for the ep in the webservice list
				found = false;
				for (MockService service:webServices) {
					for (MockEndpoint endpoint:service.getEndpoints()) {
						if (pep.getEndpoint().getName().equals(endpoint.getName())) {
							found = true;
						}
					}
				}
				if (!found) {
					webServices.add(new MockServiceImpl(pep.getService()));
				}
			}
		} catch (SOAPException e) {
			throw new WSOUIClientException(e);
		} catch (XmlObjectReadException e) {
			throw new WSOUIClientException(e);
		}
		// Returns the raw state document, not the parsed form.
		return doc;
	}

	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#connectMonitoringToEsb(org.fenlalin.easiestdemo.client.model.api.esb.Node, org.fenlalin.easiestdemo.client.model.api.esb.Node)
	 */
	@Override
	public void connectMonitoringToEsb(Node monitoring, Node esb) throws WSOUIClientException {
		try {
			
			// get AdminClient of Monitoring Node
			// A monitoring node holds only its BSM admin client, so the admin client is made from
			// its admin address, as for Stop synchronization.
			AdminClient monitoringClient = new AdminClientImpl(monitoring.getAdministrationServiceDescription().getDocumentBaseURI().toURL().toString());
			// we define on monitoring the esb connection
			AddProperties monitoringProperties = new AddProperties();
			
			
			EJaxbPropertyType esbConnexionProperty = new EJaxbPropertyType();
			esbConnexionProperty.setKey("esb-connection");
			// Tells the monitoring node where the ESB's admin WSDL is.
			esbConnexionProperty.setValue(esb.getAdministrationServiceDescription().getDocumentBaseURI().toURL().toString());
			monitoringProperties.getProperty().add(esbConnexionProperty);
			
			// The monitoring node is configured first. If the ESB call below fails, that property
			// stays set, but the ESB is not recorded as monitored.
			// The monitoring node is configured before the ESB. If the ESB call below throws, the
			// monitoring node keeps its esb-connection property and the monitored list is not
			// updated.
			monitoringClient.addProperties(monitoringProperties);
			
			// get AdminClient of Esb Node
			// now we must configure esb
			AdminClient esbClient = esb.getAdminClient();
			AddProperties esbProperties = new AddProperties();
			
			EJaxbPropertyType wsdmEndpointCreationProperty = new EJaxbPropertyType();
			wsdmEndpointCreationProperty.setKey("rawreport-endpoint-creation-service-address");
			wsdmEndpointCreationProperty.setValue(monitoring.getAdministrationServiceDescription().getDocumentBaseURI().toURL().toString());
			esbProperties.getProperty().add(wsdmEndpointCreationProperty);
			
			EJaxbPropertyType dispatcherServiceAddressProperty = new EJaxbPropertyType();
			dispatcherServiceAddressProperty.setKey("rawreport-service-address");
			dispatcherServiceAddressProperty.setValue(monitoring.getAdministrationServiceDescription().getDocumentBaseURI().toURL().toString().replace("adminExternalEndpoint?wsdl", "DispatcherProviderEndpointClientProxyEndpoint"));
			esbProperties.getProperty().add(dispatcherServiceAddressProperty);
			
			esbClient.addProperties(esbProperties);

			// Recorded locally only after both remote calls succeed.
			// The monitored list is updated locally only after both remote calls succeeded.
			monitoring.getMonitoredNodes().add(esb);
		} catch (MalformedURLException e) {
			throw new WSOUIClientException(e);
		} catch (AdminExceptionMsg e) {
			throw new WSOUIClientException(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#getMonitoringNodes()
	 */
	@Override
	public List<Node> getMonitoringNodes() {
		// Monitoring and ESB nodes partition the node list by the monitoring flag.
		List<Node> res = new ArrayList<Node>();
		for (Node n:nodes) {
			if (n.isMonitoringNode()) {
				res.add(n);
			}
		}
		return res;
	}
	
	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#getEsbNodes()
	 */
	@Override
	public List<Node> getEsbNodes() {
		List<Node> res = new ArrayList<Node>();
		for (Node n:nodes) {
			if (!n.isMonitoringNode()) {
				res.add(n);
			}
		}
		return res;
	}

	@Override
	public GovNode getGovNode() {
		return govNode;
	}

	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#createGovernance(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void createGovernance(String name, String namespace,
			String host, String port) throws GovException
	{
		com.fenlalin.easiergov.core.config.Configuration conf = new com.fenlalin.easiergov.core.impl.config.ConfigurationImpl();
		conf.setName(name);
		conf.setNamespace(namespace);
		conf.setHost(host);
		// A non-numeric port throws NumberFormatException unwrapped, before any container exists.
		// A non-numeric port throws NumberFormatException before the container starts.
		conf.setPort(Integer.valueOf(port));
		Container container = new WSContainer(conf);
		// The container is started before the governance node is built. If GovNodeImpl fails, the
		// container is stopped, freeing its port, and govNode is not set.
		// The container is already started when the governance node is built. If GovNodeImpl
		// throws, govNode keeps its previous value.
		container.start();
		try {
			govNode = new GovNodeImpl("http://"+conf.getHost()+":"+conf.getPort()+"/services/adminManager", this);
			govNode.setModel(container);
		} catch (SOAPException e) {
			container.stop();
			throw new GovException(e);
		}
	}

	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#bindWebServiceToNode(org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint, org.fenlalin.easiestdemo.client.model.api.esb.Node)
	 */
	@Override
	public void bindWebServiceToNode(MockEndpoint wsToBind, Node selectedNode)
			throws ESBException {
		try {
			// Uses a fresh admin client built from the node's admin WSDL address rather than the
			// node's own client.
			AdminClient esbClient = new AdminClientImpl(selectedNode.getAdministrationServiceDescription().getDocumentBaseURI().toURL().toString());
			esbClient.importSoapEndpoint(wsToBind.getAddress(), wsToBind.getService().getDescription().getDocumentBaseURI().toString());
			// Refreshes the node so the imported endpoint appears as a provider proxy and its
			// service is registered.
			// State is re-read so the imported endpoint appears on the node and in the web service
			// list.
			getStateOfNode(selectedNode);
		} catch (MalformedURLException e) {
			throw new ESBException(e);
		} catch (AdminExceptionMsg e) {
			throw new ESBException(e);
		} catch (WSOUIClientException e) {
			throw new ESBException(e);
		}		
	}

	/* (non-Javadoc)
	 * @see org.fenlalin.easiestdemo.client.model.api.Registry#refreshConnectionBetweenFramework()
	 */
	@Override
	public void refreshConnectionBetweenFramework() throws WSOUIClientException {
		// Governance is refreshed only once it has been created or imported. Every node, ESB or
		// monitoring, then refreshes its monitored nodes.
		//govbus
		if (govNode != null) {
			// The governance node is refreshed only if one was imported or created.
			govNode.refreshConnectedNodes();
		}
		// Every node is refreshed, ESB nodes as well as monitoring nodes.
		for (Node n:getAllNodes()) {
			n.refreshMonitoredNodes();
		}
	}
	
	
}
