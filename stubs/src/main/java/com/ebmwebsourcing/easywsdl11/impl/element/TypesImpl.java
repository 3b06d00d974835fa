// Stand-in for the WSDL 1.1 model: wsdl:types read from its DOM element.
package com.ebmwebsourcing.easywsdl11.impl.element;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;
import com.ebmwebsourcing.easywsdl11.api.element.Types;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TypesImpl extends AbstractXmlObjectImpl implements Types {

	public TypesImpl(Element element, XmlContext context) {
		super(element, context, WSDL11_NS, "types");
	}

	/**
	 * Child elements whose model class refuses them are left out.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <X> X[] getAnyXmlObjects(Class<X> type) {
		List<X> res = new ArrayList<X>();
		for (Node n = getDOMElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				try {
					res.add(getXmlContext().createXmlObject((Element) n, type));
				} catch (IllegalArgumentException e) {
					// another kind of element
				}
			}
		}
		return res.toArray((X[]) Array.newInstance(type, res.size()));
	}
}
