/*
 * Builds a client-side model of a governance node from its administration address. The constructor
 * stores the address and registry, then init asks the admin service for the node's name and for
 * the endpoint references of the services it exposes. For each reference that carries metadata,
 * the first metadata element is read as a WSDL 1.1 definitions document and turned into a
 * ProvidedService. The provided service named "ConnexionManagerPort" gives the address for the
 * connexion client. refreshConnectedNodes later uses that client to list execution environments
 * and match them by QName against the registry's nodes.
 */
package org.fenlalin.easiestdemo.client.model.impl.gov;

import com.ebmwebsourcing.easiergov.client.impl.AdminManagerClientImpl;
import com.ebmwebsourcing.easiergov.client.impl.ConnexionManagerClientImpl;
import com.ebmwebsourcing.easiestdemo.contant.EasiestDEMOFramework;
import com.ebmwebsourcing.easycommons.research.util.dom.DOMUtil;
import com.ebmwebsourcing.easycommons.research.util.easybox.SOAUtil;
import com.ebmwebsourcing.easycommons.research.util.easybox.resolver.URIMemoryMultipleResolvers;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.ebmwebsourcing.easycommons.xml.resolver.ClasspathURIResolver;
import com.ebmwebsourcing.easycommons.xml.resolver.DefaultURIResolver;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;
import com.fenlalin.admin_api._1.GetServices;
import com.fenlalin.admin_api._1_0.GetInformationFault;
import com.fenlalin.admin_api._1_0.GetServicesFault;
import com.fenlalin.easiergov.core.container.Container;
import com.fenlalin.esstar.execution_environment_synchronizer_impl._1.GetAllEnvironments;
import com.fenlalin.esstar.execution_environment_synchronizer_impl._1_0.GetAllEnvironmentsFault;

import easybox.esstar.fenlalin.com.management.model.datatype._1.EJaxbExecutionEnvironmentInformation;
import easybox.org.w3._2005._08.addressing.EJaxbEndpointReferenceType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.URIResolver;

