/*
 * Builds and shows the main application window as one shared instance: a header across the top, a
 * menu on the left and a central view filling the rest, with both lower panels in the main white.
 * getInstance creates the frame on first use; the constructor registers the close handler and lays
 * out the panels, and showFrame then refreshes every panel, packs and maximizes the window before
 * making it visible. Closing the window starts the loader's ShutDown class through the splash
 * window.
 */
package alnenor.desktop.view.top;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import alnenor.desktop.component.SRefreshableFrame;
import alnenor.desktop.view.splash.SplashWindow;
import alnenor.desktop.view.util.UIPainter;

@SuppressWarnings("serial")
public class AlnenorFrame extends SRefreshableFrame {

  private HeaderPanel headerPanel;
  private MainMenuPanel mainMenuPanel;
  private MainCenterViewPanel mainCenterViewPanel;
  private static AlnenorFrame instance;

  private AlnenorFrame() {
    super("Jobsheet Small Business");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent winEvt) {
        releaseResources();
      }
    });
    initComponents();
  }

  /**
   * Synchronized on the class, so two threads calling this at the same moment still share one
   * frame; the first call also builds all panels.
   */
  synchronized public static AlnenorFrame getInstance() {
    if (instance == null) {
      instance = new AlnenorFrame();
    }
    return instance;
  }

  protected void initComponents() {
    Container layoutPanel = this.getContentPane();
    
    // The header is a shared instance of its own, while the menu and centre panels are created new
    // for this frame.
    headerPanel = HeaderPanel.getInstance();
    mainMenuPanel = new MainMenuPanel(UIPainter.MAIN_WHITE);
    mainCenterViewPanel = new MainCenterViewPanel(UIPainter.MAIN_WHITE);

    layoutPanel.add(headerPanel, BorderLayout.NORTH);
    layoutPanel.add(mainMenuPanel, BorderLayout.WEST);
    layoutPanel.add(mainCenterViewPanel, BorderLayout.CENTER);
  }

  public void showFrame() {
    // Panels are refreshed before pack, so the packed size reflects their current content.
    this.refresh(true);
    
    this.pack();
    this.setExtendedState(Frame.MAXIMIZED_BOTH);
    
    Dimension dim = Toolkit.getDefaultToolkit ().getScreenSize ();
    Point loc = new Point(0, 0);

    Dimension size = getPreferredSize ();
    
    size.width = Math.max (1077, size.width);
    size.height = Math.max (879, size.height);
    loc.x += (dim.width - size.width) / 2;
    loc.y += (dim.height - size.height) / 4;
    
    if (loc.x < 0)
        loc.x = 0;
    if (loc.y < 0)
        loc.y = 0;

    this.setVisible(true);
  }

  public MainMenuPanel getMainMenuPanel() {
    return mainMenuPanel;
  }

  public void setMainMenuPanel(MainMenuPanel mainMenuPanel) {
    this.mainMenuPanel = mainMenuPanel;
  }

  public MainCenterViewPanel getMainCenterViewPanel() {
    return mainCenterViewPanel;
  }

  public void setMainCenterViewPanel(MainCenterViewPanel mainCenterViewPanel) {
    this.mainCenterViewPanel = mainCenterViewPanel;
  }
  
  /**
   * Each child is told the call comes from a parent; the frame validates and repaints only on a
   * direct call, because showFrame packs straight after its own refresh.
   */
  public void refresh(boolean fromParent) {
    headerPanel.refresh(true);
    mainMenuPanel.refresh(true);
    mainCenterViewPanel.refresh(true);
    
    if (!fromParent) {
      validate();
      repaint();
    }
  }

  
  /**
   * Runs from the window-closing listener and starts the loader's ShutDown class by name.
   */
  protected void releaseResources() {
    SplashWindow.invokeMain("alnenor.desktop.loader.ShutDown", null);
  }
  
}
