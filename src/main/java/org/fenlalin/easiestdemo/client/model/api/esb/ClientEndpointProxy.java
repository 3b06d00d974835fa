package org.fenlalin.easiestdemo.client.model.api.esb;

import javax.xml.namespace.QName;

/**
 * An endpoint by which clients outside the node call a service of the node.
 */
public interface ClientEndpointProxy extends Endpoint {

	QName getName();
}
