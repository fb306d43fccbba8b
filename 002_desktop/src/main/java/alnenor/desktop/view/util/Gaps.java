/*
 * Holds fixed pixel gaps as int constants for spacing titles, fields, labels, text, sections,
 * buttons, links, messages and lists. Every gap is 8, except the two section gaps at 16 and the
 * vertical list gap at 4.
 */
package alnenor.desktop.view.util;

public class Gaps {

  // title gaps
  public static final int TITLE_VERTICAL = 8;
  public static final int TITLE_HORIZONTAL = 8;
  
  // fields panel gaps
  public static final int FIELDS_VERTICAL = 8;
  public static final int FIELDS_HORIZONTAL = 8;
  
  // label-field gap
  public static final int LABEL_FIELD = 8;
  
  public static final int LABEL_VERTICAL = 8;
  public static final int LABEL_HORIZONTAL = 8;
  
  public static final int TEXT_VERTICAL = 8;
  public static final int TEXT_HORIZONTAL = 8;
  
  // section gaps
  public static final int SECTIONS_VERTICAL = 16;
  public static final int SECTIONS_HORIZONTAL = 16;
  
  public static final int BUTTONS_HORIZONTAL = 8;
  public static final int BUTTONS_VERTICAL = 8;
  
  public static final int LINKS_HORIZONTAL = 8;
  public static final int LINKS_VERTICAL = 8;
  
  public static final int MESSAGE_VERTICAL = 8;
  public static final int MESSAGE_HORIZONTAL = 8;
  
  /**
   * List rows use half the usual vertical gap, which keeps stacked items tighter.
   */
  public static final int LIST_VERTICAL = 4;
  public static final int LIST_HORIZONTAL = 8;
}
