/*
 * Border that draws each of the four edges as a separate line with its own color and thickness,
 * and reports those thicknesses as its insets. paintBorder builds one stroke per edge from a
 * template BasicStroke, keeping its cap, join, miter limit and dash pattern but swapping in the
 * edge's width. If no template was set, it first creates a default one. The Graphics color and
 * stroke in effect before painting are restored at the end.
 */
package alnenor.desktop.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import javax.swing.border.AbstractBorder;

public class SLineBorder extends AbstractBorder
{
    /**
     * Per-edge colors, used only for edges whose thickness is positive.
     */
    protected Color topColor;
	protected Color leftColor;
    protected Color bottomColor;
	protected Color rightColor;
	
	/**
	 * Thicknesses in pixels, also returned as insets. A value of zero or below skips drawing that
	 * edge.
	 */
	protected int topThickness;
	protected int leftThickness;
    protected int bottomThickness;
    protected int rightThickness;
    
    /**
     * Template stroke supplying cap, join, miter limit and dash settings. It stays null until set
     * or until the first paint creates a default one.
     */
    protected BasicStroke stroke;

    
    /**
     * All four edges are drawn one pixel thick.
     */
    public SLineBorder(Color topColor,Color leftColor,Color bottomColor,Color rightColor)
	{
		this(topColor,leftColor,bottomColor,rightColor,1,1,1,1);
    }

    /**
     * One color for every edge, with individual thicknesses.
     */
    public SLineBorder(Color color,
		int topThickness, int leftThickness, int bottomThickness, int rightThickness)
	{
        this(color, color, color, color, topThickness,leftThickness,bottomThickness, rightThickness);
    }

    public SLineBorder(Color topColor, Color leftColor, Color bottomColor,Color rightColor,
		int topThickness, int leftThickness, int bottomThickness, int rightThickness)
	{
		this.topColor = topColor;
		this.leftColor = leftColor;
		this.bottomColor = bottomColor;
		this.rightColor = rightColor;
		
		this.topThickness = topThickness;
		this.leftThickness = leftThickness;
		this.bottomThickness = bottomThickness;
		this.rightThickness = rightThickness;
    }

    @Override
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
	{
        Color oldColor = g.getColor();
		Graphics2D g2 = (Graphics2D)g;
		Stroke oldStroke = g2.getStroke();
		
		// The default stroke is stored in the field, so getBasicStroke returns it after the first
		// paint.
		if (this.stroke==null)
			stroke = new BasicStroke();
		
		if (topThickness>0)
		{
			// A stroke is centered on its path, so the top line sits half its thickness below y.
			// With thickness 3, the integer 3/2 = 1 puts the line at y+1, and its 3-pixel band
			// starts at about y.
			BasicStroke bStroke = new BasicStroke(topThickness,
				stroke.getEndCap(),stroke.getLineJoin(),stroke.getMiterLimit(),
				stroke.getDashArray(),stroke.getDashPhase());
					
			g2.setStroke(bStroke);
			g2.setColor(topColor);
			g2.draw(new Line2D.Double(x, y + topThickness/2, x + width, y + topThickness/2));
		}
		
		if (leftThickness>0)
		{
			BasicStroke bStroke = new BasicStroke(leftThickness,
				stroke.getEndCap(),stroke.getLineJoin(),stroke.getMiterLimit(),
				stroke.getDashArray(),stroke.getDashPhase());
					
			g2.setStroke(bStroke);
			g2.setColor(leftColor);
			// The left line runs only between the top and bottom thicknesses, so it does not
			// overdraw the corners already covered by the horizontal edges.
			g2.draw(new Line2D.Double(x + leftThickness/2, y + topThickness, x + leftThickness/2, y + height - bottomThickness));
		}
		
		if (bottomThickness>0)
		{
			BasicStroke bStroke = new BasicStroke(bottomThickness,
				stroke.getEndCap(),stroke.getLineJoin(),stroke.getMiterLimit(),
				stroke.getDashArray(),stroke.getDashPhase());
					
			g2.setStroke(bStroke);
			g2.setColor(bottomColor);
			// Using (bottomThickness+1)/2 rounds up, keeping the band inside the bottom edge.
			// Thickness 3 puts the line at height-2, and thickness 1 puts it at height-1, about
			// the last pixel row.
			g2.draw(new Line2D.Double(x, y + height - (bottomThickness+1)/2, x + width, y + height - (bottomThickness+1)/2));
		}
		
		if (rightThickness>0)
		{
			BasicStroke bStroke = new BasicStroke(rightThickness,
				stroke.getEndCap(),stroke.getLineJoin(),stroke.getMiterLimit(),
				stroke.getDashArray(),stroke.getDashPhase());
					
			g2.setStroke(bStroke);
			g2.setColor(rightColor);
			// Same rounding as the bottom edge, mirrored on the right side, and spanning only
			// between the top and bottom thicknesses.
			g2.draw(new Line2D.Double(x + width - (rightThickness+1)/2, y + topThickness, x + width - (rightThickness+1)/2, y + height - bottomThickness));
		}
		g2.setStroke(oldStroke);
        g.setColor( oldColor );
    }
    
    @Override
    public Insets getBorderInsets(Component c)
	{
        return new Insets(topThickness, leftThickness, bottomThickness,rightThickness);
    }
    
    /**
     * Fills and returns the caller's Insets object instead of allocating a new one.
     */
    @Override
    public Insets getBorderInsets(Component c, Insets insets)
	{
		insets.left = leftThickness;
        insets.top = topThickness;
        insets.right = rightThickness;
        insets.bottom = bottomThickness;
        return insets;
    }

	/**
	 * Returns null until a stroke is set or the first paint has run.
	 */
	public BasicStroke getBasicStroke()
	{
		return this.stroke;
	}
	
	public void setBasicStroke(BasicStroke stroke)
	{
		this.stroke = stroke;
	}
	
	public Color getTopColor()
	{
		return topColor;
	}
	
	public Color getLeftColor()
	{
		return leftColor;
	}
	
	public Color getBottomColor()
	{
		return bottomColor;
	}
	
	public Color getRightColor()
	{
		return rightColor;
	}
	
	public int getTopThickness()
	{
		return topThickness;
	}
	
	public int getLeftThickness()
	{
		return leftThickness;
	}
	
	public int getBottomThickness()
	{
		return bottomThickness;
	}
	
	public int getRightThickness()
	{
		return rightThickness;
	}
}
