/*
 * Lets the user text a job's details to chosen staff, showing live what the message will cost in
 * credits and allowing send only when it is affordable. The constructor keeps the job and builds
 * the dialog. initComponents fetches the account's credit balance, then getInputPanel lays out one
 * row per job staff member and a prefilled message, and the counters and buttons follow. resetForm
 * alone recomputes the character, recipient and credit counts and the send button state; it runs
 * on refresh, on each message edit, on each checkbox toggle and when a mobile field loses focus.
 * Once the dialog closes, callers read the chosen numbers, text and cost through the getters.
 */
package alnenor.desktop.view.popup.job;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import alnenor.common.enums.StaffType;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

/** Popup for sending a job to its staff by TXT message.
 */
public class TextJobPopup extends SRefreshableDialog {

	/**
	 * Set before initComponents runs, because the input panel reads the job's staff and details.
	 */
	private JobEntity job;
	private SButton cancelButton, okButton;
	private JLabel messageLabel; // to instruct the user

	/**
	 * Index-aligned with staffMobileChecks: entry i of each list belongs to the same staff row,
	 * and resetForm and getMobileNo rely on that when they pair a checkbox with its number.
	 */
	private List<JTextField> staffMobileFields;
	private List<JCheckBox> staffMobileChecks;
	private STextArea message;

	//JLabels for the changing number
	private JLabel charLabel, recipientLabel, creditLabel;
	/**
	 * Fetched once when the dialog is built; the two error codes are folded to 0 before resetForm
	 * ever reads it.
	 */
	private int availCredits;
	/**
	 * Cost from the latest resetForm call, returned by getCredits.
	 */
	private int credits;
	private boolean isInit = true; // this flag is just used for the logic of displaying message label

	public TextJobPopup(JFrame owner, JobEntity job) {
		super(owner, "TXT job to staff");
		this.job = job;
		initComponents();
	}

	@Override
	protected void initComponents() {
		// Fetched before any layout so that an error text can go into messageLabel and the balance
		// line below can show the amount.
		availCredits = MailboxManager.getInstance().checkCredits();

		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		messageLabel = new JLabel(" ");
		messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
		messageLabel.setAlignmentX(LEFT_ALIGNMENT);

		// Each of the two failure results gets its own text. Zeroing the balance makes resetForm
		// keep the send button disabled.
		if (availCredits == -1) {
			messageLabel.setText("Service is not available, please check your internet connection or contact Taskboard support.");
			availCredits = 0;
		} else if (availCredits == -2) {
			messageLabel.setText("Error in retrieving your TXT credits, please try this feature later.");
			availCredits = 0;
		}

		contentPane.add(messageLabel);
		contentPane.add(Box.createVerticalStrut(8));

		JPanel inputPanel = getInputPanel();
		inputPanel.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(inputPanel);
		contentPane.add(Box.createVerticalStrut(16));

		// Placeholder texts; resetForm overwrites all three with the real counts.
		charLabel = new JLabel("160 characters");
		charLabel.setFont(charLabel.getFont().deriveFont(Font.BOLD));
		recipientLabel = new JLabel("2 recipients");
		recipientLabel.setFont(recipientLabel.getFont().deriveFont(Font.BOLD));
		creditLabel = new JLabel("2 credits");
		creditLabel.setFont(creditLabel.getFont().deriveFont(Font.BOLD));

		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		JLabel label = new JLabel("This message has ");
		panel.add(label);
		panel.add(charLabel);
		label = new JLabel(" and ");
		panel.add(label);
		panel.add(recipientLabel);
		label = new JLabel(". It will cost ");
		panel.add(label);
		panel.add(creditLabel);
		label = new JLabel(".");
		panel.add(label);

		panel.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(panel);

		label = new JLabel("(1 credit = up to 160 characters message per recipient)");
		label.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(label);

		contentPane.add(Box.createVerticalStrut(16));

		label = new JLabel();
		// Plural only above one, so a balance of 0 or 1 reads "credit".
		if(availCredits > 1) {
			label.setText("You have " + availCredits + " credits remaining on your account.");
		} else {
			label.setText("You have " + availCredits + " credit remaining on your account.");
		}
		label.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(label);

		contentPane.add(Box.createVerticalStrut(16));

		JPanel buttonPanel = setupButtonPanel();
		buttonPanel.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(buttonPanel);
	}

