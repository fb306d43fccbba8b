/*
 * Date input panel offering either a preset offset in a combo box or an explicit date in a picker.
 * When the panel is nullable, a no-date checkbox sits above them. Choosing a preset writes that
 * offset's computed date into the picker, which holds the value getDate reads. Toggling the
 * checkbox calls the supplied Refreshable's refresh(false). This panel's own refresh rebuilds its
 * children so the fields row appears only while the box is unchecked.
 */
package alnenor.desktop.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import alnenor.common.util.DateOffset;
import alnenor.common.util.Formats;
import alnenor.desktop.view.util.Widths;

public class SelectDatePanel extends SPanel
{
	/**
	 * Called with refresh(false) on each checkbox change, so it must be non-null when the panel is
	 * nullable.
	 */
	private Refreshable refreshable;
	private boolean nullable;
	/**
	 * Checkbox text. With the boolean constructor it stays null, and a nullable panel then gets an
	 * unlabeled checkbox.
	 */
	private String noDateLabel;
	private String dateLabel;
	private JCheckBox noDateCheckBox;
	private JComboBox preDates;
	private SDatePicker datePicker;
	private JPanel fieldsPanel;
	private JPanel checkPanel;
	private Date initDate;
	
	/**
	 * Always nullable, with a labeled no-date checkbox.
	 */
	public SelectDatePanel(Color bgColor,String noDateLabel,String dateLabel,Date initDate,Refreshable refreshable)
	{
		super(bgColor);
		this.refreshable = refreshable;
		this.noDateLabel = noDateLabel;
		this.dateLabel = dateLabel;
		this.initDate = initDate;
		nullable = true;
		initComponents();
	}
	
	public SelectDatePanel(Color bgColor,boolean nullable,String dateLabel,Date initDate,Refreshable refreshable)
	{
		super(bgColor);
		this.refreshable = refreshable;
		this.nullable = nullable;
		this.dateLabel = dateLabel;
		this.initDate = initDate;
		initComponents();
	}
	
	@Override
	protected void initComponents()
	{
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		this.setBackground(bgColor);
				
		datePicker = new SDatePicker();
		// Six text columns, and the shared simple date format for both editing and display.
		datePicker.getEditor().setColumns(6);
		datePicker.setFormats(new DateFormat[]{Formats.SIMPLE_DATE_FORMAT});
		datePicker.getEditor().setBorder(
			new JTextField().getBorder());
			
		datePicker.setDate(initDate);
		preDates = new JComboBox(DateOffset.values());
		// Half the standard field width, keeping the combo's natural height.
		preDates.setPreferredSize(new Dimension(Widths.FIELD_WIDTH/2,preDates.getPreferredSize().height));
		preDates.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Fires for the deselected item and then the selected one, so the picker ends at
				// the newly chosen offset's date.
				DateOffset offset = (DateOffset)e.getItem();
				datePicker.setDate(DateOffset.applyOffset(offset.value()));
			}
		});
		
		if (nullable)
		{
			// Starts checked when there is no initial date.
			noDateCheckBox = new JCheckBox(noDateLabel,initDate==null);
			noDateCheckBox.setBorder(new EmptyBorder(2,2,2,2));
			noDateCheckBox.setOpaque(false);
			noDateCheckBox.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					refreshable.refresh(false);
				}
			});
			
			checkPanel = new JPanel();
			checkPanel.setLayout(new BoxLayout(checkPanel,BoxLayout.X_AXIS));
			checkPanel.setOpaque(false);
			checkPanel.add(noDateCheckBox);
			checkPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		}
		
		fieldsPanel = new JPanel();
		fieldsPanel.setLayout(new BoxLayout(fieldsPanel,BoxLayout.X_AXIS));
		fieldsPanel.setOpaque(false);
		fieldsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// A null or empty label adds neither the label nor its spacing strut.
		if (dateLabel!=null && dateLabel.length() > 0)
		{
			fieldsPanel.add(new JLabel(dateLabel));
			fieldsPanel.add(Box.createHorizontalStrut(8));
		}
		
		fieldsPanel.add(preDates);
		fieldsPanel.add(Box.createHorizontalStrut(8));
		
		JLabel orLabel = new JLabel("OR");
		orLabel.setFont(orLabel.getFont().deriveFont(Font.BOLD));
		
		fieldsPanel.add(orLabel);
		fieldsPanel.add(Box.createHorizontalStrut(8));
		
		fieldsPanel.add(datePicker);

		// Places the children once at construction; after that, only refresh recomputes them.
		setInputPane();
	}	
	
	@Override
	public void refresh(boolean dontPackAndRepaint)
	{
		setInputPane();
		// Pins the maximum and minimum size to the current preferred size, so a BoxLayout parent
		// neither stretches nor squeezes the panel after rows appear or vanish.
		setMaximumSize(getPreferredSize());
		setMinimumSize(getPreferredSize());
		if (!dontPackAndRepaint)
		{
			validate();
			repaint();
		}
	}
	
	
	/**
	 * Rebuilds the children from scratch. It adds the checkbox row and an 8-pixel gap when
	 * nullable, then the fields row unless the box is checked. For example, a nullable panel with
	 * the box checked shows only the checkbox row.
	 */
	private void setInputPane()
	{
		removeAll();
		if (nullable)
		{
			add(checkPanel);
			add(Box.createVerticalStrut(8));
		}
		if (!nullable || (noDateCheckBox!=null) && !noDateCheckBox.isSelected())
			add(fieldsPanel);
	}
	
	/**
	 * The panel is reused by its forms, so the preset choice and the no-date box are set back to
	 * what a new panel shows for this date.
	 */
	public void setDate(Date date)
	{
		// Index 0 is the first DateOffset value. If this changes the selection, the item listener
		// writes that offset's date into the picker, and the next line then overwrites it with the
		// given date.
		preDates.setSelectedIndex(0);
		datePicker.setDate(date);
		if (noDateCheckBox!=null)
			noDateCheckBox.setSelected(date==null);
	}
	
	public Date getDate()
	{
		// A checked no-date box takes priority over whatever date the picker still holds.
		if (noDateCheckBox!=null && noDateCheckBox.isSelected())
			return null;
		return datePicker.getDate();
	}
}
