package org.fenlalin.easiestdemo.client.model.impl.ws;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;

import org.fenlalin.abslayer.service.api.BindingOperation;
import org.fenlalin.easiestdemo.client.model.api.ws.MockBinding;
import org.fenlalin.easiestdemo.client.model.api.ws.MockOperation;
import org.w3c.dom.Document;

/**
 * Wraps a BindingOperation with a sample SOAP request, built once from the schema of the service's
 * description when the object is made.
 */
public class MockOperationImpl implements MockOperation {

	private MockBinding binding;
	private BindingOperation operation;
	private Document request;

	public MockOperationImpl(MockBinding binding, BindingOperation operation) throws SOAPException {
		this.binding = binding;
		this.operation = operation;
		this.request = binding.getEndpoint().getService().getSOAPMessageGenerator().generateRequest(operation);
	}

	/** {@inheritDoc} */
	@Override
	public MockBinding getBinding() {
		return binding;
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return operation.getQName().getLocalPart();
	}

	/** {@inheritDoc} */
	@Override
	public String getSoapAction() {
		return operation.getSoapAction();
	}

	/** {@inheritDoc} */
	@Override
	public Document getRequest() {
		return request;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return getName();
	}
}
