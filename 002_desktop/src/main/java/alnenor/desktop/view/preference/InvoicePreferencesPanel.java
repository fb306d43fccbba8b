/*
 * Builds the invoice preferences tab: a logo picker, free-text payment terms, a default due term,
 * a GST number, accepted payment method checkboxes, and a listing of the agency's active tax types
 * with links to add, edit or remove them. Construction loads the stored invoice preferences once
 * and pre-fills the input widgets. Each refresh rebuilds the grid around those same widget
 * instances, so unsaved edits survive, and rebuilds the tax listing from the agency. The input
 * grid stays empty until refresh is first called. Saving, tax actions and logo actions all report
 * through one shared red message label.
 */
package alnenor.desktop.view.preference;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import alnenor.common.util.DateOffset;
import alnenor.common.util.FieldUtil;
import alnenor.common.util.PropUtil;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.controller.auth.AgencyController;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.invoice.InvoiceController;
import alnenor.desktop.controller.invoice.InvoicePrefsValidator;
import alnenor.desktop.controller.tax.TaxController;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.invoice.InvoicePrefEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;
import alnenor.desktop.view.util.Widths;

/**
 * Invoice Preferences panel
 *
 */
public class InvoicePreferencesPanel extends SPanel {

    /**
     * Read once during construction and used only to pre-fill the widgets; it is null when no
     * invoice preferences have been stored yet.
     */
    private InvoicePrefEntity invoicePref;
    /**
     * Shared status line for save results, validation errors and the logo and tax controllers. It
     * is reset to a single space rather than an empty string so it keeps one line of height.
     */
    private JLabel messageLabel;

    /**
     * Read-only display of the last chosen logo path; it is cleared on a cancelled choice or a
     * logo removal.
     */
    private JTextField logoTextField;
    private JFileChooser logoFileChooser;
    private JButton findButton;
    private SHyperlink removeLogoLink;

    /**
     * Stays null if building it throws, because that failure is only reported and construction
     * continues.
     */
    private STextArea temsTextArea;
    /**
     * Holds every DateOffset constant; on save the selected one is turned back into its stored
     * value.
     */
    private JComboBox termsComboBox;
    private JTextField gstNoTextField;

    private JCheckBox chequeCheckBox;
    private JCheckBox directCheckBox;
    private JCheckBox cashCheckBox;
    private JCheckBox creditCheckBox;

    /**
     * inputPanel is created once and re-filled on every refresh; taxListPanel is the most recent
     * listing built by getTaxListPanel.
     */
    private JPanel inputPanel, taxListPanel;

    /**
     * Creates the panel.
     *
     * @param bgColor background colour
     */
    public InvoicePreferencesPanel(Color bgColor) {
        // initComponents runs after the superclass constructor, so the colour passed up is in
        // place for setBackground(bgColor).
        super(bgColor);
        initComponents();
    }

