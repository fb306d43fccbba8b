package alnenor.desktop.view.util;

import javax.swing.JTextField;

/**
 * Pixel widths for input components, so combo boxes and text areas line up with the text fields
 * beside them, which are mostly 20 columns wide.
 */
public class Widths {

  /**
   * Width of a 20-column text field in the normal 12 point font: 11 pixels a column plus the
   * field insets. Combo boxes use it, and date fields half of it.
   */
  public static final int FIELD_WIDTH = 224;
  
  /**
   * This creates a Swing component, so it belongs on the event thread.
   */
  public static int getWidth(int columns) {
    // A new text field is measured on every call, so the result follows the current look and feel.
    return (new JTextField(columns)).getPreferredSize().width;
  }
  
}
