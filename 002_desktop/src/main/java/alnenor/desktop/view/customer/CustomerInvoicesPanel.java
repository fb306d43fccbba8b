/*
 * Shows one customer's invoices as a collapsible list in which each row can be ticked and then
 * marked paid, marked not paid or deleted in bulk. The constructor builds a fixed frame of
 * select/clear links, an empty grid and a button row. Each refresh rebuilds the row objects from
 * the customer's invoices, sorted by due date, and lays them out again in the grid. The entries
 * list is shared by the links, the buttons and the grid, and only refresh assigns it, so refresh
 * has to run before any of them is used. Row actions open the invoice, switch to the job's
 * management view, or hand the chosen invoices to the invoice controller along with the details
 * panel.
 */
package alnenor.desktop.view.customer;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.STaskPane;
import alnenor.desktop.controller.invoice.InvoiceController;
import alnenor.desktop.controller.summary.SummaryController;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceComparator;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

/**
 * Keeps the same customer and ancestor for its whole life; there is no setter, so another customer
 * needs a new instance.
 */
public class CustomerInvoicesPanel extends STaskPane {

    private CustomerEntity customer;
    private Color bgColor;

    /**
     * Passed on to every controller call that the rows and buttons make.
     */
    private CustomerDetailsPanel ancestor;

    /**
     * One row object per invoice, in due-date order; null until the first refresh and replaced as
     * a whole on each refresh, so ticks do not survive one.
     */
    private List<InvoiceFields> entries;

    /**
     * Created once, then emptied and refilled by setListPanel on every refresh.
     */
    private JPanel listPanel;
    /**
     * Filled once at construction; setListPanel adds or removes it depending on whether any
     * invoices exist.
     */
    private JPanel buttonPanel;

    public CustomerInvoicesPanel(Color bgColor, CustomerEntity customer, CustomerDetailsPanel ancestor) {
        this.customer = customer;
        this.bgColor = bgColor;
        this.ancestor = ancestor;

        entries = null;
        initComponents();
    }

    @Override
    protected void initComponents() {
        getContentPane().setBackground(bgColor);

        JPanel hyperlinkPanel = setupHyperlinkPanel();
        add(hyperlinkPanel);

        listPanel = new JPanel(new GridBagLayout());
        listPanel.setOpaque(false);
        add(listPanel);

        buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // The buttons are fixed here, so Main.XERO_KEY is read only when the pane is constructed.
        setButtonPanel();
        add(buttonPanel);
    }

    @Override
    public void refresh(boolean fromParent) {
        // A fresh list of unticked rows replaces the old one; with 4 invoices the title becomes
        // "Customer Invoices (4)".
        entries =
                createEntries();
        setTitle("Customer Invoices " + "("
                + entries.size() + ")");

        setListPanel();



        // When a parent triggers the refresh, layout and painting are left to that caller.
        if (fromParent == false) {
            this.validate();
            this.repaint();
        }
    }

