// Stand-in for the ESB's generated JAXB admin message that makes a node a proxy of an outside SOAP endpoint.
package easyesb.fenlalin.com.data.admin._1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The address of the outside endpoint and the URL of the WSDL that describes it.
 */
@XmlRootElement(name = "importSoapEndpoint")
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class ImportSoapEndpoint {

	protected String address;

	protected String wsdlUrl;

	public String getAddress() {
		return address;
	}

	public void setAddress(String value) {
		this.address = value;
	}

	public String getWsdlUrl() {
		return wsdlUrl;
	}

	public void setWsdlUrl(String value) {
		this.wsdlUrl = value;
	}
}
