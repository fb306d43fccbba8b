/*
 * Body panel that an AddServicePopup shows for entering a new service. It adds a Find service
 * button that returns the owner to its selection view, and a checkbox for saving the service for
 * reuse. The owner provides the shared message label and the buttons, and each refresh hands it
 * this panel's input area through setInputPane to add the rest of the form.
 */
package alnenor.desktop.view.popup.lineitem;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class NewServicePanel extends SPanel
{
    private AddServicePopup owner;
    private SButton findServiceButton;
    
    private JCheckBox saveCheckBox;
    
    private JPanel inputPanel;
    private JPanel fieldsPanel;
    
    public NewServicePanel(AddServicePopup owner)
    {
        super(UIPainter.MAIN_WHITE);
        this.owner = owner;
        initComponents();
    }
    
    @Override
    protected void initComponents() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(bgColor);
        setBorder(new EmptyBorder(10,10,10,10));
        
         // Pressing it clears the owner's fields, sets the "select" view, turns editing off and
         // refreshes the owner to show that view.
         findServiceButton = new SButton("Find service");
        findServiceButton.addActionListener(new AlnenorActionListener(null)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                NewServicePanel.this.owner.clearFields();
                NewServicePanel.this.owner.setViewId("select");
                NewServicePanel.this.owner.setEditable(false);
                NewServicePanel.this.owner.refresh(false);
            }
        });
        
        saveCheckBox = new JCheckBox("Save to my service list");
        saveCheckBox.setOpaque(false);
        // Starts ticked, so saveService reports true unless the user clears it.
        saveCheckBox.setSelected(true);
        
        add(Box.createVerticalStrut(8));
        
        fieldsPanel = new JPanel(new GridBagLayout());
        fieldsPanel.setOpaque(false);
    
        inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
        inputPanel.setOpaque(false);
        inputPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        add(inputPanel);
        
        add(Box.createVerticalStrut(16));
        
        JPanel buttonPanel = owner.setupButtonPanel();
        buttonPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        add(buttonPanel);
    }

    @Override
    public void refresh(boolean fromParent) 
    {
        JLabel messageLabel = owner.getmessageLabel();
        // The owner's label is moved to the top of this panel, since a Swing component can belong
        // to only one container; repeated adds here still leave one copy.
        add(messageLabel, 0);

        setInputPane();
        
        // validate and repaint run only for a self-started refresh; a refresh from a parent skips
        // both.
        if (fromParent == false)
        {
            validate();
            repaint();
        }
    }

    private void setInputPane()
    {
        // Clearing both panels first keeps repeated refreshes from stacking the fixed controls.
        inputPanel.removeAll();
        fieldsPanel.removeAll();
        
        fieldsPanel.add(findServiceButton, GridBagUtil.setConstraints(1, 1, 0, 10));
        fieldsPanel.add(new JLabel("You can save this service for reuse later on"), GridBagUtil.setConstraints(0, 0, 1, 2, 1, 0));
        fieldsPanel.add(saveCheckBox, GridBagUtil.setConstraints(1, 1, 2, 10));
        
        fieldsPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        inputPanel.add(fieldsPanel);
        
        inputPanel.add(Box.createVerticalStrut(16));
        
        // The owner receives both panels after the button, label and checkbox are placed.
        owner.setInputPane(inputPanel, fieldsPanel);
    }
    
    /**
     * Reports the checkbox state at the moment of the call.
     */
    public boolean saveService()
    {
        return saveCheckBox.isSelected();
    }
}
