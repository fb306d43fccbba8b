package alnenor.desktop.view.util;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Utility class to easily construct GridBagConstraints setting.
 * 
 */
public class GridBagUtil {
  
  /**
   * Shared template constraints that setConstraints clones. They are public and mutable, so
   * changing a field here changes every later layout built from that template.
   */
  public static GridBagConstraints LABEL = new GridBagConstraints();
  public static GridBagConstraints FIELD = new GridBagConstraints();
  public static GridBagConstraints FIELD_X = new GridBagConstraints();
  public static GridBagConstraints FIELD_Y = new GridBagConstraints();
  public static GridBagConstraints FIELD_BOTH = new GridBagConstraints();
  public static GridBagConstraints LIST_LEFT = new GridBagConstraints();
  public static GridBagConstraints LIST_CENTER = new GridBagConstraints();
  public static GridBagConstraints LIST_RIGHT = new GridBagConstraints();
  public static GridBagConstraints GLUE_X = new GridBagConstraints();
  public static GridBagConstraints GLUE_Y = new GridBagConstraints();
  public static GridBagConstraints GLUE_BOTH = new GridBagConstraints();
  public static GridBagConstraints CELL = new GridBagConstraints();
  public static GridBagConstraints FIX_CELL = new GridBagConstraints();
  public static GridBagConstraints TEXT_LEFT = new GridBagConstraints();
  /**
   * Left at the GridBagConstraints defaults: no fill, centred anchor, zero weights and zero
   * insets. Any unknown type code falls back to it.
   */
  public static GridBagConstraints OTHER = new GridBagConstraints();
  
  /**
   * These Insets objects are shared by reference between the templates that use them. For example,
   * FIELD, FIELD_X, FIELD_Y and FIELD_BOTH all hold FIELD_INSETS, so editing it changes all four.
   */
  public static Insets LABEL_INSETS = new Insets(4, 4, 4, 8);
  public static Insets FIELD_INSETS = new Insets(4, 0, 4, 4);
  public static Insets TEXT_INSETS = new Insets(4, 4, 4, 4);
  public static Insets LIST_INSETS = new Insets(2, 4, 2, 4);

  static {
    // Half the height gap between a text field and a label goes above each label, so label text
    // lines up with the text inside the field beside it. Integer division drops an odd pixel. It
    // must run before LABEL takes this Insets object.
    LABEL_INSETS.top += Heights.HEIGHT_DIFF / 2;
    
    LABEL.fill = GridBagConstraints.NONE;
    LABEL.anchor = GridBagConstraints.NORTHEAST;
    LABEL.insets = LABEL_INSETS;
    
    FIELD.fill = GridBagConstraints.NONE;
    FIELD.anchor = GridBagConstraints.NORTHWEST;
    FIELD.insets = FIELD_INSETS;
    
    FIELD_X.fill = GridBagConstraints.HORIZONTAL;
    FIELD_X.anchor = GridBagConstraints.NORTHWEST;
    FIELD_X.insets = FIELD_INSETS;
    
    FIELD_Y.fill = GridBagConstraints.VERTICAL;
    FIELD_Y.anchor = GridBagConstraints.NORTHWEST;
    FIELD_Y.insets = FIELD_INSETS;
    
    FIELD_BOTH.fill = GridBagConstraints.BOTH;
    FIELD_BOTH.anchor = GridBagConstraints.NORTHWEST;
    FIELD_BOTH.insets = FIELD_INSETS;
    
    // The LIST_* templates differ only in anchor. All three stretch horizontally and take spare
    // width through weightx 1.
    LIST_LEFT.fill = GridBagConstraints.HORIZONTAL;
    LIST_LEFT.weightx = 1D;
    LIST_LEFT.anchor = GridBagConstraints.WEST;
    LIST_LEFT.insets = LIST_INSETS;
    
    LIST_CENTER.fill = GridBagConstraints.HORIZONTAL;
    LIST_CENTER.weightx = 1D;
    LIST_CENTER.anchor = GridBagConstraints.CENTER;
    LIST_CENTER.insets = LIST_INSETS;
    
    LIST_RIGHT.fill = GridBagConstraints.HORIZONTAL;
    LIST_RIGHT.weightx = 1D;
    LIST_RIGHT.anchor = GridBagConstraints.EAST;
    LIST_RIGHT.insets = LIST_INSETS;
    
    // GLUE_* templates have no fill, so they only absorb spare space in the cell they occupy.
    GLUE_X.weightx = 1D;
    
    GLUE_Y.weighty = 1D;
    
    GLUE_BOTH.weightx = 1D;
    GLUE_BOTH.weighty = 1D;
    
    CELL.fill = GridBagConstraints.BOTH;
    CELL.weightx = 1D;
    CELL.weighty = 1D;
    
    // These are the defaults stated explicitly, so this template behaves like OTHER but without
    // its zero insets.
    FIX_CELL.fill = GridBagConstraints.NONE;
    FIX_CELL.weightx = 0D;
    FIX_CELL.weighty = 0D;
    
    TEXT_LEFT.weightx = 1D;
    TEXT_LEFT.anchor = GridBagConstraints.WEST;
    TEXT_LEFT.insets = TEXT_INSETS;
  }

