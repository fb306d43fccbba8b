/*
 * Paints a rectangular outline whose four sides use a stroke borderThickness wide, plus a
 * shadowThickness-wide strip along the bottom and right edges. Each line is shifted inward by half
 * its stroke because strokes are centred on the line. The insets reserve borderThickness on every
 * side plus shadowThickness on the right and bottom, so with the defaults 1 and 2 they are 1, 1, 3
 * and 3.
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

/**
 * A line border with a drop shadow on the bottom and right sides,
 * each of arbitrary thickness and color.
 */
public class ShadowBorder extends AbstractBorder
{
  protected Color borderColor;
  protected Color shadowColor;
  protected int borderThickness;
  protected int shadowThickness;

  public ShadowBorder()
  {
    // Defaults: a black 1-pixel outline and a dark gray 2-pixel shadow.
    this(Color.BLACK, Color.DARK_GRAY, 1, 2);
  }
  
  public ShadowBorder(Color color)
  {
	    // Outline and shadow both take the given color.
	    this(color, color, 1, 2);
  }
  
  public ShadowBorder(int thickness)
  {
    // The one thickness is used for both the outline and the shadow.
    this(Color.BLACK, Color.DARK_GRAY, thickness, thickness);
  }
  
  public ShadowBorder(Color borderColor, Color shadowColor)
  {
    this(borderColor, shadowColor, 1, 2);
  }

  public ShadowBorder(int borderThickness, int shadowThickness)
  {
    this(Color.BLACK, Color.DARK_GRAY, borderThickness, shadowThickness);
  }

  public ShadowBorder(Color borderColor, Color shadowColor, int borderThickness, int shadowThickness)
  {
    this.borderColor = borderColor;
    this.shadowColor = shadowColor;
    this.borderThickness = borderThickness;
    this.shadowThickness = shadowThickness;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    // Color and stroke are saved here and restored at the end, because the Graphics object is
    // shared with the rest of the painting.
    Color oldColor = g.getColor();

    Graphics2D g2 = (Graphics2D)g;
    Stroke oldStroke = g2.getStroke();
    
    BasicStroke bStroke = new BasicStroke(borderThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

    g2.setStroke(bStroke);
    g2.setColor(borderColor);
    g2.draw(new Line2D.Double(x, y + borderThickness/2, x + width - shadowThickness - borderThickness, y + borderThickness/2));
    g2.draw(new Line2D.Double(x + borderThickness/2, y + borderThickness, x + borderThickness/2, y + height - borderThickness - shadowThickness));
    // The bottom line sits above the shadow: with height 100, border 1 and shadow 2 it lies at y +
    // 97, leaving y + 98 to y + 100 for the shadow.
    g2.draw(new Line2D.Double(x, y + height - (borderThickness + 1)/2 - shadowThickness, x + width - shadowThickness, y + height - (borderThickness + 1)/2 - shadowThickness));
    g2.draw(new Line2D.Double(x + width - (borderThickness + 1)/2 - shadowThickness, y, x + width - (borderThickness + 1)/2 - shadowThickness, y + height - borderThickness - shadowThickness));
    
    bStroke = new BasicStroke(shadowThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    g2.setStroke(bStroke);
    g2.setColor(shadowColor);
    // The shadow begins shadowThickness plus borderThickness in from the left and top, giving the
    // offset look of a drop shadow.
    g2.draw(new Line2D.Double(x + shadowThickness + borderThickness, y + height - (shadowThickness + 1)/2, x + width, y + height - (shadowThickness + 1)/2));
    g2.draw(new Line2D.Double(x + width - (shadowThickness + 1)/2, y + shadowThickness + borderThickness, x + width - (shadowThickness + 1)/2, y + height - shadowThickness));
    
    g2.setStroke(oldStroke);
    g.setColor(oldColor);
  }

  @Override
  public Insets getBorderInsets(Component c)
  {
    return new Insets(borderThickness, borderThickness, borderThickness + shadowThickness, borderThickness + shadowThickness);
  }

  /**
   * Fills and returns the given Insets with the same values as the method above, without
   * allocating.
   */
  @Override
  public Insets getBorderInsets(Component c, Insets insets)
  {
    insets.left = borderThickness;
    insets.top = borderThickness;
    insets.right = borderThickness + shadowThickness;
    insets.bottom = borderThickness + shadowThickness;
    return insets;
  }

  public Color getBorderColor()
  {
    return borderColor;
  }
  
  public Color getShadowColor()
  {
    return shadowColor;
  }

  public int getBorderThickness()
  {
    return borderThickness;
  }
  
  public int getShadowThickness()
  {
    return shadowThickness;
  }
}
