/*
 * Provides a dialog for editing an existing job: its title, start date, description, extra notes,
 * an SMS flag, an optional quote section, and the staff and customers linked to it. The job's own
 * fields sit in a grid panel. The quote rows are added to or removed from that grid by the quote
 * checkbox, and they are added at build time when the job already has a quote. refresh reloads all
 * staff and customers, rebuilds the two link panels at the bottom, then lets updateOnSelect sync
 * the quote's customer combo. Ok runs a JobValidator, plus a QuoteValidator when the quote box is
 * ticked, and sets returnOption before closing; the validator and SMS flag stay readable through
 * getValidator and isSendMsg.
 */
package alnenor.desktop.view.popup.job;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.CustomerStatus;
import alnenor.common.enums.StaffType;
import alnenor.common.enums.TaskStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.common.util.PropUtil;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.component.SelectDatePanel;
import alnenor.desktop.component.SelectMultiItemPanel;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.customer.CustomerController;
import alnenor.desktop.controller.job.JobValidator;
import alnenor.desktop.controller.job.QuoteValidator;
import alnenor.desktop.controller.staff.StaffController;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.job.QuoteEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.task.TaskStaffEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.SNumberFormatter;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class EditJobPopup extends SRefreshableDialog {

    /**
     * The job being edited; it supplies the initial field values, the linked staff and customers,
     * and the task, invoice and line-item checks used by Delete.
     */
    private JobEntity job;
    private QuoteEntity quote;//null when the job has no quote; otherwise the quote fields are shown
    private JTextField jobTitleTextField;
    private SelectDatePanel selectDatePanel;

    private STextArea descriptionTextArea;
    private STextArea extraNotesTextArea;
    private JCheckBox smsCheckBox;

    private JCheckBox quoteCheckBox;
    /**
     * Lets the user pick which linked customer the quote is for; it is only placed in the grid
     * when the quote box is ticked and more than one customer is linked.
     */
    private JComboBox customerSelect;
    private STextArea quoteDetailTextArea;

    private SelectDatePanel quoteDatePanel;
    private JFormattedTextField quoteTotalTextField;
    private JComboBox taxTypeSelect;
    private JLabel customerLabel;
    private JLabel quoteDetailLabel;
    private JLabel quoteDateLabel;
    private JLabel quoteTotalLabel;
    private JLabel taxTypeLabel;
    private JLabel taxIncLabel;
    private JLabel taxIncValue;

    /**
     * Rebuilt from scratch on every refresh; its added items are the customers currently linked,
     * and they seed the next rebuild.
     */
    private SelectMultiItemPanel<CustomerEntity> customerSelection;
    private SelectMultiItemPanel<StaffEntity> staffSelection;
    private JLabel messageLabel;
    /**
     * Empty after initComponents; setupBottomPanel fills it on each refresh.
     */
    private JPanel bottom;
    /**
     * When non-null, setupLinkCustomerPanel makes it the only linked customer on its next rebuild
     * and then resets it to null, so it applies to one rebuild only.
     */
    private CustomerEntity customer;
    private JPanel inputPanel;
    /**
     * Null until Ok is pressed; each press replaces it, even when validation then fails.
     */
    private JobValidator jobValidator;

    /**
     * Only builds the components; the staff and customer panels do not exist until refresh runs,
     * and the quote checkbox listener reads customerSelection, so refresh must be called before
     * the user can toggle it.
     */
    public EditJobPopup(JFrame owner, JobEntity job) {

        super(owner, "Edit Job");
        this.job = job;
        this.quote = job.getQuoteId();
        // Stays null unless Delete, Cancel or Ok sets it.
        this.returnOption = null;
        initComponents();
    }

    /**
     * Order matters here: every field is created before setupJobInputPanel adds it to the grid,
     * and every quote component is created before the existing-quote block places and fills it.
     */
    @Override
    protected void initComponents() {

        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        messageLabel = new JLabel(" "); //insert error message here
        messageLabel.setForeground(Color.RED);
        messageLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        contentPane.add(messageLabel);
        contentPane.add(Box.createVerticalStrut(16));

        jobTitleTextField = new JTextField(60);
        SDocument.setComponentDocument(jobTitleTextField, JobEntity.class, "name");
        jobTitleTextField.setText(job.getName());
        // Shows the job's due date, which the grid labels as the start date.
        selectDatePanel = new SelectDatePanel(bgColor, "No start date", "", job.getDueDate(), this);

        //create input fields of description and exta notes
        try {
            // The try covers the field-description lookups; a failure is reported through
            // Main.handleAppError and the build carries on.
            descriptionTextArea = new STextArea(5, 60, FieldUtil.getFieldDesc(JobEntity.class, "description"));
            descriptionTextArea.setText(job.getDescription());

            extraNotesTextArea = new STextArea(2, 60, FieldUtil.getFieldDesc(JobEntity.class, "extraNotes"));
            extraNotesTextArea.setText(job.getExtraNotes());
        } catch (Exception ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }

        //create sms checkbox
        smsCheckBox = new JCheckBox("Send job by TXT message");
        smsCheckBox.setOpaque(false);
        // Ticking the box starts a connectivity check. Unticking does nothing.
        smsCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (smsCheckBox.isSelected()) {
                    // The check runs on its own thread so the event thread is not blocked while
                    // the progress dialog is shown; on no connection the box is unticked again and
                    // a warning is shown.
                    new Thread() {
                        @Override
                        public void run() {
                            GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Detecting internet connection ...");
                            boolean connected = MailboxManager.checkMessageConnection();
                            GenericProcessingDialog.hideProgress();
                            if (!connected) {
                                smsCheckBox.setSelected(false);
                                JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "No internet connection or the service is not available.", "Warning", JOptionPane.WARNING_MESSAGE);
                            }
                        }
                    }.start();
                }
            }
        });

        quoteCheckBox = new JCheckBox();
        // An existing quote keeps the box ticked and disabled, so the quote section cannot be
        // removed; without a quote the user can toggle it freely.
        quoteCheckBox.setSelected(quote != null);
        quoteCheckBox.setEnabled(quote == null);
        quoteCheckBox.setOpaque(false);
        quoteCheckBox.setBorder(new EmptyBorder(2, 2, 2, 2));
        // Adds the quote rows to the grid when ticked and removes them when unticked, using the
        // same placements as the existing-quote block in initComponents.
        quoteCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (quoteCheckBox.isSelected()) {
                    // With one linked customer the Ok handler uses that customer directly, so the
                    // combo is only needed when there are two or more.
                    if (customerSelection.getAddedItems().size() > 1) {
                        // A DefaultComboBoxModel built from an array selects its first item, so
                        // the first linked customer is the default choice.
                        customerSelect.setModel(new DefaultComboBoxModel(customerSelection.getAddedItems().toArray()));
                        inputPanel.add(customerLabel, GridBagUtil.setConstraints(0, 2, 5));
                        inputPanel.add(customerSelect, GridBagUtil.setConstraints(1, 3, 5, 3, 1));
                    }
                    inputPanel.add(quoteDetailLabel, GridBagUtil.setConstraints(0, 0, 6));
                    inputPanel.add(quoteDetailTextArea, GridBagUtil.setConstraints(1, 1, 6, 5, 1));
                    inputPanel.add(quoteDateLabel, GridBagUtil.setConstraints(0, 0, 7));
                    inputPanel.add(quoteDatePanel, GridBagUtil.setConstraints(1, 1, 7, 5, 1));
                    inputPanel.add(quoteTotalLabel, GridBagUtil.setConstraints(0, 0, 8));
                    inputPanel.add(quoteTotalTextField, GridBagUtil.setConstraints(1, 1, 8));
                    inputPanel.add(taxTypeLabel, GridBagUtil.setConstraints(0, 2, 8));
                    inputPanel.add(taxTypeSelect, GridBagUtil.setConstraints(1, 3, 8));
                    inputPanel.add(taxIncLabel, GridBagUtil.setConstraints(0, 4, 8));
                    GridBagConstraints c = (GridBagConstraints) GridBagUtil.LABEL.clone();
                    c.anchor = GridBagConstraints.NORTHWEST;
                    inputPanel.add(taxIncValue, GridBagUtil.setConstraints(c, 5, 8));

                } else {
                    // Container.remove ignores components that are not children, so removing the
                    // customer row is harmless when it was never added.
                    inputPanel.remove(customerLabel);
                    inputPanel.remove(customerSelect);
                    inputPanel.remove(quoteDetailLabel);
                    inputPanel.remove(quoteDetailTextArea);
                    inputPanel.remove(quoteDateLabel);
                    inputPanel.remove(quoteDatePanel);
                    inputPanel.remove(quoteTotalLabel);
                    inputPanel.remove(quoteTotalTextField);
                    inputPanel.remove(taxTypeLabel);
                    inputPanel.remove(taxTypeSelect);
                    inputPanel.remove(taxIncLabel);
                    inputPanel.remove(taxIncValue);
                }
                // Pinning the minimum size to the new preferred size and packing makes the dialog
                // grow or shrink to fit the added or removed rows.
                inputPanel.setMinimumSize(inputPanel.getPreferredSize());
                pack();
            }
        });
        customerLabel = new JLabel("Customer to Quote");
        customerSelect = new JComboBox();

        quoteDetailLabel = new JLabel("Quote Details*");

        try {
            quoteDetailTextArea = new STextArea(3, 60, FieldUtil.getFieldDesc(QuoteEntity.class, "details"));
            // The label carries the locale's currency sign from PropUtil.
            quoteTotalLabel = new JLabel("Total Ex. Tax " + PropUtil.getLocaleLabel("currencySign") + "*");
        } catch (Exception ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }

        quoteTotalTextField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
        quoteTotalTextField.setColumns(20);
        // Leaving the field recomputes the tax-inclusive total shown beside it.
        quoteTotalTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                updateTotalInclTax();
            }
        });

        quoteDateLabel = new JLabel("Valid till");
        // A new quote defaults to a valid-till date of now; an existing one shows its stored date.
        quoteDatePanel = new SelectDatePanel(bgColor, false, "", quote == null ? DateTimeUtil.getNow() : quote.getValidDate(), this);
        taxTypeLabel = new JLabel("          Tax Type");

        try {// retrieve taxType from agency
            // The agency's tax types are copied into a new list, so dropping inactive ones below
            // does not change the agency's collection.
            List<TaxTypeEntity> taxTypes = new ArrayList(AlnenorPersistenceManager.getInstance().getAgency().getTaxTypes());
            Iterator<TaxTypeEntity> iter = taxTypes.iterator();
            TaxTypeEntity selected = null;
            while (iter.hasNext()) {
                TaxTypeEntity next = iter.next();
                // The quote's current tax type is matched by id, not by object identity.
                if (quote != null && next.getTaxTypeId().equals(quote.getTaxTypeId().getTaxTypeId())) {
                    selected = next;
                }
                // Inactive types are dropped unless they are the quote's current type. For
                // example, with an active type A and an inactive type B that the quote uses, both
                // are listed; with no quote, only A is listed.
                if (selected != next && !next.getActive()) {
                    iter.remove();
                }
            }
            taxTypeSelect = new JComboBox(taxTypes.toArray());

            if (selected != null) {
                // The selection is made before the listener is attached, so it does not trigger
                // updateTotalInclTax, which calls refresh while bottom is still null. Without a
                // match, the combo keeps its first entry.
                taxTypeSelect.setSelectedItem(selected);
            }
            // Swing fires one event for the deselected item and one for the selected item, so each
            // change recomputes twice.
            taxTypeSelect.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    updateTotalInclTax();
                }
            });

        } catch (Exception ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }

        taxIncLabel = new JLabel("          Total Incl. Tax");
        // Placeholder text until the stored taxed total or a recompute replaces it.
        taxIncValue = new JLabel(PropUtil.getLocaleLabel("currencySign") + "0.00");
        taxIncValue.setFont(taxIncValue.getFont().deriveFont(Font.BOLD));
        // setupJobInputPanel assigns the inputPanel field used from here on.
        setupJobInputPanel();
        inputPanel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        inputPanel.setMinimumSize(inputPanel.getPreferredSize());

        contentPane.add(inputPanel);
        contentPane.add(Box.createVerticalStrut(16));

        if (quote != null) {

            // Builds the combo from the job's linked customers and preselects the quote's customer
            // by id; if no id matches, index 0 stays selected.
            List<JobCustomerEntity> custList = job.getJobCustomers();
            CustomerEntity[] customers = new CustomerEntity[custList.size()];
            CustomerEntity quoteCust = quote.getCustomerId();
            int seletedIndex = 0;
            for (int i = 0; i < customers.length; i++) {
                customers[i] = custList.get(i).getCustomerId();
                if (customers[i].getCustomerId().equals(quoteCust.getCustomerId())) {
                    seletedIndex = i;
                }
            }
            customerSelect.setModel(new DefaultComboBoxModel<>(customers));
            customerSelect.setSelectedIndex(seletedIndex);

            // As in the checkbox listener, the customer row only appears when there is a real
            // choice.
            if (customers.length > 1) {
                inputPanel.add(customerLabel, GridBagUtil.setConstraints(0, 2, 5));
                inputPanel.add(customerSelect, GridBagUtil.setConstraints(1, 3, 5, 3, 1));
            }

            inputPanel.add(quoteDetailLabel, GridBagUtil.setConstraints(0, 0, 6));
            inputPanel.add(quoteDetailTextArea, GridBagUtil.setConstraints(1, 1, 6, 5, 1));

            inputPanel.add(quoteDateLabel, GridBagUtil.setConstraints(0, 0, 7));
            inputPanel.add(quoteDatePanel, GridBagUtil.setConstraints(1, 1, 7, 5, 1));

            inputPanel.add(quoteTotalLabel, GridBagUtil.setConstraints(0, 0, 8));
            inputPanel.add(quoteTotalTextField, GridBagUtil.setConstraints(1, 1, 8));

            inputPanel.add(taxTypeLabel, GridBagUtil.setConstraints(0, 2, 8));
            inputPanel.add(taxTypeSelect, GridBagUtil.setConstraints(1, 3, 8));
            inputPanel.add(taxIncLabel, GridBagUtil.setConstraints(0, 4, 8));
            GridBagConstraints c = (GridBagConstraints) GridBagUtil.LABEL.clone();
            c.anchor = GridBagConstraints.NORTHWEST;
            inputPanel.add(taxIncValue, GridBagUtil.setConstraints(c, 5, 8));

            quoteDetailTextArea.setText(quote.getDetails());
            // The stored total is shown with toString, and the taxed total is shown as stored
            // rather than recomputed.
            quoteTotalTextField.setText(quote.getTotal().toString());
            taxIncValue.setText(Formats.CURRENCY_FORMAT.format(quote.getTaxedTotal()));

        } else {
            // A new quote starts with the job description as its details.
            quoteDetailTextArea.setText(descriptionTextArea.getText());
        }

        // Left empty here; refresh fills it through setupBottomPanel.
        bottom = new JPanel();
        bottom.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
        bottom.setOpaque(false);
        contentPane.add(bottom);
        contentPane.add(Box.createVerticalStrut(16));

        JPanel buttonPanel = setupButtonPanel();
        buttonPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);

    }

    /**
     * Recomputes the tax-inclusive total from the typed total and the selected tax type's rate,
     * treated as a fraction. For example, a total of 19.99 at rate 0.15 gives 22.9885, then
     * 2298.85 after multiplying by 100, which rounds to 2299, so 22.99 is shown.
     */
    private void updateTotalInclTax() {
        messageLabel.setText(" ");
        double totalValue = 0;
        try {
            String total = quoteTotalTextField.getText();
            // If the text cannot be parsed, the exception is swallowed and the total is taken as
            // 0, which shows a zero tax-inclusive total.
            totalValue = Formats.AMOUNT_FORMAT.parse(total).doubleValue();
            // Totals above 999,999,999.99 are clamped, written back into the field, and explained
            // in the message label.
            if (totalValue > 999999999.99) {
                totalValue = 999999999.99;
                quoteTotalTextField.setValue(totalValue);
                messageLabel.setText("Quote excluded tax value is too big, set it to the maximum value \"999,999,999.99\"");
            }
        } catch (Exception ex) {
        }
        double taxRateValue = ((TaxTypeEntity) taxTypeSelect.getSelectedItem()).getTaxRateValue();
        String taxedTotal = Formats.CURRENCY_FORMAT.format(Math.round(totalValue * (1 + taxRateValue) * 100) / 100.0);
        taxIncValue.setText(taxedTotal);
        inputPanel.setMaximumSize(inputPanel.getPreferredSize());
        inputPanel.setMinimumSize(inputPanel.getPreferredSize());
        // refresh(false) also reloads staff and customers, rebuilds the bottom panels and calls
        // showDialog again.
        refresh(false);
    }

    /**
     * Keeps the quote's customer combo in step with the linked customers: it is shown with the
     * current list while the quote box is ticked and two or more customers are linked, and removed
     * otherwise.
     */
    public void updateOnSelect() {
        if (quoteCheckBox.isSelected() && customerSelection.getAddedItems().size() > 1) {
            Object chosen = customerSelect.getSelectedItem();
            customerSelect.setModel(new DefaultComboBoxModel(customerSelection.getAddedItems().toArray()));
            // The quote's customer, or the one chosen since, stays chosen while it is still linked.
            if (chosen != null) {
                // A non-editable JComboBox ignores an item that is not in its list (compared with
                // equals), so a choice that is no longer linked falls back to the new model's
                // first item.
                customerSelect.setSelectedItem(chosen);
            }
            inputPanel.add(customerLabel, GridBagUtil.setConstraints(0, 2, 5));
            inputPanel.add(customerSelect, GridBagUtil.setConstraints(1, 3, 5, 3, 1));
        } else {
            inputPanel.remove(customerLabel);
            inputPanel.remove(customerSelect);
        }
        // Pins the panel's size to its new preferred size; unlike the checkbox listener, this does
        // not pack.
        inputPanel.setMaximumSize(inputPanel.getPreferredSize());
        inputPanel.setMinimumSize(inputPanel.getPreferredSize());
    }

    @Override
    public void refresh(boolean fromParent) {
        AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();

        Collection<StaffEntity> staffs = null;
        Collection<CustomerEntity> customers = null;

        try {
            staffs = spm.getAllStaffs();
            customers = spm.getAllCustomers();
        } catch (AlnenorPersistenceException ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }

        selectDatePanel.refresh(true);
        // The bottom panel must be rebuilt before updateOnSelect, which reads the new
        // customerSelection.
        setupBottomPanel(bottom, staffs, customers);
        updateOnSelect();
        // A refresh that comes from the dialog itself (fromParent false) also calls showDialog.
        if (!fromParent) {
            showDialog(fromParent);
        }
    }

    /**
     * Reflects the box at the moment of reading; the connectivity thread may already have unticked
     * it.
     */
    public boolean isSendMsg() {
        return smsCheckBox.isSelected();
    }

    /**
     * Lays out only the job rows and the quote checkbox; the quote rows are added later by the
     * checkbox listener or by initComponents.
     */
    private JPanel setupJobInputPanel() {
        inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);

        /**
         * ** job title *
         */
        inputPanel.add(new JLabel("Job title*"), GridBagUtil.setConstraints(0, 0, 0));

        inputPanel.add(jobTitleTextField, GridBagUtil.setConstraints(1, 1, 0, 5, 1));

        /**
         * ** job due date *
         */
        inputPanel.add(new JLabel("Start date"), GridBagUtil.setConstraints(0, 0, 1));
        inputPanel.add(selectDatePanel, GridBagUtil.setConstraints(1, 1, 1, 5, 1));

        /**
         * ** job description *
         */
        inputPanel.add(new JLabel("          Description  "), GridBagUtil.setConstraints(0, 0, 2));
        inputPanel.add(descriptionTextArea, GridBagUtil.setConstraints(1, 1, 2, 5, 1));

        /**
         * ** job extra notes *
         */
        inputPanel.add(new JLabel("Extra notes  "), GridBagUtil.setConstraints(0, 0, 3));
        inputPanel.add(extraNotesTextArea, GridBagUtil.setConstraints(1, 1, 3, 5, 1, 20));
        /**
         * ** sms notification *
         */
        inputPanel.add(smsCheckBox, GridBagUtil.setConstraints(1, 1, 4, 5, 1, 20));

        /**
         * ** quote project *
         */
        JLabel label = new JLabel("Build quote  ");
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        inputPanel.add(label, GridBagUtil.setConstraints(0, 0, 5));
        inputPanel.add(quoteCheckBox, GridBagUtil.setConstraints(1, 1, 5));
        return inputPanel;
    }

    private JPanel setupButtonPanel() {

        JPanel container = new JPanel();
        container.setOpaque(false);
        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

        // Delete is refused while the job has any task not COMPLETED, any invoice, or any line
        // item; each check shows the same warning and leaves the dialog open.
        SButton delete = new SButton("Delete Job");
        delete.addActionListener(new AlnenorActionListener(null) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The delete result is set after the checks. The dialog closes only if every
                // check passes and the user confirms.

                if (job.getTaskEntityCollection() != null && !job.getTaskEntityCollection().isEmpty()) {
                    for (TaskEntity task : job.getTaskEntityCollection()) {
                        if (task.getStatus() != TaskStatus.COMPLETED.value()) {
                            JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                                    "To delete a job there must be no unbilled entries, tasks, or invoices for the job.", "Warning", JOptionPane.WARNING_MESSAGE);
                            return;
                        }
                    }
                }

                if (job.getJobInvoices() != null && !job.getJobInvoices().isEmpty()) {
                    JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                            "To delete a job there must be no unbilled entries, tasks, or invoices for the job.", "Warning", JOptionPane.WARNING_MESSAGE);
                    return;

                }

                if (job.getLineItemEntityCollection() != null && !job.getLineItemEntityCollection().isEmpty()) {
                    JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                            "To delete a job there must be no unbilled entries, tasks, or invoices for the job.", "Warning", JOptionPane.WARNING_MESSAGE);
                    return;
                }

                Object[] options = {"No", "Yes"};
                // The default button is No, so pressing Enter does not delete.
                int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(),
                        "Are you sure you want to delete this job?", "Confirmation",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[0]);
                // index 1 is the "Yes" option
                if (n != 1) {
                    // Closing the confirmation returns -1, which is treated like No.
                    return;
                }

                // Sets DELETE only after every check passes and the user confirms.
                returnOption = PopupReturnResult.DELETE;
                setVisible(false);
                dispose();
            }
        });

        SButton cancel = new SButton("Cancel");
        cancel.addActionListener(new AlnenorActionListener(null) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Marks the dialog as cancelled and closes it without validating anything.
                returnOption = PopupReturnResult.CANCEL;
                setVisible(false);
                dispose();
            }
        });

        SButton ok = new SButton("Ok");
        ok.addActionListener(new AlnenorActionListener(null) {
            @Override
            public void actionPerformed(ActionEvent e) {

                List<StaffEntity> staffs = new ArrayList<>(staffSelection.getAddedItems());
                List<CustomerEntity> customers = new ArrayList<>(customerSelection.getAddedItems());
                String jobTitle = jobTitleTextField.getText();
                Date dueDate = selectDatePanel.getDate();
                String jobDescription = descriptionTextArea.getText();

                String jobExtraNotes = extraNotesTextArea.getText();
                // No linked customer gives null, one gives that customer, and more than one takes
                // the combo's choice. For example, with customers X and Y linked and Y picked, the
                // quote goes to Y.
                CustomerEntity customer = customers.isEmpty() ? null : customers.size() == 1 ? customers.get(0) : (CustomerEntity) customerSelect.getSelectedItem();

                String quoteDetail = quoteDetailTextArea.getText();
                Date validDate = quoteDatePanel.getDate();
                String total = quoteTotalTextField.getText();
                TaxTypeEntity taxType = (TaxTypeEntity) taxTypeSelect.getSelectedItem();

                // The job validator is stored before validation, so getValidator returns the
                // latest one even after a failed attempt.
                jobValidator = new JobValidator(jobTitle, dueDate, jobDescription, jobExtraNotes, staffs, customers);
                QuoteValidator quoteValidator = null;
                
                try {
                    messageLabel.setText(" ");
                    jobValidator.setJob(job);
                    // Job fields are checked first; a failure skips the quote checks.
                    jobValidator.validate();

                    if (quoteCheckBox.isSelected()) {
                        // The quote is validated only while the box is ticked, and it is attached
                        // to the job validator only after validateEdit passes.
                        quoteValidator = new QuoteValidator(customer, quoteDetail, validDate, total, taxType);
                         quoteValidator.validateEdit();                        
                         jobValidator.setQuoteValidator(quoteValidator);
                    }
                   
                    returnOption = PopupReturnResult.OK;
                    setVisible(false);
                    dispose();
                } catch (InputValidationException ex) {
                    // On a validation error the message is shown, returnOption is left unchanged
                    // and the dialog stays open.
                    messageLabel.setText(ex.getMessage());
                }

            }
        });

        // The leading glue pushes the three buttons to the right edge.
        container.add(Box.createHorizontalGlue());
        container.add(delete);
        container.add(Box.createHorizontalStrut(8));
        container.add(cancel);
        container.add(Box.createHorizontalStrut(8));
        container.add(ok);
        container.add(Box.createHorizontalStrut(8));

        return container;

    }

    /**
     * Clears and rebuilds the bottom row as the staff panel, a divider and the customer panel.
     * Each link panel is built anew, taking its linked items from the panel it replaces.
     */
    private void setupBottomPanel(JPanel container, Collection<StaffEntity> staffs, Collection<CustomerEntity> customers) {

        container.removeAll();
        container.add(Box.createHorizontalStrut(16));

        setupLinkStaffPanel(staffs);        
        // The staff panel must be built first, because setupLinkStaffPanel assigns the
        // staffSelection field used here.
        staffSelection.refresh(true);
        staffSelection.setAlignmentY(JPanel.TOP_ALIGNMENT);
        container.add(staffSelection);

        container.add(Box.createHorizontalStrut(16));
        JPanel line = new JPanel();
        line.setBackground(Color.DARK_GRAY);
        // A two-pixel-wide dark panel serves as a vertical divider between the two lists.
        line.setPreferredSize(new Dimension(2, line.getPreferredSize().height));
        line.setAlignmentY(JPanel.TOP_ALIGNMENT);
        container.add(line);
        container.add(Box.createHorizontalStrut(16));

        setupLinkCustomerPanel(customers);
        customerSelection.refresh(true);
        customerSelection.setAlignmentY(JPanel.TOP_ALIGNMENT);
        container.add(customerSelection);
        container.add(Box.createHorizontalStrut(16));

        container.add(Box.createHorizontalGlue());
        container.setMaximumSize(container.getPreferredSize());
    }

    /**
     * Splits all customers into linked and available ones and builds a new customerSelection. The
     * passed collection is trimmed through its iterator, and what remains becomes the available
     * list.
     */
    private void setupLinkCustomerPanel(Collection<CustomerEntity> customers) {
        SHyperlink createNewCustomerLink = new SHyperlink();
        createNewCustomerLink.setText("New customer");
        createNewCustomerLink.setColor(UIPainter.HIGHLIGHT_COLOR);

        AlnenorActionListener listener = new AlnenorActionListener(null) {
            @Override
            public void actionPerformed(ActionEvent e) {
                CustomerController.createCustomerPopup(customerSelection, EditJobPopup.this);
            }
        };

        createNewCustomerLink.addActionListener(listener);

        // Linked ids come from the previous panel when one exists, and from the job's own
        // customers on the first build.
        Set<BigInteger> addedMap = new HashSet<>();
        if (customerSelection != null) {
            for (CustomerEntity cust : customerSelection.getAddedItems()) {
                addedMap.add(cust.getCustomerId());
            }
        } else {
            for (JobCustomerEntity jce : job.getJobCustomers()) {
                addedMap.add(jce.getCustomerId().getCustomerId());
            }
        }

        List<CustomerEntity> addedCustomers = new ArrayList<>();
        Iterator<CustomerEntity> iter = customers.iterator();
        CustomerEntity cust;
        // In this branch only `customer` is linked and addedMap is not consulted, so earlier links
        // move back to the available list.
        if (customer != null) {
            addedCustomers.add(customer);
            while (iter.hasNext()) {
                cust = iter.next();
                // keep only active customers other than the already added one
                if (!cust.getCustomerId().equals(customer.getCustomerId())
                        && cust.getStatus() != CustomerStatus.INACTIVE.value()) {
                    continue;
                }
                iter.remove();
            }
        } else {
            // Linked customers stay linked even when inactive; unlinked inactive customers are
            // hidden. For example, an inactive customer already on the job stays in the linked
            // list, while another inactive customer appears in neither list.
            while (iter.hasNext()) {
                cust = iter.next();
                if (addedMap.contains(cust.getCustomerId())) {
                    addedCustomers.add(cust);
                    iter.remove();
                } else if (cust.getStatus() == CustomerStatus.INACTIVE.value()) {
                    iter.remove();
                }
            }
        }

        customerSelection = new SelectMultiItemPanel<>(bgColor, this, 
                customers, addedCustomers, "Customers linked to this job", "Customer list", createNewCustomerLink, 6, 0);

        customer = null;
    }

    /**
     * Splits all staff into allocated and unallocated lists and builds a new staffSelection,
     * trimming the passed collection the same way as for customers.
     */
    private void setupLinkStaffPanel(Collection<StaffEntity> staffs) {

        SHyperlink createNewStaffLink = new SHyperlink();
        createNewStaffLink.setText("New staff member");
        createNewStaffLink.setColor(UIPainter.HIGHLIGHT_COLOR);

        AlnenorActionListener listener = new AlnenorActionListener(null) {
            @Override
            public void actionPerformed(ActionEvent e) {
                StaffController.createStaffPopup(staffSelection, EditJobPopup.this);
            }
        };

        createNewStaffLink.addActionListener(listener);
        Set<BigInteger> itemLinked = new HashSet<>();
        // Collects the ids of staff with line items on this job.
        for (LineItemEntity lineItem : job.getLineItemEntityCollection()) {
            if (lineItem.getStaffId() != null) {
                itemLinked.add(lineItem.getStaffId().getStaffId());
            }
        }

        // Collects the ids of staff assigned to any task of this job.
        Set<BigInteger> taskLinked = new HashSet<>();
        for (TaskEntity task : job.getTaskEntityCollection()) {
            for (TaskStaffEntity taskStaff : task.getTaskStaffEntityCollection()) {
                taskLinked.add(taskStaff.getStaffId().getStaffId());
            }
        }

        // Previously allocated ids come from the prior panel when one exists, and from the job's
        // staff links on the first build.
        Set<BigInteger> addedMap = new HashSet<>();
        if (staffSelection != null) {
            for (StaffEntity staff : staffSelection.getAddedItems()) {
                addedMap.add(staff.getStaffId());
            }
        } else {
            for (JobStaffEntity jse : job.getJobStaffEntityCollection()) {
                addedMap.add(jse.getStaffId().getStaffId());
            }
        }

        List<StaffEntity> addedItems = new ArrayList<>();
        Iterator<StaffEntity> iter = staffs.iterator();
        while (iter.hasNext()) {
            StaffEntity aStaff = iter.next();
            // admins and staff with line items or tasks on this job are always allocated and cannot be removed
            if (aStaff.getStaffType() == StaffType.ADMIN.value()
                    || itemLinked.contains(aStaff.getStaffId())
                    || taskLinked.contains(aStaff.getStaffId())) {
                // Flags each staff entity as locked or removable; the multi-item panel receives
                // these objects.
                aStaff.setRemovable(false);
                addedItems.add(aStaff);
                iter.remove();
            } else if (addedMap.contains(aStaff.getStaffId())) {
                aStaff.setRemovable(true);
                addedItems.add(aStaff);
                iter.remove();
            }
        }

        staffSelection = new SelectMultiItemPanel<>(bgColor, this, staffs, 
                addedItems, "Staff allocated to this job", "Unallocated staff", createNewStaffLink, 6, 0);

    }

    /**
     * Returns null until Ok is pressed. After a successful Ok, it returns the validated job data,
     * plus the quote validator when the quote box was ticked.
     */
    public JobValidator getValidator() {
        return jobValidator;
    }

}
