// Stand-in for the client of the governance's admin manager.
package com.ebmwebsourcing.easiergov.client.impl;

import com.fenlalin.admin_api._1.GetInformation;
import com.fenlalin.admin_api._1.GetInformationResponse;
import com.fenlalin.admin_api._1.GetServices;
import com.fenlalin.admin_api._1.GetServicesResponse;
import com.fenlalin.admin_api._1_0.GetInformationFault;
import com.fenlalin.admin_api._1_0.GetServicesFault;

import javax.xml.namespace.QName;

public class AdminManagerClientImpl extends GovClient {

	public AdminManagerClientImpl(String address) {
		super(address);
	}

	/**
	 * @return the governance's name
	 */
	public QName getInformation() throws GetInformationFault {
		try {
			return send(new GetInformation(), GetInformationResponse.class).getName();
		} catch (Exception e) {
			throw new GetInformationFault(e.getMessage(), e);
		}
	}

	public GetServicesResponse getServices(GetServices request) throws GetServicesFault {
		try {
			return send(request, GetServicesResponse.class);
		} catch (Exception e) {
			throw new GetServicesFault(e.getMessage(), e);
		}
	}
}
