package org.fenlalin.easiestdemo.client.topology;

import java.awt.Color;

import org.fenlalin.easiestdemo.client.model.api.esb.ClientEndpointProxy;

/**
 * A client proxy on the left edge of its ESB node, with the QName of the proxy.
 */
public class InternalClientProxyEndpointG extends EndpointG
{
	private ClientEndpointProxy model;

	public InternalClientProxyEndpointG(TopologyView topology, ClientEndpointProxy model)
	{
		super(topology, model.getName(), model.getEndpoint().getAddress(), new Color(255, 165, 0), DEFAULT_SIZE, 0, 0); //orange
		this.model = model;
	}

	public ClientEndpointProxy getModel()
	{
		return model;
	}
}
