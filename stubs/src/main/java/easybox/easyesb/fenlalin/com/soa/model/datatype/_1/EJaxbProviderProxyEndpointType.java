// Stand-in for the ESB's generated JAXB type of a provider proxy: a node's stand-in for an outside service.
package easybox.easyesb.fenlalin.com.soa.model.datatype._1;

import javax.xml.bind.annotation.XmlType;

/**
 * A provider endpoint that stands for a service outside the bus, described by that service's
 * own WSDL.
 */
@XmlType(name = "ProviderProxyEndpointType")
public class EJaxbProviderProxyEndpointType extends EJaxbProviderEndpointType {
}
