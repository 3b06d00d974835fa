// Stand-in for the ESB's generated JAXB type of a client proxy: the outside address of a provider endpoint.
package easybox.easyesb.fenlalin.com.soa.model.datatype._1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Exposes a provider endpoint at externalAddress, whose "?wsdl" answers the provider's WSDL.
 */
@XmlType(name = "ClientProxyEndpointType")
@XmlAccessorType(XmlAccessType.FIELD)
public class EJaxbClientProxyEndpointType extends EJaxbEndpointType {

	protected String externalAddress;

	protected QName providerServiceName;

	protected QName providerEndpointName;

	public String getExternalAddress() {
		return externalAddress;
	}

	public void setExternalAddress(String value) {
		this.externalAddress = value;
	}

	public QName getProviderServiceName() {
		return providerServiceName;
	}

	public void setProviderServiceName(QName value) {
		this.providerServiceName = value;
	}

	public QName getProviderEndpointName() {
		return providerEndpointName;
	}

	public void setProviderEndpointName(QName value) {
		this.providerEndpointName = value;
	}
}
