/*
 * Draws the thick link between an ESB node and a monitoring element, and supports hit tests
 * against it. There are two constructors: one takes the monitoring side as an EsbG and the other
 * as an ExternalClientEndpointG. Only the second keeps that monitoring object in a field.
 */
package org.fenlalin.easiestdemo.client.topology;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class LineMonitoringToEsbG 
{
	private Line2D line=null;
	
	protected int size;
	protected Color color;
	
	private EsbG esb=null;
	private EndpointG monitoring = null;
	
	/**
	 * The EsbG argument only supplies the end point's coordinates here, and the monitoring field
	 * stays null.
	 */
	public LineMonitoringToEsbG(EsbG monitoring, EsbG esb)
	{
		this.esb=esb;
		
		this.color = new Color(171,130,255); //medium purple 171,130,255 
		
		// The line runs from the ESB centre to the monitoring centre as they are at construction.
		// It does not move until setLocation is called.
		line = new Line2D.Double(this.esb.getCenterX(), this.esb.getCenterY(), monitoring.getCenterX(), monitoring.getCenterY());
	}
	
	/**
	 * Here the monitoring endpoint is stored in the field and also gives the line's end point.
	 */
	public LineMonitoringToEsbG(ExternalClientEndpointG monitoring, EsbG esb)
	{
		this.esb=esb;
		this.monitoring = monitoring;
		
		this.color = new Color(171,130,255); //medium purple 171,130,255 
		
		line = new Line2D.Double(this.esb.getCenterX(), this.esb.getCenterY(), this.monitoring.getCenterX(), this.monitoring.getCenterY());
	}
	
	
	public void update(Graphics g)
	{
		Graphics2D g2=(Graphics2D) g;
		// The stroke is 10 pixels wide with round caps, which matches the 5-pixel hit tolerance in
		// contains.
		g2.setStroke(new BasicStroke(10, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.setColor(this.color);
		
		g2.draw(line);
		g2.fill(line);
	}
	
	public boolean contains(int x, int y)
	{
		// A line has no inside: a point hits it within half the drawn width of the segment.
		return line.ptSegDist(x, y) <= 5;
	}
	
	public void setLocation(int x1, int y1, int x2, int y2)
	{
		this.line.setLine(x1, y1, x2, y2);
	}

}
