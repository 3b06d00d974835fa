package org.fenlalin.easiestdemo.client.topology;

import java.awt.Color;

import org.fenlalin.easiestdemo.client.model.api.esb.ProviderEndpoint;

/**
 * A service provided inside its ESB node, such as a stored BPEL process, drawn in the middle of
 * the node.
 */
public class InternalProviderEndpointG extends EndpointG
{
	private ProviderEndpoint model;

	public InternalProviderEndpointG(TopologyView topology, ProviderEndpoint model)
	{
		super(topology, qnameOf(model), model.getEndpoint().getAddress(), new Color(50, 205, 50), DEFAULT_SIZE, 0, 0); //lime green
		this.model = model;
	}

	public ProviderEndpoint getModel()
	{
		return model;
	}
}
