// Stand-in for the governance admin API's JAXB object factory.
package com.fenlalin.admin_api._1;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public GetInformation createGetInformation() {
		return new GetInformation();
	}

	public GetInformationResponse createGetInformationResponse() {
		return new GetInformationResponse();
	}

	public GetServices createGetServices() {
		return new GetServices();
	}

	public GetServicesResponse createGetServicesResponse() {
		return new GetServicesResponse();
	}
}
