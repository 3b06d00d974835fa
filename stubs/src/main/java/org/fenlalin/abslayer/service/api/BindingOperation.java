// Stand-in for the service abstraction layer: an operation of a binding.
package org.fenlalin.abslayer.service.api;

import javax.xml.namespace.QName;

public interface BindingOperation {

	/**
	 * The operation name in the target namespace of the binding's document.
	 */
	QName getQName();

	/**
	 * The SOAP action of the operation, null when it has none.
	 */
	String getSoapAction();

	/**
	 * The element of the input message's part, null when the operation, its message or an
	 * element part is not found.
	 */
	QName getInputElement();
}
