// Stand-in for the ESB's client of a node's admin service.
package com.ebmwebsourcing.easyesb.admin.client.api;

import easyesb.fenlalin.com.data.admin._1.AddNeighBourNode;
import easyesb.fenlalin.com.data.admin._1.AddNeighBourNodeResponse;
import easyesb.fenlalin.com.data.admin._1.AddProperties;
import easyesb.fenlalin.com.data.admin._1.AddPropertiesResponse;
import easyesb.fenlalin.com.data.admin._1.DeployResponse;
import easyesb.fenlalin.com.data.admin._1.GetNodeInformations;
import easyesb.fenlalin.com.data.admin._1.GetNodeInformationsResponse;
import easyesb.fenlalin.com.data.admin._1.ImportSoapEndpointResponse;
import easyesb.fenlalin.com.data.admin._1.MoveEnpointToNode;
import easyesb.fenlalin.com.data.admin._1.MoveEnpointToNodeResponse;
import easyesb.fenlalin.com.data.admin._1.StoreBpelResponse;
import easyesb.fenlalin.com.service.admin._1_0.AdminExceptionMsg;

import java.net.URL;

/**
 * Each operation fails with AdminExceptionMsg, holding the node's AdminFault when the node
 * answered one.
 */
public interface AdminClient {

	GetNodeInformationsResponse getNodeInformations(GetNodeInformations request) throws AdminExceptionMsg;

	AddNeighBourNodeResponse addNeighBourNode(AddNeighBourNode request) throws AdminExceptionMsg;

	AddPropertiesResponse addProperties(AddProperties request) throws AdminExceptionMsg;

	/**
	 * @return the addresses the process is exposed at
	 */
	StoreBpelResponse storeBpel(String bpelUrl) throws AdminExceptionMsg;

	/**
	 * The older name of {@link #storeBpel(String)}.
	 */
	DeployResponse deploy(URL bpelUrl) throws AdminExceptionMsg;

	/**
	 * @return the moved endpoint
	 */
	MoveEnpointToNodeResponse moveEnpointToNode(MoveEnpointToNode request) throws AdminExceptionMsg;

	/**
	 * Makes the node a proxy of the endpoint at address, described by the WSDL at wsdlUrl.
	 */
	ImportSoapEndpointResponse importSoapEndpoint(String address, String wsdlUrl) throws AdminExceptionMsg;
}
