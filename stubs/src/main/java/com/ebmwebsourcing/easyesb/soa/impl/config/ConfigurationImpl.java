// Stand-in for the ESB's node configuration: host, internal port and outside servers.
package com.ebmwebsourcing.easyesb.soa.impl.config;

import com.ebmwebsourcing.easyesb.soa.api.config.Configuration;
import com.ebmwebsourcing.easyesb.soa.api.endpoint.external.ExternalServer;

public class ConfigurationImpl implements Configuration {

	private final String host;

	private final int port;

	private final ExternalServer[] externalServers;

	/**
	 * The flag is not used by this stand-in.
	 */
	public ConfigurationImpl(boolean flag, String host, int port, ExternalServer[] externalServers) {
		this.host = host;
		this.port = port;
		this.externalServers = externalServers;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public ExternalServer[] getExternalServers() {
		return externalServers;
	}
}
