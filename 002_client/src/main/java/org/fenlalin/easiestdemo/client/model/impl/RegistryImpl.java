package org.fenlalin.easiestdemo.client.model.impl;

import com.ebmwebsourcing.easiergov.WSContainer;
import com.ebmwebsourcing.easiestdemo.contant.EasiestDEMOFramework;
import com.ebmwebsourcing.easiestdemo.helper.BusManagement;
import com.ebmwebsourcing.easybox.api.XmlObjectReadException;
import com.ebmwebsourcing.easybox.api.XmlObjectReader;
import com.ebmwebsourcing.easycommons.research.util.SOAException;
import com.ebmwebsourcing.easycommons.research.util.easybox.SOAUtil;
import com.ebmwebsourcing.easycommons.research.util.esb.ESBUtil;
import com.ebmwebsourcing.easycommons.research.util.esb.EndpointAddress;
import com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;
import com.ebmwebsourcing.easyesb.admin.client.api.AdminClient;
import com.ebmwebsourcing.easyesb.admin.client.impl.AdminClientImpl;
import com.ebmwebsourcing.easyesb.esb.api.ESBFactory;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.server.SoapServer;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.ebmwebsourcing.easyesb.soa.api.config.Configuration;
import com.ebmwebsourcing.easyesb.soa.impl.config.ConfigurationImpl;
import com.ebmwebsourcing.easyesb.soa10.api.type.NodeType;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;
import com.fenlalin.easiergov.GovException;
import com.fenlalin.easiergov.core.container.Container;

import easybox.easyesb.fenlalin.com.admin.model.datatype._1.EJaxbPropertyType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbBasicNodeInformationsType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbNodeType;

import easyesb.fenlalin.com.data.admin._1.AddNeighBourNode;
import easyesb.fenlalin.com.data.admin._1.AddProperties;
import easyesb.fenlalin.com.data.admin._1.MoveEnpointToNode;
import easyesb.fenlalin.com.data.admin._1.MoveEnpointToNodeResponse;
import easyesb.fenlalin.com.data.admin._1.ObjectFactory;

import esstar.fenlalin.com.service.management._1_0.ManagementException;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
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
 * This class represents the registry that manages the registry of Bus (either esb or govbus)
 *
 */

public class RegistryImpl implements Registry {

    static {
        // Registers the admin ObjectFactory with the shared JAXB context once per class load. A
        // SOAException is printed and not rethrown, so the class still loads.
        try {
            // we prepare model factories for admin document
            SOAJAXBContext.getInstance().addOtherObjectFactory(new Class[] { ObjectFactory.class });
        } catch (SOAException e) {

            e.printStackTrace();
        }
    }

    /**
     * Plain ESB nodes are created from esbFactory and monitoring nodes from bsmFactory.
     */
    ESBFactory esbFactory = BusManagement.getInstance().getESBFactory();
    ESBFactory bsmFactory = BusManagement.getInstance().getMonitoringFactory();

    /**
     * Holds both ESB and monitoring nodes. They are told apart only by isMonitoringNode.
     */
    protected List<Node> nodes = new ArrayList<Node>();
    protected List<MockService> webServices = new ArrayList<MockService>();
    protected GovNode govNode = null;
    private SOAPSender sender ;

