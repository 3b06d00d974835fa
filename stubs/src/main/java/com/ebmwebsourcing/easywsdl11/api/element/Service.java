// Stand-in for the WSDL 1.1 model: the wsdl:service element.
package com.ebmwebsourcing.easywsdl11.api.element;

import com.ebmwebsourcing.easybox.api.XmlObject;

import javax.xml.namespace.QName;

public interface Service extends XmlObject {

	/**
	 * The service name in the target namespace of its document.
	 */
	QName inferQName();

	Port[] getPorts();
}
