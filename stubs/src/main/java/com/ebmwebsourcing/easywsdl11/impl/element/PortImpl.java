// Stand-in for the WSDL 1.1 model: wsdl:port read from its DOM element.
package com.ebmwebsourcing.easywsdl11.impl.element;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;
import com.ebmwebsourcing.easywsdl11.api.element.Port;

import org.w3c.dom.Element;

public class PortImpl extends AbstractXmlObjectImpl implements Port {

	public PortImpl(Element element, XmlContext context) {
		super(element, context, WSDL11_NS, "port");
	}

	@Override
	public String getName() {
		return getAttribute("name");
	}
}
