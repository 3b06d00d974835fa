// Stand-in for the easybox XPath evaluator: selects model objects by XPath over their DOM.
package com.ebmwebsourcing.easybox.api;

import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;

import java.lang.reflect.Array;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The prefixes xs (XML Schema) and wsdl11 (WSDL 1.1) are bound in expressions. The expression
 * is evaluated with the object's element as context node, so "//" searches its whole document.
 */
public class XmlObjectXPathEvaluator {

	private static final NamespaceContext PREFIXES = new NamespaceContext() {
		public String getNamespaceURI(String prefix) {
			if ("xs".equals(prefix)) {
				return XMLConstants.W3C_XML_SCHEMA_NS_URI;
			} else if ("wsdl11".equals(prefix)) {
				return AbstractXmlObjectImpl.WSDL11_NS;
			}
			return XMLConstants.NULL_NS_URI;
		}

		public String getPrefix(String namespaceURI) {
			return null;
		}

		public Iterator<String> getPrefixes(String namespaceURI) {
			return null;
		}
	};

	XmlObjectXPathEvaluator() {
	}

	@SuppressWarnings("unchecked")
	public <X> X[] selectXmlObjectNodes(XmlObject xmlObject, String xpath, Class<X> type)
			throws XPathExpressionException {
		XPath evaluator = XPathFactory.newInstance().newXPath();
		evaluator.setNamespaceContext(PREFIXES);
		NodeList nodes = (NodeList) evaluator.evaluate(xpath,
				((AbstractXmlObjectImpl) xmlObject).getDOMElement(), XPathConstants.NODESET);
		X[] res = (X[]) Array.newInstance(type, nodes.getLength());
		for (int i = 0; i < res.length; i++) {
			res[i] = xmlObject.getXmlContext().createXmlObject((Element) nodes.item(i), type);
		}
		return res;
	}
}
