package org.fenlalin.easiestdemo.client.model.impl.esb;

import javax.xml.namespace.QName;

import org.fenlalin.abslayer.service.api.Endpoint;
import org.fenlalin.abslayer.service.api.Service;
import org.fenlalin.easiestdemo.client.model.api.esb.ClientEndpointProxy;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;

/**
 * An endpoint by which clients outside the node call one of its services; the endpoint and service
 * are those of the WSDL the proxy exposes.
 */
public class ClientEndpointProxyImpl extends AbstractEndpointImpl implements ClientEndpointProxy {

	private QName name;

	public ClientEndpointProxyImpl(Node node, QName name, Endpoint endpoint, Service service) {
		super(node, endpoint, service);
		this.name = name;
	}

	/** {@inheritDoc} */
	@Override
	public QName getName() {
		return name;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return name.getLocalPart();
	}
}
