/*
 * Collects the settings for a CSV invoice export: a date range or an export-everything choice,
 * plus the target file. All of these are exposed through getters once the dialog closes. Picking a
 * month fills the from and to date pickers, which the user can also edit directly. Go checks the
 * range unless the all box is ticked, asks for a save location with a dated default name, and
 * records SAVE when a location is approved. The dialog closes in every case except a reversed
 * range.
 */
package alnenor.desktop.view.popup.export;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.common.util.SimpleOption;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SDatePicker;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;
import alnenor.desktop.view.util.Widths;

public class InvoicesExport extends SRefreshableDialog implements
        ActionListener {

    private SButton cancelButton;
    private SButton okButton;

    /**
     * Label for displaying validation error
     */
    private JLabel messageLabel;

    /**
     * Options come from DateTimeUtil.getLastMonths(13, true), and the auto-complete decoration
     * lets the user type to jump to an entry.
     */
    private JComboBox monthSelect;
    private SDatePicker fromDateInputField;
    private SDatePicker toDateInputField;
    private JCheckBox allCheckBox;

    /**
     * Set only when the save dialog is approved; otherwise it keeps its previous value, which is
     * null for a fresh dialog.
     */
    private File file;

    public InvoicesExport(JFrame owner) {
        super(owner, "Invoices Export");

        returnOption = null;
        initComponents();
    }


    @Override
    protected void initComponents() {
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        messageLabel = new JLabel(" ");
        messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);

        JTextArea messageArea =
                new JTextArea(
                        "You can export your invoices as CSV format. If you want to export \nthe invoices created in certain range of date, you can choose a month\n or just choose the date range.");
        messageArea.setOpaque(false);
        messageArea.setEditable(false);
        messageArea.setFocusable(false);
        messageArea.setBorder(null);
        messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(messageArea);

        contentPane.add(Box.createVerticalStrut(8));

        monthSelect =
                new JComboBox(DateTimeUtil.getLastMonths(13, true));
        AutoCompleteDecorator.decorate(monthSelect);
        monthSelect.setPreferredSize(new Dimension(Widths.FIELD_WIDTH,
                monthSelect.getPreferredSize().height));
        // A JComboBox reports a deselect for the old item and a select for the new one.
        // setRangeByMonth therefore runs for both, and the newly selected month's dates are
        // applied last.
        monthSelect.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                setRangeByMonth((SimpleOption) e.getItem());

            }
        });

        fromDateInputField = new SDatePicker();
        fromDateInputField.setFormats(new DateFormat[] {Formats.SIMPLE_DATE_FORMAT});
        // Taking the combo box border makes both date editors look like the month field.
        fromDateInputField.getEditor().setBorder(monthSelect.getBorder());
        // Half the field width lets both pickers sit in one row with the "to" label between them.
        fromDateInputField.setPreferredSize(new Dimension(Widths.FIELD_WIDTH / 2, fromDateInputField.getPreferredSize().height));

        toDateInputField = new SDatePicker();
        toDateInputField.setFormats(new DateFormat[] {Formats.SIMPLE_DATE_FORMAT});
        toDateInputField.getEditor().setBorder(monthSelect.getBorder());
        toDateInputField.setPreferredSize(new Dimension(Widths.FIELD_WIDTH / 2, toDateInputField.getPreferredSize().height));

        allCheckBox = new JCheckBox();
        allCheckBox.setOpaque(false);

        JPanel inputPanel = getInputPane();
        inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(inputPanel);

        contentPane.add(Box.createVerticalStrut(8));

        JPanel buttonPanel = setupButtonPanel();
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);
    }


    @Override
    public void refresh(boolean fromParent) {

        if ( !fromParent) {
            showDialog(fromParent);
        }
    }


    private JPanel getInputPane() {
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);

        JLabel label = new JLabel("Either ...");
        // Cloned so that the anchor changes below stay local and do not alter GridBagUtil.LABEL.
        GridBagConstraints c = (GridBagConstraints) GridBagUtil.LABEL.clone();
        c.anchor = GridBagConstraints.WEST;
        inputPanel.add(label, GridBagUtil.setConstraints(c, 0, 0));

        inputPanel.add(new JLabel("Choose a month"), GridBagUtil.setConstraints(c, 0, 1));
        inputPanel.add(monthSelect, GridBagUtil.setConstraints(1, 1, 1, 3, 1));

        inputPanel.add(new JLabel("or"), GridBagUtil.setConstraints(c, 0, 2));
        inputPanel.add(messageLabel, GridBagUtil.setConstraints(c, 1, 2, 3, 1));

        inputPanel.add(new JLabel("Choose a data range"), GridBagUtil.setConstraints(c, 0, 3));

        inputPanel.add(fromDateInputField, GridBagUtil.setConstraints(1, 1, 3));

        // Centre only for the "to" label; the anchor is set back to west for the rows that follow.
        c.anchor = GridBagConstraints.CENTER;
        inputPanel.add(new JLabel("to"), GridBagUtil.setConstraints(c, 2, 3));
        inputPanel.add(toDateInputField, GridBagUtil.setConstraints(1, 3, 3));

        c.anchor = GridBagConstraints.WEST;
        inputPanel.add(new JLabel("or"), GridBagUtil.setConstraints(c, 0, 4));
        inputPanel.add(new JLabel("Export all invoices"), GridBagUtil.setConstraints(c, 0, 5));
        inputPanel.add(allCheckBox, GridBagUtil.setConstraints(1, 1, 5, 3, 1));

        return inputPanel;
    }


    public JPanel setupButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setOpaque(false);

        cancelButton = new SButton("Cancel");
        cancelButton.addActionListener(this);
        okButton = new SButton("Go!");
        okButton.addActionListener(this);

        buttonPanel.add(Box.createHorizontalGlue());

        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalStrut(8));
        buttonPanel.add(okButton);

        buttonPanel.add(Box.createHorizontalStrut(8));

        return buttonPanel;
    }


    @Override
    public void actionPerformed(ActionEvent e) {

        // Cleared first so that any earlier error goes away, even when Cancel is pressed.
        messageLabel.setText(" ");

        if (e.getSource() == okButton) {
            // The range check is skipped when exporting all. With from widened to the start of its
            // day and to widened to the end of its day, a from of the 10th and a to of the 9th
            // fails. The same day on both passes.
            if ( !getForAll() && getFromDate().after(getToDate())) {

                messageLabel.setText("To date should be after from date");
                return;
            }

            JFileChooser chooser = new JFileChooser();
            // Proposes "invoices", then the current time in Formats.SUFFIX_DATE_FORMAT, then
            // ".csv" as the default file name.
            chooser.setSelectedFile(new File("invoices"
                    + Formats.SUFFIX_DATE_FORMAT.format(DateTimeUtil.getNow())
                    + ".csv"));

            int state = chooser.showSaveDialog(AlnenorFrame.getInstance());

            if (state == JFileChooser.APPROVE_OPTION) {

                try {
                    file = chooser.getSelectedFile();
                } catch (Exception ex) {
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }
                // SAVE only with a file: a cancelled save dialog closes without exporting.
                returnOption = PopupReturnResult.SAVE;
            }
        } else if (e.getSource() == cancelButton) {
            returnOption = PopupReturnResult.CANCEL;
        }
        // Reached after Cancel and after an approved or declined save dialog, so the dialog closes
        // in each of those cases.
        this.setVisible(false);
        dispose();
    }


    private void setRangeByMonth(SimpleOption opt) {
        messageLabel.setText(" ");
        // An option whose value is -1 leaves both pickers unchanged.
        if ("-1".equals(opt.getValue())) {
            return;
        }

        // Both bounds are computed from the same option value, so the pickers always show one
        // whole month after a pick.
        Date from = DateTimeUtil.getMinMillisOfMonth(opt.getValue());
        Date to = DateTimeUtil.getMaxMillisOfMonth(opt.getValue());

        fromDateInputField.setDate(from);
        toDateInputField.setDate(to);
    }


    /**
     * @return the file
     */
    public File getFile() {
        return file;
    }


    /**
     * @return the from date
     */
    public Date getFromDate() {
        // Computed from the picker each time it is called, not stored, so later picker edits
        // change the result.
        return DateTimeUtil.getMinMillisOf(fromDateInputField.getDate());
    }


    /**
     * @return the to date
     */
    public Date getToDate() {
        return DateTimeUtil.getMaxMillisOf(toDateInputField.getDate());
    }


    /**
     * @return the for all
     */
    public boolean getForAll() {
        // When true, the Go check ignores the date pickers entirely.
        return allCheckBox.isSelected();
    }

}
