/*
 * Shows jobs on a week or month calendar in one shared panel. A title bar, a period-navigation bar
 * and a filter bar sit above the JobCalendarPanel singleton. Period links, arrows, the date picker
 * and the status links change the shared fields viewID, statusID, firstDate, lastDate and
 * selectedDate, then call refresh. refresh rebuilds all three bars, reloads jobs for the current
 * status and hands them to the calendar panel. The text filter and staff selector don't reload
 * anything: they call filter, which narrows the jobs list held from the last refresh, so refresh
 * must have run at least once before filter is used.
 */
package alnenor.desktop.view.calendar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.DateSelectionListener;
import org.jdesktop.swingx.DateSelectionModel;
import org.jdesktop.swingx.event.DateSelectionEvent;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SMonthView;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.alert.AlertController;
import alnenor.desktop.controller.summary.SummaryController;
import alnenor.desktop.entity.agency.AppStatusEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.Heights;
import alnenor.desktop.view.util.UIPainter;

public class CalendarViewPanel extends SPanel
{
    /**
     * viewID is compared against these two values by the navigation code, which picks week or
     * month bounds.
     */
    private static final int WEEKLY_VIEW  = 0;
    private static final int MONTHLY_VIEW = 1;
    
    private static final int JOBS_VIEW  = 0;
    private static final int TASKS_VIEW = 1;
    
    /**
     * Starts at 0, the same value as WEEKLY_VIEW, which matches the week range the constructor
     * sets. Because JOBS_VIEW is also 0, setTitlePanel's JOBS_VIEW test holds exactly while the
     * weekly view is shown.
     */
    private int viewID = JOBS_VIEW;        
    private int bizObjectID = 0;
    /**
     * 0 means every status; otherwise it holds a JobStatus value. It is passed to getCalendarJobs,
     * and the Show links in the filter bar set it.
     */
    private int statusID = 0;
    
    /**
     * Trimmed text of the filter field. filter matches it case-insensitively, and the empty string
     * matches every job, since contains("") is always true.
     */
    private String filterString = "";
        
    /**
     * Staff entry chosen in the selector. When it is null, or its id is null (the "Everyone"
     * entry), filter keeps jobs regardless of staff.
     */
    private StaffEntity staff;
        
    /**
     * Set once in the constructor and never reassigned here. The Today button and the view links
     * rebuild the range around this value.
     */
    private Date today;
    /**
     * firstDate and lastDate bound the shown period. They are always recomputed together from one
     * anchor date, using the week or month helpers that match viewID.
     */
    private Date firstDate;
    private Date lastDate;
    /**
     * Date picked in the month view, passed on to the calendar panel. The Today button resets it
     * to null.
     */
    private Date selectedDate;
    
    /**
     * Unfiltered result of the last load in refresh. filter reads it again on every keystroke or
     * staff change.
     */
    private List<JobEntity> jobs;
    
    private JPanel titlePanel;    
    private JPanel viewPanel;    
    private JPanel filterPanel;
    private JComboBox staffComboBox;
    
    private SHyperlink jobAlertsLink;
    /**
     * Filled by checkAlert and handed to AlertController when the Job Alerts link is clicked.
     */
    private List<JobEntity> alertJobs;
    
    private JobCalendarPanel jobCalendarPanel;
    
    /**
     * Created on the first getInstance call; every later call returns this same panel.
     */
    private static CalendarViewPanel instance;
    
    /** Creates a new instance of CalendarViewPanel */
    private CalendarViewPanel() 
    {
        super(UIPainter.MAIN_WHITE);
        // The first view covers the current week, which agrees with viewID starting at the weekly
        // value. initComponents only builds empty bars; their contents appear on the first
        // refresh.
        this.today = DateTimeUtil.getMinMillisOf(DateTimeUtil.getNow());
        this.firstDate = DateTimeUtil.getMinMillisOfWeek(today);
        this.lastDate = DateTimeUtil.getMaxMillisOfWeek(today);
        
        initComponents();
    }
    
