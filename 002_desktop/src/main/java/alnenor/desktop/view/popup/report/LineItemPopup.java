/*
 * Dialog that lets the user pick the scope of a line item report: a month, a from/to date range,
 * or all items. Choosing a month fills both date pickers through setRangeByMonth, so the pickers
 * always hold the range that will be used. When Go! is pressed, actionPerformed checks the range
 * unless the all box is ticked. A bad range shows a message and keeps the dialog open; otherwise
 * the dialog closes with OK or CANCEL in returnOption. The caller then reads getFromDate,
 * getToDate and getForAll.
 */
package alnenor.desktop.view.popup.report;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;
import alnenor.desktop.view.util.Widths;

/**
 * Popup to confirm for generating a line item report in either a month or a date range
 * 
 *
 */
public class LineItemPopup extends SRefreshableDialog implements ActionListener {
    private SButton cancelButton;
    private SButton okButton;

    /**
     * Filled from DateTimeUtil.getLastMonths(13, true) as SimpleOption items whose values are
     * parsed by setRangeByMonth.
     */
    private JComboBox monthSelect;
    private JLabel messageLabel;
    private SDatePicker fromDateInputField;
    private SDatePicker toDateInputField;
    private JCheckBox allCheckBox;

    public LineItemPopup(JFrame owner) {
        super(owner, "Line Item Report");
        // Stays null until Cancel or Go! sets it.
        this.returnOption = null;
        
        initComponents();
    }

    @Override
    protected void initComponents() {
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        
        // A single space rather than empty text keeps the label's row height, so the layout does
        // not jump when an error appears. actionPerformed and setRangeByMonth reset it the same
        // way.
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);

        JTextArea messageArea = new JTextArea(
                "This report shows you all line items charged against your customers. This \n"
                + "report is helpful to see what staff members are charging out and see where \n"
                + "most of your revenue is coming from.");
        messageArea.setOpaque(false);
        messageArea.setEditable(false);
        messageArea.setFocusable(false);
        messageArea.setBorder(null);
        messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(messageArea);
        contentPane.add(Box.createVerticalStrut(16));

        monthSelect = new JComboBox(DateTimeUtil.getLastMonths(13, true));
        // Lets typing select a matching month in the combo box.
        AutoCompleteDecorator.decorate(monthSelect);
        monthSelect.setPreferredSize(new Dimension(Widths.FIELD_WIDTH, monthSelect.getPreferredSize().height));
        // JComboBox fires a DESELECTED event for the old item before SELECTED for the new one.
        // Both reach setRangeByMonth, so the selected month's dates are applied last.
        monthSelect.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setRangeByMonth((SimpleOption) e.getItem());
            }
        });

        fromDateInputField = new SDatePicker();
        fromDateInputField.setFormats(new DateFormat[]{Formats.SIMPLE_DATE_FORMAT});
        // The pickers borrow the combo box border so the inputs look alike.
        fromDateInputField.getEditor().setBorder(monthSelect.getBorder());
        // Each picker is half the field width, so the pair lines up with the single combo box.
        fromDateInputField.setPreferredSize(new Dimension(Widths.FIELD_WIDTH / 2, fromDateInputField.getPreferredSize().height));

        toDateInputField = new SDatePicker();
        toDateInputField.setFormats(new DateFormat[]{Formats.SIMPLE_DATE_FORMAT});
        toDateInputField.getEditor().setBorder(monthSelect.getBorder());
        toDateInputField.setPreferredSize(new Dimension(Widths.FIELD_WIDTH / 2, toDateInputField.getPreferredSize().height));

        allCheckBox = new JCheckBox("Note ALL items report could be large!");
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
        if(!fromParent) {
            showDialog(fromParent);
        }
    }

    private JPanel getInputPane() {
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);
        JLabel label = new JLabel("Either ...");
        // The shared LABEL constraints are cloned so the anchor changes below do not alter
        // GridBagUtil.LABEL for other users.
        GridBagConstraints c = (GridBagConstraints) GridBagUtil.LABEL.clone();
        c.anchor = GridBagConstraints.WEST;
        inputPanel.add(label, GridBagUtil.setConstraints(c, 0, 0));
        inputPanel.add(new JLabel("Choose a month"), GridBagUtil.setConstraints(c, 0, 1));
        inputPanel.add(monthSelect, GridBagUtil.setConstraints(1, 1, 1, 3, 1));
        inputPanel.add(new JLabel("or"), GridBagUtil.setConstraints(c, 0, 2));
        inputPanel.add(messageLabel, GridBagUtil.setConstraints(c, 1, 2, 3, 1));
        inputPanel.add(new JLabel("Choose a data range"), GridBagUtil.setConstraints(c, 0, 3));
        inputPanel.add(fromDateInputField,
                GridBagUtil.setConstraints(1, 1, 3));
        // The "to" label is centred, then the anchor goes back to WEST for the rows after it.
        c.anchor = GridBagConstraints.CENTER;
        inputPanel.add(new JLabel("to"), GridBagUtil.setConstraints(c, 2, 3));
        inputPanel.add(toDateInputField, GridBagUtil.setConstraints(1, 3, 3));
        c.anchor = GridBagConstraints.WEST;
        inputPanel.add(new JLabel("or"), GridBagUtil.setConstraints(c, 0, 4));
        inputPanel.add(new JLabel("Choose ALL items"), GridBagUtil.setConstraints(c, 0, 5));
        inputPanel.add(allCheckBox,
                GridBagUtil.setConstraints(1, 1, 5, 3, 1));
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

    public void actionPerformed(ActionEvent e) {
        // Clears any earlier error before the new action is handled.
        messageLabel.setText(" ");
        if (e.getSource() == okButton) {
            // The range check is skipped when all items are chosen. Equal from and to days pass,
            // because from is start of day and to is end of day. A from date of the 10th and a to
            // date of the 5th show the message and leave the dialog open.
            if (!getForAll() && getFromDate().after(getToDate())) {
                messageLabel.setText("To date should be after from date");
                return;
            }
            returnOption = PopupReturnResult.OK;
        } else if (e.getSource() == cancelButton) {
            returnOption = PopupReturnResult.CANCEL;
        }

        // Both Cancel and a valid Go! close the dialog.
        setVisible(false);
        dispose();
    }

    private void setRangeByMonth(SimpleOption opt) {
        messageLabel.setText(" ");
        // An option whose value is "-1" leaves the pickers unchanged.
        if ("-1".equals(opt.getValue())) {
            return;
        }

        // The option value is turned into the first and last instant of its month.
        Date from = DateTimeUtil.getMinMillisOfMonth(opt.getValue());
        Date to = DateTimeUtil.getMaxMillisOfMonth(opt.getValue());

        fromDateInputField.setDate(from);
        toDateInputField.setDate(to);
    }

    public Date getFromDate() {
        // Normalised to the start of the picked day.
        return DateTimeUtil.getMinMillisOf(fromDateInputField.getDate());
    }

    public Date getToDate() {
        // Normalised to the end of the picked day, so the range includes both endpoint days.
        return DateTimeUtil.getMaxMillisOf(toDateInputField.getDate());
    }
    
    public boolean getForAll() {
        return allCheckBox.isSelected();
    }
}
