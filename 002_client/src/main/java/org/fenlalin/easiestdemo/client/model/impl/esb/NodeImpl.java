package org.fenlalin.easiestdemo.client.model.impl.esb;

import com.ebmwebsourcing.easierbsm.admin.client.api.BSMAdminClient;
import com.ebmwebsourcing.easierbsm.admin.client.impl.BSMAdminClientImpl;
import com.ebmwebsourcing.easiestdemo.contant.EasiestDEMOFramework;
import com.ebmwebsourcing.easybox.api.XmlObjectReadException;
import com.ebmwebsourcing.easybox.api.XmlObjectReader;
import com.ebmwebsourcing.easycommons.research.util.SOAException;
import com.ebmwebsourcing.easycommons.research.util.easybox.SOAUtil;
import com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.ebmwebsourcing.easyesb.admin.client.api.AdminClient;
import com.ebmwebsourcing.easyesb.admin.client.impl.AdminClientImpl;
import com.ebmwebsourcing.easyesb.component.bpel.impl.BPELProviderEndpointBehaviourImpl;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.ebmwebsourcing.easyesb.soa.impl.endpoint.behaviour.specific.ClientProxyBehaviourImpl;
import com.ebmwebsourcing.easyesb.soa.impl.endpoint.behaviour.specific.ProviderProxyBehaviourImpl;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;

import easierbsm.fenlalin.com.service.bsmadmin._1_0.AdminExceptionMsg;

import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbBasicNodeInformationsType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbClientProxyEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbListenerInitialisationType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbNodeType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbProviderEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbProviderProxyEndpointType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbTransporterType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.ObjectFactory;

import easyesb.fenlalin.com.data.admin._1.GetNodeInformations;
import easyesb.fenlalin.com.data.admin._1.GetNodeInformationsResponse;

import esstar.fenlalin.com.service.management._1_0.ManagementException;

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
 * Wraps one remote ESB node, reached through either its plain admin service or its BSM admin
 * service. It keeps a local picture of the node's name, neighbours and endpoints, rebuilt by
 * analyzeState.
 */
public class NodeImpl implements Node
{
	
	private Description adminServiceDescription;

	
	private QName name = null;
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
	private ObjectFactory factory;
	private Registry registry;
	
	
	public NodeImpl(Description d, Registry registry) throws SOAPException {
		
		try
		{
			this.factory = new ObjectFactory();
			this.registry = registry;
			
			//Init admin client
			adminServiceDescription = d;
			// Exactly one of adminClient and bsmadminClient is set, chosen by whether the
			// description's base URI contains "bsmadminExternalEndpoint". getState relies on this:
			// when adminClient is null it calls bsmadminClient.
			if(!adminServiceDescription.getDocumentBaseURI().toString().contains("bsmadminExternalEndpoint"))
			{
				adminClient = new AdminClientImpl(adminServiceDescription.getDocumentBaseURI().toString());
			}
			else
			{
				bsmadminClient = new BSMAdminClientImpl(adminServiceDescription.getDocumentBaseURI().toString());
			}
			//Get state of node and analyze
			EJaxbNodeType response = getState();
			analyzeState(response);
		}
		catch(WSOUIClientException e)
		{
			throw new SOAPException(e);
		}
		catch (ESBException e)
		{
			throw new SOAPException(e);
		}
		
	}
	
	
	
	public AdminClient getAdminClient() {
		return this.adminClient;
	}

	public BSMAdminClient getBSMAdminClient() {
		return this.bsmadminClient;
	}
	
	public com.ebmwebsourcing.easyesb.soa.api.node.Node getModel() {
		return this.model;
	}

	public void setModel(com.ebmwebsourcing.easyesb.soa.api.node.Node model) {
		this.model = model;
	}

	public QName getQName() {
		return name;
	}

	public Description getAdministrationServiceDescription() {
		return adminServiceDescription;
	}

	public List<QName> getNeighbourNodeNames() {
		return neighbourNodeNames;
	}
	
	/**
	 * Queries whichever admin client was set up in the constructor. Both request types are
	 * answered with the same EJaxbNodeType.
	 */
	private EJaxbNodeType getState() throws SOAPException
	{
		EJaxbNodeType node = null;
		
		try {

			if(this.adminClient != null)
			{
				GetNodeInformations request = new GetNodeInformations();
		        GetNodeInformationsResponse response = adminClient.getNodeInformations(request);
		        node = response.getNode();
			}
			else
			{
				easierbsm.fenlalin.com.data.bsmadmin._1.GetNodeInformations request = new easierbsm.fenlalin.com.data.bsmadmin._1.GetNodeInformations();
		        easierbsm.fenlalin.com.data.bsmadmin._1.GetNodeInformationsResponse response = bsmadminClient.getNodeInformations(request);
		        node = response.getNode();
			}
		}
		catch (ManagementException e) {
			throw new SOAPException(e);
        }
		catch (AdminExceptionMsg e) {
			throw new SOAPException(e);
        }

		return node;
	}
	
