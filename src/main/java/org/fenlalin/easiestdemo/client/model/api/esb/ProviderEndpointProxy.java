package org.fenlalin.easiestdemo.client.model.api.esb;

import org.fenlalin.abslayer.service.api.Description;

/**
 * An endpoint of the node that forwards to a web service outside it.
 */
public interface ProviderEndpointProxy extends Endpoint {

	Description getDescription();
}
