package org.fenlalin.easiestdemo.client.topology;

import java.awt.Color;

import org.fenlalin.easiestdemo.client.model.api.gov.ProvidedService;

/**
 * A service the governance node provides, on the left edge of the node, with the QName of the
 * service.
 */
public class ProvidedServiceG extends EndpointG
{
	private ProvidedService model;

	public ProvidedServiceG(TopologyView topology, ProvidedService model)
	{
		super(topology, model.getName(), model.getAddress(), new Color(255, 105, 180), DEFAULT_SIZE, 0, 0); //hot pink
		this.model = model;
	}

	public ProvidedService getModel()
	{
		return model;
	}
}
