package org.fenlalin.easiestdemo.client.topology;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Line from an ESB node to a neighbour node, between their centres as they are when the line is
 * made. A neighbour the view does not draw (null) has no line.
 */
public class LineEsbToEsbG
{
	private Line2D line = null;

	public LineEsbToEsbG(EsbG esb, EsbG neighbour)
	{
		if (neighbour != null)
		{
			line = new Line2D.Double(esb.getCenterX(), esb.getCenterY(), neighbour.getCenterX(), neighbour.getCenterY());
		}
	}

	public void update(Graphics g)
	{
		if (line != null)
		{
			Graphics2D g2 = (Graphics2D) g;
			g2.setStroke(new BasicStroke(10, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.setColor(new Color(176, 196, 222)); //light steel blue
			g2.draw(line);
		}
	}
}
