// Stand-in for the monitoring node's generated JAXB factory of its admin messages, the registry a JAXB context is built from.
package easierbsm.fenlalin.com.data.bsmadmin._1;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public GetConnectedEsbs createGetConnectedEsbs() {
		return new GetConnectedEsbs();
	}

	public GetConnectedEsbsResponse createGetConnectedEsbsResponse() {
		return new GetConnectedEsbsResponse();
	}

	public GetNodeInformations createGetNodeInformations() {
		return new GetNodeInformations();
	}

	public GetNodeInformationsResponse createGetNodeInformationsResponse() {
		return new GetNodeInformationsResponse();
	}
}