    /**
     * Lazily builds the single panel. The constructor is private, so this is the only way to
     * obtain one.
     */
    public static CalendarViewPanel getInstance()
    {
        if (instance == null)
        {
            instance = new CalendarViewPanel();
        }
        
        return instance;
    }
                
    /**
     * Builds the fixed skeleton: three empty bars stacked vertically in a panel at the top, with
     * the shared calendar panel filling the centre. The bars are filled later by refresh through
     * setTitlePanel, setViewPanel and setFilterPanel.
     */
    protected void initComponents()
    {
        setLayout(new BorderLayout());
        setBackground(bgColor);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setOpaque(false);
        
        this.titlePanel = new JPanel();
        this.titlePanel.setOpaque(false);
        this.titlePanel.setBorder(
                new CompoundBorder(
                    new SLineBorder(UIPainter.getActiveMid(), 0,0,1,0),
                    new EmptyBorder(8,8,8,8)));
        this.titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        // A vertical BoxLayout positions children by their alignmentX, so all three bars use
        // LEFT_ALIGNMENT to line up at the left edge.
        this.titlePanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);                
        panel.add(titlePanel);
                        
        this.viewPanel = new JPanel();
        this.viewPanel.setBorder(
                new CompoundBorder(
                    new SLineBorder(UIPainter.getActiveMid(), 0,0,1,0),
                    new EmptyBorder(8,8,0,8)));
        this.viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.X_AXIS));        
        this.viewPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);                
        panel.add(viewPanel);
                        
        this.filterPanel = new JPanel();
        this.filterPanel.setOpaque(false);
        this.filterPanel.setBorder(new EmptyBorder(8, 8, 0, 8));
        this.filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.X_AXIS));
        this.filterPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);        
        panel.add(this.filterPanel, BorderLayout.NORTH);                
        
        add(panel, BorderLayout.NORTH);
        
        this.jobCalendarPanel = JobCalendarPanel.getInstance();
        add(this.jobCalendarPanel, BorderLayout.CENTER);
    }
    
    /**
     * Rebuilds every bar, reloads jobs for statusID and pushes them to the calendar panel. When
     * fromParent is true, validate and repaint are skipped and layout is left to the caller.
     * setTitlePanel must run before checkAlert, because it creates the jobAlertsLink that
     * checkAlert shows or hides.
     */
    public void refresh(boolean fromParent)
    {
        // The filter text field is recreated empty and the staff selector is recreated showing
        // "Everyone" by setFilterPanel(), so the stored filters are cleared to match them.
        this.filterString = "";
        this.staff = null;
        
        setTitlePanel();
        // A vertical BoxLayout hands extra height to any child whose maximum allows it. Capping
        // each bar at its preferred height keeps it at its natural size while it still stretches
        // in width.
        this.titlePanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, this.titlePanel.getPreferredSize().height));
        
        setViewPanel();
        this.viewPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, this.viewPanel.getPreferredSize().height));
        
        setFilterPanel();        
        this.filterPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, this.filterPanel.getPreferredSize().height));
                        
        checkAlert();
        
        try
        {                                             
            // Loaded by status only. The text and staff filters were just reset, so the full list
            // is shown. If the call throws, jobs keeps its previous list and the calendar panel
            // keeps its previous model.
            jobs = 
                AlnenorPersistenceManager.getInstance().getCalendarJobs(this.statusID);
            
            // A copy, since setModel empties the list it is given and filter() reads jobs again.
            this.jobCalendarPanel.setModel(new ArrayList<>(jobs), today, selectedDate, firstDate, lastDate);
            this.jobCalendarPanel.refresh(true);
            
            if (!fromParent)
            {
                validate();
                repaint();
            } 
        }
        catch (Exception ex) 
        {             
            Main.handleAppError(AlnenorFrame.getInstance(), ex);            
        }        
    }
    
    /**
     * Rebuilds the shown list from jobs without a reload. A job must first match the text, then
     * match the staff if one is chosen. For example, with text "12" a job named "Plan 12b"
     * matches, and so does a job whose id is 3120, because its id string contains "12". Each call
     * builds a new list, so jobs itself is never changed here.
     */
    public void filter()
    {        
        BigInteger staffId = null;
        
        // The "Everyone" entry built in setFilterPanel has no id set. A null id is therefore
        // treated the same as no selection, and every text match is kept.
        if (staff != null && staff.getStaffId() != null)
        {
            staffId = staff.getStaffId();
        }
        
        List<JobEntity> filteredJobs = new ArrayList<>();           
        // Lowercased once here, while each job name is lowercased inside the loop. Job ids are
        // digits, so they need no case change.
        String str = filterString.toLowerCase();
        
        for (JobEntity job : jobs)
        {            
            if (!(job.getName().toLowerCase().contains(str) || 
                  job.getJobId().toString().contains(str)))                  
            {
                continue;
            }
            
            if (staffId == null)
            {
                filteredJobs.add(job);        
                continue;
            }
            
            // A job is kept if any of its staff links has the chosen staff id. break stops the
            // same job from being added twice when that staff is linked more than once. Jobs with
            // no staff links are dropped while a staff is chosen.
            for (JobStaffEntity jse : job.getJobStaffEntityCollection())
            {
                if (staffId.compareTo(jse.getStaffId().getStaffId()) == 0)
                {
                    filteredJobs.add(job);        
                    break;
                }
            }
            
        }
        
        this.jobCalendarPanel.setModel(filteredJobs, today, selectedDate, firstDate, lastDate);
        this.jobCalendarPanel.refresh(true);
        
        validate();
        repaint();
    }
    
    /**
     * Clears and rebuilds the title bar. A new jobAlertsLink is created each time, so the field
     * always points at the visible link that checkAlert updates next. The glue pushes the link and
     * the buttons to the right edge.
     */
    public void setTitlePanel()
    {
        this.titlePanel.removeAll();
        
        JLabel titleLabel = new JLabel("Calendar");
        titleLabel.setFont(UIPainter.HEADING0_FONT.deriveFont(Font.BOLD));
        this.titlePanel.add(titleLabel);
        
        this.titlePanel.add(Box.createHorizontalStrut(16));        
                
        this.titlePanel.add(Box.createHorizontalGlue());                                            
        
        this.jobAlertsLink = new SHyperlink();
        this.jobAlertsLink.setText("Job Alerts");
        this.jobAlertsLink.setColor(UIPainter.HIGHLIGHT_COLOR);
        this.jobAlertsLink.addActionListener(
                new AlnenorActionListener(null)
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // Reads alertJobs when clicked, so the dialog gets the list from the most
                        // recent checkAlert, not from the moment the link was built.
                        AlertController.showJobalerts(alertJobs);
                    }
                });
        this.titlePanel.add(this.jobAlertsLink);
        this.titlePanel.add(Box.createHorizontalStrut(24));
                        
        // True only in the weekly view, since JOBS_VIEW and WEEKLY_VIEW share the value 0. The
        // print button is therefore shown only for a week range.
        if (viewID == JOBS_VIEW)
        {
            SButton printWorkweekButton = new SButton("Print work week");
            printWorkweekButton.setForeground(UIPainter.HIGHLIGHT_COLOR);
                    
            printWorkweekButton.addActionListener(
                new AlnenorActionListener(null)
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        String staffName = "Everyone";
                        StaffEntity staff = null;
                        
                        // staffComboBox stays null until a staff selector has been built, and in
                        // that case the week is printed for everyone. When the "Everyone" entry is
                        // selected, its null id leaves staff null, so the query covers all staff,
                        // while the popup shows the entry's name.
                        if (staffComboBox != null)
                        {
                            StaffEntity s = (StaffEntity) staffComboBox.getSelectedItem();
                            staffName = s.getName();
                            if (s.getStaffId() != null)
                                staff = s;
                        }
                        try
                        {
                            List<JobEntity> workWeekJobs =
                                AlnenorPersistenceManager.getInstance().getWorkWeekJobs(firstDate, lastDate, staff);                                    

                            // A null or empty result shows an information message instead of
                            // opening the popup.
                            if (workWeekJobs != null && !workWeekJobs.isEmpty())
                            {
                                WorkWeekPopup popup = new WorkWeekPopup(firstDate, lastDate, workWeekJobs, staffName);
                                popup.setModal(true);
                                popup.showDialog();
                            }
                            else
                            {
                                JOptionPane.showMessageDialog(
                                    AlnenorFrame.getInstance(),
                                    "No jobs for the week",
                                    "Information",
                                    JOptionPane.INFORMATION_MESSAGE
                                    );        
                            }
                        }
                        catch (Exception ex)
                        {
                            Main.handleAppError(AlnenorFrame.getInstance(), ex);                        
                        }                        
                    }
            });
            this.titlePanel.add(printWorkweekButton);
            
            this.titlePanel.add(Box.createHorizontalStrut(8));
        }            
                
        SButton createNewJobButton = new SButton("Create new job");
        createNewJobButton.addActionListener(
                new AlnenorActionListener(null)
                {                    
                    public void actionPerformed(ActionEvent e)
                    {
                        SummaryController.switchToNewJob();
                    }
                });
        this.titlePanel.add(createNewJobButton);
        this.titlePanel.add(Box.createHorizontalStrut(8));
        
        SButton createNewCustomerButton = new SButton("Create new customer");
        createNewCustomerButton.addActionListener(
                new AlnenorActionListener(null)
                {                    
                    public void actionPerformed(ActionEvent e)
                    {
                        SummaryController.switchToNewCustomer();
                    }
                });
        this.titlePanel.add(createNewCustomerButton);
        this.titlePanel.add(Box.createHorizontalStrut(8));
    }
       
    /**
     * Rebuilds the navigation bar from viewID, firstDate and lastDate. The current mode's link is
     * drawn on a green background, and the range label shows the period that refresh has just
     * loaded.
     */
    public void setViewPanel()
    {        
        this.viewPanel.removeAll();
        
        JPanel timePanel = new JPanel();
        timePanel.setOpaque(false);
        timePanel.setBorder(new EmptyBorder(0,0,8,0));
        timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.X_AXIS));
                
        SHyperlink weeklyLink = new SHyperlink();
        weeklyLink.setText("Weekly view");
        if (viewID == WEEKLY_VIEW)
        {
            weeklyLink.setOpaque(true);
            weeklyLink.setBackground(UIPainter.MAIN_GREEN);
            weeklyLink.setBorder(new SLineBorder(UIPainter.MAIN_GREEN,2,4,2,4));
        }
        else
        {
            weeklyLink.setBorder(new EmptyBorder(2,4,2,4));
        }
        
        weeklyLink.addActionListener(
            new AlnenorActionListener(null)
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Clicking the mode already shown does nothing, which avoids a reload.
                    // Otherwise the range snaps to today's week, whatever date was shown before.
                    if (viewID == WEEKLY_VIEW)
                    {                        
                        return;
                    }
                    
                    firstDate = DateTimeUtil.getMinMillisOfWeek(today);
                    lastDate = DateTimeUtil.getMaxMillisOfWeek(today);
                    viewID = WEEKLY_VIEW;                    
                    refresh(false);                    
                }
            }
        );
        timePanel.add(weeklyLink);
        timePanel.add(Box.createHorizontalStrut(8));
        
        timePanel.add(new JLabel("|"));
        timePanel.add(Box.createHorizontalStrut(8));
        
        
        SHyperlink monthlyLink = new SHyperlink();
        monthlyLink.setText("Monthly view");
        if (viewID == MONTHLY_VIEW)
        {
            monthlyLink.setBackground(UIPainter.MAIN_GREEN);
            monthlyLink.setOpaque(true);
            monthlyLink.setBorder(new SLineBorder(UIPainter.MAIN_GREEN,2,4,2,4));
        }
        else
        {        
            monthlyLink.setBorder(new EmptyBorder(2,4,2,4));
        }
        monthlyLink.addActionListener(
            new AlnenorActionListener(null)
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Same as the weekly link, but the range becomes today's calendar month.
                    if (viewID == MONTHLY_VIEW)
                    {
                        return;
                    }
                    
                    firstDate = DateTimeUtil.getMinMillisOfMonth(today);
                    lastDate = DateTimeUtil.getMaxMillisOfMonth(today);
                    viewID = MONTHLY_VIEW;                    
                    refresh(false);
                }
            }
        );        
        timePanel.add(monthlyLink); 
        timePanel.add(Box.createHorizontalStrut(32));
                               
        SButton dateButton = new SButton("Select date");        
        final SMonthView monthView = new SMonthView(dateButton, new DateSelectionListener()
            {
                public void valueChanged(DateSelectionEvent ev)
                {                       
                    // Only DATES_SET events act. first() takes the earliest selected date, and an
                    // empty selection (null) is ignored.
                    if (ev.getEventType() != DateSelectionEvent.EventType.DATES_SET)
                        return;
                    
                    Date date = ((DateSelectionModel) ev.getSource()).getSelection().first();
                    
                    if (date != null)
                        selectDate(date);                        
                }
            });
        monthView.setTraversable(true);         
        
        timePanel.add(dateButton);
        timePanel.add(Box.createHorizontalStrut(8));
        
        SButton todayButton = new SButton("Today");
        todayButton.addActionListener(
            new AlnenorActionListener(null)
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Clears the picked date and re-anchors the current mode's range on today.
                    // viewID itself is left unchanged.
                    selectedDate = null;
                    if (viewID == WEEKLY_VIEW)
                    {
                        firstDate = DateTimeUtil.getMinMillisOfWeek(today);
                        lastDate = DateTimeUtil.getMaxMillisOfWeek(today);
                    }
                    else
                    {
                        firstDate = DateTimeUtil.getMinMillisOfMonth(today);
                        lastDate = DateTimeUtil.getMaxMillisOfMonth(today);
                    }
                    
                    refresh(false);
                }
            });
        timePanel.add(todayButton);
        timePanel.add(Box.createHorizontalStrut(32));
        
        // Vertical margin that makes the icon-only arrow buttons as tall as the text buttons. For
        // example, a 26 px Today button and a 16 px icon give (26-16)/2 = 5 px above and below;
        // integer division drops the half pixel when the difference is odd.
        int height = (todayButton.getPreferredSize().height - UIPainter.PREV_PERIOD.getIconHeight())/2;
                                 
        SButton previousButton = new SButton(UIPainter.PREV_PERIOD);        
        previousButton.setMargin(new Insets(height,12,height,12));
        previousButton.addActionListener(
            new AlnenorActionListener(null)
            {
                public void actionPerformed(ActionEvent e)
                {
                    // 172800000 ms is two days. Stepping back from the start of the period lands
                    // inside the previous period, and the helpers then snap to its bounds. For
                    // example, in monthly view 1 March minus two days is 27 February, so February
                    // is shown.
                    Date date = new Date(firstDate.getTime()-172800000); // 2 days 
                    
                    if (viewID == WEEKLY_VIEW)
                    {                        
                        firstDate = DateTimeUtil.getMinMillisOfWeek(date);
                        lastDate = DateTimeUtil.getMaxMillisOfWeek(date);
                    }
                    else
                    {
                        firstDate = DateTimeUtil.getMinMillisOfMonth(date);
                        lastDate = DateTimeUtil.getMaxMillisOfMonth(date);
                    }
                    
                    refresh(false);
                }
            });
        timePanel.add(previousButton);
        timePanel.add(Box.createHorizontalStrut(8));
                
        SButton nextButton = new SButton(UIPainter.NEXT_PERIOD);        
        nextButton.setMargin(new Insets(height,12,height,12));
        nextButton.addActionListener(
            new AlnenorActionListener(null)
            {
                public void actionPerformed(ActionEvent e)
                {                    
                    // Mirrors the previous button: two days past the end of the period fall in the
                    // next period. For example, the end of 31 January plus two days is 2 February,
                    // so February's bounds are used.
                    Date date = new Date(lastDate.getTime()+ 172800000); // 2 days 
                
                    if (viewID == WEEKLY_VIEW)
                    {
                        firstDate = DateTimeUtil.getMinMillisOfWeek(date);
                        lastDate = DateTimeUtil.getMaxMillisOfWeek(date);
                    }
                    else
                    {
                        firstDate = DateTimeUtil.getMinMillisOfMonth(date);
                        lastDate = DateTimeUtil.getMaxMillisOfMonth(date);
                    }
                    
                    refresh(false);
                }
            });
        timePanel.add(nextButton);
        timePanel.add(Box.createHorizontalStrut(16));
                
        // Built during each refresh, so after any navigation the label shows the new firstDate and
        // lastDate in SHORT_DATE_FORMAT.
        String range =
                Formats.SHORT_DATE_FORMAT.format(firstDate) +
                " - " +
                Formats.SHORT_DATE_FORMAT.format(lastDate);
        JLabel rangeLabel = new JLabel(range);
        rangeLabel.setFont(rangeLabel.getFont().deriveFont(Font.BOLD));        
        rangeLabel.setBorder(new EmptyBorder(2,4,2,4));
                
        timePanel.add(rangeLabel);        
                
        this.viewPanel.add(timePanel);
        this.viewPanel.add(Box.createHorizontalGlue());
    }
    
    /**
     * Rebuilds the filter bar: an optional staff selector on the left and a tab on the right with
     * the status choices and the text filter. Any error while loading the setting or the staff
     * list is swallowed, leaving appStatus null and the list empty. In that case the selector is
     * still shown, holding only "Everyone".
     */
    private JPanel setFilterPanel()
    {            
        filterPanel.removeAll();
                
        List<StaffEntity> staffList = new ArrayList<>();
                
        AppStatusEntity appStatus = null;
        try
        {        
            appStatus = AlnenorPersistenceManager.getInstance().getAppStatus("CalShowStaff");
            staffList = AlnenorPersistenceManager.getInstance().getAllStaffs();
        }
        catch (Exception ex)
        {
        }
        
        // The selector is shown when the "CalShowStaff" setting is missing or has status 1, and
        // left out for any other status.
        if (appStatus == null || appStatus.getStatus() == 1)        
        {            
            JLabel staffLabel = new JLabel("Staff to view:");
            staffLabel.setFont(staffLabel.getFont().deriveFont(Font.BOLD));
            this.filterPanel.add(staffLabel);
            this.filterPanel.add(Box.createHorizontalStrut(8));

            StaffEntity everyone = new StaffEntity();
            everyone.setFirstName("Everyone");
            everyone.setLastName("");        

            // Put at index 0 so it is selected when the new combo box appears, which matches the
            // staff reset at the start of refresh.
            staffList.add(0, everyone);
            staffComboBox = new JComboBox(staffList.toArray());

            Dimension size = 
                    new Dimension(staffComboBox.getPreferredSize().width, Heights.getHeight());
            staffComboBox.setMaximumSize(size);

            staffComboBox.addItemListener(
                    new ItemListener()
                    {
                        @Override
                        public void itemStateChanged(ItemEvent e)
                        {
                            // The listener reads getSelectedItem rather than the event's item.
                            // Both the deselect and the select events of a change therefore run
                            // filter with the new choice.
                            staff = (StaffEntity) staffComboBox.getSelectedItem();
                            filter();
                        }
                    });                            
            this.filterPanel.add(staffComboBox);
        }
        
        this.filterPanel.add(Box.createHorizontalGlue());
                
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(new EmptyBorder(8,0,0,0));
        panel.add(new JLabel(UIPainter.TAB_LEFT_IMAGE));
                
        JPanel showPanel = new JPanel();
        showPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0,0));
        showPanel.setBorder(new SLineBorder(UIPainter.MAIN_GREEN,2,0,0,0));
        showPanel.setBackground(UIPainter.MAIN_GREEN);
        panel.add(showPanel);
                    
        JLabel showLabel = new JLabel("Show:");
        showLabel.setFont(showLabel.getFont().deriveFont(Font.BOLD));
        showPanel.add(showLabel);        
        showPanel.add(Box.createHorizontalStrut(8));
                
        // One shared label marks the current status as plain highlighted text. Each status that
        // isn't selected gets a hyperlink instead, which sets statusID and calls refresh to
        // reload.
        JLabel linkLabel = new JLabel("",JLabel.CENTER);
        linkLabel.setBorder(new EmptyBorder(2,0,2,0));
        linkLabel.setOpaque(true);
        linkLabel.setBackground(UIPainter.getRowBgLight());
        
        // 0 is the "all statuses" value that refresh passes to getCalendarJobs.
        if (statusID == 0) // ALL 
        {            
            linkLabel.setText(" All ");
            showPanel.add(linkLabel);
        }
        else
        {
            SHyperlink hyperlink = new SHyperlink();
            hyperlink.setText("All");
            hyperlink.setBorder(new EmptyBorder(2,0,2,0));
            hyperlink.addActionListener(
                new AlnenorActionListener(null)
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        statusID = 0;
                        refresh(false);
                    }
                });
            showPanel.add(hyperlink); 
        }
        showPanel.add(Box.createHorizontalStrut(16));
                
        JLabel iconLabel = new JLabel(UIPainter.ACTIVE_SML_IMAGE);
        showPanel.add(iconLabel); 
        showPanel.add(Box.createHorizontalStrut(4));
        
        if (statusID == JobStatus.ACTIVE.value())
        {
            linkLabel.setText(" Active ");
            showPanel.add(linkLabel);
        }
        else
        {
            SHyperlink hyperlink = new SHyperlink();
            hyperlink.setText("Active");
            hyperlink.setBorder(new EmptyBorder(2,0,2,0));
            hyperlink.addActionListener(
                new AlnenorActionListener(null)
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        statusID = JobStatus.ACTIVE.value();
                        refresh(false);
                    }
                });
            showPanel.add(hyperlink); 
        }        
        showPanel.add(Box.createHorizontalStrut(16));
                        
        iconLabel = new JLabel(UIPainter.NOT_STARTED_SML_IMAGE);
        showPanel.add(iconLabel); 
        showPanel.add(Box.createHorizontalStrut(4));

        if (statusID == JobStatus.NOT_STARTED.value())
        {
            linkLabel.setText(" Not Started ");
            showPanel.add(linkLabel);
        }
        else
        {
            SHyperlink hyperlink = new SHyperlink();
            hyperlink.setText("Not Started");
            hyperlink.setBorder(new EmptyBorder(2,0,2,0));
            hyperlink.addActionListener(
                new AlnenorActionListener(null)
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        statusID = JobStatus.NOT_STARTED.value();
                        refresh(false);
                    }
                });
            showPanel.add(hyperlink); 
        }                     
        
        showPanel.add(Box.createHorizontalStrut(16));     
                        
        showPanel.add(getFilterPanel());
        
        // The tab gets a fixed size of its preferred width plus 60 px by 24 px, set as preferred,
        // minimum and maximum so the horizontal BoxLayout neither stretches nor squeezes it.
        Dimension size = new Dimension(showPanel.getPreferredSize().width + 60, 24);        
        showPanel.setPreferredSize(size);
        showPanel.setMaximumSize(size);
        showPanel.setMinimumSize(size);                
        
        panel.add(new JLabel(UIPainter.TAB_RIGHT_IMAGE));
                        
        this.filterPanel.add(panel);
        this.filterPanel.add(Box.createHorizontalStrut(8));
                         
        return this.filterPanel;
    }                                     
    
    /**
     * Builds the text filter and its Clear link. A new empty field is created on every refresh,
     * which is why refresh resets filterString to "".
     */
    private JPanel getFilterPanel()
    {        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setOpaque(false);
        
        JLabel label = new JLabel("Filter");
        panel.add(label);
        panel.add(Box.createHorizontalStrut(4));
                                                        
        final JTextField filterField = new JTextField(10);   
        filterField.getDocument().addDocumentListener(
                new DocumentListener()
                {
                    // All three document events act the same way. Comparing against filterString
                    // skips filtering when only surrounding spaces changed, for example going from
                    // "ab" to "ab ", which still trims to "ab".
                    public void insertUpdate(DocumentEvent e)
                    {
                        String newFilter = filterField.getText().trim();
                        if (filterString.equals(newFilter))
                            return;
                        
                        filterString = newFilter;
                        filter();
                    }
                    public void removeUpdate(DocumentEvent e)
                    {
                        String newFilter = filterField.getText().trim();
                        if (filterString.equals(newFilter))
                            return;
                        
                        filterString = newFilter;   
                        filter();
                    }
                    public void changedUpdate(DocumentEvent e)
                    {                         
                        String newFilter = filterField.getText().trim();
                        if (filterString.equals(newFilter))
                            return;
                        
                        filterString = newFilter;
                        filter();
                    }
                });                    
        filterField.setMaximumSize(filterField.getPreferredSize());
        
        panel.add(filterField);
        panel.add(Box.createHorizontalStrut(4));
                
        SHyperlink hyperlink = new SHyperlink();
        hyperlink.setText("Clear");
        hyperlink.setBorder(new EmptyBorder(2,0,2,0));
        hyperlink.addActionListener(
            new AlnenorActionListener(null)
            {
                public void actionPerformed(ActionEvent e)
                {
                    String newFilter = filterField.getText().trim();
                    // Text made only of spaces trims to empty, so Clear leaves it in the field and
                    // does not filter.
                    if (newFilter.length() > 0)
                    {
                        filterField.setText("");
                        filterString = "";
                        filter();
                    }
                }
            });
        panel.add(hyperlink);
                        
        panel.setAlignmentX(Component.RIGHT_ALIGNMENT);
                        
        return panel;
    }
    
    /**
     * Loads the alert jobs and shows the link only when there are some. jobAlertsLink must already
     * exist, so this runs after setTitlePanel inside refresh. On a persistence error, the error is
     * reported and the link's visibility is left unchanged.
     */
    private void checkAlert()
    {        
        try
        {
            alertJobs = AlnenorPersistenceManager.getInstance().getAlertJobs();            
            if (alertJobs.isEmpty())
            {
                jobAlertsLink.setVisible(false);
            }
            else
            {
                jobAlertsLink.setVisible(true);
            }
        }
        catch (AlnenorPersistenceException ex)
        {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);                        
        }           
    }  
    
    /**
     * Keeps the picked date so the calendar panel receives it, then anchors the current mode's
     * range on it. For example, picking the 17th in monthly view shows that whole month, then
     * refresh reloads.
     */
    private void selectDate(Date date)
    {
        selectedDate = date;                    
            
        if (viewID == WEEKLY_VIEW)
        {
            firstDate = DateTimeUtil.getMinMillisOfWeek(selectedDate);
            lastDate = DateTimeUtil.getMaxMillisOfWeek(selectedDate);
        }
        else
        {
            firstDate = DateTimeUtil.getMinMillisOfMonth(selectedDate);
            lastDate = DateTimeUtil.getMaxMillisOfMonth(selectedDate);
        }
            
        refresh(false);                     
    }
    
    /**
     * Today's date as set at construction, for code outside this panel.
     */
    public Date getToday() { return today; }       
}