    private JPanel setupHyperlinkPanel() {
        // select all hyperlink
        SHyperlink selectAllLink = new SHyperlink();
        selectAllLink.setText("Select All");
        AlnenorActionListener listener = new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Ticks every row from the latest refresh; nothing is saved, because the ticks
                // only steer the buttons.
                for (InvoiceFields fields : entries) {
                    fields.checkBox.setSelected(true);
                }
                validate();
            }
        };
        selectAllLink.addActionListener(listener);

        // clear all hyperlink
        SHyperlink clearAllLink = new SHyperlink();
        clearAllLink.setText("Clear All");
        listener = new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                for (InvoiceFields fields : entries) {
                    fields.checkBox.setSelected(false);
                }
                validate();
            }
        };
        clearAllLink.addActionListener(listener);

        JPanel hyperlinkPanel = new JPanel();
        hyperlinkPanel.setLayout(new BoxLayout(hyperlinkPanel,
                BoxLayout.X_AXIS));
        hyperlinkPanel.setOpaque(false);
        hyperlinkPanel.add(selectAllLink);
        hyperlinkPanel.add(Box.createHorizontalStrut(8));
        hyperlinkPanel.add(clearAllLink);
        
        return hyperlinkPanel;
    }

    private void setListPanel() {
        // Starts from an empty grid each time so that rows from a previous refresh do not remain.
        listPanel.removeAll();

        // A clone is changed so the shared LIST_CENTER constraints stay as they are; weightx 0 and
        // no fill keep the check boxes at their natural size.
        GridBagConstraints constraints = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;

        JLabel label = new JLabel("Invoice No");
        // Each header uses the label's default font, one point smaller and bold.
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
                Font.BOLD));
        listPanel.add(label,
                GridBagUtil.setConstraints(5,
                1, 0));

        label = new JLabel("Paid", JLabel.CENTER);
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
                Font.BOLD));
        listPanel.add(label,
                GridBagUtil.setConstraints(6,
                2, 0));

        label = new JLabel("Date Invoiced");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
                Font.BOLD));
        listPanel.add(label,
                GridBagUtil.setConstraints(5,
                3, 0));

        label = new JLabel("Job Reference");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
                Font.BOLD));
        listPanel.add(label,
                GridBagUtil.setConstraints(7,
                4, 0));

        label = new JLabel("Total Amount", JLabel.RIGHT);
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
                Font.BOLD));
        listPanel.add(label,
                GridBagUtil.setConstraints(7,
                5, 0));

        // With no invoices, a disabled check box and a message stand in for rows, the pane
        // collapses and the selection buttons are taken away; otherwise the pane opens and the
        // button row is added back.
        if (entries.size() == 0) {
            JCheckBox checkBox = new JCheckBox();
            checkBox.setEnabled(false);
            checkBox.setOpaque(false);
            listPanel.add(checkBox,
                    GridBagUtil.setConstraints(constraints, 0, 1));
            listPanel.add(new JLabel("No invoices for this customer"),
                    GridBagUtil.setConstraints(5,
                    1, 1, 5, 1));
            setExpanded(false);
            remove(buttonPanel);
        } else {
            setExpanded(true);
            add(buttonPanel);
        }

        // Entry i goes on row i + 1 below the headers, with the check box first and then the
        // reference, paid marker, date, job and total.
        for (int i = 0; i < entries.size(); i++) {
            InvoiceFields fields = entries.get(i);
            listPanel.add(fields.checkBox,
                    GridBagUtil.setConstraints(constraints, 0, i + 1));

            listPanel.add(fields.refHyperlink,
                    GridBagUtil.setConstraints(5,
                    1, i + 1));
            listPanel.add(fields.paidLabel,
                    GridBagUtil.setConstraints(6,
                    2, i + 1));

            listPanel.add(fields.invoiceDateLabel,
                    GridBagUtil.setConstraints(5,
                    3, i + 1));
            listPanel.add(fields.jobHyperlink,
                    GridBagUtil.setConstraints(5,
                    4, i + 1));
            listPanel.add(fields.totalLabel,
                    GridBagUtil.setConstraints(7,
                    5, i + 1));
        }
    }

    private void setButtonPanel() {
        buttonPanel.add(new JLabel("From Selection:"));
        buttonPanel.add(Box.createHorizontalStrut(8));

        // The paid and not-paid buttons are offered only when Main.XERO_KEY is null; Delete is
        // added in either case.
        if (Main.XERO_KEY == null) {
            // mark as paid button
            SButton paidButton = new SButton("Mark as paid");
            paidButton.addActionListener(new AlnenorActionListener(null) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only ticked invoices that are not yet paid are sent, so the controller may
                    // receive an empty list.
                    List<InvoiceEntity> seletedItems = new ArrayList<InvoiceEntity>();

                    for (InvoiceFields fields : entries) {
                        if (fields.checkBox.isSelected()) {
                            if (!fields.invoice.getPaid()) {
                                seletedItems.add(fields.invoice);
                            }
                        }
                    }

                    InvoiceController.markAsPaid(seletedItems, ancestor);
                }
            });
            buttonPanel.add(paidButton);
            buttonPanel.add(Box.createHorizontalStrut(8));

            // mark as not paid button
            SButton unpaidButton = new SButton("Mark as not paid");
            unpaidButton.addActionListener(new AlnenorActionListener(null) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Mirrors the paid button: only ticked invoices that are currently paid are
                    // collected.
                    List<InvoiceEntity> seletedItems = new ArrayList<InvoiceEntity>();

                    for (InvoiceFields fields : entries) {
                        if (fields.checkBox.isSelected()) {
                            if (fields.invoice.getPaid()) {
                                seletedItems.add(fields.invoice);
                            }
                        }
                    }

                    InvoiceController.markAsUnpaid(seletedItems, ancestor);
                }
            });
            buttonPanel.add(unpaidButton);
            buttonPanel.add(Box.createHorizontalStrut(8));
        }

        // delete invoice(s) button
        SButton deleteButton = new SButton("Delete");
        deleteButton.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Ticked unpaid invoices without a Xero id are queued for deletion; the rest are
                // unticked and counted. A Xero id is checked first, so a paid Xero invoice counts
                // only toward xeroInvs. Example: ticking one plain unpaid, one paid and one Xero
                // invoice gives invoices of size 1, paidInvs 1 and xeroInvs 1, so both warnings
                // appear and one invoice is deleted.
                int paidInvs = 0;
                int xeroInvs = 0;

                List<InvoiceEntity> invoices = new ArrayList<InvoiceEntity>();
                for (InvoiceFields fields : entries) {
                    if (fields.checkBox.isSelected()) {
                        if (!fields.invoice.getPaid()
                                && fields.invoice.getXeroId() == null) {
                            invoices.add(fields.invoice);
                        } else {
                            if (fields.invoice.getXeroId() != null) {
                                fields.checkBox.setSelected(false);

                                ++xeroInvs;
                            } else if (fields.invoice.getPaid()) {
                                fields.checkBox.setSelected(false);

                                ++paidInvs;
                            }
                        }

                    }
                }

                if (xeroInvs > 0) {
                    // phs holds the plural suffix, the pronoun and the verb phrase; for 2 invoices
                    // the text reads "You have selected 2 Xero invoices. You can just delete them
                    // from Xero. They are skipped this time."
                    String[] phs = new String[3];

                    if (xeroInvs == 1) {
                        phs[0] = ""; // plural char
                        phs[1] = "it";
                        phs[2] = "It is";
                    } else {
                        phs[0] = "s";
                        phs[1] = "them";
                        phs[2] = "They are";
                    }

                    JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                            "You have selected " + xeroInvs
                            + " Xero invoice" + phs[0] + ". "
                            + "You can just delete " + phs[1] + " from Xero. "
                            + phs[2] + " skipped this time.",
                            "Warning",
                            JOptionPane.WARNING_MESSAGE);
                }

                // Same wording scheme for paid invoices, which must be marked not paid before they
                // can be deleted.
                if (paidInvs > 0) {
                    String[] phs = new String[3];

                    if (paidInvs == 1) {
                        phs[0] = ""; // plural char
                        phs[1] = "it";
                        phs[2] = "It is";
                    } else {
                        phs[0] = "s";
                        phs[1] = "them";
                        phs[2] = "They are";
                    }

                    JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                            "You have selected " + paidInvs
                            + " paid invoice" + phs[0] + ". "
                            + "Please mark " + phs[1] + " as not paid "
                            + "first for deletion. " + phs[2] + " skipped this time.",
                            "Warning",
                            JOptionPane.WARNING_MESSAGE);
                }

                // Runs after the warnings even when every ticked invoice was skipped, so the list
                // handed over can be empty.
                InvoiceController.deleteInvoices(invoices, null, customer, ancestor);
            }
        });
        buttonPanel.add(deleteButton);
    }

    private List<InvoiceFields> createEntries() {
        // Copied into a new list so that sorting leaves the order of the customer's own collection
        // unchanged.
        List<InvoiceEntity> invoices = new ArrayList<InvoiceEntity>(customer.getCustomerInvoices());
        Collections.sort(invoices, new InvoiceComparator(InvoiceComparator.InvoiceComparatorType.DUE_DATE));
        List<InvoiceFields> items = new ArrayList<InvoiceFields>();
        for (InvoiceEntity invoice : invoices) {
            // Every row starts unticked.
            InvoiceFields taskField = new InvoiceFields(invoice,
                    false);
            items.add(taskField);
        }

        return items;
    }

    /**
     * Bundles one invoice with the widgets of its row; the widgets are made once per refresh and
     * placed by setListPanel.
     */
    private class InvoiceFields {

        private InvoiceEntity invoice;
        private JCheckBox checkBox;
        private SHyperlink refHyperlink;
        private JLabel paidLabel;
        private JLabel invoiceDateLabel;
        private SHyperlink jobHyperlink;
        private JLabel totalLabel;

        public InvoiceFields(InvoiceEntity invoice, boolean checked) {
            this.invoice = invoice;

            initInvoiceFields(checked);
        }

        private void initInvoiceFields(boolean checked) {
            checkBox = new JCheckBox();
            checkBox.setOpaque(false);
            checkBox.setSelected(checked);

            refHyperlink = new SHyperlink();
            refHyperlink.setText(invoice.getInvoiceRef());

            AlnenorActionListener listener = new AlnenorActionListener(null) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Opens a popup for this invoice and hands it the details panel.
                    InvoiceController.createViewInvoicePopup(invoice, ancestor);
                }
            };
            refHyperlink.addActionListener(listener);

            // Paid invoices show a tick image, all others a cross.
            if (invoice.getPaid()) {
                paidLabel = new JLabel(UIPainter.TICK_IMAGE, JLabel.CENTER);
            } else {
                paidLabel = new JLabel(UIPainter.CROSS_IMAGE, JLabel.CENTER);
            }

            // The row shows the created timestamp under "Date Invoiced", while the list itself is
            // ordered by due date.
            invoiceDateLabel = new JLabel(Formats.SIMPLE_DATE_FORMAT.format(
                    invoice.getCreatedTimestamp()));
            // The total is converted to double before currency formatting.
            totalLabel = new JLabel(Formats.CURRENCY_FORMAT.format(
                    invoice.getTotal().doubleValue()),
                    JLabel.RIGHT);

            jobHyperlink = new SHyperlink();
            // The job link shows the name of the invoice's job and switches to that job's
            // management view.
            jobHyperlink.setText(invoice.getJobId().getName());
            jobHyperlink.addActionListener(new AlnenorActionListener(null) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    SummaryController.switchToJobManagement(invoice.getJobId());
                }
            });
        }
    }
}
