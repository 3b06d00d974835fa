// Stand-in for the WSDL library's DOM helper: finds the first child element of a node.
package org.ow2.easywsdl.schema.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMUtil {

	/**
	 * @return the first child of the node that is an element, or null
	 */
	public static Element getFirstElement(Node node) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		return null;
	}
}