  /**
   * Creates a customized settings of GridBagConstraints. 
   * <p>The parameter type indicates how gridx and gridy will be map in the grid.</p>
   * @param type The type of the customized settings.
   * @param gridx The gridx index.
   * @param gridy The gridy index.
   * @return A new GridBagConstraints setting.
   */
  public static GridBagConstraints setConstraints(int type, int gridx, int gridy) {
    // Type codes map to templates: 0 LABEL, 1 FIELD, 2 FIELD_X, 3 FIELD_Y, 4 FIELD_BOTH, 5
    // LIST_LEFT, 6 LIST_CENTER, 7 LIST_RIGHT, 8 CELL, 9 FIX_CELL, 10 TEXT_LEFT. Any other value,
    // including a negative one, gives OTHER. The other type-code overloads repeat this same table,
    // so a new code must be added to all four switches.
    switch (type) {
      case 0:
        return setConstraints(LABEL, gridx, gridy, 1, 1);
      case 1:
        return setConstraints(FIELD, gridx, gridy, 1, 1);
      case 2:
        return setConstraints(FIELD_X, gridx, gridy, 1, 1);
      case 3:
        return setConstraints(FIELD_Y, gridx, gridy, 1, 1);
      case 4:
        return setConstraints(FIELD_BOTH, gridx, gridy, 1, 1);
      case 5:
        return setConstraints(LIST_LEFT, gridx, gridy, 1, 1);
      case 6:
        return setConstraints(LIST_CENTER, gridx, gridy, 1, 1);
      case 7:
        return setConstraints(LIST_RIGHT, gridx, gridy, 1, 1);
      case 8:
        return setConstraints(CELL, gridx, gridy, 1, 1);
      case 9:
        return setConstraints(FIX_CELL, gridx, gridy, 1, 1);
      case 10:
        return setConstraints(TEXT_LEFT, gridx, gridy, 1, 1);
      default:
        return setConstraints(OTHER, gridx, gridy, 1, 1);
    }
  }
  
  /**
   * Creates a customized settings of GridBagConstraints using the given settings type. 
   * @param type The type of the customized settings.
   * @param gridx The gridx index.
   * @param gridy The gridy index.
   * @param gridwidth The number of grid in horizontal axis.
   * @param gridheight The number of grid in vertical axis.
   * @return A new GridBagConstraints setting.
   */
  public static GridBagConstraints setConstraints(int type, int gridx, int gridy, int gridwidth, int gridheight) {
    // This uses the same code table as the single-cell overload.
    switch (type) {
      case 0:
        return setConstraints(LABEL, gridx, gridy, gridwidth, gridheight);
      case 1:
        return setConstraints(FIELD, gridx, gridy, gridwidth, gridheight);
      case 2:
        return setConstraints(FIELD_X, gridx, gridy, gridwidth, gridheight);
      case 3:
        return setConstraints(FIELD_Y, gridx, gridy, gridwidth, gridheight);
      case 4:
        return setConstraints(FIELD_BOTH, gridx, gridy, gridwidth, gridheight);
      case 5:
        return setConstraints(LIST_LEFT, gridx, gridy, gridwidth, gridheight);
      case 6:
        return setConstraints(LIST_CENTER, gridx, gridy, gridwidth, gridheight);
      case 7:
        return setConstraints(LIST_RIGHT, gridx, gridy, gridwidth, gridheight);
      case 8:
        return setConstraints(CELL, gridx, gridy, gridwidth, gridheight);
      case 9:
        return setConstraints(FIX_CELL, gridx, gridy, gridwidth, gridheight);
      case 10:
        return setConstraints(TEXT_LEFT, gridx, gridy, gridwidth, gridheight);
      default:
        return setConstraints(OTHER, gridx, gridy, gridwidth, gridheight);
    }
  }
  
