/*
 * Stacks the main views as cards in a CardLayout, each card named by its TopStateMachine state
 * number turned into a string. The six views come from their getInstance methods and are added
 * once, at construction. The live link card is added only when setLiveLink is called. refresh
 * updates just the current view and then switches to the card for the current state.
 */
package alnenor.desktop.view.top;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.net.URL;

import javax.swing.JPanel;

import alnenor.desktop.component.SConnectedContent;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.view.bulkupdate.BulkUpdateViewPanel;
import alnenor.desktop.view.calendar.CalendarViewPanel;
import alnenor.desktop.view.customer.CustomerViewPanel;
import alnenor.desktop.view.job.JobViewPanel;
import alnenor.desktop.view.livelink.LiveLinkViewPanel;
import alnenor.desktop.view.preference.PreferencesViewPanel;
import alnenor.desktop.view.states.TopStateMachine;
import alnenor.desktop.view.summary.SummaryViewPanel;
import alnenor.desktop.view.util.UIPainter;

/**
 * A panel that hold all Main views
 */
public class MainCenterViewPanel extends SPanel {

    /**
     * Kept so refresh can call show on it. Card names are state numbers as strings, so a state
     * value of 2 would select the card named "2".
     */
    private CardLayout layout;

    private SummaryViewPanel summaryView;

    private JobViewPanel jobsView;

    private CalendarViewPanel calendarView;

    private CustomerViewPanel customerView;

    private BulkUpdateViewPanel bulkUpdateView;

    private PreferencesViewPanel preferencesView;

    public MainCenterViewPanel(Color bgColor) {
        super(bgColor);
        initComponents();
    }

    protected final void initComponents() {
        layout = new CardLayout();
        setLayout(layout);

        setBackground(bgColor);
        setBorder(new SLineBorder(UIPainter.getActiveMid(), 0, 0, 2, 2));

        summaryView = SummaryViewPanel.getInstance();
        jobsView = JobViewPanel.getInstance();
        calendarView = CalendarViewPanel.getInstance();
        customerView = CustomerViewPanel.getInstance();
        bulkUpdateView = BulkUpdateViewPanel.getInstance();
        preferencesView  = PreferencesViewPanel.getInstance();
        
        // Added first, so the summary view is the card shown until refresh picks another.
        add(summaryView, TopStateMachine.SUMMARY_VIEW_STATE+"");
        add(jobsView, TopStateMachine.JOB_VIEW_STATE+"");
        add(calendarView, TopStateMachine.CALENDAR_VIEW_STATE+"");
        add(customerView, TopStateMachine.CUSTOMER_VIEW_STATE+"");
        add(bulkUpdateView, TopStateMachine.BULKUPDATE_VIEW_STATE+"");        
        add(preferencesView, TopStateMachine.PREFERENCES_VIEW_STATE+"");        
    }

    public void setLiveLink() {
        // If building the URL or the connected content throws, the bare view is added under the
        // same card name, so the live link state still has a card.
        LiveLinkViewPanel liveLinkView = new LiveLinkViewPanel(UIPainter.MAIN_WHITE);
        try {
            URL url = new URL("http://portal.example");
            SConnectedContent content = new SConnectedContent(url, liveLinkView);
            JPanel container = new JPanel();
            container.setOpaque(false);
            container.setLayout(new BorderLayout());
            container.add(content.getConnectedContent(), BorderLayout.CENTER);
            // On success the card is the content's connected component rather than the view
            // itself.
            add(content.getConnectedContent(), TopStateMachine.LIVELINK_VIEW_STATE+"");
        } catch (Exception ex) {
            add(liveLinkView, TopStateMachine.LIVELINK_VIEW_STATE+"");
        }
    }

    public void refresh(boolean fromParent) {
        TopStateMachine state = TopStateMachine.getInstance();

        // Each view gets fromParent set to true, so it skips its own validate and repaint. The
        // live link card has no branch here and is only shown.
        if (state.currentState == TopStateMachine.SUMMARY_VIEW_STATE) {
            summaryView.refresh(true);
        } else if (state.currentState == TopStateMachine.JOB_VIEW_STATE) {
            jobsView.refresh(true);
        } else if (state.currentState == TopStateMachine.CALENDAR_VIEW_STATE) {
            calendarView.refresh(true);
        } else if (state.currentState == TopStateMachine.CUSTOMER_VIEW_STATE) {
            customerView.refresh(true);
        }else if (state.currentState == TopStateMachine.BULKUPDATE_VIEW_STATE) {
            bulkUpdateView.refresh(true);
        }else if (state.currentState == TopStateMachine.PREFERENCES_VIEW_STATE) {
            preferencesView.refresh(true);
        }

        // CardLayout ignores a name that has no card, so a state without a card leaves the shown
        // card unchanged.
        layout.show(this, state.currentState+"");

        // Validates and repaints once for the whole stack, unless a parent will do it.
        if (!fromParent) {
            validate();
            repaint();
        }
    }

}
