package org.fenlalin.easiestdemo.client.topology;

import java.awt.Color;

import javax.xml.namespace.QName;

import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;

/**
 * An endpoint of a web service outside the nodes. Its QName is the namespace of its service with
 * its own name, as for the provider proxy that binds it to a node.
 */
public class ExternalProviderEndpointG extends ExternalEndpointG
{
	private MockEndpoint model;

	public ExternalProviderEndpointG(TopologyView topology, MockEndpoint model, int init_x, int init_y)
	{
		super(topology, new QName(model.getService().getQName().getNamespaceURI(), model.getName()), model.getAddress(),
				new Color(65, 105, 225), init_x, init_y); //royal blue
		this.model = model;
	}

	public MockEndpoint getModel()
	{
		return model;
	}

	public MockEndpoint getMockEndpoint()
	{
		return model;
	}
}
