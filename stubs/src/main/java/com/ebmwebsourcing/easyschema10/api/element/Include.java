// Stand-in for the XML Schema 1.0 model: the xs:include element.
package com.ebmwebsourcing.easyschema10.api.element;

import com.ebmwebsourcing.easybox.api.XmlObject;

public interface Include extends XmlObject {

	/**
	 * Null when the element has no schemaLocation.
	 */
	String getSchemaLocation();
}
