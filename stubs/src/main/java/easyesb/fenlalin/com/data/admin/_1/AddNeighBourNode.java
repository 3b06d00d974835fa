// Stand-in for the ESB's generated JAXB admin message that makes a node the neighbour of another.
package easyesb.fenlalin.com.data.admin._1;

import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbBasicNodeInformationsType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "addNeighBourNode")
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class AddNeighBourNode {

	protected EJaxbBasicNodeInformationsType neighbourNode;

	public EJaxbBasicNodeInformationsType getNeighbourNode() {
		return neighbourNode;
	}

	public void setNeighbourNode(EJaxbBasicNodeInformationsType value) {
		this.neighbourNode = value;
	}
}
