// Stand-in for the service abstraction layer: a wsdl:port.
package org.fenlalin.abslayer.service.impl.wsdl11;

import static com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl.WSDL11_NS;

import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;

import org.fenlalin.abslayer.service.api.Binding;
import org.fenlalin.abslayer.service.api.Endpoint;
import org.fenlalin.abslayer.service.api.Service;
import org.w3c.dom.Element;

class EndpointImpl extends AbstractWsdlPart implements Endpoint {

	private final Service service;

	EndpointImpl(DescriptionImpl description, Service service, Element element) {
		super(description, element);
		this.service = service;
	}

	@Override
	public String getName() {
		return element.getAttribute("name");
	}

	/**
	 * The location of the port's address element, SOAP 1.1 or 1.2.
	 */
	@Override
	public String getAddress() {
		return getChildAttribute("address", "location");
	}

	@Override
	public Binding getBinding() {
		Element binding = description.findWsdlElement(WSDL11_NS, "binding", AbstractXmlObjectImpl
				.toQName(element, element.getAttribute("binding")));
		return binding == null ? null : new BindingImpl(description, binding);
	}

	@Override
	public Service getService() {
		return service;
	}
}
