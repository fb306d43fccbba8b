/*
 * Builds the header of a job's detail view: a title bar of job actions, then a row holding the
 * job's name, description, customer and staff links next to a "Job Progress" box that draws
 * quoted, unbilled and invoiced amounts as scaled horizontal bars. The constructor stores the job
 * and parent, then calls initComponents, which builds the fixed layout once. The customer and
 * staff areas are created there but left empty; refresh refills them from the current job and can
 * be called again. Every link and button reads the shared job field and hands it to a
 * JobController method, so the header only displays data and forwards actions.
 */
package alnenor.desktop.view.job;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.jdesktop.jdic.desktop.Desktop;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.job.JobController;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.QuoteEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.states.JobViewStateMachine;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

/**
 * Header panel for one job; the job and parent are fixed at construction, and only the customer
 * and staff areas change afterwards, through refresh.
 */
public class JobDetailHeaderPanel extends SPanel {

        /**
         * Job shown by every label and passed to every controller action; each listener reads this
         * field when clicked.
         */
        private JobEntity job;

        /**
         * Owning details panel; the customer-change popups receive it instead of this header.
         */
        private JobDetailsPanel parent;

        /**
         * Holds only the staff name label; it is emptied and refilled by setupStaffPanel on each
         * refresh.
         */
        private JPanel staffPanel;
        
        /**
         * Assigned inside setupJobHeadingInfo during initComponents, so refresh must not run
         * before initComponents has finished.
         */
        private JPanel customerPanel;
        
        /**
         * The superclass receives the colour, and the field is set again before initComponents,
         * which reads bgColor for the background.
         */
        public JobDetailHeaderPanel(Color bgColor, JobEntity job, JobDetailsPanel parent) {
                super(bgColor);
                this.job = job;
                this.bgColor = bgColor;
                this.parent = parent;
                initComponents();
        }

        /**
         * Builds the static layout from top to bottom: the title bar, then the detail row with its
         * bottom border line.
         */
        @Override
        public void initComponents() {
                setBackground(bgColor);
                
                setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
                
                // Must be created before setupJobDetailPanel, because setupHyperlinksPanel,
                // reached through setupJobHeadingInfo, adds this panel; if it were created later,
                // that add would receive null.
                staffPanel = new JPanel();
                staffPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                staffPanel.setOpaque(false);
                
                JPanel titlePanel = setupTitlePanel();
                titlePanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
                this.add(titlePanel);

                JPanel setupJobBasicDetailPanel = setupJobDetailPanel();
                setupJobBasicDetailPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

                this.add(setupJobBasicDetailPanel);
        }

        /**
         * Rebuilds the customer and staff areas from the job's current data; with fromParent true
         * the revalidation and repaint are left to the caller.
         */
        @Override
        public void refresh(boolean fromParent) {
            setupCustomerPanel();
            // Caps the maximum size at the preferred size so the X-axis BoxLayout of the heading
            // column cannot stretch the customer row wider than its content.
            customerPanel.setMaximumSize(customerPanel.getPreferredSize());
            
        	setupStaffPanel();
        	
                if (!fromParent) {
                    validate();
                    repaint();
                }
        }

        /**
         * Lays out, left to right, the staff-management link, a 16 px gap, the staff name panel,
         * and glue that pushes the rest to the left.
         */
        private JPanel setupHyperlinksPanel() {
                JPanel hyperlinkPanel = new JPanel();
                hyperlinkPanel.setLayout(new BoxLayout(hyperlinkPanel, BoxLayout.X_AXIS));

                SHyperlink manageStaffLink = new SHyperlink();
                manageStaffLink.setText("Manage staff on this job");
                manageStaffLink.addActionListener(new AlnenorActionListener(null) {
                        public void actionPerformed(ActionEvent e) {
                                // Passes this header, not the parent, to the popup.
                                JobController.manageJobStaffPopup(job, JobDetailHeaderPanel.this);
                        }
                });
                hyperlinkPanel.add(manageStaffLink);

                hyperlinkPanel.add(Box.createHorizontalStrut(16));

                hyperlinkPanel.add(staffPanel);
                
                hyperlinkPanel.add(Box.createHorizontalGlue());

                return hyperlinkPanel;
        }