import org.fenlalin.abslayer.Factory;
import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.abslayer.service.impl.wsdl11.DescriptionImpl;
import org.fenlalin.easiestdemo.client.WSOUIClientException;
import org.fenlalin.easiestdemo.client.model.api.Registry;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.model.api.gov.GovNode;
import org.fenlalin.easiestdemo.client.model.api.gov.ProvidedService;
import org.fenlalin.easiestdemo.client.util.SpecificClasspathURIResolver;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GovNodeImpl implements GovNode 
{
	private AdminManagerClientImpl adminClient = null;
	private ConnexionManagerClientImpl connexionClient = null;
	private List<Node> connectedNodes = new ArrayList<Node>();
	private List<ProvidedService> providedServices = new ArrayList<ProvidedService>();
	
	private Container model = null;
	
	private Registry registry = null;
	
	private String govAddress = null;
	private QName name = null;
	
	/**
	 * Runs once when the class loads, before any instance reads WSDL. It installs the default,
	 * classpath and specific classpath resolvers on the framework's XML context, and gives that
	 * same context to DescriptionImpl.
	 */
	static
	{
		SOAUtil.getInstance().getXmlContext(EasiestDEMOFramework.getInstance()).setURIResolver(
				new URIMemoryMultipleResolvers(new URIResolver[]{
						new DefaultURIResolver(),
						new ClasspathURIResolver(),
						new SpecificClasspathURIResolver()}));

		DescriptionImpl.setXmlContext(
				SOAUtil.getInstance().getXmlContext(EasiestDEMOFramework.getInstance()));
	}
	
	/**
	 * All remote work happens here, through init. Any failed admin call or WSDL read throws
	 * SOAPException, so the constructor only returns a fully loaded node.
	 */
	public GovNodeImpl(String address, Registry registry) throws SOAPException
	{
		//construct from an admin_address
		this.govAddress = address;
		this.registry = registry;
		this.init(govAddress);
	}
	
	/**
	 * init needs the admin service to list a provided service whose port local name is
	 * ConnexionManagerPort, because the connexion client is built from its address.
	 */
	private void init(String address) throws SOAPException
	{
		try 
		{
			adminClient = new AdminManagerClientImpl(address);
			name = adminClient.getInformation();
			//we find all providedServices
			for (EJaxbEndpointReferenceType epr : adminClient.getServices(new GetServices()).getEndpointReference())
			{
				// References without metadata, or with an empty metadata list, are skipped. Only
				// the first metadata element is read.
				if (epr.getMetadata() != null && epr.getMetadata().getAny().size() > 0)
				{
					DocumentBuilder builder = DOMUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder();
					Document doc = builder.newDocument();
					// adoptNode moves the element out of its own document so it can become the
					// root of the new one. The cast requires that first item to be a DOM Element.
					doc.appendChild(doc.adoptNode((Element) epr.getMetadata().getAny().get(0)));
			        try 
			        {
						Definitions def = SOAUtil.getInstance().getReader(EasiestDEMOFramework.getInstance()).get()
								.readDocument(doc, Definitions.class);
						
						Description desc = Factory.getInstance().wrap(def);
				        	
			        	// The name is the first WSDL service's namespace plus its first port's
			        	// local name. For example, service {urn:x}Admin with port
			        	// ConnexionManagerPort gives {urn:x}ConnexionManagerPort, which
			        	// findProvidedService matches by local part. The endpoint and service come
			        	// from the first service of the wrapped Description.
			        	providedServices.add(
			        			new ProvidedServiceImpl(
		        					new QName(
	        							def.getServices()[0].inferQName().getNamespaceURI(), 
	    	            				def.getServices()[0].getPorts()[0].getName()),
	    	            			desc.getServices().iterator().next().getEndpoints()[0],
	    	            			desc.getServices().iterator().next()));
			        }
			        catch (Throwable e) 
			        {
						System.err.println("Error to read wsdl of: "+epr.getAddress().getValue());
						throw new SOAPException("Error to read wsdl of: "+epr.getAddress().getValue(),e);
					}
		        }// if
			}// for
			ProvidedService connexionServ = findProvidedService("ConnexionManagerPort");
			connexionClient = new ConnexionManagerClientImpl(connexionServ.getAddress());
		}
		catch (GetServicesFault e) 
		{
			throw new SOAPException(e);
		}
		catch (ParserConfigurationException e) 
		{
			throw new SOAPException(e);
		} catch (GetInformationFault e) 
		{
			throw new SOAPException(e);
		}
	}
	
	@Override
	public void setModel(Container model) throws SOAPException
	{
		// The container is only stored; no other method in this class reads it.
		this.model = model;
	}
	
	@Override
	public QName getQName()
	{
		return this.name;
	}



	@Override
	public List<ProvidedService> getProvidedServices() 
	{
		// Returns the live list, so changes made by a caller show up in this node.
		return providedServices;
	}
	
	@Override
	public String toString()
	{
		return getQName().getLocalPart();
	}

	@Override
	public List<Node> getConnectedNodes() throws WSOUIClientException 
	{
		// Returns the live list. It stays empty until refreshConnectedNodes has run, and that
		// method refills this same list in place.
		return connectedNodes;
	}

	@Override
	public void refreshConnectedNodes() throws WSOUIClientException 
	{
		try
		{
			GetAllEnvironments request = new GetAllEnvironments();
			// The list is cleared first, so it holds only the nodes the governance reports now.
			connectedNodes.clear();
			// For each reported environment, its name is parsed with QName.valueOf, so
			// "{urn:a}node1" means namespace urn:a and local part node1. Every registry node with
			// an equal QName is added, so registry duplicates are added more than once.
			for (EJaxbExecutionEnvironmentInformation env : connexionClient.getAllEnvironments(request).getExecutionEnvironmentInformation())
			{
				for (Node n : registry.getAllNodes())
				{
					QName envName = QName.valueOf(env.getName());
					if (n.getQName().equals(envName))
					{
						this.connectedNodes.add(n);
					}
				}
			}
		}
		catch (GetAllEnvironmentsFault e)
		{
			throw new WSOUIClientException(e);
		}
	}
	
	/**
	 * Linear scan that returns the first service whose name's local part equals the argument.
	 * Namespaces are ignored, and it returns null when nothing matches.
	 */
	public ProvidedService findProvidedService(String name)
	{
		ProvidedService res =null;
		for(ProvidedService ps : providedServices)
		{
			if(ps.getName().getLocalPart().equals(name))
			{
				res=ps;
				break;
			}
		}
		return res;
	}
}
