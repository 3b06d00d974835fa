// Stand-in for the service abstraction layer: the binding of an endpoint.
package org.fenlalin.abslayer.service.api;

import java.util.List;

import javax.xml.namespace.QName;

public interface Binding {

	QName getQName();

	/**
	 * The interface (WSDL 1.1 port type) the binding implements.
	 */
	Interface getInterface();

	List<BindingOperation> getOperations();
}
