package org.fenlalin.easiestdemo.client.model.api.ws;

/**
 * An endpoint of a web service, with the binding whose operations can be called.
 */
public interface MockEndpoint {

	String getName();

	String getAddress();

	MockService getService();

	MockBinding getBinding();
}