	@Override
	public void refresh(boolean fromParent) {
		// Counts and button state are brought up to date before the dialog is shown; showDialog is
		// called only when the refresh did not come from the parent.
		resetForm();

		if (!fromParent) {
			showDialog(fromParent);
		}
	}

	/**
	 * Row 0 holds the three headings and row i+1 holds staff i's name, editable mobile number and
	 * send checkbox. Row size+2 holds the message area, spanning two columns. An exception while
	 * reading staff or building the message is reported, and the partly filled panel is still
	 * returned.
	 */
	private JPanel getInputPanel () {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);

		JLabel label;

		label = new JLabel("Name");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		panel.add(label, GridBagUtil.setConstraints(5, 0, 0));

		label = new JLabel("Mobile Number");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		panel.add(label, GridBagUtil.setConstraints(5, 1, 0));

		// A clone, so changing fill for the checkboxes below leaves the shared LIST_CENTER
		// constraints untouched.
		GridBagConstraints c = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
		label = new JLabel("Send To", SwingConstants.CENTER);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		panel.add(label, GridBagUtil.setConstraints(c, 2, 0));

		AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
		// The message area is capped at 1600 characters, which is ten 160-character segments. It is
		// built before anything here can throw, so a failure below leaves an empty message.
		message = new STextArea(6, 40, 1600);

