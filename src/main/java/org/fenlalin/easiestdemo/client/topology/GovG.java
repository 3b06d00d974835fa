/*
 * Draws a governance node as a rectangle with its own border and fill colours. Provided services
 * are placed down the left edge, and update rebuilds them from the GovNode model on every call.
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
import org.fenlalin.easiestdemo.client.model.api.gov.GovNode;
import org.fenlalin.easiestdemo.client.model.api.gov.ProvidedService;

public class GovG extends RectangleG
{
	private List<ProvidedServiceG> providedService = new ArrayList<ProvidedServiceG>();
	
	private GovNode model=null;

	public GovG(TopologyView topology, GovNode node, int init_x,
			int init_y) 
	{
		super(topology, node.getQName().getLocalPart(), init_x, init_y);
		this.setBorderColor(new Color(132,112,255)); //slateblue1 132 112 255
		this.setBackgroundColor(new Color(255,20,147)); //deep pink 255 20 147
		this.model = node;
		// Name, namespace and port start as empty strings. Only the service count is read from the
		// model, and only once, at construction.
		this.properties.add(new Property("name", ""));
		this.properties.add(new Property("namespace", ""));
		this.properties.add(new Property("port", ""));
		this.properties.add(new Property("number of provided service", this.model.getProvidedServices().size()));
	}
	
	public void update(Graphics g)
	{
		Graphics2D g2=(Graphics2D) g;
		g2.setStroke(new BasicStroke(8));
		
		// Rebuilt on every call, so the drawing follows the model's current list of provided
		// services.
		providedService.clear();
		for (ProvidedService cep : this.model.getProvidedServices())
		{
			providedService.add(new ProvidedServiceG(topology, cep));
		}
		
		this.draw(g2);
		
		// The x offset uses InternalClientProxyEndpointG's size, so a provided service is centred
		// on the left edge only when its size matches that one.
		int init_x = rect.x-InternalClientProxyEndpointG.DEFAULT_SIZE/2;//proxyClient
		// Spacing works as in EsbG: height 120 with 2 services gives spacey 40 and y values
		// rect.y+40 and +80. An empty list gives one full-height gap and no division by zero.
		int spacey = rect.height / (providedService.size()+1);
		int init_y = rect.y+spacey;
		
		for (ProvidedServiceG p : providedService)
		{
			p.setLocation(init_x, init_y);
			p.update(g2);
			
			init_y+=spacey;
		}
	}

	public List<ProvidedServiceG> getProvidedServices()
	{
		return this.providedService;
	}
	
	public QName getQName()
	{
		return this.model.getQName();
	}
	
	public GovNode getModel()
	{
		return model;
	}
}