        /**
         * Puts the heading column and the progress summary side by side in a GridBagLayout, with a
         * one-pixel line along the bottom.
         */
        private JPanel setupJobDetailPanel() {
                JPanel detailPanel = new JPanel();
                detailPanel.setLayout(new GridBagLayout());
                detailPanel.setBorder(new SLineBorder(UIPainter.getActiveMid(), 0, 0, 1, 0));
                
                GridBagConstraints c = new GridBagConstraints();
                // The heading gets weightx 1 and horizontal fill, so it takes all spare width.
                c.anchor = GridBagConstraints.NORTHEAST;
                c.fill = GridBagConstraints.HORIZONTAL;
                c.weightx = 1.0;
                JPanel headingInfo = setupJobHeadingInfo();
                detailPanel.add(headingInfo, GridBagUtil.setConstraints(c, 0, 0));
                
                JPanel summaryPanel = setupJobSummaryPanel();
                // The same constraints object is reused, so anchor, fill and weight are set again;
                // weightx 0 keeps the summary at its preferred width, and vertical fill lets its
                // left border line run the full row height.
                c.anchor = GridBagConstraints.NORTHEAST;
                c.fill = GridBagConstraints.VERTICAL;
                c.weightx = 0;
                detailPanel.add(summaryPanel, GridBagUtil.setConstraints(c, 1, 0));

                return detailPanel;
        }