		try {
			// Copied into a list so rows get a fixed index for the grid and for the parallel
			// lists.
			List<JobStaffEntity> staffs = new ArrayList<JobStaffEntity>(job.getJobStaffEntityCollection());
			staffMobileFields = new ArrayList<JTextField>();
			staffMobileChecks = new ArrayList<JCheckBox>();

			int size = staffs.size();
			for (int i = 0; i < size; i++) {
				final StaffEntity staff = staffs.get(i).getStaffId();
				final JTextField staffMobileField = new JTextField(20);
				SDocument.setComponentDocument(staffMobileField, 16);
				staffMobileField.setText(staff.getMobileStaffId().getMobileNo());
				staffMobileFields.add(staffMobileField);
				staffMobileField.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
						// A non-empty number that differs from the stored one is formatted, saved
						// on the staff's mobile record and written back into the field. An empty
						// or unchanged entry is not saved.
						String newMobileNo = staffMobileField.getText().trim();
						if (newMobileNo.length() > 0 && !newMobileNo.equals(staff.getMobileStaffId().getMobileNo())) {
							newMobileNo = MailboxManager.formatMobileNumber(newMobileNo);
							staff.getMobileStaffId().setMobileNo(newMobileNo);
							try {
								spm.merge(staff.getMobileStaffId());
							} catch (Exception ex) {
								Main.handleAppError(AlnenorFrame.getInstance(), ex);
							}

							staffMobileField.setText(newMobileNo);
							JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
									"Mobile number has been converted to the standard international format. Please check if it's correct.",
									"Information",
									JOptionPane.INFORMATION_MESSAGE);
						}
						resetForm(); // enable OK button
					}
				});

				JCheckBox staffMobileCheck = new JCheckBox();
				staffMobileCheck.setOpaque(false);
				staffMobileChecks.add(staffMobileCheck);
				// Staff whose type is not the admin value start selected.
				if (staff.getStaffType() != StaffType.ADMIN.value()){
					staffMobileCheck.setSelected(true);
				}
				staffMobileCheck.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						resetForm(); // enable OK button
					}
				});

				panel.add(new JLabel(staff.getName()), GridBagUtil.setConstraints(7, 0, i + 1));
				panel.add(staffMobileField, GridBagUtil.setConstraints(5, 1, i + 1));
				// The heading above was added before this line, so only the checkboxes are placed
				// without fill.
				c.fill = GridBagConstraints.NONE;
				panel.add(staffMobileCheck, GridBagUtil.setConstraints(c, 2, i + 1));
			}

			// The message header uses the first admin's first name; an empty admin list throws and
			// is caught below, leaving the panel without a message area and the message empty.
			StaffEntity admin = spm.getAllAdminStaff().get(0);
			StringBuffer buf = new StringBuffer();
			buf.append("From:" + admin.getFirstName() + "\n");
			// The start date line is left out when the job has no due date.
			if (job.getDueDate() != null) {
				buf.append("Start date:"+ Formats.SIMPLE_DATE_FORMAT.format(job.getDueDate()) + "\n");
			}
			buf.append(job.getName() + "\n");
			buf.append(job.getDescription() + "\n");
			buf.append(job.getExtraNotes());
			message.setText(buf.toString());
			// Attached only after setText. Filling the message therefore does not call resetForm
			// while the counter labels and send button, built after this panel, are still null.
			message.addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) { resetForm(); };
				@Override
				public void removeUpdate(DocumentEvent e) { resetForm(); };
				@Override
				public void changedUpdate(DocumentEvent e) { resetForm(); };
			});

			panel.add(new JLabel("Message:  "), GridBagUtil.setConstraints(5, 0, size + 2));
			panel.add(message, GridBagUtil.setConstraints(1, 1, size + 2, 2, 1));

		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		return panel;
	}

	private JPanel setupButtonPanel() {
		cancelButton = new SButton("Cancel");
		AlnenorActionListener listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both buttons record the outcome in returnOption, then hide and dispose the
				// dialog; the dialog itself sends nothing.
				returnOption = PopupReturnResult.CANCEL;
				setVisible(false);
				TextJobPopup.this.dispose();
			}
		};
		cancelButton.addActionListener(listener);

		okButton = new SButton("send");
		// Starts disabled; only resetForm can enable it.
		okButton.setEnabled(false);
		listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				returnOption = PopupReturnResult.OK;
				setVisible(false);
				TextJobPopup.this.dispose();
			}
		};
		okButton.addActionListener(listener);

		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

		container.setOpaque(false);
		container.add(Box.createHorizontalStrut(8));

		container.add(Box.createHorizontalGlue());
		container.add(cancelButton);
		container.add(Box.createHorizontalStrut(8));
		container.add(okButton);
		container.add(Box.createHorizontalStrut(8));

		return container;
	}

	private void resetForm() {
		int chars = message.getText().length();

		if(chars < 2) {
			charLabel.setText(chars + " character");
		} else {
			charLabel.setText(chars + " characters");
		}

		// mobileEntered becomes false if any selected row has a blank number; unselected rows are
		// ignored.
		int recipient = 0;
		boolean mobileEntered = true;
		for (int i = 0; i < staffMobileChecks.size(); i++) {
			JCheckBox check = staffMobileChecks.get(i);
			JTextField field = staffMobileFields.get(i);

			if (check.isSelected()) {
				if(field.getText().trim().length() == 0) {
					mobileEntered = false;
				}
				++recipient;
			}
		}

		if(recipient < 2) {
			recipientLabel.setText(recipient + " recipient");
		} else {
			recipientLabel.setText(recipient + " recipients");
		}

		// One credit per started 160-character block per recipient. For example, 161 characters to
		// 3 recipients gives ceil(1.006) = 2 blocks, times 3 = 6 credits. An empty message or no
		// recipients costs 0.
		credits = (int) Math.ceil(chars / 160.0) * recipient;

		if (credits < 2) {
			creditLabel.setText(credits + " credit");
		} else {
			creditLabel.setText(credits + " credits");
		}

		// The first call keeps what initComponents put in messageLabel, such as a service error.
		// Each later call clears it before the checks below may set a new warning.
		if (!isInit) {
			messageLabel.setText(" ");
		}
		isInit = false;

		// check if we can enable OK button
		if (availCredits == 0) {
			// With no balance the button is left as it is. It stays disabled, because availCredits
			// never changes after initComponents and no other path enables it.
			messageLabel.setText("No TXT credits remain on your account. For support go to www.taskboard.example.");
		} else if (availCredits > 0 && mobileEntered && credits > 0 && availCredits >= credits) {
			// Enabled only when the cost is positive, the balance covers it, and every selected
			// recipient has a number.
			okButton.setEnabled(true);
		} else {
			// The shortage warning appears only when the cost exceeds the balance; a blank number
			// or a zero cost disables sending without a message.
			if (availCredits < credits) {
				messageLabel.setText("Not enough TXT credits! Try truncating the message or selecting less recipients.");
			}
			okButton.setEnabled(false);
		}
	}

	public String getMobileNo() {
		// Each selected number is prefixed with a comma and the first comma is then dropped: "111"
		// and "222" give ",111,222", which is returned as "111,222".
		String mobileNo = "";
		for (int i = 0; i < staffMobileChecks.size(); i++) {
			JCheckBox check = staffMobileChecks.get(i);
			JTextField field = staffMobileFields.get(i);

			if (check.isSelected()) {
				mobileNo += "," + field.getText().trim();
			}
		}
		return mobileNo.substring(1); // !!!this will crash if no recipient selected which should never happen.
	}

	public String getMessage() {
		return message.getText();
	}

	public int getCredits() {
		return credits;
	}
}
