// Stand-in for the WSDL 1.1 model: wsdl:import read from its DOM element.
package com.ebmwebsourcing.easywsdl11.impl.element;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;
import com.ebmwebsourcing.easywsdl11.api.element.Import;

import org.w3c.dom.Element;

public class ImportImpl extends AbstractXmlObjectImpl implements Import {

	public ImportImpl(Element element, XmlContext context) {
		super(element, context, WSDL11_NS, "import");
	}

	@Override
	public String getLocation() {
		return getAttribute("location");
	}
}
