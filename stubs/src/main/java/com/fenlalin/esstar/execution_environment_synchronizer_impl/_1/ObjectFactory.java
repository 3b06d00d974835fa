// Stand-in for the governance connexion manager's JAXB object factory.
package com.fenlalin.esstar.execution_environment_synchronizer_impl._1;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public GetAllEnvironments createGetAllEnvironments() {
		return new GetAllEnvironments();
	}

	public GetAllEnvironmentsResponse createGetAllEnvironmentsResponse() {
		return new GetAllEnvironmentsResponse();
	}
}
