/*
 * Wraps one abstraction-layer Binding for a mock endpoint and builds one MockOperationImpl per
 * binding operation when constructed, passing itself as each operation's parent. The operation
 * list is fixed after construction, while the QName and interface QName are read from the wrapped
 * binding on every call.
 */
package org.fenlalin.easiestdemo.client.model.impl.ws;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.fenlalin.abslayer.service.api.Binding;
import org.fenlalin.abslayer.service.api.BindingOperation;
import org.fenlalin.easiestdemo.client.model.api.ws.MockBinding;
import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;
import org.fenlalin.easiestdemo.client.model.api.ws.MockOperation;

public class MockBindingImpl implements MockBinding {

	private MockEndpoint endpoint;
	private Binding binding;
	private List<MockOperation> operations = new ArrayList<MockOperation>();
	
	public MockBindingImpl(MockEndpoint ep, Binding binding) throws SOAPException {
		this.endpoint = ep;
		this.binding = binding;
		
		// Operations are created eagerly, in the order the binding returns them; if building any
		// of them throws, the exception leaves the constructor and no binding object is produced.
		for (BindingOperation bop : binding.getOperations()) 
			operations.add(new MockOperationImpl(this, bop));
	}

	/** {@inheritDoc} */
	@Override
	public MockEndpoint getEndpoint() {
		return endpoint;
	}

	/** {@inheritDoc} */
	@Override
	public QName getQName() {
		return binding.getQName();
	}

	/** {@inheritDoc} */
	@Override
	public List<MockOperation> getOperations() {
		// Returns the same list instance filled in the constructor, not a copy, so every caller
		// sees one shared list.
		return operations;
	}

	/** {@inheritDoc} */
	@Override
	public QName getInterfaceQName() {
		// Goes through the wrapped binding's interface on each call rather than caching the name.
		return binding.getInterface().getQName();
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// Uses the binding QName, so the string form always matches getQName().
		return getQName().toString();
	}
}