	/**
	 * Asks the node for its state again on every call and returns it as a DOM document. This does
	 * not update the fields that analyzeState fills.
	 */
	public Document getStateOfNode() throws SOAPException
	{
		Document responseDoc = null;
		
		try
		{
			EJaxbNodeType response = getState();
	        responseDoc = SOAJAXBContext.getInstance().unmarshallAnyElement(factory.createNode(response));
	        
		}
		catch (SOAException e) {
			throw new SOAPException(e);
        }
		
        return responseDoc;
	}
	
	/**
	 * Rebuilds the local picture from a node description. The lists are cleared first, so repeated
	 * calls replace their contents rather than append to them. If an exception is thrown part way,
	 * the lists stay partly filled.
	 */
	public void analyzeState(EJaxbNodeType node) throws WSOUIClientException
	{
		try
		{
			neighbourNodeNames.clear();
			providerEndpointProxies.clear();
			providerEndpoints.clear();
			clientEndpointProxies.clear();
			
			
			//Basic Informations
			basicInfos = node.getBasicNodeInformations();
			this.name = basicInfos.getNodeName();
			
			//Neighbour nodes
			for (EJaxbBasicNodeInformationsType nodeI : node.getRegistry().getNeighbourNode()) {
				neighbourNodeNames.add(nodeI.getNodeName());
			}
			
			//Local endpoints, classified by their behaviour classes
			Iterator<?> it = node.getRegistry().getLocalEndpointsGroupList().getEndpointGroup().iterator();
			while(it.hasNext())
			{
				EJaxbEndpointType ep = (EJaxbEndpointType)it.next();
				// Each behaviour name is loaded with the thread's context class loader and
				// compared by class identity. Behaviours not listed here are skipped, and a class
				// seen through another loader does not match. An endpoint carrying several
				// matching behaviours is analysed once per match.
				for(String behaviour : ep.getBehavioursList().getBehaviour()) {
					// A behaviour class that cannot be loaded aborts the whole analysis as a
					// WSOUIClientException.
					Class<?> clazz = Thread.currentThread().getContextClassLoader().loadClass(behaviour);
					if(clazz == ProviderProxyBehaviourImpl.class)
					{
						// The cast assumes the endpoint's JAXB subtype agrees with its behaviour.
						// A mismatch throws ClassCastException.
						EJaxbProviderProxyEndpointType pep = (EJaxbProviderProxyEndpointType)ep;
						analyzeProviderProxyEndpoint(pep);
					}
					else if(clazz == BPELProviderEndpointBehaviourImpl.class)
					{
						EJaxbProviderEndpointType pe = (EJaxbProviderEndpointType)ep;
						analyzeProviderEndpoint(pe);
					}
					else if(clazz == ClientProxyBehaviourImpl.class)
					{
						EJaxbClientProxyEndpointType pep = (EJaxbClientProxyEndpointType)ep;
						analyzeClientProxyEndpoint(pep, node);
					}
				}
				
			}
		}
		catch (ClassNotFoundException e) {
			throw new WSOUIClientException(e);
        }
	}

	/**
	 * These getters return the live lists, which analyzeState clears and refills.
	 */
	public List<ProviderEndpoint> getProviderEndpoints() {
		return this.providerEndpoints;
	}

	public List<ProviderEndpointProxy> getProviderEndpointProxies() {
		return this.providerEndpointProxies;
	}
	
	public List<ClientEndpointProxy> getClientEndpointProxies() {
		return this.clientEndpointProxies;
	}
	
