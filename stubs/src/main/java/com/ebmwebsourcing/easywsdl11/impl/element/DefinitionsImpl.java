// Stand-in for the WSDL 1.1 model: wsdl:definitions read from its DOM element.
package com.ebmwebsourcing.easywsdl11.impl.element;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;
import com.ebmwebsourcing.easywsdl11.api.element.Service;
import com.ebmwebsourcing.easywsdl11.api.element.Types;

import org.w3c.dom.Element;

public class DefinitionsImpl extends AbstractXmlObjectImpl implements Definitions {

	public DefinitionsImpl(Element element, XmlContext context) {
		super(element, context, WSDL11_NS, "definitions");
	}

	@Override
	public String getTargetNamespace() {
		return getAttribute("targetNamespace");
	}

	@Override
	public Service[] getServices() {
		return getChildren(WSDL11_NS, "service", Service.class);
	}

	@Override
	public Types getTypes() {
		Types[] types = getChildren(WSDL11_NS, "types", Types.class);
		return types.length == 0 ? null : types[0];
	}
}
