package org.fenlalin.easiestdemo.client.model.api.esb;

/**
 * A service provided inside the node, such as a deployed BPEL process.
 */
public interface ProviderEndpoint extends Endpoint {
}
