/*
 * Bulk update screen with a title block and a scrollable task-pane container holding three lists:
 * unpaid invoices, active jobs to complete and quoted jobs to confirm. One shared instance is
 * created lazily through getInstance. Each child list receives this panel as its Refreshable
 * ancestor. refresh reloads all three lists and then does a single validate and repaint. The lists
 * stay empty until refresh is first called.
 */
package alnenor.desktop.view.bulkupdate;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXTaskPaneContainer;

import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.view.util.UIPainter;

public class BulkUpdateViewPanel extends SPanel {

    // Singleton
    private static BulkUpdateViewPanel instance;
    // Task panels
    private UnpaidInvoicePanel unpaidInvoicePanel;
    private ToCompleteJobPanel toCompleteJobPanel;
    private QuotedJobPanel quotedJobPanel;

    /**
     * Private, so getInstance is the only way to obtain the panel. initComponents runs here, so
     * the child panels exist before any refresh reaches them.
     */
    private BulkUpdateViewPanel() {
        super(UIPainter.MAIN_WHITE);
        initComponents();
    }

    /**
     * Creates the panel on the first call and returns that same object on each later call.
     */
    public static BulkUpdateViewPanel getInstance() {
        if (instance == null) {
            instance = new BulkUpdateViewPanel();
        }
        return instance;
    }

    @Override
    protected void initComponents() {
        setBackground(bgColor);
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        // Add title and basic information
        JPanel titlePanel = setTitlePanel();
        titlePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Capping the maximum height at the preferred height stops the vertical BoxLayout from
        // stretching the title, so the scroll pane gets the remaining space.
        titlePanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, titlePanel.getPreferredSize().height));
        add(titlePanel);
        JXTaskPaneContainer tpContainer = new JXTaskPaneContainer();
        // add UnpaidInvoicePanel
        unpaidInvoicePanel = new UnpaidInvoicePanel(UIPainter.MAIN_WHITE, this);
        tpContainer.add(unpaidInvoicePanel);
        tpContainer.add(new JLabel("Note: For part payments, reference the amount paid " +
                "and date under \"Private Notes\" and leave the invoice as unpaid so it " +
                "still shows as needing full payment."));
        // add ToCompleteJobPanel
        toCompleteJobPanel = new ToCompleteJobPanel(UIPainter.MAIN_WHITE, this);
        // 16-pixel struts separate the task panes, and each note label sits directly below the
        // pane it explains.
        tpContainer.add(Box.createVerticalStrut(16));
        tpContainer.add(toCompleteJobPanel);
        tpContainer.add(new JLabel("Note: When a job is marked as completed it will " +
                "still show up in all \"to be paid\" lists in Job Sheet."));
        // add QuotedJobPanel
        quotedJobPanel = new QuotedJobPanel(UIPainter.MAIN_WHITE, this);
        tpContainer.add(Box.createVerticalStrut(16));
        tpContainer.add(quotedJobPanel);
        // add tpContainer to scroller
        tpContainer.setMaximumSize(new Dimension(Integer.MAX_VALUE, tpContainer.getPreferredSize().height));
        JScrollPane scrollPane = new JScrollPane(tpContainer);
        // A line border in the container's own background colour works as an 8-pixel margin around
        // the scrolled content.
        scrollPane.setBorder(new LineBorder(tpContainer.getBackground(), 8));
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(scrollPane);
    }

    @Override
    public void refresh(boolean fromParent) {
        // The children are refreshed with fromParent true so they skip their own validate and
        // repaint. This panel does that once below, and only when it was not itself refreshed by a
        // parent.
        unpaidInvoicePanel.refresh(true);
        toCompleteJobPanel.refresh(true);
        quotedJobPanel.refresh(true);
        if (!fromParent) {
            validate();
            repaint();
        }
    }

    /**
     * Despite its name, this builds and returns a new panel and stores nothing: a bold heading, a
     * 16-pixel gap and an explanatory line, stacked vertically inside 8-pixel padding wrapped in
     * an SLineBorder.
     */
    public JPanel setTitlePanel() {
        JPanel container = new JPanel();
        container.setOpaque(false);
        container.setLayout(new BoxLayout(container, BoxLayout.PAGE_AXIS));
        container.setBorder(new CompoundBorder(new SLineBorder(UIPainter.getActiveMid(),
                0, 0, 1, 0),
                new EmptyBorder(8, 8, 8, 8)));
        // Add title
        JLabel titleLabel = new JLabel("Bulk Update");
        titleLabel.setFont(UIPainter.HEADING0_FONT.deriveFont(Font.BOLD));
        titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        container.add(titleLabel);
        // Add extra information

        container.add(Box.createVerticalStrut(16));
        JLabel messageLabel = new JLabel("This section allows you to update in bulk "
                + "information relating to your invoices and jobs.");
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        container.add(messageLabel);

        return container;
    }
}
