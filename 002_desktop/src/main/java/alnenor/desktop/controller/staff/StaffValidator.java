/*
 * Checks the staff details entered in the desktop form before they are saved. The constructor
 * stores the staff record being edited (null when a new one is created) and the raw input;
 * validate() then checks the names, rejects a duplicate full name, and checks the mobile login
 * fields. Each check stores the value returned by FieldUtil.validate back into its field, so after
 * a successful validate() the getters return the checked values rather than the raw input. Any
 * failure, including a persistence error, is rethrown as an InputValidationException carrying the
 * underlying message.
 */
package alnenor.desktop.controller.staff;

import java.util.List;

import alnenor.common.util.FieldUtil;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.staff.MobileStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;

public class StaffValidator implements AlnenorDataValidator {

    /**
     * The staff record being edited, or null for a new one. The duplicate-name and
     * duplicate-username checks use it to skip the record's own entries, so an unchanged record
     * does not clash with itself.
     */
    private StaffEntity staff;

    private String firstName;
    private String lastName;
    private String mobileNo;
    private String userName;
    private String password;
    private boolean enabled;

    public StaffValidator(StaffEntity staff, String firstName, String lastName, String mobileNo, String userName, String password, boolean enabled) {
        this.staff = staff;

        this.firstName = firstName;
        this.lastName = lastName;
        this.mobileNo = mobileNo;
        this.userName = userName;
        this.password = password;
        this.enabled = enabled;
    }

    /**
     * Either returns true or throws; it never returns false. Names are checked before checkUnique,
     * so the duplicate check compares the values FieldUtil returned rather than the raw input.
     */
    public boolean validate() throws InputValidationException {
        validateFirstName();
        validateLastName();

        checkUnique();

        validateMobileLogin();

        return true;
    }

    /**
     * Applies the same rules as validate(). Whether a record counts as new or edited depends only
     * on the staff passed to the constructor.
     */
    public boolean validateEdit() throws InputValidationException {
        return validate();
    }

    private void validateFirstName() throws InputValidationException {
        try {
            this.firstName = (String) FieldUtil.validate(StaffEntity.class, "firstName", firstName, "First Name");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateLastName() throws InputValidationException {
        try {
            this.lastName = (String) FieldUtil.validate(StaffEntity.class, "lastName", lastName, "Last Name");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    /**
     * A match needs both first and last name equal, ignoring case. For a new staff member any
     * match fails. When editing, a match fails only if it belongs to another staffId. For example,
     * input "john smith" against an existing "John Smith" with id 7 passes when editing staff 7
     * but fails when editing staff 9.
     */
    private void checkUnique() throws InputValidationException {
        try {
            List<StaffEntity> staffs = AlnenorPersistenceManager.getInstance().getAgency().getStaff();
            for (StaffEntity st : staffs) {
                if (firstName.equalsIgnoreCase(st.getFirstName()) && lastName.equalsIgnoreCase(st.getLastName())) {
                    if (staff == null)
                        throw new InputValidationException("The staff \"" +firstName +" " +lastName +"\" is already existing");
                    else {
                        if (staff != null && !staff.getStaffId().equals(st.getStaffId()))
                            throw new InputValidationException("The staff \"" +firstName +" " +lastName +"\" is already existing");
                    }
                }
            }

        } catch (AlnenorPersistenceException ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    /**
     * Trimming comes first, so input made only of spaces counts as empty. When the login is
     * enabled, all three fields are required. When it is disabled, each field is checked only if
     * non-empty. For example, a disabled login with mobileNo "   " skips the mobile check, and
     * getMobileNo() returns "".
     */
    private void validateMobileLogin() throws InputValidationException {
        mobileNo = mobileNo.trim();
        userName = userName.trim();
        password = password.trim();

        if (enabled) {
            validateMobileNo();
            validateUserName();
            validatePassword();
        } else {
            if (mobileNo.length() > 0)
                validateMobileNo();
            if (userName.length() > 0)
                validateUserName();
            if (password.length() > 0)
                validatePassword();
        }
    }

    private void validateMobileNo() throws InputValidationException {
        try {
            this.mobileNo = (String) FieldUtil.validate(MobileStaffEntity.class, "mobileNo", mobileNo, "Mobile No");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateUserName() throws InputValidationException {
        try {
            this.userName = (String) FieldUtil.validate(MobileStaffEntity.class, "userName", userName, "Username");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }

        try {
            AlnenorPersistenceManager alnenorPersistenceManager = AlnenorPersistenceManager.getInstance();
            MobileStaffEntity aRemoteAuth = null;
            MobileStaffEntity remoteAuth = null;
            // The record's own mobile login, if it has one. A username that matches this login is
            // allowed.
            if (staff != null)
                remoteAuth = staff.getMobileStaffId();

            try {
                // A lookup failure is treated like "no such username", so the uniqueness check
                // passes in that case.
                aRemoteAuth = alnenorPersistenceManager.findRemoteAuth(userName);
            } catch (AlnenorPersistenceException ex) {
                //ignore
            }

            // An existing username is rejected unless it is this staff member's own mobile login,
            // compared by mobileStaffId. A new staff member, or one without a mobile login, is
            // rejected on any match.
            if (aRemoteAuth != null) {
                if (remoteAuth == null)
                    throw new InputValidationException("The username already exsits.");
                else {
                    if (remoteAuth != null && !aRemoteAuth.getMobileStaffId().equals(remoteAuth.getMobileStaffId()))
                        throw new InputValidationException("The username already exsits.");
                }
            }

        } catch (Exception ex) {
            // Also catches the InputValidationException thrown above and wraps it again with the
            // same message.
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validatePassword() throws InputValidationException {
        try {
            this.password = (String) FieldUtil.validate(MobileStaffEntity.class, "authPassword", password, "Password");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
