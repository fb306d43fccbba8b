/*
 * A single registration window that switches between a registration card and a preferences card,
 * both stacked in a CardLayout on the content pane. getInstance creates the frame on first use and
 * returns the same one afterwards. Closing the window calls the shutdown entry point through
 * SplashWindow. showFrame always resets to the registration card before sizing and placing the
 * window, and showRefPanel switches to the preferences card and changes the title.
 */
package alnenor.desktop.view.auth;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

import alnenor.desktop.component.SRefreshableFrame;
import alnenor.desktop.view.splash.SplashWindow;
import alnenor.desktop.view.util.UIPainter;

public class AlnenorAuthFrame extends SRefreshableFrame  {
    private CardLayout layout;
    private RegistrationPanel regPanel;
    private PreferencePanel refPanel;
    
    /**
     * Stays null until the first getInstance call, then holds the one frame that every later call
     * returns.
     */
    private static AlnenorAuthFrame instance;
    
    private AlnenorAuthFrame() {
        super("Registration");
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent winEvt) {
	         // Closing this window hands control to the shutdown class, named by its string,
	         // through SplashWindow rather than just hiding the frame.
	         SplashWindow.invokeMain("alnenor.desktop.loader.ShutDown", null);
            }
        });
        initComponents();
        this.setResizable(false);
    }
    
    public static AlnenorAuthFrame getInstance() {
        if (instance == null)
            instance = new AlnenorAuthFrame();
        return instance;
    }
     
    @Override
    protected void initComponents() {
        JPanel container = (JPanel)getContentPane();
        layout = new CardLayout();
        container.setLayout(layout);
        container.setOpaque(true);
        container.setBackground(UIPainter.MAIN_WHITE);
        regPanel = new RegistrationPanel(UIPainter.MAIN_WHITE, this);
        // Passing true skips validate and repaint, since nothing is on screen yet.
        regPanel.refresh(true); 
        container.add(regPanel, "regPanel");
        refPanel = new PreferencePanel(UIPainter.MAIN_WHITE, this);
        refPanel.refresh(true);
        container.add(refPanel, "refPanel");  
    }

    @Override
    public void refresh(boolean fromParent) {
        // Showing this card on every refresh means showFrame always opens on registration, even
        // after showRefPanel was used.
        layout.show(getContentPane(), "regPanel");
        
        // validate and repaint
        if (!fromParent){
            validate();
            repaint();
        }
        
    }
    
    public void showRefPanel() {
        setTitle("Preferences");
        refPanel.refresh(true);
        layout.show(getContentPane(), "refPanel");
    }
    
    @Override
    public void showFrame(){
        refresh(false);
        pack();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Point loc = new Point(0, 0);
        Dimension size = this.getSize();
        // The frame is centred horizontally and placed a quarter of the leftover height down. For
        // example, a 1920x1080 screen with an 800x600 frame gives x=560 and y=120. A frame larger
        // than the screen gives a negative value, which the checks below clamp to 0.
        loc.x += (dim.width - size.width) / 2;
        loc.y += (dim.height - size.height) / 4;
        if (loc.x < 0)
            loc.x = 0;
        if (loc.y < 0)
            loc.y = 0;
        this.setBounds(loc.x, loc.y, size.width, size.height);
        this.setVisible(true);
    }
    
    @Override
    protected void releaseResources() {
    }
    
}
