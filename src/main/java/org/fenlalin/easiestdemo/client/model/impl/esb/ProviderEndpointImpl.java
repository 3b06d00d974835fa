package org.fenlalin.easiestdemo.client.model.impl.esb;

import org.fenlalin.abslayer.service.api.Endpoint;
import org.fenlalin.abslayer.service.api.Service;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.model.api.esb.ProviderEndpoint;

/**
 * A service provided inside a node, such as a stored BPEL process.
 */
public class ProviderEndpointImpl extends AbstractEndpointImpl implements ProviderEndpoint {

	public ProviderEndpointImpl(Node node, Endpoint endpoint, Service service) {
		super(node, endpoint, service);
	}
}
