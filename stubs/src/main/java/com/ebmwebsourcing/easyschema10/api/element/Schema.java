// Stand-in for the XML Schema 1.0 model: the xs:schema element.
package com.ebmwebsourcing.easyschema10.api.element;

import com.ebmwebsourcing.easybox.api.XmlObject;

public interface Schema extends XmlObject {
}
