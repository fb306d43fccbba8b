/*
 * Shows the jobs needing attention at start-up in an AlertPanel, with a checkbox to stop the alert
 * appearing at start-up and a Continue button. Continue passes the checkbox state and this frame
 * to AlertController.startupApp. Closing the window instead opens the main frame directly behind a
 * loading splash. The job list is fixed at construction, and refresh only asks the panel to
 * reload.
 */
package alnenor.desktop.view.top;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableFrame;
import alnenor.desktop.controller.alert.AlertController;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.splash.SplashWindow;
import alnenor.desktop.view.util.UIPainter;

/**
 * A Swing Frame that displays job attention alerts when the application starts up.
 */
public class AlertFrame extends SRefreshableFrame {
  /**
   * Jobs supplied by the caller and handed to the panel in initComponents; they must be assigned
   * before initComponents runs.
   */
  private List<JobEntity> alertJobs;
  /**
   * Kept so refresh can ask the panel to reload its rows.
   */
  private AlertPanel      alertPanel;

  public AlertFrame(List<JobEntity> alertJobs) {
    super("JOB ALERTS TO REVIEW");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent winEvt) {
        // Closing the window bypasses startupApp, so the checkbox choice is not passed on; the
        // splash covers loading of the main frame and is disposed in finally even when loading
        // fails.
        SplashWindow.splash(UIPainter.SPLASH_LOADING.getImage());
        try {
          Main.showMainFrame();
        } catch (Exception ex) {
          Main.handleInitError(ex);
        } finally {
          SplashWindow.disposeSplash();
        }
      }
    });
    this.alertJobs = alertJobs;
    initComponents();
  }
  
  protected void initComponents() {
    final Container contentPane = getContentPane();
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    contentPane.setBackground(UIPainter.MAIN_WHITE);

    alertPanel = new AlertPanel(UIPainter.MAIN_WHITE, this, this, alertJobs);
    alertPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    contentPane.add(alertPanel);
    
    JPanel bottomPanel = new JPanel();
    bottomPanel.setOpaque(false);
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
    
    // Read only when Continue is pressed; final so the listener can reach it.
    final JCheckBox unshown = new JCheckBox("Do not show this alert again at start up " +
            "(will still show as a link on the Summary & Job sections)");
    unshown.setOpaque(false);
    unshown.setAlignmentX(Component.LEFT_ALIGNMENT);
    bottomPanel.add(unshown);
  
    bottomPanel.add(Box.createVerticalStrut(16));

    SButton contButton = new SButton("Continue");
    contButton.addActionListener(new AlnenorActionListener(null) {
      public void actionPerformed(ActionEvent e) {
        // The selected state means the alert should not appear at the next start-up; the frame
        // itself is passed along with it.
        AlertController.startupApp(unshown.isSelected(), AlertFrame.this);
      }
    });
    
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    panel.setOpaque(false);
    panel.add(contButton);
    panel.setAlignmentX(Component.LEFT_ALIGNMENT);
    bottomPanel.add(panel);
      
    bottomPanel.add(Box.createVerticalStrut(16));

    bottomPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    contentPane.add(bottomPanel);
  }

  public void showFrame() {
    refresh(true);
    showFrame(false);
  }
  
  /**
   * Packs unless fromParent is true, then centres horizontally and places the top a quarter of the
   * spare screen height down, clamped to 0 so that a frame larger than the screen starts at the
   * top-left corner.
   */
  public void showFrame(boolean fromParent) {
    if (!fromParent) {
      pack();
    }
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    Point loc = new Point(0,0);
    Dimension size = getPreferredSize();
    loc.x += (dim.width - size.width) / 2;
    loc.y += (dim.height - size.height) / 4;
    if (loc.x < 0) {
      loc.x = 0;
    }
    if (loc.y < 0) {
      loc.y = 0;
    }
    setBounds(loc.x, loc.y, size.width, size.height);
    setVisible(true);
  }

  public void refresh(boolean fromParent) {
    // The panel always reloads; only a standalone refresh goes on to show and repaint the frame.
    alertPanel.refresh(true);
    if (!fromParent) {
      showFrame(false);
      // Re-showing an open frame does not paint it again; rows taken off would stay drawn.
      repaint();
    }
  }

  /**
   * The frame holds nothing that needs releasing.
   */
  protected void releaseResources() {
  }

}
