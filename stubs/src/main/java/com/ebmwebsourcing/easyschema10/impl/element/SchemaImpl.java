// Stand-in for the XML Schema 1.0 model: xs:schema read from its DOM element.
package com.ebmwebsourcing.easyschema10.impl.element;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;
import com.ebmwebsourcing.easyschema10.api.element.Schema;

import javax.xml.XMLConstants;

import org.w3c.dom.Element;

public class SchemaImpl extends AbstractXmlObjectImpl implements Schema {

	public SchemaImpl(Element element, XmlContext context) {
		super(element, context, XMLConstants.W3C_XML_SCHEMA_NS_URI, "schema");
	}
}
