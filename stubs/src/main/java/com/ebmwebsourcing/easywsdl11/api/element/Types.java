// Stand-in for the WSDL 1.1 model: the wsdl:types element.
package com.ebmwebsourcing.easywsdl11.api.element;

import com.ebmwebsourcing.easybox.api.XmlObject;

public interface Types extends XmlObject {

	/**
	 * The child elements that are model objects of that type, e.g. the inline schemas for
	 * Schema.class.
	 */
	<X> X[] getAnyXmlObjects(Class<X> type);
}
