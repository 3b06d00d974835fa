// Stand-in for the governance connexion manager's getAllEnvironments response: the connected nodes.
package com.fenlalin.esstar.execution_environment_synchronizer_impl._1;

import easybox.esstar.fenlalin.com.management.model.datatype._1.EJaxbExecutionEnvironmentInformation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getAllEnvironmentsResponse")
public class GetAllEnvironmentsResponse {

	@XmlElement(name = "executionEnvironmentInformation")
	private List<EJaxbExecutionEnvironmentInformation> executionEnvironmentInformation = new ArrayList<EJaxbExecutionEnvironmentInformation>();

	public List<EJaxbExecutionEnvironmentInformation> getExecutionEnvironmentInformation() {
		return executionEnvironmentInformation;
	}
}
