/*
 * Shows how much of the trial period remains and offers ways forward: buy a serial number online,
 * enter one and activate, or continue the trial or close. A single shared instance comes from
 * getInstance, and its constructor builds every widget once after reading the trial state and the
 * stored agency. As a result, days and inTrial stay fixed for the life of the frame. Continuing
 * the trial starts the rest of the application on a background thread. Closing the window, or
 * choosing close, runs the shutdown entry point through SplashWindow.
 */
package alnenor.desktop.view.top;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.jdesktop.jdic.desktop.Desktop;

import alnenor.common.util.DateTimeUtil;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableFrame;
import alnenor.desktop.controller.auth.AuthController;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.splash.SplashWindow;
import alnenor.desktop.view.util.UIPainter;

/**
 * Frame that shows the trial status and lets the user activate the
 * application with a purchased serial number.
 */
public class ActivationFrame extends SRefreshableFrame {

  /**
   * Serial number typed by the user, read when Activate is pressed.
   */
  private JTextField   serailTextField;
  /**
   * Status line under the form: AuthController.activate receives it to report results, and
   * validation errors are written into it. It holds " " rather than "" so the label keeps its
   * height when it shows nothing.
   */
  private JLabel       messageLabel;
  /**
   * Agency read at construction; its trial expiry sets days, and its id feeds the purchase link.
   */
  private AgencyEntity agency;
  /**
   * Whole days until the trial expires, from DateTimeUtil.getDaysFromNow; zero or less counts as
   * expired.
   */
  private int          days;
  /**
   * Trial flag from AuthManager; the trial is treated as running only when this is true and days
   * is positive.
   */
  private boolean      inTrial;
  
  /**
   * Lazily created shared frame; the continue-trial thread looks it up through getInstance to hide
   * and close it.
   */
  private static ActivationFrame instance;

