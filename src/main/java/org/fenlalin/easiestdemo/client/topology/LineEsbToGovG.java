/*
 * Draws the thick link between an ESB node and a governance node, and supports hit tests against
 * it.
 */
package org.fenlalin.easiestdemo.client.topology;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class LineEsbToGovG
{
	private Line2D line=null;
	
	protected int size;
	protected Color color;
	
	private GovG gov=null;
	private EsbG esb=null;
	
	public LineEsbToGovG(EsbG esb, GovG gov)
	{
		this.gov=gov;
		this.esb=esb;
		
		this.color = new Color(255,174,185); 
		
		// The line starts at both centres as they are at construction. It does not follow later
		// moves until setLocation is called.
		line = new Line2D.Double(this.gov.getCenterX(), this.gov.getCenterY(),this.esb.getCenterX(), this.esb.getCenterY());
	}
	
	public void update(Graphics g)
	{
		Graphics2D g2=(Graphics2D) g;
		// The stroke is 10 pixels wide with round caps and joins, which matches the 5-pixel hit
		// tolerance in contains.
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
