// Stand-in for the ESB's generated JAXB type naming a node and where it is reached.
package easybox.easyesb.fenlalin.com.soa.model.datatype._1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A node's name, host, internal port and SOAP port.
 */
@XmlType(name = "BasicNodeInformationsType")
@XmlAccessorType(XmlAccessType.FIELD)
public class EJaxbBasicNodeInformationsType {

	protected QName nodeName;

	protected String host;

	protected int port;

	protected int soapPort;

	public QName getNodeName() {
		return nodeName;
	}

	public void setNodeName(QName value) {
		this.nodeName = value;
	}

	public void setHost(String value) {
		this.host = value;
	}

	public void setPort(int value) {
		this.port = value;
	}

	public void setSoapPort(int value) {
		this.soapPort = value;
	}
}
