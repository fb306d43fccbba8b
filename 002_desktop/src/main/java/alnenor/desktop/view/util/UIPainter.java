/*
 * Gathers shared appearance values for the desktop view: colour constants, two Substance colour
 * schemes, Arial fonts from size 20 down to 12, and image icons read from files under res/images.
 * All fields are static and set when the class first loads, so every icon file is read at that
 * moment. light and dark derive shades of a given colour in clamped steps, and the getActive
 * methods expose the active scheme's colours.
 */
package alnenor.desktop.view.util;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;

import org.jvnet.substance.color.ColorScheme;
import org.jvnet.substance.color.MetallicColorScheme;

import alnenor.desktop.view.lookandfeel.AlnenorStandardColorScheme;

public class UIPainter {
  
  /**
   * Platform path separator, read from the system property and placed between res, images and each
   * file name so the icon paths suit the host; these relative paths resolve against the working
   * directory.
   */
  public static final String SP = System.getProperty("file.separator");
  
  // colour
  public static final Color MAIN_WHITE = Color.WHITE;
  public static final Color MAIN_FOREGROUND = new Color(59, 53, 55);
  public static final Color FINE_DETAIL_LINE = Color.LIGHT_GRAY;
  public static final Color HYPERLINK_BLUE_COLOR = new Color(0, 102, 255);
  /**
   * Shares its value with MAIN_FOREGROUND, and HYPERLINK_BLUE_COLOR holds the same RGB as
   * MAIN_BLUE.
   */
  public static final Color HYPERLINK_BLACK_COLOR = MAIN_FOREGROUND;
  public static final Color HIGHLIGHT_COLOR = Color.RED;
  public static final Color POPUP_COLOR = new Color(178, 229, 25);
  public static final Color MAIN_GREEN = new Color(165, 215, 12);
  public static final Color MAIN_BLUE = new Color(0, 102, 255);
  
  public static final ColorScheme defaultColorScheme = new MetallicColorScheme();
  /**
   * The getActive methods read only this scheme, so replacing it changes their dark, mid and light
   * results.
   */
  public static final ColorScheme activeColorScheme = new AlnenorStandardColorScheme();
  
  /**
   * Moves each channel toward 255 by scale steps of (255 - channel) / 7, with scale clamped to
   * 1..6 so the result can't pass 255. For red 59 the step is 196 / 7 = 28, and scale 6 gives 59 +
   * 168 = 227; a scale of 0 acts as 1, and 9 acts as 6. A channel at 249 or above has step 0 and
   * stays unchanged.
   */
  public static final Color light(Color baseColor, int scale) {
    if (scale < 1) {
      scale = 1;
    } else if (scale > 6) {
      scale = 6;
    }
    
    int lightStepRed = (255 - baseColor.getRed()) / 7;
    int lightStepGreen = (255 - baseColor.getGreen()) / 7;
    int lightStepBlue = (255 - baseColor.getBlue()) / 7;
    
    return new Color(baseColor.getRed() + lightStepRed * scale, baseColor.getGreen() + lightStepGreen * scale, baseColor.getBlue() + lightStepBlue * scale);
  }
  
  /**
   * Moves each channel toward 0 by scale steps of channel / 6, with scale clamped to 1..5 so the
   * result stays non-negative. For red 59 the step is 9, and scale 5 gives 59 - 45 = 14. A channel
   * below 6 has step 0 and stays unchanged.
   */
  public static final Color dark(Color baseColor, int scale) {
    if (scale < 1) {
      scale = 1;
    } else if (scale > 5) {
      scale = 5;
    }
    
    int darkStepRed = baseColor.getRed() / 6;
    int darkStepGreen = baseColor.getGreen() / 6;
    int darkStepBlue = baseColor.getBlue() / 6;
    
    return new Color(baseColor.getRed() - darkStepRed * scale, baseColor.getGreen() - darkStepGreen * scale, baseColor.getBlue() - darkStepBlue * scale);
  }
  
  public static final Color getActiveDark() {
    return activeColorScheme.getDarkColor();
  }
  
  public static final Color getActiveMid() {
    return activeColorScheme.getMidColor();
  }
  
  public static final Color getActiveLight() {
    return activeColorScheme.getLightColor();
  }
  
  /**
   * Builds a new Color on each call instead of holding a constant; getRowBgLight does the same.
   */
  public static final Color getPanelBgLight() {
    return new Color(235, 255, 214);
  }
  