        /**
         * Draws three bars scaled to a common maximum so their lengths can be compared directly.
         * Each row is a 55 px label cell followed by segment panels with fixed sizes whose widths
         * add up to the bar length. Each amount label is placed inside its coloured segment when
         * it fits, otherwise in an empty segment beside it.
         */
        private JPanel setupJobSummaryPanel() {
                JPanel summaryPanel = new JPanel();
                summaryPanel.setLayout(new BoxLayout(summaryPanel, BoxLayout.Y_AXIS));
                summaryPanel.setOpaque(false);
                summaryPanel.setBorder(new CompoundBorder(new SLineBorder(UIPainter.getActiveMid(), 0, 1, 0, 0), new EmptyBorder(8, 8, 8, 8)));

                // Every row is exactly 300 px wide and every label cell 55 px, so all bars start
                // at the same x and span barLength = 245 px.
                Dimension lineSize = new Dimension(300, 17);
                Dimension labelSize = new Dimension(55, 15);
                int barLength = (int)(lineSize.getWidth() - labelSize.getWidth());
                
                QuoteEntity quote = job.getQuoteId();
                // A job without a quote counts as quoted zero, so the bar math still works and the
                // label shows "n/a".
                BigDecimal quoted = ((quote == null)?new BigDecimal("0"):quote.getTotal());
                BigDecimal unbilled = job.getUnbilledTotal();
                BigDecimal billed = job.getBilledTotal();
                // The scale is set by whichever is larger: the quote, or unbilled plus billed
                // together, because those two are drawn end to end. Example: quoted 1000, unbilled
                // 200, billed 300 gives maxAmt 1000 and unitPX 0.245.
                double maxAmt = Math.max(quoted.doubleValue(), unbilled.doubleValue() + billed.doubleValue());
                // When all amounts are zero, maxAmt is 0 and this division gives Infinity;
                // Infinity times 0 is NaN, and casting NaN to int gives 0, so every bar collapses
                // to zero width.
                double unitPX = barLength / maxAmt;
                int quotedPX = (int) (unitPX * quoted.doubleValue());
                int unbilledPX = (int) (unitPX * unbilled.doubleValue());
                // The casts truncate. With the example above: quotedPX 245, unbilledPX 49,
                // billedPX 73 (from 73.5).
                int billedPX = (int) (unitPX * billed.doubleValue());

                // Quoted row: a black filled segment of quotedPX, followed by a transparent
                // segment taking the rest of the bar.
                JPanel quotedS1 = new JPanel();
                quotedS1.setBackground(Color.BLACK);
                quotedS1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                Dimension quotedS1Size = new Dimension(quotedPX, 15);
                quotedS1.setMaximumSize(quotedS1Size);
                quotedS1.setMinimumSize(quotedS1Size);
                quotedS1.setPreferredSize(quotedS1Size);
                JPanel quotedS2 = new JPanel();
                quotedS2.setOpaque(false);
                quotedS2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                // Sized as barLength minus the filled width, so the two segments always total 245
                // px.
                Dimension quotedS2Size = new Dimension(barLength - quotedS1Size.width, 15);
                quotedS2.setMaximumSize(quotedS2Size);
                quotedS2.setMinimumSize(quotedS2Size);
                quotedS2.setPreferredSize(quotedS2Size);

                String quotedStr = "n/a";
                // Only a positive quote is formatted; zero, and so a missing quote, shows "n/a".
                if (quoted.compareTo(BigDecimal.ZERO) > 0) {
                        quotedStr = Formats.CURRENCY_FORMAT.format(quoted);
                }

                JLabel quotedAmtLabel = new JLabel(quotedStr);
                // If the text is wider than the black segment, it goes into the transparent
                // remainder in the default colour; otherwise it sits inside the bar in white.
                if (quotedAmtLabel.getPreferredSize().width > quotedS1Size.width) {
                        quotedS2.add(quotedAmtLabel);
                }
                else {
                        quotedAmtLabel.setForeground(UIPainter.MAIN_WHITE);
                        quotedS1.add(quotedAmtLabel);
                }

                // Unbilled row: this transparent spacer has the width of the billed bar, so the
                // unbilled segment starts where the invoiced bar ends and the two read as one
                // stacked total.
                JPanel unbilledS1 = new JPanel();
                unbilledS1.setOpaque(false);
                unbilledS1.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
                Dimension unbilledS1Size = new Dimension(billedPX, 15);
                unbilledS1.setMaximumSize(unbilledS1Size);
                unbilledS1.setMinimumSize(unbilledS1Size);
                unbilledS1.setPreferredSize(unbilledS1Size);
                JPanel unbilledS2 = new JPanel();
                unbilledS2.setBackground(UIPainter.light(UIPainter.MAIN_GREEN, 3));
                unbilledS2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                Dimension unbilledS2Size = new Dimension(unbilledPX, 15);
                unbilledS2.setMaximumSize(unbilledS2Size);
                unbilledS2.setMinimumSize(unbilledS2Size);
                unbilledS2.setPreferredSize(unbilledS2Size);
                // Remainder after spacer and unbilled segment. Example: 245 - 73 - 49 = 123 px.
                JPanel unbilledS3 = new JPanel();
                unbilledS3.setOpaque(false);
                unbilledS3.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                Dimension unbilledS3Size = new Dimension(barLength - unbilledS1Size.width - unbilledS2Size.width, 15);
                unbilledS3.setMaximumSize(unbilledS3Size);
                unbilledS3.setMinimumSize(unbilledS3Size);
                unbilledS3.setPreferredSize(unbilledS3Size);
                
                JLabel unbilledAmtLabel = new JLabel(Formats.CURRENCY_FORMAT.format(unbilled));
                // The label goes into the green segment if it fits. Otherwise it goes into the
                // spacer, whose right-aligned FlowLayout puts it against the segment's left edge,
                // if that is wide enough. Failing both, it goes into the remainder to the right.
                if (unbilledAmtLabel.getPreferredSize().width > unbilledS2Size.width) {
                        if (unbilledAmtLabel.getPreferredSize().width > unbilledS1Size.width) {
                                unbilledS3.add(unbilledAmtLabel);
                        }
                        else {
                                unbilledS1.add(unbilledAmtLabel);
                        }
                }
                else {
                        unbilledS2.add(unbilledAmtLabel);
                }

                // Invoiced row: a green segment of billedPX, followed by a transparent remainder;
                // the label uses the same fit rule as the quoted row, without the colour change.
                JPanel billedS1 = new JPanel();
                billedS1.setBackground(UIPainter.MAIN_GREEN);
                billedS1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                Dimension billedS1Size = new Dimension(billedPX, 15);
                billedS1.setMaximumSize(billedS1Size);
                billedS1.setMinimumSize(billedS1Size);
                billedS1.setPreferredSize(billedS1Size);
                JPanel billedS2 = new JPanel();
                billedS2.setOpaque(false);
                billedS2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                Dimension billedS2Size = new Dimension(barLength - billedS1Size.width, 15);
                billedS2.setMaximumSize(billedS2Size);
                billedS2.setMinimumSize(billedS2Size);
                billedS2.setPreferredSize(billedS2Size);
                
                JLabel billedAmtLabel = new JLabel(Formats.CURRENCY_FORMAT.format(billed));
                if (billedAmtLabel.getPreferredSize().width > billedS1Size.width) {
                        billedS2.add(billedAmtLabel);
                }
                else {
                        billedS1.add(billedAmtLabel);
                }

                JPanel topLinePanel = new JPanel();
                topLinePanel.setOpaque(false);
                topLinePanel.setLayout(new BoxLayout(topLinePanel, BoxLayout.X_AXIS));

                JLabel titleLabel = new JLabel("Job Progress");
                titleLabel.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
                titleLabel.setBorder(new EmptyBorder(0, 0, 2, 0));
                titleLabel.setAlignmentX(LEFT_ALIGNMENT);
                summaryPanel.add(titleLabel);
                
                JPanel amtPanel = new JPanel();
                amtPanel.setBackground(UIPainter.MAIN_WHITE);
                amtPanel.setBorder(new CompoundBorder(new SLineBorder(new Color(197, 230, 144), 1, 1, 1, 1), new EmptyBorder(2, 4, 0, 4)));
                amtPanel.setLayout(new BoxLayout(amtPanel, BoxLayout.Y_AXIS));
                
                // Each row panel gets the same fixed minimum, preferred and maximum size, so the
                // vertical BoxLayout of amtPanel cannot stretch or shrink a row out of alignment.
                JPanel quotedLinePanel = new JPanel();
                quotedLinePanel.setOpaque(false);
                quotedLinePanel.setMaximumSize(lineSize);
                quotedLinePanel.setMinimumSize(lineSize);
                quotedLinePanel.setPreferredSize(lineSize);
                quotedLinePanel.setLayout(new BoxLayout(quotedLinePanel, BoxLayout.X_AXIS));
                // The label cell is fixed at 55 px so the bar segments after it begin at a common
                // offset in all three rows.
                JPanel labelPaneL = new JPanel();
                labelPaneL.setOpaque(false);
                labelPaneL.setSize(labelSize);
                labelPaneL.setMaximumSize(labelSize);
                labelPaneL.setMinimumSize(labelSize);
                labelPaneL.setPreferredSize(labelSize);
                labelPaneL.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                JLabel label = new JLabel("Quoted");
                label.setFont(label.getFont().deriveFont(Font.BOLD));
                labelPaneL.add(label);
                quotedLinePanel.add(labelPaneL); 
                quotedLinePanel.add(quotedS1);
                quotedLinePanel.add(quotedS2);
                // Glue absorbs any leftover width without moving the fixed-size segments.
                quotedLinePanel.add(Box.createHorizontalGlue());
                quotedLinePanel.setAlignmentY(TOP_ALIGNMENT);
                amtPanel.add(quotedLinePanel);

                JPanel unbilledLinePanel = new JPanel();
                unbilledLinePanel.setOpaque(false);
                unbilledLinePanel.setMaximumSize(lineSize);
                unbilledLinePanel.setMinimumSize(lineSize);
                unbilledLinePanel.setPreferredSize(lineSize);
                unbilledLinePanel.setLayout(new BoxLayout(unbilledLinePanel, BoxLayout.X_AXIS));
                // The variable is reused for a new cell in each row; each component can have only
                // one parent.
                labelPaneL = new JPanel();
                labelPaneL.setOpaque(false);
                labelPaneL.setMaximumSize(labelSize);
                labelPaneL.setMinimumSize(labelSize);
                labelPaneL.setPreferredSize(labelSize);
                labelPaneL.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                label = new JLabel("Unbilled");
                label.setFont(label.getFont().deriveFont(Font.BOLD));
                labelPaneL.add(label);
                unbilledLinePanel.add(labelPaneL); 
                unbilledLinePanel.add(unbilledS1);
                unbilledLinePanel.add(unbilledS2);
                unbilledLinePanel.add(unbilledS3);
                unbilledLinePanel.add(Box.createHorizontalGlue());
                unbilledLinePanel.setAlignmentY(TOP_ALIGNMENT);
                amtPanel.add(unbilledLinePanel);

                JPanel billedLinePanel = new JPanel();
                billedLinePanel.setOpaque(false);
                billedLinePanel.setMaximumSize(lineSize);
                billedLinePanel.setMinimumSize(lineSize);
                billedLinePanel.setPreferredSize(lineSize);
                billedLinePanel.setLayout(new BoxLayout(billedLinePanel, BoxLayout.X_AXIS));
                labelPaneL = new JPanel();
                labelPaneL.setOpaque(false);
                labelPaneL.setMaximumSize(labelSize);
                labelPaneL.setMinimumSize(labelSize);
                labelPaneL.setPreferredSize(labelSize);
                labelPaneL.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                label = new JLabel("Invoiced");
                label.setFont(label.getFont().deriveFont(Font.BOLD));
                labelPaneL.add(label);
                billedLinePanel.add(labelPaneL); 
                billedLinePanel.add(billedS1);
                billedLinePanel.add(billedS2);
                billedLinePanel.add(Box.createHorizontalGlue());
                billedLinePanel.setAlignmentY(TOP_ALIGNMENT);
                amtPanel.add(billedLinePanel);

                amtPanel.setAlignmentX(LEFT_ALIGNMENT);
                summaryPanel.add(amtPanel);
                
                SHyperlink moreDetailLink = new SHyperlink();
                moreDetailLink.setText("Show more detail");
                moreDetailLink.addActionListener(new AlnenorActionListener(null) {

                        public void actionPerformed(ActionEvent e) {
                                // Opens the fuller summary for the same job.
                                JobController.showJobSummary(job);
                        }
                });
                summaryPanel.add(moreDetailLink);
                
                return summaryPanel;
        }

