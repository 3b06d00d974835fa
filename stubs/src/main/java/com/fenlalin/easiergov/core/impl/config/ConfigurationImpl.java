// Stand-in for the governance container's configuration, held in memory.
package com.fenlalin.easiergov.core.impl.config;

import com.fenlalin.easiergov.core.config.Configuration;

public class ConfigurationImpl implements Configuration {

	private String name;
	private String namespace;
	private String host;
	private int port;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
