package org.fenlalin.easiestdemo.client.model.impl.esb;

import org.fenlalin.abslayer.service.api.Service;
import org.fenlalin.easiestdemo.client.model.api.esb.Endpoint;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;

/**
 * An endpoint of a node, with the WSDL service and endpoint read from the description the node
 * gives for it.
 */
public abstract class AbstractEndpointImpl implements Endpoint {

	private Node node;
	private org.fenlalin.abslayer.service.api.Endpoint endpoint;
	private Service service;

	protected AbstractEndpointImpl(Node node, org.fenlalin.abslayer.service.api.Endpoint endpoint, Service service) {
		this.node = node;
		this.endpoint = endpoint;
		this.service = service;
	}

	/** {@inheritDoc} */
	@Override
	public Node getNode() {
		return node;
	}

	/** {@inheritDoc} */
	@Override
	public Service getService() {
		return service;
	}

	/** {@inheritDoc} */
	@Override
	public org.fenlalin.abslayer.service.api.Endpoint getEndpoint() {
		return endpoint;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return endpoint.getName();
	}
}
