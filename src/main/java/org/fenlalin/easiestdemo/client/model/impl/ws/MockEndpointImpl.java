/*
 * Wraps an Endpoint of the web service model. Name and address are read from the wrapped endpoint
 * at each call, while the service and the binding are fixed when the object is made.
 */
package org.fenlalin.easiestdemo.client.model.impl.ws;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;

import org.fenlalin.abslayer.service.api.Endpoint;
import org.fenlalin.easiestdemo.client.model.api.ws.MockBinding;
import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;
import org.fenlalin.easiestdemo.client.model.api.ws.MockService;

/**
 * Wraps an Endpoint of a service, with its binding built once, when the object is made.
 */
public class MockEndpointImpl implements MockEndpoint {

	private MockService service;
	private Endpoint endpoint;
	private MockBinding binding;

	public MockEndpointImpl(MockService service, Endpoint endpoint) throws SOAPException {
		this.service = service;
		this.endpoint = endpoint;
		// The service and the endpoint are set before this line because the half-built object is
		// handed to MockBindingImpl here, and only these two fields are set at that moment. A
		// SOAPException from building the binding ends the constructor, so no endpoint is made.
		this.binding = new MockBindingImpl(this, endpoint.getBinding());
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return endpoint.getName();
	}

	/** {@inheritDoc} */
	@Override
	public String getAddress() {
		return endpoint.getAddress();
	}

	/** {@inheritDoc} */
	@Override
	public MockService getService() {
		return service;
	}

	/** {@inheritDoc} */
	@Override
	public MockBinding getBinding() {
		return binding;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// Shows the endpoint's name wherever the object itself is displayed.
		return getName();
	}
}
