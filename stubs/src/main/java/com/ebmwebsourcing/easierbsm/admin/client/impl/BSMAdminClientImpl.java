// Stand-in for the monitoring node's client of its admin service: JAXB messages sent by SOAP over HTTP.
package com.ebmwebsourcing.easierbsm.admin.client.impl;

import com.ebmwebsourcing.easierbsm.admin.client.api.BSMAdminClient;
import com.ebmwebsourcing.easyesb.admin.client.impl.AdminClientImpl;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.ebmwebsourcing.easyesb.soa.api.util.SOAJAXBContext;

import easierbsm.fenlalin.com.data.bsmadmin._1.GetConnectedEsbs;
import easierbsm.fenlalin.com.data.bsmadmin._1.GetConnectedEsbsResponse;
import easierbsm.fenlalin.com.data.bsmadmin._1.GetNodeInformations;
import easierbsm.fenlalin.com.data.bsmadmin._1.GetNodeInformationsResponse;
import easierbsm.fenlalin.com.data.bsmadmin._1.ObjectFactory;
import easierbsm.fenlalin.com.service.bsmadmin._1_0.AdminExceptionMsg;

import java.util.List;

/**
 * Also a client of the ESB admin operations, which a monitoring node answers too.
 */
public class BSMAdminClientImpl extends AdminClientImpl implements BSMAdminClient {

	/**
	 * @throws ESBException
	 *             when the monitoring messages cannot be added to the JAXB context
	 */
	public BSMAdminClientImpl(String address) throws ESBException {
		super(address);
		SOAJAXBContext.addOtherObjectFactory(ObjectFactory.class);
	}

	public GetNodeInformationsResponse getNodeInformations(GetNodeInformations request) throws AdminExceptionMsg {
		return sendMonitoring(request, GetNodeInformationsResponse.class);
	}

	public List<String> getConnectedEsbs() throws AdminExceptionMsg {
		return sendMonitoring(new GetConnectedEsbs(), GetConnectedEsbsResponse.class).getEsb();
	}

	private <T> T sendMonitoring(Object request, Class<T> responseType) throws AdminExceptionMsg {
		try {
			return send(request, responseType);
		} catch (easyesb.fenlalin.com.service.admin._1_0.AdminExceptionMsg e) {
			throw new AdminExceptionMsg(e.getMessage(), e);
		}
	}
}
