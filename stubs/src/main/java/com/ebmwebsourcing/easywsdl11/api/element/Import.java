// Stand-in for the WSDL 1.1 model: the wsdl:import element.
package com.ebmwebsourcing.easywsdl11.api.element;

import com.ebmwebsourcing.easybox.api.XmlObject;

public interface Import extends XmlObject {

	String getLocation();
}