    /**
     * Builds the widgets and the empty input grid. The whole body sits in one try, so a
     * persistence failure while loading preferences skips all later setup and leaves the fields
     * null.
     */
    @Override
    protected void initComponents() {
        try {
            // Loading happens before any widget is made so the pre-fill step further down can use
            // it.
            this.invoicePref = AlnenorPersistenceManager.getInstance().getInvoicePref();

            setBackground(bgColor);
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            setBorder(new EmptyBorder(8, 8, 8, 8));

            JLabel titleLabel = new JLabel("Setup Invoice Preferences"); // NOI18N
            titleLabel.setFont(UIPainter.HEADING1_FONT.deriveFont(Font.BOLD));
            titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            add(titleLabel);
            add(Box.createVerticalStrut(8));

            this.messageLabel = new JLabel(" ");
            this.messageLabel.setForeground(Color.RED);
            this.messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            add(this.messageLabel);
            add(Box.createVerticalStrut(8));

            this.logoTextField = new JTextField(30);
            logoTextField.setEditable(false);
            // Pins the minimum to the 30-column preferred width so layouts that honour minimum
            // sizes do not squeeze the path field.
            logoTextField.setMinimumSize(logoTextField.getPreferredSize());

            // A single chooser is reused, so each dialog opens in the directory used last time.
            this.logoFileChooser = new JFileChooser();
            this.findButton = new JButton("Find your logo"); // NOI18N
            this.findButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The dialog is modal; the rest of this handler runs only after it closes.
                    int returnVal = logoFileChooser.showOpenDialog(InvoicePreferencesPanel.this);
                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        File file = logoFileChooser.getSelectedFile();
                        logoTextField.setText(file.getAbsolutePath());
                        // The path is shown first, then the chosen file goes to AgencyController,
                        // which reports its outcome through messageLabel.
                        AgencyController.uploadLogo(InvoicePreferencesPanel.this, messageLabel, file, AlnenorFrame.getInstance());
                    } else {
                        // A cancelled or failed dialog clears the path display but does not touch
                        // any stored logo.
                        logoTextField.setText("");
                    }
                }
            });
            this.removeLogoLink = new SHyperlink();
            this.removeLogoLink.setText("Remove current logo"); // NOI18N
            this.removeLogoLink.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    AgencyController.removeLogo(InvoicePreferencesPanel.this, messageLabel, AlnenorFrame.getInstance());
                    logoTextField.setText("");
                }
            });

            try {
                // The area is created with the field description of the entity's paymentTerms
                // field. Any exception is routed to the app error handler instead of aborting the
                // panel.
                this.temsTextArea = new STextArea(3, 40, FieldUtil.getFieldDesc(InvoicePrefEntity.class, "paymentTerms")); // NOI18N
            } catch (Exception ex) {
                Main.handleAppError(AlnenorFrame.getInstance(), ex);
            }
            // Items appear in the order of DateOffset.values().
            this.termsComboBox = new JComboBox(DateOffset.values());
            // Only the width is fixed; the height stays at the combo's own preferred height.
            this.termsComboBox.setPreferredSize(new Dimension(Widths.FIELD_WIDTH, this.termsComboBox.getPreferredSize().height));

            this.gstNoTextField = new JTextField(20);
            // Ties the text field's document to the gstNo field of InvoicePrefEntity.
            SDocument.setComponentDocument(gstNoTextField, InvoicePrefEntity.class, "gstNo");

            // Each box starts unchecked and non-opaque, so the panel background shows through.
            // Stored values, if any, override the selection below.
            this.chequeCheckBox = new JCheckBox("Cheque");
            this.chequeCheckBox.setSelected(false);
            this.chequeCheckBox.setOpaque(false);
            this.directCheckBox = new JCheckBox("Direct Debit");
            this.directCheckBox.setSelected(false);
            this.directCheckBox.setOpaque(false);
            this.cashCheckBox = new JCheckBox("Cash");
            this.cashCheckBox.setSelected(false);
            this.cashCheckBox.setOpaque(false);
            this.creditCheckBox = new JCheckBox("Credit Card");
            this.creditCheckBox.setSelected(false);
            this.creditCheckBox.setOpaque(false);

            //initializes fields if preferences already set
            if (this.invoicePref != null) {
                temsTextArea.setText(this.invoicePref.getPaymentTerms());
                // The stored default term is mapped back to a DateOffset with getOffset. Save
                // writes value() of the selection, so the two conversions must round-trip for the
                // choice to be restored.
                termsComboBox.setSelectedItem(DateOffset.getOffset(this.invoicePref.getDefaultPaymentTerm()));
                gstNoTextField.setText(this.invoicePref.getGstNo());
                chequeCheckBox.setSelected(this.invoicePref.getChequeMethod());
                directCheckBox.setSelected(this.invoicePref.getDirectDebitMethod());
                cashCheckBox.setSelected(this.invoicePref.getCashMethod());
                creditCheckBox.setSelected(this.invoicePref.getCreditCardMethod());
            }

            // Added empty here; setupInputPanel and refresh fill it on every refresh.
            this.inputPanel = new JPanel(new GridBagLayout());
            this.inputPanel.setOpaque(false);
            this.inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            add(inputPanel);
            add(Box.createVerticalStrut(16));

            JPanel buttonPanel = setupButtonPanel();
            buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            add(buttonPanel);
            // Vertical glue takes up the spare height so the content stays at the top of the tab.
            add(Box.createVerticalGlue());

        } catch (AlnenorPersistenceException ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }
    }

    /**
     * Rebuilds the input grid and tax listing from current data. When fromParent is true the
     * caller is expected to validate and repaint once for all tabs.
     */
    @Override
    public void refresh(boolean fromParent) {
        // Clears any message left from an earlier action on this tab.
        this.messageLabel.setText(" "); // NOI18N

        // Must run before the scroll pane is added, because setupInputPanel starts with removeAll
        // and would drop it.
        setupInputPanel();

        if (this.taxListPanel != null) {
            inputPanel.remove(taxListPanel);
        }
        // A new listing is built on every refresh, so tax types added or removed through the
        // popups show up the next time this runs.
        this.taxListPanel = getTaxListPanel();

        final JScrollPane scrollPane = new JScrollPane(this.taxListPanel);
        scrollPane.setBorder(null);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        // The width follows the listing and the height is fixed at 180 pixels, so longer tax lists
        // scroll instead of growing the tab.
        scrollPane.setPreferredSize(new Dimension(this.taxListPanel.getPreferredSize().width, 180));
        inputPanel.add(scrollPane, GridBagUtil.setConstraints(2, 1, 10, 2, 1));
        // Capping the maximum at the preferred size stops the vertical BoxLayout of this panel
        // from stretching the grid across the whole tab.
        this.inputPanel.setMaximumSize(inputPanel.getPreferredSize());

        if (!fromParent) {
            validate();
            repaint();
        }
    }

    /**
     * Lays out every input row except the tax listing. Labels are new on each call, but the field,
     * checkbox and button instances are the ones made in initComponents, so their contents carry
     * over.
     */
    private void setupInputPanel() {
        // Drops the previous labels, sub-panels and the old tax scroll pane before rebuilding.
        this.inputPanel.removeAll();

        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));

        panel.add(this.logoTextField);
        panel.add(this.findButton);
        panel.add(this.removeLogoLink);

        try {
            // The agency is read fresh on each refresh so the remove link reflects the current
            // logo. Any failure, including a missing agency, goes to the app error handler and
            // leaves the link in its previous state.
            AgencyEntity agency = AlnenorPersistenceManager.getInstance().getAgency();
            boolean logoExists = (agency.getLogo() != null);
            if (logoExists) {
                this.removeLogoLink.setEnabled(true);
            } else {
                this.removeLogoLink.setEnabled(false);
            }
        } catch (Exception ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }

        // Pins the logo row to its preferred size so the grid neither stretches nor shrinks it.
        panel.setMaximumSize(panel.getPreferredSize());
        panel.setMinimumSize(panel.getPreferredSize());
        inputPanel.add(new JLabel("Upload your logo  "), GridBagUtil.setConstraints(0, 0, 0, 0));
        inputPanel.add(panel, GridBagUtil.setConstraints(1, 1, 0, 2, 1, 0));
        inputPanel.add(new JLabel("Will appear on your invoices and reports. To ensure the best quality logo,"), GridBagUtil.setConstraints(10, 1, 1, 2, 1, 0));
        inputPanel.add(new JLabel("please make it 40px high and preferably in JPG format (GIF & PNG also okay)."), GridBagUtil.setConstraints(10, 1, 2, 2, 1, 0));

        JLabel msg = new JLabel("If you need help uploading your logo, email your current logo to us at"); // NOI18N
        msg.setForeground(UIPainter.HIGHLIGHT_COLOR);
        inputPanel.add(msg, GridBagUtil.setConstraints(10, 1, 3, 2, 1, 0));

        msg = new JLabel("support@vendor.example and we will make it work!");
        msg.setForeground(UIPainter.HIGHLIGHT_COLOR);
        inputPanel.add(msg, GridBagUtil.setConstraints(10, 1, 4, 2, 1, 8));

        inputPanel.add(new JLabel("Payment Terms  "), GridBagUtil.setConstraints(0, 0, 5, 0));
        inputPanel.add(this.temsTextArea, GridBagUtil.setConstraints(2, 1, 5, 2, 1, 0));
        inputPanel.add(new JLabel("Will appear on invoices above the pay slip"), GridBagUtil.setConstraints(10, 1, 6, 2, 1, 8));

        inputPanel.add(new JLabel("Payments Due  "), GridBagUtil.setConstraints(0, 0, 7, 8));
        inputPanel.add(this.termsComboBox, GridBagUtil.setConstraints(2, 1, 7, 8));
        inputPanel.add(new JLabel("(Default)"), GridBagUtil.setConstraints(10, 2, 7, 8));

        // the GST number is not shown for the "ot" group
        if (!Main.GROUP_CODE.equals("ot")) {
            // The label text comes from PropUtil for the gstNo field, followed by two spaces like
            // the other row labels.
            inputPanel.add(new JLabel(PropUtil.getFieldLabel(InvoicePrefEntity.class, "gstNo") + "  "), GridBagUtil.setConstraints(0, 0, 8)); // NOI18N
            inputPanel.add(this.gstNoTextField, GridBagUtil.setConstraints(1, 1, 8));
        }

        // The panel variable is reused for the row of payment method checkboxes, spaced 16 pixels
        // apart.
        panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(this.chequeCheckBox);
        panel.add(Box.createHorizontalStrut(16));
        panel.add(this.directCheckBox);
        panel.add(Box.createHorizontalStrut(16));
        panel.add(this.cashCheckBox);
        panel.add(Box.createHorizontalStrut(16));
        panel.add(this.creditCheckBox);

        inputPanel.add(new JLabel("Accepted Payment Methods  "), GridBagUtil.setConstraints(0, 0, 9, 8));
        inputPanel.add(panel, GridBagUtil.setConstraints(2, 1, 9, 2, 1, 8));

        // Only the label is placed here; refresh adds the tax listing scroll pane after this
        // method returns.
        inputPanel.add(new JLabel("Tax Types  "), GridBagUtil.setConstraints(0, 0, 10));
    }

    /**
     * Builds the listing of the agency's active tax types.
     *
     * @return Listing panel
     */
    private JPanel getTaxListPanel() {
        // Builds a grid with a header row (Action, Tax Label, Tax Rate, Desciption) followed by
        // one row per active tax type, then an add button and a stretching padding cell.
        JPanel listPanel = new JPanel(new GridBagLayout());
        listPanel.setOpaque(false);

        try {
            JPanel bgPanel;
            JLabel text;
            // Header cells get horizontal padding only; item cells also get 4 pixels above and
            // below.
            final Border headBorder = new EmptyBorder(0, 8, 0, 8);
            final Border itemBorder = new EmptyBorder(4, 8, 4, 8);
            final Color cellBgColor = UIPainter.getPanelBgLight();

            // One constraints object is changed between cells. The weightx and fill set for Tax
            // Label carry over to Tax Rate and Desciption until they are changed again.
            GridBagConstraints c = new GridBagConstraints();

            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setOpaque(false);
            bgPanel.setBorder(headBorder);
            text = new JLabel("Action", JLabel.LEFT);
            // Header labels use the default label font one point smaller.
            text.setFont(text.getFont().deriveFont(text.getFont().getSize() - 1f));
            bgPanel.add(text, BorderLayout.CENTER);
            // Weight 0 and no fill keep the Action column at its natural width while the other
            // columns share the extra space.
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(2, 0, 2, 0);
            c.anchor = GridBagConstraints.WEST;
            listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 0, 0));

            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setOpaque(false);
            bgPanel.setBorder(headBorder);
            text = new JLabel("Tax Label", JLabel.LEFT);
            text.setFont(text.getFont().deriveFont(text.getFont().getSize() - 1f));
            bgPanel.add(text, BorderLayout.CENTER);
            c.weightx = 1;
            c.fill = GridBagConstraints.BOTH;
            listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 1, 0));

            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setOpaque(false);
            bgPanel.setBorder(headBorder);
            text = new JLabel("Tax Rate", JLabel.LEFT);
            text.setFont(text.getFont().deriveFont(text.getFont().getSize() - 1f));
            bgPanel.add(text, BorderLayout.CENTER);
            listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 2, 0));

            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setOpaque(false);
            bgPanel.setBorder(headBorder);
            text = new JLabel("Desciption", JLabel.LEFT);
            text.setFont(text.getFont().deriveFont(text.getFont().getSize() - 1f));
            bgPanel.add(text, BorderLayout.CENTER);
            listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 3, 0));

            //get tax types
            AgencyEntity agency = AlnenorPersistenceManager.getInstance().getAgency();
            // With no agency the listing has only its header row and no add button.
            if (agency == null) {
                return listPanel;
            }
            // Works on a copy, so removing inactive entries does not change the agency's own
            // collection.
            List<TaxTypeEntity> taxTypes = new ArrayList<TaxTypeEntity>(agency.getTaxTypes());
            Iterator<TaxTypeEntity> iter = taxTypes.iterator();
            // Removing through the iterator avoids a ConcurrentModificationException during the
            // scan.
            while (iter.hasNext()) {
                if (!iter.next().getActive()) {
                    iter.remove();
                }
            }

            // With no active types, a placeholder cell takes the first item row, which is why the
            // add button below moves down one row in that case.
            if (taxTypes.size() == 0) {
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(itemBorder);
                bgPanel.add(new JLabel("No tax types defined yet"), BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 0, 1, 4, 1));
            }

            // Declared outside the loop so that, once the loop ends, i equals the number of item
            // rows and can position the add button.
            int i = 0;
            SHyperlink link;
            for (i = 0; i < taxTypes.size(); i++) {
                // Final so each row's listeners capture that row's tax type and not the loop
                // variable.
                final TaxTypeEntity taxType = taxTypes.get(i);

                link = new SHyperlink();
                link.setText("Remove");
                link.addActionListener(new AlnenorActionListener(null) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        TaxController.deleteTaxType(taxType, InvoicePreferencesPanel.this, messageLabel, AlnenorFrame.getInstance());
                    }
                });

                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(itemBorder);
                bgPanel.add(link, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                // Reset for each row because the previous row's last cells left weightx at 1 and
                // fill at BOTH.
                c.weightx = 0;
                c.fill = GridBagConstraints.NONE;
                listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 0, i + 1));

                link = new SHyperlink();
                link.setText(taxTypes.get(i).getTaxLabel());
                link.addActionListener(new AlnenorActionListener(null) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        TaxController.createEditTaxTypePopup(taxType, InvoicePreferencesPanel.this, messageLabel, AlnenorFrame.getInstance());
                    }
                });

                // the built-in "No Tax" type can be neither edited nor removed
                if ("No Tax".equals(taxType.getTaxLabel())) {
                    link.setEnabled(false);

                    SHyperlink removeLink = (SHyperlink) bgPanel.getComponent(0);
                    removeLink.setEnabled(false);
                }

                // The label link goes into a fresh cell; the Action cell is already in the grid.
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(itemBorder);
                bgPanel.add(link, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                c.weightx = 1;
                c.fill = GridBagConstraints.BOTH;
                listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 1, i + 1));

                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(itemBorder);
                // The rate is shown as the entity returns it, with no formatting here.
                text = new JLabel(taxType.getTaxRate());
                bgPanel.add(text, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 2, i + 1));

                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(itemBorder);
                text = new JLabel(taxType.getDescription());
                bgPanel.add(text, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 3, i + 1));
            }

            // Opens the popup for creating a tax type; like the row links, it reports through
            // messageLabel.
            SButton saveBtn = new SButton("Add New Tax Type");
            saveBtn.addActionListener(new AlnenorActionListener(null) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    TaxController.createNewTaxTypePopup(InvoicePreferencesPanel.this, messageLabel, AlnenorFrame.getInstance());
                }
            });
            // Worked example: with no active types i is 0, and the button goes to row 2 below the
            // placeholder in row 1; with three types in rows 1 to 3, i is 3 and the button goes to
            // row 4.
            listPanel.add(saveBtn, GridBagUtil.setConstraints(0, 3, i == 0 ? 2 : i + 1));

            JLabel padding = new JLabel();
            // Cloned so that setting weighty does not change the shared GridBagUtil.FIELD_Y
            // constraints.
            GridBagConstraints x = (GridBagConstraints) GridBagUtil.FIELD_Y.clone();

            // A weighty of 1 lets this empty label take the spare height, keeping the rows packed
            // at the top.
            x.weighty = 1;
            // The padding sits one row below the button, so with no types it is in row 3, and with
            // three types it is in row 5.
            listPanel.add(padding, GridBagUtil.setConstraints(x, 3, i == 0 ? 3 : i + 2));
        } catch (AlnenorPersistenceException ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }

        // Returned even after a persistence failure, holding whatever cells were added before it.
        return listPanel;
    }

    /**
     * Builds the right-aligned save bar whose handler collects every widget value, validates it
     * and stores it.
     */
    private JPanel setupButtonPanel() {
        JPanel container = new JPanel();
        container.setOpaque(false);
        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
        SButton saveBtn = new SButton("Save changes"); // NOI18N
        ActionListener actionListener = new AlnenorActionListener(null) {
            @Override
            public void actionPerformed(ActionEvent e) {
                String paymentTerms = temsTextArea.getText();
                // Turns the selected DateOffset into the value that the validator and storage use.
                String dueTerm = ((DateOffset) termsComboBox.getSelectedItem()).value();
                String gstNo = gstNoTextField.getText();
                boolean cheque = chequeCheckBox.isSelected();
                boolean direct = directCheckBox.isSelected();
                boolean cash = cashCheckBox.isSelected();
                boolean credit = creditCheckBox.isSelected();

                // All seven values go to the validator, including the GST number even when its
                // field is not shown.
                InvoicePrefsValidator validator = new InvoicePrefsValidator(
                        paymentTerms, dueTerm, gstNo, cheque, direct, cash, credit);
                try {
                    // Cleared first so that a stale message never sits next to a new result.
                    messageLabel.setText(" ");
                    validator.validate();
                    // Reached only when validate did not throw; the saved preferences are then
                    // handed on with the frame.
                    InvoiceController.updatePreferences(validator, AlnenorFrame.getInstance());
                    // Set only after updatePreferences returns. Exceptions other than
                    // InputValidationException are not caught in this handler.
                    messageLabel.setText("Preferences saved"); // NOI18N
                } catch (InputValidationException ex) {
                    // Shows the validator's message; nothing is stored on this path.
                    messageLabel.setText(ex.getMessage());
                }

            }
        };
        saveBtn.addActionListener(actionListener);
        // The glue after the strut pushes the save button to the right edge with 8 pixels of
        // margin on each side.
        container.add(Box.createHorizontalStrut(8));
        container.add(Box.createHorizontalGlue());
        container.add(saveBtn);
        container.add(Box.createHorizontalStrut(8));
        return container;
    }
}
