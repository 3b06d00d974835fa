/*
 * Draws an ESB node as a rectangle on the topology view and lays out its endpoints inside it. The
 * constructor fills the property list from the Node model. Each update rebuilds the three
 * graphical endpoint lists from the model, draws the rectangle, then puts client proxies on the
 * left edge, providers in the middle and provider proxies on the right edge, spaced evenly down
 * each column. The getters return the lists built by the last update, so they are empty before the
 * first one.
 */
package org.fenlalin.easiestdemo.client.topology;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.fenlalin.easiestdemo.client.gui.Property;
import org.fenlalin.easiestdemo.client.model.api.esb.ClientEndpointProxy;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.model.api.esb.ProviderEndpoint;
import org.fenlalin.easiestdemo.client.model.api.esb.ProviderEndpointProxy;

public class EsbG extends RectangleG
{
	
	/**
	 * These three lists are cleared and refilled from the model on every update, so they never
	 * outlive one paint.
	 */
	private List<InternalClientProxyEndpointG> proxyClients = new ArrayList<InternalClientProxyEndpointG>();
	private List<InternalProviderEndpointG> providers = new ArrayList<InternalProviderEndpointG>();
	private List<InternalProviderProxyEndpointG> proxyProviders = new ArrayList<InternalProviderProxyEndpointG>();
	
	private Node model = null;
	
	public EsbG(TopologyView topology, Node node, int init_x, int init_y)
	{
		super(topology, node.getQName().getLocalPart(), init_x, init_y);
		this.model = node;
		// Monitoring nodes get a different background colour from the rest.
		if(model.isMonitoringNode()) 
			this.setBackgroundColor(new Color (84, 255, 159));
				
		this.properties.add(new Property("name", this.model.getQName().getLocalPart()));
		this.properties.add(new Property("namespace", this.model.getQName().getNamespaceURI()));
		// The administration URL comes from the first endpoint of the first service in the
		// administration description.
		this.properties.add(new Property("administration service url", this.model.getAdministrationServiceDescription().getServices().iterator().next().getEndpoints()[0].getAddress()));
		// The neighbour, count and URL properties are read once here and are not refreshed by
		// update.
		this.properties.add(new Property("neighbour nodes", this.model.getNeighbourNodeNames()));
		this.properties.add(new Property("number of client proxy endpoints", this.model.getClientEndpointProxies().size()));
		this.properties.add(new Property("number of provider endpoints", this.model.getProviderEndpoints().size()));
		this.properties.add(new Property("number of provider proxy endpoints", this.model.getProviderEndpointProxies().size()));
				
	}
	
	public void update(Graphics g)
	{
		Graphics2D g2=(Graphics2D) g;
		// The 8-pixel stroke set here stays in force for the rectangle and for any endpoint that
		// does not set its own.
		g2.setStroke(new BasicStroke(8));
		
		proxyClients.clear();
		for (ClientEndpointProxy cep : this.model.getClientEndpointProxies())
		{
			proxyClients.add(new InternalClientProxyEndpointG(topology, cep));
		}
		
		providers.clear();
		for (ProviderEndpoint pe : this.model.getProviderEndpoints())
		{
			providers.add(new InternalProviderEndpointG(topology, pe));
		}
		
		proxyProviders.clear();
		for (ProviderEndpointProxy pep : this.model.getProviderEndpointProxies())
		{
			proxyProviders.add(new InternalProviderProxyEndpointG(topology, pep));
		}
		
		// The rectangle is drawn before the endpoints so they appear on top of it.
		this.draw(g2);
		
		// client proxies on the left edge
		int init_x = rect.x-InternalClientProxyEndpointG.DEFAULT_SIZE/2;
		// Dividing by count plus one keeps markers off the corners and avoids dividing by zero on
		// an empty list. For example, height 200 with 3 proxies gives spacey 50 and y values
		// rect.y+50, +100 and +150. Integer division drops any remainder.
		int spacey = rect.height / (proxyClients.size()+1);
		int init_y = rect.y+spacey;
		
		for (InternalClientProxyEndpointG p : proxyClients)
		{
			p.setLocation(init_x, init_y);
			p.update(g2);
			
			init_y+=spacey;
		}

		// providers in the middle
		init_x = (int) (rect.x+rect.getWidth()/2.0-InternalProviderEndpointG.DEFAULT_SIZE/2);
		spacey = rect.height / (providers.size()+1);
		init_y = rect.y+spacey;
		
		for (InternalProviderEndpointG p : providers)
		{
			p.setLocation(init_x, init_y);
			p.update(g2);
			
			init_y+=spacey;
		}

		// provider proxies on the right edge
		init_x = (int) (rect.x+rect.getWidth()-InternalProviderProxyEndpointG.DEFAULT_SIZE/2);
		spacey = rect.height / (proxyProviders.size()+1);
		init_y = rect.y+spacey;
		
		for (InternalProviderProxyEndpointG proxyp : proxyProviders)
		{
			proxyp.setLocation(init_x, init_y);
			proxyp.update(g2);
			
			init_y+=spacey;
		}
	}
	
	/**
	 * These getters return the lists as built by the last update, so they may lag behind the
	 * model.
	 */
	public List<InternalProviderProxyEndpointG> getProxyProviders()
	{
		return this.proxyProviders;
	}
	
	public List<InternalClientProxyEndpointG> getProxyClients()
	{
		return this.proxyClients;
	}
	
	public List<InternalProviderEndpointG> getProviders()
	{
		return this.providers;
	}
	public QName getQName()
	{
		return this.model.getQName();
	}
	
	public List<QName> getNeighbourNodeNames()
	{
		return this.model.getNeighbourNodeNames();
	}
	
	public Node getModel()
	{
		return model;
	}

}
