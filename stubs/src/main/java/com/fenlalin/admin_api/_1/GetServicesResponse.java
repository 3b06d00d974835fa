// Stand-in for the governance admin API's getServices response: an endpoint reference per service.
package com.fenlalin.admin_api._1;

import easybox.org.w3._2005._08.addressing.EJaxbEndpointReferenceType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getServicesResponse")
public class GetServicesResponse {

	@XmlElement(name = "endpointReference")
	private List<EJaxbEndpointReferenceType> endpointReference = new ArrayList<EJaxbEndpointReferenceType>();

	public List<EJaxbEndpointReferenceType> getEndpointReference() {
		return endpointReference;
	}
}
