// Stand-in for the ESB's generated JAXB type of a provider endpoint: the service it provides and its WSDL.
package easybox.easyesb.fenlalin.com.soa.model.datatype._1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A provider endpoint: its name's local part is the port of its service in the WSDL at
 * wsdlDescription (an absolute URL).
 */
@XmlType(name = "ProviderEndpointType")
@XmlAccessorType(XmlAccessType.FIELD)
public class EJaxbProviderEndpointType extends EJaxbEndpointType {

	protected String wsdlDescription;

	protected QName serviceName;

	public String getWsdlDescription() {
		return wsdlDescription;
	}

	public void setWsdlDescription(String value) {
		this.wsdlDescription = value;
	}

	public QName getServiceName() {
		return serviceName;
	}

	public void setServiceName(QName value) {
		this.serviceName = value;
	}
}
