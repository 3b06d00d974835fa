// Stand-in for the ESB's generated JAXB admin message that answers a node's state.
package easyesb.fenlalin.com.data.admin._1;

import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbNodeType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getNodeInformationsResponse")
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetNodeInformationsResponse {

	protected EJaxbNodeType node;

	public EJaxbNodeType getNode() {
		return node;
	}

	public void setNode(EJaxbNodeType value) {
		this.node = value;
	}
}
