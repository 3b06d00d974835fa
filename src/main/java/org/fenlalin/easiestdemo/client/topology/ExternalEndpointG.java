package org.fenlalin.easiestdemo.client.topology;

import java.awt.Color;
import java.awt.Graphics;

import javax.xml.namespace.QName;

import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;

/**
 * An endpoint outside the nodes, drawn larger than the inner ones with its name under it; it can
 * be called as a web service.
 */
public abstract class ExternalEndpointG extends EndpointG
{
	public static final int EXTERNAL_SIZE = 30;

	protected ExternalEndpointG(TopologyView topology, QName qname, String address, Color color, int init_x, int init_y)
	{
		super(topology, qname, address, color, EXTERNAL_SIZE, init_x, init_y);
	}

	/**
	 * The web service endpoint a call is sent to, with its operations and sample requests.
	 */
	public abstract MockEndpoint getMockEndpoint();

	public void update(Graphics g)
	{
		super.update(g);
		g.setColor(Color.black);
		g.drawString(getQName().getLocalPart(), (int) disc.getX(), (int) disc.getMaxY() + 14);
	}
}