  /**
   * Creates a customized settings of GridBagConstraints using the given standard settings. 
   * @param std The standard settings.
   * @param gridx The gridx index.
   * @param gridy The gridy index.
   * @return A new GridBagConstraints setting.
   * @see {@link #setConstraints(GridBagConstraints, int, int, int, int)}
   */
  public static GridBagConstraints setConstraints(GridBagConstraints std, int gridx, int gridy) {
    return setConstraints(std, gridx, gridy, 1, 1);
  }
  
  /**
   * Creates a customized settings of GridBagConstraints using the given standard settings. 
   * <p>This function performs a cloning on the standard settings.</p>
   * @param std The standard settings.
   * @param gridx The gridx index.
   * @param gridy The gridy index.
   * @param gridwidth The number of grid in horizontal axis.
   * @param gridheight The number of grid in vertical axis.
   * @return A new GridBagConstraints setting.
   */
  public static GridBagConstraints setConstraints(GridBagConstraints std, int gridx, int gridy, int gridwidth, int gridheight) {
    // GridBagConstraints.clone also copies the insets, so the caller gets its own object and the
    // shared template is never modified.
    GridBagConstraints cust = (GridBagConstraints) std.clone();
    
    cust.gridx = gridx;
    cust.gridy = gridy;
    cust.gridwidth = gridwidth;
    cust.gridheight = gridheight;
    
    return cust;
  }
  
  /**
   * Creates a customized settings of GridBagConstraints using the given settings type. 
   * @param type The type of the customized settings.
   * @param gridx The gridx index.
   * @param gridy The gridy index.
   * @param bottom The bottom padding.
   * @return A new GridBagConstraints setting.
   */
  public static GridBagConstraints setConstraints(int type, int gridx, int gridy, int bottom) {
    // This uses the same code table, and each template keeps its own top, left and right insets.
    switch (type) {
      case 0:
        return setConstraints(LABEL, gridx, gridy, 1, 1, bottom);
      case 1:
        return setConstraints(FIELD, gridx, gridy, 1, 1, bottom);
      case 2:
        return setConstraints(FIELD_X, gridx, gridy, 1, 1, bottom);
      case 3:
        return setConstraints(FIELD_Y, gridx, gridy, 1, 1, bottom);
      case 4:
        return setConstraints(FIELD_BOTH, gridx, gridy, 1, 1, bottom);
      case 5:
        return setConstraints(LIST_LEFT, gridx, gridy, 1, 1, bottom);
      case 6:
        return setConstraints(LIST_CENTER, gridx, gridy, 1, 1, bottom);
      case 7:
        return setConstraints(LIST_RIGHT, gridx, gridy, 1, 1, bottom);
      case 8:
        return setConstraints(CELL, gridx, gridy, 1, 1, bottom);
      case 9:
        return setConstraints(FIX_CELL, gridx, gridy, 1, 1, bottom);
      case 10:
        return setConstraints(TEXT_LEFT, gridx, gridy, 1, 1, bottom);
      default:
        return setConstraints(OTHER, gridx, gridy, 1, 1, bottom);
    }
  }
  
