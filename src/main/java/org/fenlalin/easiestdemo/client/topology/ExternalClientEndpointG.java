package org.fenlalin.easiestdemo.client.topology;

import java.awt.Color;

import org.fenlalin.easiestdemo.client.model.api.esb.ClientEndpointProxy;
import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;

/**
 * The outside end of a client proxy of an ESB node, or of a service the governance node provides:
 * where clients call it. It has the QName of its proxy or service.
 */
public class ExternalClientEndpointG extends ExternalEndpointG
{
	private ClientEndpointProxy model;

	public ExternalClientEndpointG(TopologyView topology, ClientEndpointProxy model, int init_x, int init_y)
	{
		super(topology, model.getName(), model.getEndpoint().getAddress(), new Color(255, 165, 0), init_x, init_y); //orange
		this.model = model;
	}

	public ClientEndpointProxy getModel()
	{
		return model;
	}

	public MockEndpoint getMockEndpoint()
	{
		return model.getMockEndpoint();
	}
}
