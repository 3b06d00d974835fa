// Stand-in for the easybox model objects: the base of the model objects backed by a DOM element.
package com.ebmwebsourcing.easybox.impl;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.api.XmlObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds the element a model object was read from. The constructor refuses an element of another
 * name, which is how a reader tells that a document is not of the type asked for.
 */
public abstract class AbstractXmlObjectImpl implements XmlObject {

	public static final String WSDL11_NS = "http://schemas.xmlsoap.org/wsdl/";

	private final Element element;
	private final XmlContext context;

	protected AbstractXmlObjectImpl(Element element, XmlContext context, String namespace,
			String localName) {
		if (!namespace.equals(element.getNamespaceURI())
				|| !localName.equals(element.getLocalName())) {
			throw new IllegalArgumentException("{" + namespace + "}" + localName
					+ " expected, found {" + element.getNamespaceURI() + "}"
					+ element.getLocalName());
		}
		this.element = element;
		this.context = context;
	}

	@Override
	public XmlContext getXmlContext() {
		return context;
	}

	public Element getDOMElement() {
		return element;
	}

	/**
	 * The attribute's value, null when it is absent.
	 */
	protected String getAttribute(String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/**
	 * The model objects of the child elements of that name, in document order.
	 */
	@SuppressWarnings("unchecked")
	protected <X> X[] getChildren(String namespace, String localName, Class<X> type) {
		List<Element> children = getChildElements(element, namespace, localName);
		X[] res = (X[]) Array.newInstance(type, children.size());
		for (int i = 0; i < res.length; i++) {
			res[i] = context.createXmlObject(children.get(i), type);
		}
		return res;
	}

	/**
	 * The child elements of that namespace and local name; a null local name matches any.
	 */
	public static List<Element> getChildElements(Element parent, String namespace,
			String localName) {
		List<Element> res = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && namespace.equals(n.getNamespaceURI())
					&& (localName == null || localName.equals(n.getLocalName()))) {
				res.add((Element) n);
			}
		}
		return res;
	}

	/**
	 * The QName a prefixed name such as "tns:Foo" stands for, with the namespaces in scope at
	 * the element; null for a null name.
	 */
	public static QName toQName(Element element, String prefixedName) {
		if (prefixedName == null) {
			return null;
		}
		int colon = prefixedName.indexOf(':');
		String prefix = colon < 0 ? null : prefixedName.substring(0, colon);
		String ns = element.lookupNamespaceURI(prefix);
		return new QName(ns == null ? "" : ns, prefixedName.substring(colon + 1));
	}
}