    public RegistryImpl() throws SOAPException {
        super();
        this.sender = new SOAPSender();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Node> getAllNodes() {
        // Returns the live list, so changes made by callers change the registry itself.
        return nodes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MockService> getWebServices() {
        return webServices;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void importGovernance(String adminManagerAddress) throws SOAPException {
        // Replaces any governance node set before.
        govNode = new GovNodeImpl(adminManagerAddress, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addNewWsdlofWebServices(URL... urls) throws WSOUIClientException {
        // A null array is a no-op. A read failure stops the loop, and services from earlier URLs
        // stay registered.
        try {
            if (urls != null) {
                for (URL url : urls) {
                    Definitions definitions;
                    try {
                        definitions = ((XmlObjectReader) SOAUtil.getInstance().getReader(EasiestDEMOFramework.getInstance()).get()).readDocument(
                                url, Definitions.class);
                        Description desc = Factory.getInstance().wrap(definitions);
                        // we create the new service if it is not in the list
                        if (!existInDescriptionList(this.getDescriptionsOfWebServices(), desc)) {
                            this.addDescriptionOfWebServices(desc);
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

    /**
     * {@inheritDoc}
     */
    @Override
    public void addDescriptionOfWebServices(Description... descs) throws SOAPException {
        if (descs != null) {
            for (Description desc : descs) {
                for (Service s : desc.getServices()) {
                    // One mock service is added per service of the description.
                    webServices.add(new MockServiceImpl(s));
                }
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Node addNewAdminWsdlofESBNode(URL... urls) throws WSOUIClientException {
        // Only a newly registered node is returned. If every URL was already known, or urls is
        // null, the result is null.
        Node n = null;
        try {
            if (urls != null) {
                for (URL url : urls) {
                    Definitions definitions;
                    try {
                        definitions = ((XmlObjectReader) SOAUtil.getInstance().getReader(EasiestDEMOFramework.getInstance()).get()).readDocument(
                                url, Definitions.class);
                        Description desc = Factory.getInstance().wrap(definitions);
                        // we create the new node if it is not in the list
                        if (!existInDescriptionList(this.getDescriptionsOfAdminESBNodes(), desc)) {
                            n = this.addDescriptionOfAdminEsbNode(desc);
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

    /**
     * {@inheritDoc}
     */
    @Override
    public Node addDescriptionOfAdminEsbNode(Description... descs) throws SOAPException {
        // Only the node built from the last description is returned. It is null when descs is null
        // or empty.
        Node n = null;
        if (descs != null) {
            for (Description desc : descs) {
                n = new NodeImpl(desc, this);
                nodes.add(n);
                for (ProviderEndpointProxy pep : n.getProviderEndpointProxies()) {
                    // Provider endpoint descriptions are added here without the base-URI duplicate
                    // check that addNewWsdlofWebServices applies.
                    addDescriptionOfWebServices(pep.getDescription());
                }
            }
        }
        return n;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Description> getDescriptionsOfWebServices() {
        List<Description> descs = new ArrayList<Description>();
        for (MockService s : webServices) {
            descs.add(s.getDescription());
        }
        return descs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Description> getDescriptionsOfAdminESBNodes() {
        List<Description> descs = new ArrayList<Description>();
        for (Node n : nodes) {
            descs.add(n.getAdministrationServiceDescription());
        }
        return descs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ClientEndpointProxy> getAllClientEndpointProxy() {
        List<ClientEndpointProxy> res = new ArrayList<ClientEndpointProxy>();
        for (Node n : nodes) {
            if (n != null) {
                res.addAll(n.getClientEndpointProxies());
            }
        }
        return res;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MockEndpoint> getAllWebServicesPartnerEndpoint() {
        List<MockEndpoint> res = new ArrayList<MockEndpoint>();
        for (MockService s : webServices) {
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
        for (Description d : descriptions) {
            if (d.getDocumentBaseURI().toString().equals(desc.getDocumentBaseURI().toString())) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Node findNodeByAdminUrl(URL adminUrl) throws WSOUIClientException {
        Node res = null;
        try {
            for (Node n : nodes) {
                URI baseUri = n.getAdministrationServiceDescription().getDocumentBaseURI();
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

        return res;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createNode(String nodeName, String nodeNameSpace, final String host, String port, final String soapPort, boolean monitoring)
            throws WSOUIClientException {
        try {
            com.ebmwebsourcing.easyesb.soa.api.node.Node node = null;
            String admin=null;

            if(!monitoring){
            // A non-numeric port fails here with NumberFormatException, before any node is
            // created.
            Configuration conf = new ConfigurationImpl(host, Integer.parseInt(port), new HashMap<String, String>() {
                {
                    put(SoapServer.PORT_PROPERTY_NAME, soapPort);

                }
            });
            node = esbFactory.createNode(new QName(nodeNameSpace, nodeName), conf);
            admin = "http://" + host + ":" + soapPort + "/services/adminExternalEndpoint";
            
            }
            else{
                Configuration conf = new ConfigurationImpl(host, Integer.parseInt(port), new HashMap<String, String>() {
                    {
                        put(SoapServer.PORT_PROPERTY_NAME, soapPort);
    
                    }
                });
                node =bsmFactory.createNode(new QName(nodeNameSpace, nodeName), conf);
                // Monitoring nodes expose their admin service under bsmadminExternalEndpoint on
                // the same SOAP port.
                admin = "http://" + host + ":" + soapPort + "/services/bsmadminExternalEndpoint";
                
            }


            // The same "?wsdl" URL is used to load the admin description and to look the node up
            // again, so both must use identical strings.
            URL adminUrl = new URL(admin+"?wsdl");
            this.addNewAdminWsdlofESBNode(adminUrl);
            // The node is looked up by URL rather than taken from the return value, because that
            // value is null when the description was already registered.
            Node n = findNodeByAdminUrl(adminUrl);
            // The model must be set first, since the basic infos are read from that same ESB node
            // model.
            n.setModel(node);
            n.setBasicInfos((EJaxbBasicNodeInformationsType) ((NodeType) node.getModel()).getBasicNodeInformations().getModelObject());
            if(monitoring){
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

    /**
     * {@inheritDoc}
     */
    @Override
    public void addNeighBourNode(Node source, Node target) throws WSOUIClientException {
        try {
            AddNeighBourNode request = new AddNeighBourNode();
            request.setNeighbourNode(target.getBasicInfos());
            // The remote call comes first, so the neighbour name is recorded locally only if it
            // did not throw.
            source.getAdminClient().addNeighBourNode(request);
            source.getNeighbourNodeNames().add(target.getQName());

        } catch (ManagementException e) {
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

    /**
     * {@inheritDoc}
     */
    @Override
    public void moveEndpointToNode(Endpoint endpoint, Node targetNode, boolean addConnection) throws WSOUIClientException {
        try {
            if (endpoint == null || targetNode == null) {
                throw new ESBException("endpoint or target cannot be null");
            }
            Node sourceNode = endpoint.getNode();
            URI endpointReference = null;
            if (endpoint instanceof ProviderEndpointProxy) {
                // Provider endpoints are addressed by service QName plus endpoint name. Client
                // proxies are addressed by the namespace and local part of their own name.
                endpointReference = ESBUtil.generateURI(new EndpointAddress(((ProviderEndpointProxy) endpoint).getService().getQName(),
                        ((ProviderEndpointProxy) endpoint).getEndpoint().getName()));
            } else if (endpoint instanceof ClientEndpointProxy) {
                endpointReference = ESBUtil.generateURI(new EndpointAddress(((ClientEndpointProxy) endpoint).getName().getNamespaceURI(), null,
                        ((ClientEndpointProxy) endpoint).getName().getLocalPart()));
            }
            // Nodes are compared by QName, so two node objects with the same QName count as the
            // same node.
            if (sourceNode.getQName().equals(targetNode.getQName())) {
                throw new ESBException("target node must be different of source node");
            }
            MoveEnpointToNode payload = new MoveEnpointToNode();
            payload.setEndpointReference(endpointReference.toString());
            payload.setBasicNodeInformations(targetNode.getBasicInfos());
            payload.setAddConnectionIfNotExist(addConnection);
            MoveEnpointToNodeResponse response = sourceNode.getAdminClient().moveEnpointToNode(payload);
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
                if (endpoint instanceof ClientEndpointProxy) {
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
        } catch (ManagementException e) {
            throw new WSOUIClientException(e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Document getStateOfNode(Node node) throws WSOUIClientException {
        Document doc = null;
        try {
            // The remote state is parsed and handed to analyzeState, which updates this node's
            // endpoint proxies. Provider proxies not yet known then get a mock service.
            doc = node.getStateOfNode();
            com.ebmwebsourcing.easyesb.soa10.api.element.Node response = ((XmlObjectReader) SOAUtil.getInstance().getReader(
                    EasiestDEMOFramework.getInstance()).get()).readDocument(doc, com.ebmwebsourcing.easyesb.soa10.api.element.Node.class);
            node.analyzeState((EJaxbNodeType) response.getInternalModel());
            //we check the new providerep
            boolean found =false;
            for(ProviderEndpointProxy pep: node.getProviderEndpointProxies()){
                //searching for the ep in the webservice list
                found =false;
                for(MockService service :this.webServices){
                    for(MockEndpoint endpoint:service.getEndpoints()){
                        if(pep.getEndpoint().getName().equals(endpoint.getName())){
                            found=true;
                        }
                    }
                }
                if(!found){
                    webServices.add(new MockServiceImpl(pep.getService()));
                }

            }

        } catch (SOAPException e) {
            throw new WSOUIClientException(e);
        } catch (XmlObjectReadException e) {
            throw new WSOUIClientException(e);
        }
        return doc;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectMonitoringToEsb(Node monitoring, Node esb) throws WSOUIClientException {
        try {
            AdminClient monitoringClient = monitoring.getAdminClient();
            // we define on monitoring the esb connection
            AddProperties monitoringProperties = new AddProperties();
            EJaxbPropertyType esbConnexionProperty = new EJaxbPropertyType();
            esbConnexionProperty.setKey("esb-connection");
            esbConnexionProperty.setValue(esb.getAdministrationServiceDescription().getDocumentBaseURI().toURL().toString());
            monitoringProperties.getProperty().add(esbConnexionProperty);
            // The monitoring node is configured before the ESB. If the ESB call below throws, the
            // monitoring node keeps its esb-connection property and the monitored list is not
            // updated.
            monitoringClient.addProperties(monitoringProperties);
            // now we must configure esb
            AdminClient esbClient = esb.getAdminClient();
            AddProperties esbProperties = new AddProperties();
            EJaxbPropertyType wsdmEndpointCreationProperty = new EJaxbPropertyType();
            wsdmEndpointCreationProperty.setKey("rawreport-endpoint-creation-service-address");
            wsdmEndpointCreationProperty.setValue(monitoring.getAdministrationServiceDescription().getDocumentBaseURI().toURL().toString());

            esbProperties.getProperty().add(wsdmEndpointCreationProperty);
            EJaxbPropertyType dispatcherServiceAddressProperty = new EJaxbPropertyType();
            dispatcherServiceAddressProperty.setKey("rawreport-service-address");
            dispatcherServiceAddressProperty.setValue(monitoring.getAdministrationServiceDescription().getDocumentBaseURI().toURL().toString()
                    .replace("adminExternalEndpoint?wsdl", "DispatcherProviderEndpointClientProxyEndpoint"));
            esbProperties.getProperty().add(dispatcherServiceAddressProperty);
            esbClient.addProperties(esbProperties);
            // The monitored list is updated locally only after both remote calls succeeded.
            monitoring.getMonitoredNodes().add(esb);
            
        } catch (MalformedURLException e) {
            throw new WSOUIClientException(e);
        } catch (ManagementException e) {
            throw new WSOUIClientException(e);
        }
    }

    @Override
    public List<Node> getMonitoringNodes() {
        List<Node> res = new ArrayList<Node>();
        for(Node n:nodes){
            if(n.isMonitoringNode()){
                res.add(n);
            }
        }
        return res;
    }

    @Override
    public List<Node> getEsbNodes() {
        List<Node> res = new ArrayList<Node>();
        for(Node n:nodes){
            if(!n.isMonitoringNode()){
                res.add(n);
            }
        }
        return res;
    }

    @Override
    public GovNode getGovNode() {
        return govNode;
    }

    @Override
    public void createGovernance(String name, String namespace, String host, String port) throws GovException {
        com.fenlalin.easiergov.config.Configuration conf = new com.fenlalin.easiergov.config.ConfigurationImpl();
        conf.setName(name);
        conf.setNamespace(namespace);
        conf.setHost(host);
        // A non-numeric port throws NumberFormatException before the container starts.
        conf.setPort(Integer.valueOf(port));
        Container container = new WSContainer(conf);
        // The container is already started when the governance node is built. If GovNodeImpl
        // throws, govNode keeps its previous value.
        container.start();
        try {
           govNode = new GovNodeImpl("http://" + conf.getHost() + ":" + conf.getPort() + "/services/adminManager",this);
           govNode.setModel(container);
        } catch (SOAPException e) {
           throw new GovException(e);
        }
    }

    @Override
    public void bindWebServiceToNode(MockEndpoint wsToBind, Node selectedNode) throws ESBException {
        try {
            AdminClient esbClient = new AdminClientImpl(selectedNode.getAdministrationServiceDescription().getDocumentBaseURI().toURL().toString());
            esbClient.importSoapEndpoint(wsToBind.getAddress(), wsToBind.getService().getDescription().getDocumentBaseURI().toString());
            // State is re-read so the imported endpoint appears on the node and in the web service
            // list.
            this.getStateOfNode(selectedNode);
        } catch (MalformedURLException e) {
            throw new ESBException(e);
        } catch (ManagementException e) {
            throw new ESBException(e);
        } catch (WSOUIClientException e) {
            throw new ESBException(e);
        }
        
    }

    @Override
    public void refreshConnectionBetweenFramework() throws WSOUIClientException {
        //govbus
        if(this.govNode !=null){
            // The governance node is refreshed only if one was imported or created.
            this.govNode.refreshConnectedNodes();
        }
        
        // Every node is refreshed, ESB nodes as well as monitoring nodes.
        for(Node n:this.getAllNodes()){
            n.refreshMonitoredNodes();
        }
        
    }

}
