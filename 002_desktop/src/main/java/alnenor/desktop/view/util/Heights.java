/*
 * Measures Swing heights when the class loads: a text field's preferred height, and how much
 * taller it is than a label.
 */
package alnenor.desktop.view.util;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Heights {

  public static final int TEXTAREA_ROWS = 3;
  public static final int HEIGHT_DIFF = new JTextField(" ").getPreferredSize().height - new JLabel(" ").getPreferredSize().height ;
  
  public static int getHeight() {
    return (new JTextField()).getPreferredSize().height;
  }
  
}
