// Stand-in for the SAWSDL helper: reads the sawsdl:modelReference annotations of a model object.
package com.ebmwebsourcing.easysawsdl10.api;

import com.ebmwebsourcing.easybox.api.XmlObject;
import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;

import java.net.URI;

import org.w3c.dom.Element;

public class SawsdlHelper {

	private static final String SAWSDL_NS = "http://www.w3.org/ns/sawsdl";

	/**
	 * The space separated URIs of the object's sawsdl:modelReference attribute, none when it is
	 * absent.
	 */
	public static URI[] getModelReference(XmlObject xmlObject) {
		Element element = ((AbstractXmlObjectImpl) xmlObject).getDOMElement();
		String value = element.getAttributeNS(SAWSDL_NS, "modelReference").trim();
		if (value.isEmpty()) {
			return new URI[0];
		}
		String[] refs = value.split("\\s+");
		URI[] res = new URI[refs.length];
		for (int i = 0; i < refs.length; i++) {
			res[i] = URI.create(refs[i]);
		}
		return res;
	}
}
