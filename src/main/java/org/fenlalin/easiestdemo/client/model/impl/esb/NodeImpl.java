package org.fenlalin.easiestdemo.client.model.impl.esb;

import com.ebmwebsourcing.easierbsm.admin.client.api.BSMAdminClient;
import com.ebmwebsourcing.easierbsm.admin.client.impl.BSMAdminClientImpl;
import com.ebmwebsourcing.easiestdemo.contant.EasiestDEMOFramework;
import com.ebmwebsourcing.easybox.api.XmlObjectReadException;
import com.ebmwebsourcing.easycommons.research.util.SOAException;
import com.ebmwebsourcing.easycommons.research.util.easybox.SOAUtil;
import com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.ebmwebsourcing.easyesb.admin.client.api.AdminClient;
import com.ebmwebsourcing.easyesb.admin.client.impl.AdminClientImpl;
import com.ebmwebsourcing.easyesb.component.bpel.impl.BPELProviderEndpointBehaviourImpl;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.behaviour.proxy.SoapProviderProxyBehaviourImpl;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.ebmwebsourcing.easyesb.soa.impl.endpoint.behaviour.specific.ClientProxyBehaviourImpl;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;

import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbBasicNodeInformationsType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbClientProxyEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbNodeType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbProviderEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbProviderProxyEndpointType;

import easyesb.fenlalin.com.data.admin._1.GetNodeInformations;
import easyesb.fenlalin.com.data.admin._1.GetNodeInformationsResponse;
import easyesb.fenlalin.com.service.admin._1_0.AdminExceptionMsg;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.fenlalin.abslayer.Factory;
import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.abslayer.service.api.Endpoint;
import org.fenlalin.abslayer.service.api.Service;
import org.fenlalin.easiestdemo.client.WSOUIClientException;
import org.fenlalin.easiestdemo.client.model.api.Registry;
import org.fenlalin.easiestdemo.client.model.api.esb.ClientEndpointProxy;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.model.api.esb.ProviderEndpoint;
import org.fenlalin.easiestdemo.client.model.api.esb.ProviderEndpointProxy;
import org.w3c.dom.Document;

/**
 * Client-side view of one ESB node, built from the node's administration service description.
 * Exactly one of adminClient and bsmadminClient is set, and the choice is fixed at construction.
 * Wraps one remote ESB node, reached through either its plain admin service or its BSM admin
 * service. It keeps a local picture of the node's name, neighbours and endpoints, rebuilt by
 * analyzeState.
 */
public class NodeImpl implements Node {
    private QName name = null;

    private Description adminServiceDescription;

    private List<QName> neighbourNodeNames = new ArrayList<QName>();

    private List<ProviderEndpoint> providerEndpoints = new ArrayList<ProviderEndpoint>();

    private List<ProviderEndpointProxy> providerEndpointProxies = new ArrayList<ProviderEndpointProxy>();

    private List<ClientEndpointProxy> clientEndpointProxies = new ArrayList<ClientEndpointProxy>();

    private com.ebmwebsourcing.easyesb.soa.api.node.Node model = null;

    private EJaxbBasicNodeInformationsType basicInfos = null;

    private boolean isMonitoringNode = false;

    private List<Node> monitoredNodes = new ArrayList<Node>();

    private AdminClient adminClient = null;

    private BSMAdminClient bsmadminClient = null;

    private Registry registry;

    /**
     * Construction makes a remote call: it fetches the node state and fills name, basic infos and
     * the endpoint lists. Any failure in that step is rethrown as SOAPException.
     */
    public NodeImpl(Description desc, Registry registry) throws SOAPException {
        try {
            this.registry = registry;
            //Init admin client
            this.adminServiceDescription = desc;
            // The client is chosen by a substring of the document base URI. A URI containing
            // "bsmadminExternalEndpoint" gets the BSM admin client; any other URI gets the plain
            // admin client.
            // Exactly one of adminClient and bsmadminClient is set, chosen by whether the
            // description's base URI contains "bsmadminExternalEndpoint". getState relies on this:
            // when adminClient is null it calls bsmadminClient.
            if (!adminServiceDescription.getDocumentBaseURI().toString().contains(
                    "bsmadminExternalEndpoint")) {
                adminClient = new AdminClientImpl(adminServiceDescription.getDocumentBaseURI()
                        .toString());
            } else {
                bsmadminClient = new BSMAdminClientImpl(adminServiceDescription.getDocumentBaseURI()
                        .toString());
            }

            //Get state of node and analyze
            EJaxbNodeType response = getState();
            analyzeState(response);
        } catch (WSOUIClientException e) {
            throw new SOAPException(e);
        } catch (ESBException e) {
            throw new SOAPException(e);
        }

    }

