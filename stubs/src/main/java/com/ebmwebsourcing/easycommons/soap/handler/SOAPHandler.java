// Stand-in for the SOAP helper library's handler: reads the body and the fault of a SOAP 1.1 envelope.
package com.ebmwebsourcing.easycommons.soap.handler;

import java.util.ArrayList;
import java.util.List;

import org.ow2.easywsdl.schema.util.DOMUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SOAPHandler {

	public static final String SOAP_ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * @return the Body element of the envelope, or null
	 */
	public static Element getBody(Document soap) {
		return (Element) soap.getElementsByTagNameNS(SOAP_ENV_NS, "Body").item(0);
	}

	/**
	 * @return true when the body of the envelope holds a SOAP fault
	 */
	public static boolean isSoapFault(Document soap) {
		return getFault(soap) != null;
	}

	/**
	 * @return the element children of the fault's detail (empty when there is
	 *         no fault or no detail)
	 */
	public static List<Element> getFaultDetails(Document soap) {
		List<Element> details = new ArrayList<Element>();
		Element fault = getFault(soap);
		if (fault != null) {
			for (Node child = fault.getFirstChild(); child != null; child = child.getNextSibling()) {
				if ("detail".equals(child.getLocalName())) {
					for (Node d = child.getFirstChild(); d != null; d = d.getNextSibling()) {
						if (d instanceof Element) {
							details.add((Element) d);
						}
					}
				}
			}
		}
		return details;
	}

	private static Element getFault(Document soap) {
		Element body = getBody(soap);
		Element first = body == null ? null : DOMUtil.getFirstElement(body);
		if (first != null && SOAP_ENV_NS.equals(first.getNamespaceURI())
				&& "Fault".equals(first.getLocalName())) {
			return first;
		}
		return null;
	}
}