        /**
         * Builds the left column: name and id on one line, an optional description, a placeholder
         * for the customer row, then the staff links.
         */
        private JPanel setupJobHeadingInfo() {
                JPanel basicJobDetailPanel = new JPanel();
                basicJobDetailPanel.setLayout(new BoxLayout(basicJobDetailPanel, BoxLayout.Y_AXIS));
                basicJobDetailPanel.setOpaque(false);
                basicJobDetailPanel.setBorder(new EmptyBorder(8, 8, 8, 8));

                JPanel titlePanel = new JPanel();
                titlePanel.setOpaque(false);
                titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
                titlePanel.setAlignmentX(LEFT_ALIGNMENT);
                basicJobDetailPanel.add(titlePanel);

                JLabel jobHeadingLabel = new JLabel(job.getName());
                jobHeadingLabel.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
                jobHeadingLabel.setAlignmentY(0.5f);
                titlePanel.add(jobHeadingLabel);

                // The id follows the name in square brackets, and both are centred vertically on
                // the same line.
                JLabel jobIdLabel = new JLabel(" [" + job.getJobId() + "]");
                jobIdLabel.setAlignmentY(0.5f);
                titlePanel.add(jobIdLabel);
                
                String desc = job.getDescription();
                // The description area is added only when the text has non-whitespace content, so
                // a null or blank description leaves no empty gap.
                if (desc != null && desc.trim().length() > 0) {
                        // A read-only, non-focusable text area with no border is used so long
                        // descriptions wrap at word boundaries, which a plain JLabel would not do.
                        JTextArea descArea = new JTextArea(desc);
                        descArea.setOpaque(false);
                        descArea.setEditable(false);
                        descArea.setFocusable(false);
                        descArea.setLineWrap(true);
                        descArea.setWrapStyleWord(true);
                        descArea.setBorder(null);
                        descArea.setAlignmentX(LEFT_ALIGNMENT);
                        basicJobDetailPanel.add(descArea);
                }

                // Left empty here; setupCustomerPanel fills it on refresh. Vertical struts keep 8
                // px around it even while it is empty.
                customerPanel = new JPanel();
                customerPanel.setLayout(new BoxLayout(customerPanel, BoxLayout.X_AXIS));
                customerPanel.setOpaque(false);
                customerPanel.setAlignmentX(LEFT_ALIGNMENT);
                basicJobDetailPanel.add(Box.createVerticalStrut(8));
                basicJobDetailPanel.add(customerPanel);
                basicJobDetailPanel.add(Box.createVerticalStrut(8));
                
                JPanel addHyperlinksPanel = setupHyperlinksPanel();
                addHyperlinksPanel.setAlignmentX(LEFT_ALIGNMENT);
                basicJobDetailPanel.add(addHyperlinksPanel);

                return basicJobDetailPanel;
        }

