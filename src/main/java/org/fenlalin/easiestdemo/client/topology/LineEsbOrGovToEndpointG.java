package org.fenlalin.easiestdemo.client.topology;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Line from an endpoint of an ESB or governance node to the outside endpoint it stands for,
 * between their centres as they are when the line is made.
 */
public class LineEsbOrGovToEndpointG
{
	private Line2D line;

	public LineEsbOrGovToEndpointG(EndpointG internal, EndpointG external)
	{
		line = new Line2D.Double(internal.getCenterX(), internal.getCenterY(), external.getCenterX(), external.getCenterY());
	}

	public void update(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(new BasicStroke(2));
		g2.setColor(Color.gray);
		g2.draw(line);
	}
}
