// Stand-in for the governance container's configuration: its name and where it serves.
package com.fenlalin.easiergov.core.config;

public interface Configuration {

	String getName();

	void setName(String name);

	String getNamespace();

	void setNamespace(String namespace);

	String getHost();

	void setHost(String host);

	int getPort();

	void setPort(int port);
}
