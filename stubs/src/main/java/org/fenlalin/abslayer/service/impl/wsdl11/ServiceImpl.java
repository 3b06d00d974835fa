// Stand-in for the service abstraction layer: a wsdl:service.
package org.fenlalin.abslayer.service.impl.wsdl11;

import static com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl.WSDL11_NS;
import static com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl.getChildElements;

import java.util.List;

import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.abslayer.service.api.Endpoint;
import org.fenlalin.abslayer.service.api.Service;
import org.w3c.dom.Element;

class ServiceImpl extends AbstractWsdlPart implements Service {

	ServiceImpl(DescriptionImpl description, Element element) {
		super(description, element);
	}

	@Override
	public Endpoint[] getEndpoints() {
		List<Element> ports = getChildElements(element, WSDL11_NS, "port");
		Endpoint[] res = new Endpoint[ports.size()];
		for (int i = 0; i < res.length; i++) {
			res[i] = new EndpointImpl(description, this, ports.get(i));
		}
		return res;
	}

	@Override
	public Endpoint getEndpoint(String name) {
		for (Endpoint endpoint : getEndpoints()) {
			if (endpoint.getName().equals(name)) {
				return endpoint;
			}
		}
		return null;
	}

	@Override
	public Description getDescription() {
		return description;
	}
}