        /**
         * Clears the row first so repeated refreshes replace the links instead of adding more.
         * With no linked customers it shows the job's own customer name and a Change link.
         * Otherwise it shows the first linked customer with a map link, the Change link, and a
         * count link when more than one is linked.
         */
        private void setupCustomerPanel() {
            customerPanel.removeAll();
            
            SHyperlink changeLink = new SHyperlink();
            changeLink.setText("Change");
            changeLink.addActionListener(new AlnenorActionListener(null) {
                    public void actionPerformed(ActionEvent e) {
                            JobController.manageJobCustomerPopup(job, parent);
                    }
            });

            List<JobCustomerEntity> jceList = job.getJobCustomers();
            if (jceList.isEmpty()) {
                JLabel customerLabel = new JLabel(job.getCustomerName());
                customerLabel.setFont(UIPainter.HEADING3_FONT.deriveFont(Font.BOLD));
                customerPanel.add(customerLabel);

                customerPanel.add(Box.createHorizontalStrut(8));

                customerPanel.add(changeLink);
            }
            else {
                // Only the first entry of the list is shown by name; the rest are represented by
                // the count link below.
                final CustomerEntity customer = jceList.get(0).getCustomerId();
                JLabel customerLabel = new JLabel(customer.getName());
                customerLabel.setFont(UIPainter.HEADING3_FONT.deriveFont(Font.BOLD));
                customerPanel.add(customerLabel);

                customerPanel.add(Box.createHorizontalStrut(8));

                // Kept in a final local so the click listener reads the address captured when the
                // row was built.
                final String mapAddr = customer.getMapAddress();
                
                SHyperlink mapHyperlink = new SHyperlink();
                mapHyperlink.setText("See map");
                mapHyperlink.addActionListener(new AlnenorActionListener(null) {
                        public void actionPerformed(ActionEvent e) {
                                try {
                                        // Both values are URL-encoded as UTF-8 so spaces and
                                        // symbols in the address or name stay inside their query
                                        // parameters.
                                        String query = "address=" + URLEncoder.encode(mapAddr, "UTF-8") + "&customer=" + URLEncoder.encode(customer.getName(), "UTF-8");
                                        Desktop.browse(new URL("http://maps.example/Maps/faces/Page1.jsp?" + query));
                                        
                                } catch (Exception ex) {
                                        // Any failure while building the URL or opening the
                                        // browser is reported through the application's error
                                        // handler, not thrown from the listener.
                                        Main.handleAppError(AlnenorFrame.getInstance(), ex);
                                }
                        }
                });
                customerPanel.add(mapHyperlink);
                // Without a map address the link stays in place but is disabled, with a tooltip
                // explaining why.
                if (mapAddr == null) {
                        mapHyperlink.setEnabled(false);
                        mapHyperlink.setToolTipText("No complete address");
                }

                customerPanel.add(new JLabel(" | "));

                customerPanel.add(changeLink);
                
                // Shown only for two or more customers, with text such as "3 Customers linked"; it
                // opens the same popup as Change.
                if (jceList.size() > 1) {
                    customerPanel.add(new JLabel(" | "));

                    SHyperlink moreLink = new SHyperlink();
                    moreLink.setText("" + jceList.size() + " Customers linked");
                    moreLink.addActionListener(new AlnenorActionListener(null) {
                            public void actionPerformed(ActionEvent e) {
                                    JobController.manageJobCustomerPopup(job, parent);
                            }
                    });
                    customerPanel.add(moreLink);
                }
            }
        }
        