  /**
   * Creates a customized settings of GridBagConstraints using the given settings type. 
   * @param type The type of the customized settings.
   * @param gridx The gridx index.
   * @param gridy The gridy index.
   * @param gridwidth The number of grid in horizontal axis.
   * @param gridheight The number of grid in vertical axis.
   * @param bottom The bottom padding.
   * @return A new GridBagConstraints setting.
   */
  public static GridBagConstraints setConstraints(int type, int gridx, int gridy, int gridwidth, int gridheight, int bottom) {
    // This uses the same code table, with only the bottom inset replaced.
    switch (type) {
      case 0:
        return setConstraints(LABEL, gridx, gridy, gridwidth, gridheight, bottom);
      case 1:
        return setConstraints(FIELD, gridx, gridy, gridwidth, gridheight, bottom);
      case 2:
        return setConstraints(FIELD_X, gridx, gridy, gridwidth, gridheight, bottom);
      case 3:
        return setConstraints(FIELD_Y, gridx, gridy, gridwidth, gridheight, bottom);
      case 4:
        return setConstraints(FIELD_BOTH, gridx, gridy, gridwidth, gridheight, bottom);
      case 5:
        return setConstraints(LIST_LEFT, gridx, gridy, gridwidth, gridheight, bottom);
      case 6:
        return setConstraints(LIST_CENTER, gridx, gridy, gridwidth, gridheight, bottom);
      case 7:
        return setConstraints(LIST_RIGHT, gridx, gridy, gridwidth, gridheight, bottom);
      case 8:
        return setConstraints(CELL, gridx, gridy, gridwidth, gridheight, bottom);
      case 9:
        return setConstraints(FIX_CELL, gridx, gridy, gridwidth, gridheight, bottom);
      case 10:
        return setConstraints(TEXT_LEFT, gridx, gridy, gridwidth, gridheight, bottom);
      default:
        return setConstraints(OTHER, gridx, gridy, gridwidth, gridheight, bottom);
    }
  }
  
  /**
   * Creates a customized settings of GridBagConstraints using the given standard settings. 
   * @param std The standard settings.
   * @param gridx The gridx index.
   * @param gridy The gridy index.
   * @param bottom The bottom padding.
   * @return A new GridBagConstraints setting.
   * @see {@link #setConstraints(GridBagConstraints, int, int, int, int, int)}
   */
  public static GridBagConstraints setConstraints(GridBagConstraints std, int gridx, int gridy, int bottom) {
    return setConstraints(std, gridx, gridy, 1, 1, bottom);
  }
  
  /**
   * Creates a customized settings of GridBagConstraints using the given standard settings. 
   * <p>This function performs a cloning on the standard settings.</p>
   * @param std The standard settings.
   * @param gridx The gridx index.
   * @param gridy The gridy index.
   * @param gridwidth The number of grid in horizontal axis.
   * @param gridheight The number of grid in vertical axis.
   * @param bottom The bottom padding.
   * @return A new GridBagConstraints setting.
   */
  public static GridBagConstraints setConstraints(GridBagConstraints std, int gridx, int gridy, int gridwidth, int gridheight, int bottom) {
    // The clone carries its own Insets copy, so setting bottom here leaves the template's shared
    // insets unchanged. For example, LABEL with bottom 0 yields top 4 + HEIGHT_DIFF / 2, left 4,
    // bottom 0 and right 8.
    GridBagConstraints cust = (GridBagConstraints) std.clone();
    
    cust.gridx = gridx;
    cust.gridy = gridy;
    cust.gridwidth = gridwidth;
    cust.gridheight = gridheight;
    // Only the bottom edge is overridden; the top, left and right values come from the template.
    cust.insets.bottom = bottom;
    
    return cust;
  }
  
  /**
   * Creates a customized settings of GridBagConstraints using the given settings type. 
   * @param type The type of the customized settings.
   * @param gridx The gridx index.
   * @param gridy The gridy index.
   * @param insets The padding insets.
   * @return A new GridBagConstraints setting.
   */
  public static GridBagConstraints setConstraints(int type, int gridx, int gridy, Insets insets) {
    // This uses the same code table, with the template's insets replaced entirely.
    switch (type) {
      case 0:
        return setConstraints(LABEL, gridx, gridy, 1, 1, insets);
      case 1:
        return setConstraints(FIELD, gridx, gridy, 1, 1, insets);
      case 2:
        return setConstraints(FIELD_X, gridx, gridy, 1, 1, insets);
      case 3:
        return setConstraints(FIELD_Y, gridx, gridy, 1, 1, insets);
      case 4:
        return setConstraints(FIELD_BOTH, gridx, gridy, 1, 1, insets);
      case 5:
        return setConstraints(LIST_LEFT, gridx, gridy, 1, 1, insets);
      case 6:
        return setConstraints(LIST_CENTER, gridx, gridy, 1, 1, insets);
      case 7:
        return setConstraints(LIST_RIGHT, gridx, gridy, 1, 1, insets);
      case 8:
        return setConstraints(CELL, gridx, gridy, 1, 1, insets);
      case 9:
        return setConstraints(FIX_CELL, gridx, gridy, 1, 1, insets);
      case 10:
        return setConstraints(TEXT_LEFT, gridx, gridy, 1, 1, insets);
      default:
        return setConstraints(OTHER, gridx, gridy, 1, 1, insets);
    }
  }
  
