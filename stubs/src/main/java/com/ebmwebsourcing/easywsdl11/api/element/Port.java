// Stand-in for the WSDL 1.1 model: the wsdl:port element.
package com.ebmwebsourcing.easywsdl11.api.element;

import com.ebmwebsourcing.easybox.api.XmlObject;

public interface Port extends XmlObject {

	String getName();
}