        /**
         * Cleared and refilled on each refresh, so this one shared panel inside the hyperlinks row
         * always shows the current staff name.
         */
        private void setupStaffPanel() {
            staffPanel.removeAll();
            
            JLabel staffLabel = new JLabel(job.getStaffName());
            staffPanel.add(staffLabel);
        }

        /**
         * Builds the top bar: the title, a status-dependent job action, glue, then the navigation
         * link and the action buttons, with a bottom border line.
         */
        private JPanel setupTitlePanel() {
                JPanel titlePanel = new JPanel();
                titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
                titlePanel.setOpaque(false);
                titlePanel.setBorder(new CompoundBorder(new SLineBorder(UIPainter.getActiveMid(), 0, 0, 1, 0), new EmptyBorder(8, 8, 8, 8)));

                // Jobs in the QUOTED status get " (Requested Quote)" after the title.
                JLabel titleLabel = new JLabel("Job Details" + (job.getStatus() == JobStatus.QUOTED.value() ? " (Requested Quote)" : ""));
                titleLabel.setFont(UIPainter.HEADING0_FONT.deriveFont(Font.BOLD));
                titlePanel.add(titleLabel);

                
                titlePanel.add(Box.createHorizontalStrut(16));
                
                SHyperlink convertJobLink = new SHyperlink();
                convertJobLink.setText("Do this job again - set new date");
                // Link text is chosen from the status when the bar is built.
                if (job.getStatus() == JobStatus.QUOTED.value()) {
                        convertJobLink.setText("Confirm as Job");
                }
                convertJobLink.addActionListener(new AlnenorActionListener(null) {
                        public void actionPerformed(ActionEvent e) {
                                // The status is checked again at click time: QUOTED jobs are
                                // confirmed as jobs, and all others go to the date popup for
                                // repeating the job.
                                if (job.getStatus() == JobStatus.QUOTED.value()) {
                                        JobController.confirmAsJob(job);
                                } else {
                                        JobController.cloneJobDatePopup(job);
                                }

                        }
                });
                titlePanel.add(convertJobLink);

                // Glue pushes the navigation link and buttons to the right edge.
                titlePanel.add(Box.createHorizontalGlue());

                SHyperlink backToListLink = new SHyperlink();
                backToListLink.setText("Back to job list");
                backToListLink.addActionListener(new AlnenorActionListener(null) {
                        public void actionPerformed(ActionEvent e) {
                                // Switches the job view back to the list state.
                                JobController.refreshJobView(JobViewStateMachine.JOB_LIST_STATE, true);
                        }
                });
                titlePanel.add(backToListLink);
                
                titlePanel.add(Box.createHorizontalStrut(32));

                SButton editJobButton = new SButton("Edit job details");
                editJobButton.addActionListener(new AlnenorActionListener(null) {
                        public void actionPerformed(ActionEvent e) {
                                JobController.editJobPopup(job);
                        }
                });
                titlePanel.add(editJobButton);
                
                titlePanel.add(Box.createHorizontalStrut(16));

                SButton printButton = new SButton("Print Jobsheet");
                printButton.addActionListener(new AlnenorActionListener(null) {
                        public void actionPerformed(ActionEvent e) {
                                JobController.printJob(job);
                        }
                });
                titlePanel.add(printButton);

                // The quote button and its leading gap appear only when the job has a quote
                // attached.
                if (job.getQuoteId() != null) {
                    titlePanel.add(Box.createHorizontalStrut(16));

                    SButton quoteButton = new SButton("View Quote");
                    quoteButton.addActionListener(new AlnenorActionListener(null) {
                            public void actionPerformed(ActionEvent e) {
                                    JobController.createViewQuotePopup(job);
                            }
                    });
                    titlePanel.add(quoteButton);
                }
                
                titlePanel.add(Box.createHorizontalStrut(16));

                SButton calButton = new SButton("Job Calendar");
                calButton.addActionListener(new AlnenorActionListener(null) {
                        public void actionPerformed(ActionEvent e) {
                                JobController.viewJobCalendar(job);
                        }
                });
                titlePanel.add(calButton);
                
                return titlePanel;
        }
}
