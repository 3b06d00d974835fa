// Stand-in for the service abstraction layer: an operation of a wsdl:binding.
package org.fenlalin.abslayer.service.impl.wsdl11;

import static com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl.WSDL11_NS;
import static com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl.getChildElements;

import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;

import javax.xml.namespace.QName;

import org.fenlalin.abslayer.service.api.Binding;
import org.fenlalin.abslayer.service.api.BindingOperation;
import org.w3c.dom.Element;

class BindingOperationImpl extends AbstractWsdlPart implements BindingOperation {

	private final Binding binding;

	BindingOperationImpl(DescriptionImpl description, Binding binding, Element element) {
		super(description, element);
		this.binding = binding;
	}

	@Override
	public String getSoapAction() {
		return getChildAttribute("operation", "soapAction");
	}

	/**
	 * Found through the port type operation of the same name, its input message and the first
	 * part of that message that names an element.
	 */
	@Override
	public QName getInputElement() {
		Element portType = description.findWsdlElement(WSDL11_NS, "portType", binding
				.getInterface().getQName());
		if (portType == null) {
			return null;
		}
		for (Element operation : getChildElements(portType, WSDL11_NS, "operation")) {
			if (operation.getAttribute("name").equals(element.getAttribute("name"))) {
				for (Element input : getChildElements(operation, WSDL11_NS, "input")) {
					Element message = description.findWsdlElement(WSDL11_NS, "message",
							AbstractXmlObjectImpl.toQName(input, input.getAttribute("message")));
					if (message == null) {
						return null;
					}
					for (Element part : getChildElements(message, WSDL11_NS, "part")) {
						if (part.hasAttribute("element")) {
							return AbstractXmlObjectImpl.toQName(part, part.getAttribute("element"));
						}
					}
				}
			}
		}
		return null;
	}
}