	/**
	 * Resolves a client proxy against the WSDL its first listener exposes, fetched by appending
	 * "?wsdl" to that exposable address.
	 */
	private void analyzeClientProxyEndpoint(EJaxbClientProxyEndpointType cep, EJaxbNodeType node) throws WSOUIClientException
	{
		try {
			EJaxbTransporterType transporter = node.getBasicNodeInformations().getTransporterList().getTransporter().get(0);
			URL wsdl = new URL(((EJaxbListenerInitialisationType)cep.getListenerInitialisation().get(0)).getExposableAddress().getValue()+"?wsdl");
			Description description = (Description)(Factory.getInstance().wrap( SOAUtil.getInstance().getReader(EasiestDEMOFramework.getInstance()).get().readDocument(wsdl, Definitions.class)));
			Service sDesc = description.findService(cep.getProviderServiceName());
			if( sDesc == null)
			{
				throw new WSOUIClientException("Impossible to find service "+cep.getProviderServiceName()+" in description");
			}
			String endpointToFind = "";
			// With no provider endpoint name, the endpoint is looked up under the provider
			// service's local name.
			if(cep.getProviderEndpointName() == null)
			{
				endpointToFind = cep.getProviderServiceName().getLocalPart();
			}
			else
			{
				endpointToFind = cep.getProviderEndpointName();
			}
			Endpoint epDesc = sDesc.getEndpoint(endpointToFind);
			if( epDesc == null )
			{
				throw new WSOUIClientException("Impossible to find endpoint "+cep.getProviderEndpointName()+" in description");
			}
			
			// The proxy's QName combines the service's namespace with the proxy's own name.
			clientEndpointProxies.add( new ClientEndpointProxyImpl(this, new QName(sDesc.getQName().getNamespaceURI(), cep.getName()), epDesc, sDesc));
        	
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
	private void analyzeProviderEndpoint(EJaxbProviderEndpointType pe) throws WSOUIClientException
	{
		try {
			URL wsdl = new URL(pe.getWsdlDescription());
			Description description = (Description)(Factory.getInstance().wrap( SOAUtil.getInstance().getReader(EasiestDEMOFramework.getInstance()).get().readDocument(wsdl, Definitions.class)));
			Service sDesc = description.findService(pe.getServiceName()); 
			if( sDesc == null)
			{
				throw new WSOUIClientException("Impossible to find service "+pe.getServiceName()+" in description");
			}
			Endpoint epDesc = sDesc.getEndpoint(pe.getName());
			if( epDesc == null)
			{
				throw new WSOUIClientException("Impossible to find endpoint "+pe.getName()+" in description");
			}
			
			this.providerEndpoints.add( new ProviderEndpointImpl(this, epDesc, sDesc));
        	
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
	private void analyzeProviderProxyEndpoint(EJaxbProviderProxyEndpointType pep) throws WSOUIClientException
	{
		try {
			URL wsdl = new URL(pep.getWsdlDescription());
			Description description = (Description)(Factory.getInstance().wrap( SOAUtil.getInstance().getReader(EasiestDEMOFramework.getInstance()).get().readDocument(wsdl, Definitions.class)));
			Service sDesc = description.findService(pep.getServiceName()); 
			if( sDesc == null)
			{
				throw new WSOUIClientException("Impossible to find service "+pep.getServiceName()+" in description");
			}
			Endpoint epDesc = sDesc.getEndpoint(pep.getName());
			if( epDesc == null)
			{
				throw new WSOUIClientException("Impossible to find endpoint "+pep.getName()+" in description");
			}
			
			this.providerEndpointProxies.add( new ProviderEndpointProxyImpl(this, epDesc, sDesc));
        	
		} catch (MalformedURLException e) {
			throw new WSOUIClientException(e);
		} catch (XmlObjectReadException e) {
			throw new WSOUIClientException(e);
        }
	}
	
	

	public EJaxbBasicNodeInformationsType getBasicInfos() {
		return basicInfos;
	}

	public void setBasicInfos(EJaxbBasicNodeInformationsType basicInfos) {
		this.basicInfos = basicInfos;
	}
	
	public String toString()
	{
		// name comes from analyzeState, which the constructor has already run.
		return this.name.getLocalPart();
	}
	
	public boolean isMonitoringNode()
	{
		return isMonitoringNode;
	}
	
	public void setMonitoringNode(boolean monitoring)
	{
		this.isMonitoringNode = monitoring;
	}

	
	public List<Node> getMonitoredNodes() throws WSOUIClientException
	{
		return this.monitoredNodes;
	}
	
	/**
	 * Does nothing unless this node is flagged as monitoring. The connected ESB addresses come
	 * from bsmadminClient, which the constructor sets only for a BSM admin endpoint.
	 */
	public void refreshMonitoredNodes() throws WSOUIClientException
	{
		if(this.isMonitoringNode)
		{
			this.monitoredNodes.clear();
			try {
				for(String address : bsmadminClient.getConnectedEsbs())
		        {
					for(Node n : this.registry.getAllNodes())
					{
						// Nodes are matched when their admin URI contains the address. A node is
						// added once for each address it contains, so it can appear more than
						// once.
						if(n.getAdministrationServiceDescription().getDocumentBaseURI().toString().contains(address))
						{
							this.monitoredNodes.add(n);
						}
					}
		        }
			}
			catch (AdminExceptionMsg e) {
				throw new WSOUIClientException(e);
			}
			
		}
	}

}
