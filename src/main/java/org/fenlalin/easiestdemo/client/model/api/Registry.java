/*
 * Declares the client's model of the SOA network: queries over nodes, web services, endpoints and
 * the governance node, and operations that add WSDLs, create nodes, link them and move or bind
 * endpoints. In RegistryImpl, each change sent to a remote node is made before the local lists are
 * updated, and refreshConnectionBetweenFramework re-reads governance and monitoring links
 * afterwards.
 */
package org.fenlalin.easiestdemo.client.model.api;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.fenlalin.easiergov.resources.api.GovException;

import java.net.URL;
import java.util.List;

import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.easiestdemo.client.WSOUIClientException;
import org.fenlalin.easiestdemo.client.model.api.esb.ClientEndpointProxy;
import org.fenlalin.easiestdemo.client.model.api.esb.Endpoint;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.model.api.gov.GovNode;
import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;
import org.fenlalin.easiestdemo.client.model.api.ws.MockService;
import org.w3c.dom.Document;

/**
 * Everything the client knows of the SOA network: the ESB and monitoring nodes, the web
 * services and the governance node, and the operations that change them.
 */
public interface Registry {

	/**
	 * RegistryImpl returns its live list of ESB and monitoring nodes together; getEsbNodes and
	 * getMonitoringNodes split it into new lists by isMonitoringNode.
	 */
	List<Node> getAllNodes();

	List<Node> getEsbNodes();

	List<Node> getMonitoringNodes();

	List<MockService> getWebServices();

	GovNode getGovNode();

	void createGovernance(String name, String namespace, String host, String port) throws GovException;

	void importGovernance(String adminManagerAddress) throws SOAPException;

	void addNewWsdlofWebServices(URL... urls) throws WSOUIClientException;

	void addDescriptionOfWebServices(Description... descs) throws SOAPException;

	/**
	 * Returns the node of the last newly added admin WSDL, or null when every URL was already
	 * registered, so createNode finds its node with findNodeByAdminUrl instead.
	 */
	Node addNewAdminWsdlofESBNode(URL... urls) throws WSOUIClientException;

	Node addDescriptionOfAdminEsbNode(Description... descs) throws SOAPException;

	List<Description> getDescriptionsOfWebServices();

	List<Description> getDescriptionsOfAdminESBNodes();

	List<ClientEndpointProxy> getAllClientEndpointProxy();

	List<MockEndpoint> getAllWebServicesPartnerEndpoint();

	/**
	 * Matches the exact string of the admin description's base URI, including any ?wsdl suffix,
	 * and returns null when nothing matches.
	 */
	Node findNodeByAdminUrl(URL adminUrl) throws WSOUIClientException;

	void createNode(String nodeName, String nodeNameSpace, String host, String port, String soapPort,
			boolean monitoring) throws WSOUIClientException;

	void addNeighBourNode(Node source, Node target) throws WSOUIClientException;

	void storeBpel(Node source, URL bpel) throws WSOUIClientException;

	/**
	 * The older name of storeBpel, through the node's deploy operation.
	 */
	void deployBpel(Node source, URL bpel) throws WSOUIClientException;

	/**
	 * Source and target must differ by QName; the local lists change only when the remote response
	 * carries an endpoint.
	 */
	void moveEndpointToNode(Endpoint endpoint, Node targetNode, boolean addConnection) throws WSOUIClientException;

	Document getStateOfNode(Node node) throws WSOUIClientException;

	void connectMonitoringToEsb(Node monitoring, Node esb) throws WSOUIClientException;

	void bindWebServiceToNode(MockEndpoint wsToBind, Node selectedNode) throws ESBException;

	void refreshConnectionBetweenFramework() throws WSOUIClientException;
}
