// Stand-in for the ESB's generated JAXB factory of its admin messages, the registry a JAXB context is built from.
package easyesb.fenlalin.com.data.admin._1;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public AddNeighBourNode createAddNeighBourNode() {
		return new AddNeighBourNode();
	}

	public AddNeighBourNodeResponse createAddNeighBourNodeResponse() {
		return new AddNeighBourNodeResponse();
	}

	public AddProperties createAddProperties() {
		return new AddProperties();
	}

	public AddPropertiesResponse createAddPropertiesResponse() {
		return new AddPropertiesResponse();
	}

	public AdminFault createAdminFault() {
		return new AdminFault();
	}

	public Deploy createDeploy() {
		return new Deploy();
	}

	public DeployResponse createDeployResponse() {
		return new DeployResponse();
	}

	public GetNodeInformations createGetNodeInformations() {
		return new GetNodeInformations();
	}

	public GetNodeInformationsResponse createGetNodeInformationsResponse() {
		return new GetNodeInformationsResponse();
	}

	public ImportSoapEndpoint createImportSoapEndpoint() {
		return new ImportSoapEndpoint();
	}

	public ImportSoapEndpointResponse createImportSoapEndpointResponse() {
		return new ImportSoapEndpointResponse();
	}

	public MoveEnpointToNode createMoveEnpointToNode() {
		return new MoveEnpointToNode();
	}

	public MoveEnpointToNodeResponse createMoveEnpointToNodeResponse() {
		return new MoveEnpointToNodeResponse();
	}

	public StoreBpel createStoreBpel() {
		return new StoreBpel();
	}

	public StoreBpelResponse createStoreBpelResponse() {
		return new StoreBpelResponse();
	}
}
