package org.fenlalin.easiestdemo.client.model.api.gov;

import org.fenlalin.easiestdemo.client.model.api.esb.ClientEndpointProxy;

/**
 * A service of the governance node; it is called as a client endpoint is.
 */
public interface ProvidedService extends ClientEndpointProxy {

	String getAddress();
}
