/*
 * Holds two popup margins in pixels: outer 10 and inner 8.
 */
package alnenor.desktop.view.util;

public class Margins {
  
  public static final int POPUP_OUTER = 10;
  public static final int POPUP_INNER = 8;
  
}
