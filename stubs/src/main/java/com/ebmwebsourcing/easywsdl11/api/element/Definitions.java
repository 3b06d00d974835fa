// Stand-in for the WSDL 1.1 model: the wsdl:definitions element.
package com.ebmwebsourcing.easywsdl11.api.element;

import com.ebmwebsourcing.easybox.api.XmlObject;

public interface Definitions extends XmlObject {

	String getTargetNamespace();

	Service[] getServices();

	/**
	 * Null when the document has no wsdl:types.
	 */
	Types getTypes();
}