  public ActivationFrame() {
    super("Activation");
    // Closing the window runs the shutdown entry point instead of only hiding the frame.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent winEvt) {
        SplashWindow.invokeMain("alnenor.desktop.loader.ShutDown", null);
      }
    });
    initComponents();
  }

  public static ActivationFrame getInstance() {
    if (instance == null) {
      instance = new ActivationFrame();
    }
    return instance;
  }
  
  protected void initComponents() {
    // Trial state must be read before the widgets are built, because the heading and the second
    // button's label and action depend on days and inTrial.
    inTrial = AuthManager.getInstance().isInTrial();
    try {
      agency = AlnenorPersistenceManager.getInstance().getAgency();
      days = DateTimeUtil.getDaysFromNow(agency.getTrialExpiry());
      // Once the trial has run out, or the auth manager reports it is not in trial, the stored
      // InTrial status is set to 0.
      if (days <= 0 || !inTrial) {
        AlnenorPersistenceManager.getInstance().setAppStatus("InTrial", (byte)0, null);
      }
    } catch (AlnenorPersistenceException ex) {
      Main.handleAppError(this, ex);
    }

    JPanel contentPane = (JPanel)getContentPane();
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    contentPane.setBackground(UIPainter.MAIN_WHITE);
    contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
    
    // For example, days 1 with inTrial true gives "1 day to go", days 12 gives "12 days to go",
    // and days 0 or inTrial false gives "expired".
    String txt = days > 0 && inTrial ? (days==1 ? "1 day to go" : days + " days to go") : "expired";
    JLabel label = new JLabel("Your trial has " + txt);
    label.setForeground(UIPainter.HIGHLIGHT_COLOR);
    label.setFont(UIPainter.HEADING1_FONT.deriveFont(Font.BOLD));
    // Each child is given LEFT_ALIGNMENT because BoxLayout lines children up by their alignmentX,
    // and mixed values would offset them.
    label.setAlignmentX(Component.LEFT_ALIGNMENT);
    contentPane.add(label);

    contentPane.add(Box.createVerticalStrut(16));

    JTextArea messageArea = new JTextArea("To keep using Jobsheet, please either enter a serial number or \nclick get a serial number to buy online.");
    messageArea.setOpaque(false);
    // Read-only, transparent and unfocusable, so the text area acts as a multi-line label.
    messageArea.setEditable(false);
    messageArea.setFocusable(false);
    messageArea.setBorder(null);
    messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
    contentPane.add(messageArea);
    
    contentPane.add(Box.createVerticalStrut(16));

    JPanel buttonPanel = getButtonPanel();
    buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    contentPane.add(buttonPanel);
    
    contentPane.add(Box.createVerticalStrut(16));

    label = new JLabel("Enter Purchased Serial Number below");
    label.setFont(label.getFont().deriveFont(Font.BOLD));
    label.setAlignmentX(Component.LEFT_ALIGNMENT);
    contentPane.add(label);
    
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panel.setOpaque(false);
    panel.setAlignmentX(Component.LEFT_ALIGNMENT);

    serailTextField = new JTextField(20);
    // Capping the maximum size at the preferred size keeps the field at its 20-column width.
    serailTextField.setMaximumSize(serailTextField.getPreferredSize());
    panel.add(serailTextField);
    
    panel.add(Box.createHorizontalStrut(8));
    
    SButton activateButton = new SButton("Activate");
    activateButton.addActionListener(new AlnenorActionListener(null) {
      public void actionPerformed(ActionEvent e) {
        try {
          // Cleared first so that a message from an earlier attempt does not linger.
          messageLabel.setText(" ");
          // messageLabel is assigned further down in this method; the listener only runs on a
          // click, after construction has finished.
          AuthController.activate(serailTextField.getText(), messageLabel);
        } catch (InputValidationException ex) {
          messageLabel.setText(ex.getMessage());
        }
      }
    });
    panel.add(activateButton);
    contentPane.add(panel);

    contentPane.add(Box.createVerticalStrut(16));

    messageArea = new JTextArea("If you have any problems activating your copy of Jobsheet,\nplease contact us for assistance on +00 00 000000.");
    messageArea.setFont(messageArea.getFont().deriveFont(messageArea.getFont().getSize() - 1f)
            .deriveFont(Font.BOLD));
    messageArea.setOpaque(false);
    messageArea.setEditable(false);
    messageArea.setFocusable(false);
    messageArea.setBorder(null);
    messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
    contentPane.add(messageArea);

    messageLabel = new JLabel(" ");
    messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
    messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    contentPane.add(messageLabel);
  }

  /**
   * There is no data to reload; a standalone refresh just packs and shows the frame again.
   */
  public void refresh(boolean fromParent) {
    if (!fromParent) {
      showFrame(false);
    }
  }

  /**
   * Builds the row holding the purchase button and the continue-or-close button, laid out left to
   * right.
   */
  private JPanel getButtonPanel() {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setOpaque(false);
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

    SButton purchaseButton = new SButton("Get a Serial Number Now");
    purchaseButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    purchaseButton.addActionListener(new AlnenorActionListener(null) {
      public void actionPerformed(ActionEvent e) {
        try {
          // The agency id becomes query parameter a: each id character is preceded by one random
          // digit and shifted by an amount that depends on that digit.
          String aid = agency.getAgencyId().toString();
          int len = aid.length();
          // A random value in [10^len, 2·10^len) is turned into text and its leading '1' is
          // dropped, so the len characters come from the random part; for example, len 3 and value
          // 1473.2 give "473".
          String noice = String.valueOf(Math.random() * Math.pow(10, len) + Math.pow(10, len)).substring(1, len+1);
          StringBuffer sb = new StringBuffer();
          for (int i = 0; i < len; i++) {
            char c1 = noice.charAt(i);
            char c2 = aid.charAt(i);
            sb.append(c1);
            // For random digit d, the id character is raised by 9 - d, and when it passes '9',
            // "00" is written and 10 is subtracted. Digit '9' matches no case, so the id character
            // is appended unchanged. For example, random '3' and id '5' give '5' + 6, which passes
            // '9', so the output is "3001".
            switch (c1) {
              case '0' : c2 += 9; if (c2 > '9') {sb.append("00");c2-=10;} break;
              case '1' : c2 += 8; if (c2 > '9') {sb.append("00");c2-=10;} break;
              case '2' : c2 += 7; if (c2 > '9') {sb.append("00");c2-=10;} break;
              case '3' : c2 += 6; if (c2 > '9') {sb.append("00");c2-=10;} break;
              case '4' : c2 += 5; if (c2 > '9') {sb.append("00");c2-=10;} break;
              case '5' : c2 += 4; if (c2 > '9') {sb.append("00");c2-=10;} break;
              case '6' : c2 += 3; if (c2 > '9') {sb.append("00");c2-=10;} break;
              case '7' : c2 += 2; if (c2 > '9') {sb.append("00");c2-=10;} break;
              case '8' : c2 += 1; if (c2 > '9') {sb.append("00");c2-=10;} break;
            }
            sb.append(c2);
          }
          String query = "a=" + sb.toString();
          // Opens the purchase page in the system browser through JDIC Desktop; any failure while
          // building the query or opening the page goes to Main.handleAppError.
          Desktop.browse(new URL("http://myaccount.example/initacc.html?"+query));
        } catch (Exception ex) {
          Main.handleAppError(ActivationFrame.this, ex);
        }
      }
    });

    buttonPanel.add(purchaseButton);
    
    buttonPanel.add(Box.createVerticalStrut(16));
    
    // Label and action are chosen once, from the state read at construction.
    SButton tryButton = new SButton(days > 0 && inTrial ? "Continue trying" : "Close for now");
    tryButton.addActionListener(new AlnenorActionListener(null) {
      public void actionPerformed(ActionEvent e) {
        if (days > 0 && inTrial) {
          // Start-up work runs off the event thread so the splash can paint while threads start
          // and alerts are checked; the finally block removes the splash and closes this frame
          // even when start-up fails.
          new Thread() {
            public void run() {
              getInstance().setVisible(false);
              SplashWindow.splash(UIPainter.SPLASH_LOADING.getImage());
              try {
                Main.initThreads();
                Main.checkAlerts();
              } catch (Exception ex) {
                Main.handleInitError(ex);
              } finally {
                SplashWindow.disposeSplash();
                getInstance().closeFrame();
              }
            }
          }.start();
        } else {
          // With the trial over or not running, this button runs shutdown instead.
          SplashWindow.invokeMain("alnenor.desktop.loader.ShutDown", null);
        }
      }
    });
    buttonPanel.add(tryButton);

   buttonPanel.add(Box.createVerticalStrut(16));
    
    // Glue takes up the spare width so the buttons stay at the left edge.
    buttonPanel.add(Box.createHorizontalGlue());
    
    return buttonPanel;
  }

  /**
   * refresh(true) does nothing in this class, so this amounts to packing and showing the frame.
   */
  public void showFrame() {
    refresh(true);
    showFrame(false);
  }

  /**
   * fromParent true skips pack and reuses the current layout. The frame is centred horizontally
   * with its top a quarter of the spare height down, clamped at 0; for example, a 1920×1080 screen
   * and a 600×400 frame give x 660 and y 170.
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

  /**
   * The frame holds nothing that needs releasing.
   */
  protected void releaseResources() {
  }

}
