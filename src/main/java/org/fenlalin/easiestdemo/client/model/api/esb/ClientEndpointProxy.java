package org.fenlalin.easiestdemo.client.model.api.esb;

import javax.xml.namespace.QName;

import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;

/**
 * An endpoint by which clients outside the node call a service of the node.
 */
public interface ClientEndpointProxy extends Endpoint {

	QName getName();

	/**
	 * The proxy as a web service endpoint, whose operations can be called.
	 */
	MockEndpoint getMockEndpoint();
}
