// Stand-in for the ESB's SOAP server configuration: the port it serves on.
package com.ebmwebsourcing.easyesb.external.protocol.soap.impl.server;

public class SoapServerConfig {

	private final int port;

	public SoapServerConfig(int soapPort) {
		this.port = soapPort;
	}

	public int getPort() {
		return port;
	}
}
