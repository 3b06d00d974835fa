// Stand-in for the ESB's SOAP server: tells a node on which port it serves SOAP over HTTP.
package com.ebmwebsourcing.easyesb.external.protocol.soap.impl.server;

import com.ebmwebsourcing.easyesb.soa.api.endpoint.external.ExternalServer;

public class SoapServer implements ExternalServer {

	private final SoapServerConfig config;

	public SoapServer(SoapServerConfig config) {
		this.config = config;
	}

	public SoapServerConfig getConfig() {
		return config;
	}
}
