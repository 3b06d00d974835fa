// Stand-in for the service abstraction layer: the base of the parts of a WSDL 1.1 description.
package org.fenlalin.abslayer.service.impl.wsdl11;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

abstract class AbstractWsdlPart {

	protected final DescriptionImpl description;
	protected final Element element;

	AbstractWsdlPart(DescriptionImpl description, Element element) {
		this.description = description;
		this.element = element;
	}

	/**
	 * The part's name in the target namespace of its document.
	 */
	public QName getQName() {
		return new QName(DescriptionImpl.targetNamespace(element), element.getAttribute("name"));
	}

	/**
	 * The attribute's value on the first child element of that local name, in any namespace
	 * (e.g. SOAP 1.1 or 1.2), that has it; null when there is none.
	 */
	protected String getChildAttribute(String localName, String attribute) {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName())
					&& ((Element) n).hasAttribute(attribute)) {
				return ((Element) n).getAttribute(attribute);
			}
		}
		return null;
	}
}
