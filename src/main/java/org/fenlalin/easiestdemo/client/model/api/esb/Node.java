/*
 * Describes an ESB or monitoring node as seen through its admin WSDL: its admin clients, the model
 * and basic infos set after creation, neighbour names and endpoint lists. RegistryImpl.createNode
 * sets the model before the basic infos, which it reads from that model, and getStateOfNode passes
 * the parsed remote state to analyzeState, which updates the endpoint proxies.
 */
package org.fenlalin.easiestdemo.client.model.api.esb;

import com.ebmwebsourcing.easierbsm.admin.client.api.BSMAdminClient;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.ebmwebsourcing.easyesb.admin.client.api.AdminClient;

import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbBasicNodeInformationsType;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbNodeType;

import java.util.List;

import javax.xml.namespace.QName;

import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.easiestdemo.client.WSOUIClientException;
import org.w3c.dom.Document;

/**
 * An ESB or monitoring node as the client sees it through its administration service.
 */
public interface Node {

	QName getQName();

	Description getAdministrationServiceDescription();

	AdminClient getAdminClient();

	BSMAdminClient getBSMAdminClient();

	/**
	 * The running node, for a node created by this client; null for an imported one.
	 */
	com.ebmwebsourcing.easyesb.soa.api.node.Node getModel();

	void setModel(com.ebmwebsourcing.easyesb.soa.api.node.Node model);

	EJaxbBasicNodeInformationsType getBasicInfos();

	void setBasicInfos(EJaxbBasicNodeInformationsType basicInfos);

	/**
	 * RegistryImpl adds to this list after a successful addNeighBourNode or moveEndpointToNode, so
	 * it must accept additions.
	 */
	List<QName> getNeighbourNodeNames();

	List<ProviderEndpoint> getProviderEndpoints();

	List<ProviderEndpointProxy> getProviderEndpointProxies();

	List<ClientEndpointProxy> getClientEndpointProxies();

	Document getStateOfNode() throws SOAPException;

	void analyzeState(EJaxbNodeType node) throws WSOUIClientException;

	boolean isMonitoringNode();

	void setMonitoringNode(boolean monitoring);

	/**
	 * connectMonitoringToEsb adds the ESB to this list directly.
	 */
	List<Node> getMonitoredNodes() throws WSOUIClientException;

	void refreshMonitoredNodes() throws WSOUIClientException;
}
