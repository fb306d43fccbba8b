package alnenor.desktop.view.preference;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import alnenor.desktop.component.SPanel;
import alnenor.desktop.view.util.UIPainter;

/**
 * Preferences panel view.
 *
 */
public class PreferencesViewPanel extends SPanel {
    
    private StandardPreferencesDetailsPanel preferencesDetailsPanel;
    private InvoicePreferencesPanel invoicePreferencesPanel;
    private StaffPreferencesPanel staffPreferencesPanel;
    private JTabbedPane tabbedPane;

    private static PreferencesViewPanel instance;

    /**
     * Private, singleton constructor.
     * Use the PreferencesViewPanel.getInstance() method to get the single instance of this class.
     * 
     * @param bgColor background colour
     */
    private PreferencesViewPanel(Color bgColor) {
        super(bgColor);
        
        initComponents();
    }

    /** 
     * Singleton accessor for PreferencesViewPanel.
     *
     * @return PreferencesViewPanel singleton instance
     */
    public static PreferencesViewPanel getInstance() {
        // Built lazily and without locking, so it must be first called on the Swing event thread.
        if (instance == null) {
            instance = new PreferencesViewPanel(UIPainter.MAIN_WHITE);
        }
        
        return instance;
    }
    
    /** 
     * Initializes the fields of the panel.
     */
    @Override
    protected final void initComponents() {
        setLayout(new BorderLayout());
        setBackground(bgColor);
        
        // The three tabs are built here, once; their contents are rebuilt through refresh.
        preferencesDetailsPanel = new StandardPreferencesDetailsPanel(UIPainter.MAIN_WHITE);
        invoicePreferencesPanel = new InvoicePreferencesPanel(UIPainter.MAIN_WHITE);
        staffPreferencesPanel = new StaffPreferencesPanel(UIPainter.MAIN_WHITE);

        tabbedPane = new JTabbedPane();
        // refresh the tab's panel whenever it gets selected
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                JTabbedPane sourceTabbedPane = (JTabbedPane) changeEvent.getSource();
                Component component = sourceTabbedPane.getSelectedComponent();
                if (component instanceof SPanel) {
                    ((SPanel) component).refresh(false);
                }
            }
        });
        tabbedPane.addTab("Standard Options", preferencesDetailsPanel);
        tabbedPane.addTab("Invoice Options", invoicePreferencesPanel);
        tabbedPane.addTab("Staff Options", staffPreferencesPanel);

        add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Refreshes and reinitializes the fields of the panel and its tabs.
     * 
     * @param fromParent invoked from the parent panel
     */
    @Override
    public void refresh(boolean fromParent) {
        // Each tab gets true so none validates on its own; the single validate below covers them
        // all.
        this.preferencesDetailsPanel.refresh(true);
        this.invoicePreferencesPanel.refresh(true);
        this.staffPreferencesPanel.refresh(true);

        if (!fromParent) {
            validate();
            repaint();
        }
    }

    /**
     * Gets the preferences tabbed pane.
     *
     * @return preferences tabbed pane.
     */
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * Gets the staff preferences panel.
     *
     * @return staff preferences panel.
     */
    public StaffPreferencesPanel getStaffPanel() {
        return staffPreferencesPanel;
    }

}
