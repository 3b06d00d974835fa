// Stand-in for the easybox XML model API: the common base of the model objects read from XML.
package com.ebmwebsourcing.easybox.api;

/**
 * A model object read from an XML element.
 */
public interface XmlObject {

	/**
	 * The context the object was read with; its evaluators and readers work on the same model.
	 */
	XmlContext getXmlContext();
}
