// Stand-in for the ESB's generated JAXB admin message that answers the endpoint a node handed over.
package easyesb.fenlalin.com.data.admin._1;

import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbEndpointType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "moveEnpointToNodeResponse")
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class MoveEnpointToNodeResponse {

	protected EJaxbEndpointType genericEndpoint;

	public EJaxbEndpointType getGenericEndpoint() {
		return genericEndpoint;
	}

	public void setGenericEndpoint(EJaxbEndpointType value) {
		this.genericEndpoint = value;
	}

	public boolean isSetGenericEndpoint() {
		return genericEndpoint != null;
	}
}
