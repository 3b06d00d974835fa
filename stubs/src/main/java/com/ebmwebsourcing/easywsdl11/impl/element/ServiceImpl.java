// Stand-in for the WSDL 1.1 model: wsdl:service read from its DOM element.
package com.ebmwebsourcing.easywsdl11.impl.element;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;
import com.ebmwebsourcing.easywsdl11.api.element.Port;
import com.ebmwebsourcing.easywsdl11.api.element.Service;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class ServiceImpl extends AbstractXmlObjectImpl implements Service {

	public ServiceImpl(Element element, XmlContext context) {
		super(element, context, WSDL11_NS, "service");
	}

	@Override
	public QName inferQName() {
		return new QName(getDOMElement().getOwnerDocument().getDocumentElement().getAttribute(
				"targetNamespace"), getAttribute("name"));
	}

	@Override
	public Port[] getPorts() {
		return getChildren(WSDL11_NS, "port", Port.class);
	}
}