  public static final Color getRowBgLight() {
    return new Color(206, 242, 119);
  }
  
  // font
  public static final Font HEADING0_FONT = new Font("Arial", Font.PLAIN, 20);
  public static final Font HEADING1_FONT = new Font("Arial", Font.PLAIN, 18);
  public static final Font HEADING2_FONT = new Font("Arial", Font.PLAIN, 16);
  public static final Font HEADING3_FONT = new Font("Arial", Font.PLAIN, 14);
  public static final Font NORMAL_FONT = new Font("Arial", Font.PLAIN, 12);
  
  // images
  public static final ImageIcon HEADER_BG = new ImageIcon("res" + SP + "images" + SP + "header_bg.png");
  public static final ImageIcon SPLASH_LOADING = new ImageIcon("res" + SP + "images" + SP + "splash_loading.png");
  public static final ImageIcon SPLASH_SHUTDOWN = new ImageIcon("res" + SP + "images" + SP + "splash_shutdown.png");
  public static final ImageIcon TOP_LOGO_IMAGE = new ImageIcon("res" + SP + "images" + SP + "top_logo.png");
  public static final ImageIcon ICON_LOGO_IMAGE = new ImageIcon("res" + SP + "images" + SP + "logo_icon.gif");
  public static final ImageIcon PERSONAL_LOGO_IMAGE = new ImageIcon("res" + SP + "images" + SP + "personal_logo.png");
  public static final ImageIcon ACTIVE_SML_IMAGE = new ImageIcon("res" + SP + "images" + SP + "active_sml.png");
  public static final ImageIcon COMPLETED_SML_IMAGE = new ImageIcon("res" + SP + "images" + SP + "completed_sml.png");
  public static final ImageIcon NOT_STARTED_SML_IMAGE = new ImageIcon("res" + SP + "images" + SP + "not_started_sml.png");
  public static final ImageIcon SELECTED_ARROW_IMAGE = new ImageIcon("res" + SP + "images" + SP + "selected_arrow.png");
  public static final ImageIcon BULLET_IMAGE = new ImageIcon("res" + SP + "images" + SP + "bullet.png");
  public static final ImageIcon PDF_SALES_IMAGE = new ImageIcon("res" + SP + "images" + SP + "pdf_sales.png");
  public static final ImageIcon PDF_INVOICE_IMAGE = new ImageIcon("res" + SP + "images" + SP + "pdf_invoice.png");
  public static final ImageIcon PDF_CUSTOMER_IMAGE = new ImageIcon("res" + SP + "images" + SP + "pdf_customer.png");
  public static final ImageIcon TICK_IMAGE = new ImageIcon("res" + SP + "images" + SP + "tick.png");
  public static final ImageIcon CROSS_IMAGE = new ImageIcon("res" + SP + "images" + SP + "cross.png");
  public static final ImageIcon VAULT_LOCK_IMAGE = new ImageIcon("res" + SP + "images" + SP + "cross.png");
  public static final ImageIcon MOBILE_IMAGE = new ImageIcon("res" + SP + "images" + SP + "cross.png");
  public static final ImageIcon PROCESSING_HEADER_IMAGE = new ImageIcon("res" + SP + "images" + SP + "processing_header.png");
  public static final ImageIcon DIV_BACK_VER_ICON = new ImageIcon("res" + SP + "images" + SP + "divider_ver_back.png");
  public static final ImageIcon PREV_PERIOD = new ImageIcon("res" + SP + "images" + SP + "previous_period.png");
  public static final ImageIcon NEXT_PERIOD = new ImageIcon("res" + SP + "images" + SP + "next_period.png");
  public static final ImageIcon JOB_FLOW_CHART = new ImageIcon("res" + SP + "images" + SP + "job_flow.jpg");
  public static final ImageIcon TAB_LEFT_IMAGE = new ImageIcon("res" + SP + "images" + SP + "tab_left.png");
  public static final ImageIcon TAB_RIGHT_IMAGE = new ImageIcon("res" + SP + "images" + SP + "tab_right.png"); 
  public static final ImageIcon XERO_ICON = new ImageIcon("res" + SP + "images" + SP + "xero.png");
  public static final ImageIcon SPINNER_ICON = new ImageIcon("res" + SP + "images" + SP + "spinner.gif");
  
  /**
   * Starts null and, unlike the other fields, isn't final, so it can be replaced at run time and
   * readers must allow for null.
   */
  public static ImageIcon AGENCY_LOGO = null;
  
}
