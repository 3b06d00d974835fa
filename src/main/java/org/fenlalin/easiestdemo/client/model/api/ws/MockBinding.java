package org.fenlalin.easiestdemo.client.model.api.ws;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * The binding of an endpoint and its operations.
 */
public interface MockBinding {

	MockEndpoint getEndpoint();

	QName getQName();

	QName getInterfaceQName();

	List<MockOperation> getOperations();
}
