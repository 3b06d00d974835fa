/*
 * Wraps one abstraction-layer Service: at construction it creates a SOAPMessageGenerator from the
 * service's description and one MockEndpointImpl per service endpoint, each given this object as
 * parent. Afterwards the generator and endpoint list stay fixed, while the QName and description
 * are read from the wrapped service on each call.
 */
package org.fenlalin.easiestdemo.client.model.impl.ws;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPMessageGenerator;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.abslayer.service.api.Endpoint;
import org.fenlalin.abslayer.service.api.Service;
import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;
import org.fenlalin.easiestdemo.client.model.api.ws.MockService;

public class MockServiceImpl implements MockService {
	
	private Service service;
	private List<MockEndpoint> endpoints = new ArrayList<MockEndpoint>();
	/**
	 * Starts as null but the constructor always replaces it before returning.
	 */
	private SOAPMessageGenerator msgGenerator = null;
	
	public MockServiceImpl(Service service) throws SOAPException {
		this.service = service;
		// The generator is set before the endpoints are built, so an endpoint that reads it from
		// this parent during its own construction gets the generator rather than null.
		this.msgGenerator = new SOAPMessageGenerator(this.service.getDescription());
		
		// Endpoints keep the order the service returns them; an exception while building one
		// aborts the whole constructor.
		for (Endpoint ep : this.service.getEndpoints()) {
			this.endpoints.add(new MockEndpointImpl(this, ep));
		}
	}

	/** {@inheritDoc} */
	@Override
	public QName getQName() {
		return service.getQName();
	}

	/** {@inheritDoc} */
	@Override
	public List<MockEndpoint> getEndpoints() {
		return endpoints;
	}

	/** {@inheritDoc} */
	@Override
	public SOAPMessageGenerator getSOAPMessageGenerator() {
		return msgGenerator;
	}

	/** {@inheritDoc} */
	@Override
	public Description getDescription() {
		// Read from the service each time; it is the same description the message generator was
		// built from.
		return service.getDescription();
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return service.getQName().toString();
	}
}