    @Override
    public AdminClient getAdminClient() {
        return adminClient;
    }

    @Override
    public BSMAdminClient getBSMAdminClient() {
        return bsmadminClient;
    }

    @Override
    public com.ebmwebsourcing.easyesb.soa.api.node.Node getModel() {
        return model;
    }

    @Override
    public void setModel(com.ebmwebsourcing.easyesb.soa.api.node.Node model) {
        this.model = model;
    }

    @Override
    public QName getQName() {
        return this.name;
    }

    @Override
    public Description getAdministrationServiceDescription() {
        return this.adminServiceDescription;
    }

    @Override
    public List<QName> getNeighbourNodeNames() {
        return neighbourNodeNames;
    }

    /**
     * Dispatches on adminClient being non-null. Otherwise it falls back to bsmadminClient, which
     * the constructor set in that case. Admin faults from both APIs become SOAPException.
     * Queries whichever admin client was set up in the constructor. Both request types are
     * answered with the same EJaxbNodeType.
     */
    private EJaxbNodeType getState() throws SOAPException {
        try {
            EJaxbNodeType node = null;
            if (adminClient != null) {
                GetNodeInformations request = new GetNodeInformations();
                GetNodeInformationsResponse response = adminClient.getNodeInformations(request);
                node = response.getNode();
            } else {
                easierbsm.fenlalin.com.data.bsmadmin._1.GetNodeInformations request = new easierbsm.fenlalin.com.data.bsmadmin._1.GetNodeInformations();
                easierbsm.fenlalin.com.data.bsmadmin._1.GetNodeInformationsResponse response = bsmadminClient
                        .getNodeInformations(request);
                node = response.getNode();
            }
            return node;
        } catch (AdminExceptionMsg e) {
            throw new SOAPException(e);
        } catch (easierbsm.fenlalin.com.service.bsmadmin._1_0.AdminExceptionMsg e) {
            throw new SOAPException(e);
        }
    }

    /**
     * Asks the node for its state again on every call and returns it as a DOM document. This does
     * not update the fields that analyzeState fills.
     */
    @Override
    public Document getStateOfNode() throws SOAPException {
        try {
            EJaxbNodeType response = getState();
            Document responseDoc = SOAJAXBContext.getInstance().unmarshallAnyElement(response);
            return responseDoc;
        } catch (SOAException e) {
            throw new SOAPException(e);
        }
    }

