// Stand-in for the service abstraction layer: an endpoint (WSDL 1.1 port) of a service.
package org.fenlalin.abslayer.service.api;

public interface Endpoint {

	String getName();

	/**
	 * The location of the endpoint's SOAP address, null when it has none.
	 */
	String getAddress();

	/**
	 * Null when the binding is not found in the description.
	 */
	Binding getBinding();

	Service getService();
}
