package org.fenlalin.easiestdemo.client.topology;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.fenlalin.easiestdemo.client.gui.Property;
import org.fenlalin.easiestdemo.client.model.api.esb.Endpoint;

/**
 * A disc for an endpoint, named by its QName: an endpoint inside an ESB or the governance node,
 * placed by its node at each draw, or an endpoint outside them, placed by the view. The position
 * given is the top left corner of the disc.
 */
public abstract class EndpointG implements Shape
{
	public static final int DEFAULT_SIZE = 20;

	protected TopologyView topology;
	protected Ellipse2D disc;
	protected List<Property> properties = new ArrayList<Property>();

	private QName qname;
	private Color color;
	private boolean move = false;

	protected EndpointG(TopologyView topology, QName qname, String address, Color color, int size, int init_x, int init_y)
	{
		this.topology = topology;
		this.qname = qname;
		this.color = color;
		this.disc = new Ellipse2D.Double(init_x, init_y, size, size);
		this.properties.add(new Property("name", qname.getLocalPart()));
		this.properties.add(new Property("namespace", qname.getNamespaceURI()));
		this.properties.add(new Property("address", address));
	}

	/**
	 * The QName of an endpoint of a node: the namespace of its service with the endpoint's name.
	 */
	protected static QName qnameOf(Endpoint endpoint)
	{
		return new QName(endpoint.getService().getQName().getNamespaceURI(), endpoint.getEndpoint().getName());
	}

	/**
	 * The model the endpoint is drawn for.
	 */
	public abstract Object getModel();

	/**
	 * Draws the disc, with a darker border while it is dragged.
	 */
	public void update(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(color);
		g2.fill(disc);
		g2.setStroke(new BasicStroke(2));
		g2.setColor(move ? Color.black : color.darker());
		g2.draw(disc);
	}

	public QName getQName()
	{
		return qname;
	}

	public int getSize()
	{
		return (int) disc.getWidth();
	}

	public double getCenterX()
	{
		return disc.getCenterX();
	}

	public double getCenterY()
	{
		return disc.getCenterY();
	}

	public boolean contains(int x, int y)
	{
		return disc.contains(x, y);
	}

	public void setLocation(int x, int y)
	{
		disc.setFrame(x, y, disc.getWidth(), disc.getHeight());
	}

	public void setMove(boolean move)
	{
		this.move = move;
	}

	public List<Property> getProperties()
	{
		return properties;
	}
}