    /**
     * Rebuilds the local picture from a node description. The lists are cleared first, so repeated
     * calls replace their contents rather than append to them. If an exception is thrown part way,
     * the lists stay partly filled.
     */
    @Override
    public void analyzeState(EJaxbNodeType node) throws WSOUIClientException {
        try {
            neighbourNodeNames.clear();
            providerEndpointProxies.clear();
            providerEndpoints.clear();
            clientEndpointProxies.clear();

            //Basic Informations
            basicInfos = node.getBasicNodeInformations();

            this.name = basicInfos.getNodeName();

            //Neighbour nodes
            for (EJaxbBasicNodeInformationsType nodeI : node.getRegistry().getNeighbourNode()) {
                this.neighbourNodeNames.add(nodeI.getNodeName());
            }

            // get all endpoints
            //Local endpoints, classified by their behaviour classes
            for (Iterator<?> it = node.getRegistry().getLocalEndpointsGroupList()
                    .getEndpointGroup().iterator(); it.hasNext();) {
                EJaxbEndpointType ep = (EJaxbEndpointType) it.next();
                // get the behaviour to know which object (proxy or not, provider, not might be both?) we have
                // and call internal methods for that
                // Each behaviour name is loaded with the thread's context class loader and
                // compared by class identity. Behaviours not listed here are skipped, and a class
                // seen through another loader does not match. An endpoint carrying several
                // matching behaviours is analysed once per match.
                for (String behaviour : ep.getBehavioursList().getBehaviour()) {
                    // A behaviour name that cannot be loaded fails the whole analysis through
                    // ClassNotFoundException. The == comparisons only match if the context class
                    // loader returns the same Class objects as the ones imported here. Otherwise
                    // the endpoint is silently skipped.
                    // A behaviour class that cannot be loaded aborts the whole analysis as a
                    // WSOUIClientException.
                    Class<?> clazz = Thread.currentThread().getContextClassLoader().loadClass(
                            behaviour);
                    if (clazz == SoapProviderProxyBehaviourImpl.class) {
                        // The cast assumes the behaviour implies the JAXB subtype. A mismatch
                        // throws ClassCastException, which is not wrapped.
                        // The cast assumes the endpoint's JAXB subtype agrees with its behaviour.
                        // A mismatch throws ClassCastException.
                        EJaxbProviderProxyEndpointType pep = (EJaxbProviderProxyEndpointType) ep;
                        analyzeProviderProxyEndpoint(pep);
                    } else if (clazz == BPELProviderEndpointBehaviourImpl.class) {
                        EJaxbProviderEndpointType pe = (EJaxbProviderEndpointType) ep;
                        analyzeProviderEndpoint(pe);
                    } else if (clazz == ClientProxyBehaviourImpl.class) {
                        EJaxbClientProxyEndpointType pep = (EJaxbClientProxyEndpointType) ep;
                        analyzeClientProxyEndpoint(pep);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            throw new WSOUIClientException(e);
        }
    }

    /**
     * These getters return the live lists, which analyzeState clears and refills.
     */
    @Override
    public List<ProviderEndpoint> getProviderEndpoints() {
        return providerEndpoints;
    }

    @Override
    public List<ProviderEndpointProxy> getProviderEndpointProxies() {
        return providerEndpointProxies;
    }

    @Override
    public List<ClientEndpointProxy> getClientEndpointProxies() {
        return clientEndpointProxies;
    }

    private void analyzeClientProxyEndpoint(EJaxbClientProxyEndpointType cep)
            throws WSOUIClientException {
        try {
            URL wsdl = new URL(cep.getExternalAddress() + "?wsdl");
            Description description = Factory.getInstance().wrap(
                    SOAUtil.getInstance().getReader(EasiestDEMOFramework.getInstance())
                            .get().readDocument(wsdl, Definitions.class));
            Service sDesc = description.findService(cep.getProviderServiceName());
            if (sDesc == null) {
                throw new WSOUIClientException("Impossible to find service "
                        + cep.getProviderServiceName() + " in description");
            }
            // Only the local part of the endpoint name is used for the lookup, so its namespace is
            // ignored.
            Endpoint epDesc = sDesc.getEndpoint(cep.getProviderEndpointName().getLocalPart());
            if (epDesc == null) {
                throw new WSOUIClientException("Impossible to find endpoint "
                        + cep.getProviderEndpointName() + " in description");
            }

            // Unlike provider endpoints, client proxies also keep the proxy's own name.
            clientEndpointProxies.add(new ClientEndpointProxyImpl(this, cep.getName(), epDesc,
                    sDesc));

        } catch (MalformedURLException e) {
            throw new WSOUIClientException(e);
        } catch (XmlObjectReadException e) {
            throw new WSOUIClientException(e);
        } catch (SOAPException e) {
            throw new WSOUIClientException(e);
        }
    }

    /**
     * Reads the endpoint's WSDL and requires both the service and an endpoint with the same name
     * as this provider endpoint. Either one missing throws WSOUIClientException.
     */
    private void analyzeProviderEndpoint(EJaxbProviderEndpointType pe) throws WSOUIClientException {
        try {
            // The WSDL description must be an absolute URL, or MalformedURLException is raised and
            // wrapped.
            URL wsdl = new URL(pe.getWsdlDescription());
            Description description = Factory.getInstance().wrap(
                    SOAUtil.getInstance().getReader(EasiestDEMOFramework.getInstance())
                            .get().readDocument(wsdl, Definitions.class));
            Service sDesc = description.findService(pe.getServiceName());
            if (sDesc == null) {
                throw new WSOUIClientException("Impossible to find service "
                        + pe.getServiceName() + " in description");
            }
            // Only the local part of the endpoint name is used for the lookup, so its namespace is
            // ignored.
            Endpoint epDesc = sDesc.getEndpoint(pe.getName().getLocalPart());
            if (epDesc == null) {
                throw new WSOUIClientException("Impossible to find endpoint " + pe.getName()
                        + " in description");
            }

            providerEndpoints.add(new ProviderEndpointImpl(this, epDesc, sDesc));

        } catch (MalformedURLException e) {
            throw new WSOUIClientException(e);
        } catch (XmlObjectReadException e) {
            throw new WSOUIClientException(e);
        }
    }

    /**
     * Same resolution as analyzeProviderEndpoint, but the result goes into the provider proxy
     * list.
     */
    private void analyzeProviderProxyEndpoint(EJaxbProviderProxyEndpointType pep)
            throws WSOUIClientException {
        try {
            URL wsdl = new URL(pep.getWsdlDescription());
            Description description = Factory.getInstance().wrap(
                    SOAUtil.getInstance().getReader(EasiestDEMOFramework.getInstance())
                            .get().readDocument(wsdl, Definitions.class));
            Service sDesc = description.findService(pep.getServiceName());
            if (sDesc == null) {
                throw new WSOUIClientException("Impossible to find service "
                        + pep.getServiceName() + " in description");
            }
            // Only the local part of the endpoint name is used for the lookup, so its namespace is
            // ignored.
            Endpoint epDesc = sDesc.getEndpoint(pep.getName().getLocalPart());
            if (epDesc == null) {
                throw new WSOUIClientException("Impossible to find endpoint " + pep.getName()
                        + " in description");
            }

            providerEndpointProxies.add(new ProviderEndpointProxyImpl(this, epDesc, sDesc));

        } catch (MalformedURLException e) {
            throw new WSOUIClientException(e);
        } catch (XmlObjectReadException e) {
            throw new WSOUIClientException(e);
        }
    }

    @Override
    public EJaxbBasicNodeInformationsType getBasicInfos() {
        return basicInfos;
    }

    @Override
    public void setBasicInfos(EJaxbBasicNodeInformationsType basicInfos) {
        this.basicInfos = basicInfos;
    }

    @Override
    public String toString() {
        // Relies on name having been set by analyzeState during construction.
        // name comes from analyzeState, which the constructor has already run.
        return this.name.getLocalPart();
    }

    @Override
    public boolean isMonitoringNode() {
        return isMonitoringNode;
    }

    @Override
    public void setMonitoringNode(boolean monitoring) {
        this.isMonitoringNode = monitoring;
    }

    @Override
    public List<Node> getMonitoredNodes() throws WSOUIClientException {
        return monitoredNodes;
    }

    /**
     * Does nothing unless this node is flagged as monitoring. The connected ESB addresses come
     * from bsmadminClient, which the constructor sets only for a BSM admin endpoint.
     */
    @Override
    public void refreshMonitoredNodes() throws WSOUIClientException {
        // Does nothing for a node not flagged as monitoring, and the previous list is left
        // unchanged.
        if (this.isMonitoringNode) {
            monitoredNodes.clear();
            try {
                for (String address : this.bsmadminClient.getConnectedEsbs()) {
                    System.out.println("address = " + address);
                    for (Node n : this.registry.getAllNodes()) {
                        System.out
                                .println("n.getAdministrationServiceDescription().getDocumentBaseURI().toString() = "
                                        + n.getAdministrationServiceDescription()
                                                .getDocumentBaseURI().toString());
                        // Matching is by substring: a registry node counts as monitored when its
                        // admin document URI contains a connected ESB address. A node matched by
                        // several addresses is added once for each match.
                        // Nodes are matched when their admin URI contains the address. A node is
                        // added once for each address it contains, so it can appear more than
                        // once.
                        if (n.getAdministrationServiceDescription().getDocumentBaseURI().toString()
                                .contains(address)) {
                            monitoredNodes.add(n);
                        }
                    }
                }
            } catch (easierbsm.fenlalin.com.service.bsmadmin._1_0.AdminExceptionMsg e) {
                throw new WSOUIClientException(e);
            }
        }
    }
}
