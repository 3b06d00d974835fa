package org.fenlalin.easiestdemo.client.model.impl.esb;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;

import javax.xml.namespace.QName;

import org.fenlalin.abslayer.service.api.Endpoint;
import org.fenlalin.abslayer.service.api.Service;
import org.fenlalin.easiestdemo.client.model.api.esb.ClientEndpointProxy;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;
import org.fenlalin.easiestdemo.client.model.impl.ws.MockServiceImpl;

/**
 * An endpoint by which clients outside the node call one of its services; the endpoint and service
 * are those of the WSDL the proxy exposes. Its operations, with their sample requests, are built
 * once, when the object is made.
 */
public class ClientEndpointProxyImpl extends AbstractEndpointImpl implements ClientEndpointProxy {

	private QName name;
	private MockEndpoint mockEndpoint;

	public ClientEndpointProxyImpl(Node node, QName name, Endpoint endpoint, Service service) throws SOAPException {
		super(node, endpoint, service);
		this.name = name;
		for (MockEndpoint ep : new MockServiceImpl(service).getEndpoints()) {
			if (ep.getName().equals(endpoint.getName())) {
				mockEndpoint = ep;
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public MockEndpoint getMockEndpoint() {
		return mockEndpoint;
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
