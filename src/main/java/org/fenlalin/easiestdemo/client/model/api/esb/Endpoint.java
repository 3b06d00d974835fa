package org.fenlalin.easiestdemo.client.model.api.esb;

import org.fenlalin.abslayer.service.api.Service;

/**
 * An endpoint held by a node, with the WSDL service and endpoint that describe it.
 */
public interface Endpoint {

	Node getNode();

	Service getService();

	org.fenlalin.abslayer.service.api.Endpoint getEndpoint();
}
