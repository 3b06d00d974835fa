// Stand-in for the ESB's node configuration.
package com.ebmwebsourcing.easyesb.soa.api.config;

import com.ebmwebsourcing.easyesb.soa.api.endpoint.external.ExternalServer;

public interface Configuration {

	String getHost();

	/**
	 * @return the node's internal port
	 */
	int getPort();

	/**
	 * @return the servers that take messages from outside the bus
	 */
	ExternalServer[] getExternalServers();
}
