package org.fenlalin.easiestdemo.client.model.impl.esb;

import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.abslayer.service.api.Endpoint;
import org.fenlalin.abslayer.service.api.Service;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.model.api.esb.ProviderEndpointProxy;

/**
 * An endpoint of a node that forwards to a web service outside it.
 */
public class ProviderEndpointProxyImpl extends AbstractEndpointImpl implements ProviderEndpointProxy {

	public ProviderEndpointProxyImpl(Node node, Endpoint endpoint, Service service) {
		super(node, endpoint, service);
	}

	/** {@inheritDoc} */
	@Override
	public Description getDescription() {
		return getService().getDescription();
	}
}
