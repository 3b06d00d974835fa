package org.fenlalin.easiestdemo.client.model.api.ws;

import org.w3c.dom.Document;

/**
 * An operation of a binding, with a sample SOAP request built from the WSDL's schema.
 */
public interface MockOperation {

	MockBinding getBinding();

	String getName();

	String getSoapAction();

	Document getRequest();
}
