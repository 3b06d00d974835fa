package org.fenlalin.easiestdemo.client.topology;

import java.awt.Color;

import org.fenlalin.easiestdemo.client.model.api.esb.ProviderEndpointProxy;

/**
 * A provider proxy on the right edge of its ESB node. Its QName, the namespace of its service
 * with the endpoint's name, is the one of the outside web service endpoint it forwards to.
 */
public class InternalProviderProxyEndpointG extends EndpointG
{
	private ProviderEndpointProxy model;

	public InternalProviderProxyEndpointG(TopologyView topology, ProviderEndpointProxy model)
	{
		super(topology, qnameOf(model), model.getEndpoint().getAddress(), new Color(65, 105, 225), DEFAULT_SIZE, 0, 0); //royal blue
		this.model = model;
	}

	public ProviderEndpointProxy getModel()
	{
		return model;
	}
}
