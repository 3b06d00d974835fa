// Stand-in for the ESB's generated JAXB admin message that hands an endpoint of a node to another node.
package easyesb.fenlalin.com.data.admin._1;

import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbBasicNodeInformationsType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlRootElement(name = "moveEnpointToNode")
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class MoveEnpointToNode {

	protected QName endpointName;

	protected EJaxbBasicNodeInformationsType basicNodeInformations;

	protected boolean addConnectionIfNotExist;

	public QName getEndpointName() {
		return endpointName;
	}

	public void setEndpointName(QName value) {
		this.endpointName = value;
	}

	public EJaxbBasicNodeInformationsType getBasicNodeInformations() {
		return basicNodeInformations;
	}

	public void setBasicNodeInformations(EJaxbBasicNodeInformationsType value) {
		this.basicNodeInformations = value;
	}

	public boolean isAddConnectionIfNotExist() {
		return addConnectionIfNotExist;
	}

	public void setAddConnectionIfNotExist(boolean value) {
		this.addConnectionIfNotExist = value;
	}
}
