// Stand-in for the service abstraction layer: the interface (WSDL 1.1 port type) of a binding.
package org.fenlalin.abslayer.service.api;

import javax.xml.namespace.QName;

public interface Interface {

	QName getQName();
}