  /**
   * Creates a customized settings of GridBagConstraints using the given settings type. 
   * @param type The type of the customized settings.
   * @param gridx The gridx index.
   * @param gridy The gridy index.
   * @param gridwidth The number of grid in horizontal axis.
   * @param gridheight The number of grid in vertical axis.
   * @param insets The padding insets.
   * @return A new GridBagConstraints setting.
   */
  public static GridBagConstraints setConstraints(int type, int gridx, int gridy, int gridwidth, int gridheight, Insets insets) {
    // This uses the same code table, with the whole insets object replaced.
    switch (type) {
      case 0:
        return setConstraints(LABEL, gridx, gridy, gridwidth, gridheight, insets);
      case 1:
        return setConstraints(FIELD, gridx, gridy, gridwidth, gridheight, insets);
      case 2:
        return setConstraints(FIELD_X, gridx, gridy, gridwidth, gridheight, insets);
      case 3:
        return setConstraints(FIELD_Y, gridx, gridy, gridwidth, gridheight, insets);
      case 4:
        return setConstraints(FIELD_BOTH, gridx, gridy, gridwidth, gridheight, insets);
      case 5:
        return setConstraints(LIST_LEFT, gridx, gridy, gridwidth, gridheight, insets);
      case 6:
        return setConstraints(LIST_CENTER, gridx, gridy, gridwidth, gridheight, insets);
      case 7:
        return setConstraints(LIST_RIGHT, gridx, gridy, gridwidth, gridheight, insets);
      case 8:
        return setConstraints(CELL, gridx, gridy, gridwidth, gridheight, insets);
      case 9:
        return setConstraints(FIX_CELL, gridx, gridy, gridwidth, gridheight, insets);
      case 10:
        return setConstraints(TEXT_LEFT, gridx, gridy, gridwidth, gridheight, insets);
      default:
        return setConstraints(OTHER, gridx, gridy, gridwidth, gridheight, insets);
    }
  }
  
  /**
   * Creates a customized settings of GridBagConstraints using the given standard settings. 
   * @param std The standard settings.
   * @param gridx The gridx index.
   * @param gridy The gridy index.
   * @param insets The padding insets.
   * @return A new GridBagConstraints setting.
   * @see {@link #setConstraints(GridBagConstraints, int, int, int, int, Insets)}
   */
  public static GridBagConstraints setConstraints(GridBagConstraints std, int gridx, int gridy, Insets insets) {
    return setConstraints(std, gridx, gridy, 1, 1, insets);
    
  }
  
  /**
   * Creates a customized settings of GridBagConstraints using the given standard settings. 
   * <p>This function performs a cloning on the standard settings.</p>
   * @param std The standard settings.
   * @param gridx The gridx index.
   * @param gridy The gridy index.
   * @param gridwidth The number of grid in horizontal axis.
   * @param gridheight The number of grid in vertical axis.
   * @param insets The padding insets.
   * @return A new GridBagConstraints setting.
   */
  public static GridBagConstraints setConstraints(GridBagConstraints std, int gridx, int gridy, int gridwidth, int gridheight, Insets insets) {
    GridBagConstraints cust = (GridBagConstraints) std.clone();
    
    cust.gridx = gridx;
    cust.gridy = gridy;
    cust.gridwidth = gridwidth;
    cust.gridheight = gridheight;
    // The given Insets object is stored as is, not copied. Constraints built from the same object
    // share it, and later changes to it affect each of them.
    cust.insets = insets;
    
    return cust;
  }
  
}
