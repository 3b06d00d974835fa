package org.fenlalin.easiestdemo.client.topology;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.fenlalin.easiestdemo.client.gui.Property;

/**
 * A named rectangle of the topology: the base of the ESB and governance nodes. The position given
 * is its top left corner, and so is the one a drag sets.
 */
public class RectangleG implements Shape
{
	public static final int DEFAULT_WIDTH = 160;
	public static final int DEFAULT_HEIGHT = 100;

	protected TopologyView topology;
	protected Rectangle rect;
	/**
	 * What the properties table shows while the mouse is over the shape.
	 */
	protected List<Property> properties = new ArrayList<Property>();

	private String name;
	private Color backgroundColor = new Color(135, 206, 250); //light sky blue
	private Color borderColor = new Color(70, 130, 180); //steel blue
	private boolean move = false;

	public RectangleG(TopologyView topology, String name, int init_x, int init_y)
	{
		this.topology = topology;
		this.name = name;
		this.rect = new Rectangle(init_x, init_y, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * Fills the rectangle, draws its border with the stroke the caller set, darker while it is
	 * dragged, and writes its name in the top left corner.
	 */
	public void draw(Graphics2D g2)
	{
		g2.setColor(backgroundColor);
		g2.fill(rect);
		g2.setColor(move ? borderColor.darker() : borderColor);
		g2.draw(rect);
		g2.setColor(Color.black);
		g2.drawString(name, rect.x + 12, rect.y + 20);
	}

	public boolean contains(int x, int y)
	{
		return rect.contains(x, y);
	}

	public void setLocation(int x, int y)
	{
		rect.setLocation(x, y);
	}

	public void setMove(boolean move)
	{
		this.move = move;
	}

	public double getCenterX()
	{
		return rect.getCenterX();
	}

	public double getCenterY()
	{
		return rect.getCenterY();
	}

	public List<Property> getProperties()
	{
		return properties;
	}

	public void setBackgroundColor(Color color)
	{
		this.backgroundColor = color;
	}

	public void setBorderColor(Color color)
	{
		this.borderColor = color;
	}
}
