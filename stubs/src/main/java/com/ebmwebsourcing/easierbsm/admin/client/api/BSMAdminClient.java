// Stand-in for the monitoring node's client of its admin service.
package com.ebmwebsourcing.easierbsm.admin.client.api;

import easierbsm.fenlalin.com.data.bsmadmin._1.GetNodeInformations;
import easierbsm.fenlalin.com.data.bsmadmin._1.GetNodeInformationsResponse;
import easierbsm.fenlalin.com.service.bsmadmin._1_0.AdminExceptionMsg;

import java.util.List;

public interface BSMAdminClient {

	GetNodeInformationsResponse getNodeInformations(GetNodeInformations request) throws AdminExceptionMsg;

	/**
	 * @return the admin addresses of the ESB nodes the monitoring node watches
	 */
	List<String> getConnectedEsbs() throws AdminExceptionMsg;
}
