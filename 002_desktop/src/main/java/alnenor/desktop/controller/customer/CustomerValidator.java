/*
 * Checks and converts the raw text of a customer form before it is saved. validate runs one
 * private check per field in a fixed order. Each check passes the raw value, an entity class, a
 * column name and a display label to FieldUtil.validate, then stores the returned typed value back
 * into a field for the getters to read. Any failure becomes an InputValidationException carrying
 * only the message, and the first failure ends the run. The name check also asks
 * AlnenorPersistenceManager for a customer with the same name, and the optional customer given at
 * construction decides whether a match counts as a clash.
 */
package alnenor.desktop.controller.customer;

import java.util.Collection;

import alnenor.common.util.FieldUtil;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;

/**
 * One instance serves one form submission. The checks overwrite the name, email, address and
 * description fields in place, so calling validate again feeds already-validated values back
 * through FieldUtil.
 */
public class CustomerValidator implements AlnenorDataValidator {

    /**
     * Set only by the edit constructor. When it is null, the name check treats every existing
     * customer with the same name as a clash.
     */
    private CustomerEntity customer;
    /**
     * Set only by the jobs constructor and handed back through getJobs; none of the checks read
     * it.
     */
    private Collection<JobEntity> jobs;

    private String name;
    private String email;

    /**
     * Each contact number is held twice: the raw String from the form and its Short or Integer
     * result. The result stays null until its own check has run.
     */
    private String phCounStr;
    private Short phCoun;
    private String phAreaStr;
    private Short phArea;
    private String phoneStr;
    private Integer phone;

    private String mobCounStr;
    private Short mobCoun;
    private String mobAreaStr;
    private Short mobArea;
    private String mobileStr;
    private Integer mobile;

    private String faxCounStr;
    private Short faxCoun;
    private String faxAreaStr;
    private Short faxArea;
    private String faxStr;
    private Integer fax;

    private String description;

    private String street;
    private String suburb;
    private String city;
    private String zipCode;
    private String country;

    /**
     * Base constructor that stores the raw form text. customer and jobs stay null, so a validator
     * built here behaves as a new-customer check.
     */
    public CustomerValidator(String name, String email,
                             String phCounStr, String phAreaStr, String phoneStr,
                             String mobCounStr, String mobAreaStr, String mobileStr,
                             String faxCounStr, String faxAreaStr, String faxStr,
                             String description,
                             String street, String suburb,
                             String city, String zipCode, String country) {
        this.name = name;
        this.email = email;

        this.phCounStr = phCounStr;
        this.phAreaStr = phAreaStr;
        this.phoneStr = phoneStr;

        this.mobCounStr = mobCounStr;
        this.mobAreaStr = mobAreaStr;
        this.mobileStr = mobileStr;

        this.faxCounStr = faxCounStr;
        this.faxAreaStr = faxAreaStr;
        this.faxStr = faxStr;

        this.description = description;
        this.street = street;
        this.suburb = suburb;
        this.city = city;
        this.zipCode = zipCode;
        this.country = country;
    }

    /**
     * Same as the base constructor, plus the job collection; customer stays null, so duplicate
     * names are rejected outright.
     */
    public CustomerValidator(Collection<JobEntity> jobs,
                             String name, String email,
                             String phCounStr, String phAreaStr, String phoneStr,
                             String mobCounStr, String mobAreaStr, String mobileStr,
                             String faxCounStr, String faxAreaStr, String faxStr,
                             String description,
                             String street, String suburb,
                             String city, String zipCode, String country) {
        this(name, email,
             phCounStr, phAreaStr, phoneStr,
             mobCounStr, mobAreaStr, mobileStr,
             faxCounStr, faxAreaStr, faxStr,
             description,
             street, suburb,
             city, zipCode, country);

        this.jobs = jobs;
    }

    /**
     * Used for edits. With customer set, validateName accepts a name match only when it is this
     * same customer.
     */
    public CustomerValidator(CustomerEntity customer,
                             String name, String email,
                             String phCounStr, String phAreaStr, String phoneStr,
                             String mobCounStr, String mobAreaStr, String mobileStr,
                             String faxCounStr, String faxAreaStr, String faxStr,
                             String description,
                             String street, String suburb,
                             String city, String zipCode, String country) {
        this(name, email,
             phCounStr, phAreaStr, phoneStr,
             mobCounStr, mobAreaStr, mobileStr,
             faxCounStr, faxAreaStr, faxStr,
             description,
             street, suburb,
             city, zipCode, country);
        this.customer = customer;
    }

    /**
     * The order decides which error the user sees first and which converted fields get filled. If
     * the phone area code fails, phCoun is set, but phArea, phone and every later field keep their
     * raw or null values. Returns true or throws; it never returns false.
     */
    public boolean validate() throws InputValidationException {
        validateName();
        validateEmail();

        validatePhCoun();
        validatePhArea();
        validatePhone();

        validateMobCoun();
        validateMobArea();
        validateMobile();

        validateFaxCoun();
        validateFaxArea();
        validateFax();

        validateStreet();
        validateSuburb();
        validateCity();
        validateZipCode();
        validateCountry();

        validateDescription();

        return true;
    }

    /**
     * Runs exactly the same checks as validate. The edit behaviour comes from the customer passed
     * to the constructor, not from this method.
     */
    public boolean validateEdit() throws InputValidationException {
        return validate();
    }

    private void validateName() throws InputValidationException {
        try {
            // The result replaces the raw name, so the duplicate lookup below and getName both use
            // the value FieldUtil returned.
            name = (String) FieldUtil.validate(CustomerEntity.class, "name", name, "Name");

            CustomerEntity aCustomer = null;
            try {
                aCustomer = AlnenorPersistenceManager.getInstance().findCustomerByName(name);
            } catch (AlnenorPersistenceException ex) {
                // a failed lookup is treated as no existing customer
            }
            // the name must not belong to another customer
            if (aCustomer != null) {
                // Example: when editing customer 7, a match with id 7 is the unchanged name and
                // passes, while a match with id 9 throws. With no customer set, any match throws.
                if (customer == null || (customer != null && !aCustomer.getCustomerId().equals(customer.getCustomerId()))) {
                    throw new InputValidationException("Customer with the same name already exsits.");
                }
            }
        } catch (Exception ex) {
            // Also catches the InputValidationException thrown above and rewraps it with the same
            // message, so callers always get one exception type carrying the user-facing text.
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateEmail() throws InputValidationException {
        try {
            email = (String) FieldUtil.validate(CustomerEntity.class, "email", email, "Email");

            if (email.length() > 0) {
                //only validate when it is not empty
                String regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*(.[_A-Za-z0-9-]+)";
                if (!email.matches(regex)) {
                    throw new InputValidationException("Invalid email format");
                }
            }
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validatePhCoun() throws InputValidationException {
        try {
            // The cast assumes FieldUtil returns a Short for this column. Any other type raises
            // ClassCastException, which the catch turns into an InputValidationException with that
            // exception's message; the same holds for every cast below.
            phCoun = (Short) FieldUtil.validate(CustomerDetailEntity.class, "phCoun", phCounStr, "Phone country code");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validatePhArea() throws InputValidationException {
        try {
            phArea = (Short) FieldUtil.validate(CustomerDetailEntity.class, "phArea", phAreaStr, "Phone area code");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validatePhone() throws InputValidationException {
        try {
            // Full numbers are kept as Integer while country and area codes are Short, and the
            // mobile and fax checks follow the same split.
            phone = (Integer) FieldUtil.validate(CustomerDetailEntity.class, "phone", phoneStr, "Phone number");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateMobCoun() throws InputValidationException {
        try {
            mobCoun = (Short) FieldUtil.validate(CustomerDetailEntity.class, "mobCoun", mobCounStr, "Mobile country code");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateMobArea() throws InputValidationException {
        try {
            mobArea = (Short) FieldUtil.validate(CustomerDetailEntity.class, "mobArea", mobAreaStr, "Mobile area code");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateMobile() throws InputValidationException {
        try {
            mobile = (Integer) FieldUtil.validate(CustomerDetailEntity.class, "mobile", mobileStr, "Mobile number");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateFaxCoun() throws InputValidationException {
        try {
            faxCoun = (Short) FieldUtil.validate(CustomerDetailEntity.class, "faxCoun", faxCounStr, "Fax country code");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateFaxArea() throws InputValidationException {
        try {
            faxArea = (Short) FieldUtil.validate(CustomerDetailEntity.class, "faxArea", faxAreaStr, "Fax area code");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateFax() throws InputValidationException {
        try {
            fax = (Integer) FieldUtil.validate(CustomerDetailEntity.class, "fax", faxStr, "Fax number");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateStreet() throws InputValidationException {
        try {
            // Checked against the billing column rules. EditCustomerTask copies the same value
            // into both the billing and physical columns.
            street = (String) FieldUtil.validate(CustomerDetailEntity.class, "streetBilling", street, "Street");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateSuburb() throws InputValidationException {
        try {
            suburb = (String) FieldUtil.validate(CustomerDetailEntity.class, "suburbBilling", suburb, "Suburb");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateCity() throws InputValidationException {
        try {
            city = (String) FieldUtil.validate(CustomerDetailEntity.class, "cityBilling", city, "City");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateZipCode() throws InputValidationException {
        try {
            zipCode = (String) FieldUtil.validate(CustomerDetailEntity.class, "zipCodeBilling", zipCode, "Postal code");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateCountry() throws InputValidationException {
        try {
            country = (String) FieldUtil.validate(CustomerDetailEntity.class, "countryBilling", country, "Country");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }

    }

    private void validateDescription() throws InputValidationException {
        try {
            // Description, like name and email, is checked against CustomerEntity rules, while the
            // phone and address parts use CustomerDetailEntity.
            description = (String) FieldUtil.validate(CustomerEntity.class, "description", description, "Description");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }

    }

    /**
     * Returns whatever collection the jobs constructor received, or null for the other two
     * constructors.
     */
    public Collection<JobEntity> getJobs() {
        return jobs;
    }

    public CustomerEntity getCustomer() {
        return customer;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * This and the other converted getters return null until validate has reached the matching
     * check.
     */
    public Short getPhCoun() {
        return phCoun;
    }

    public Short getPhArea() {
        return phArea;
    }

    public Integer getPhone() {
        return phone;
    }

    public Short getMobCoun() {
        return mobCoun;
    }

    public Short getMobArea() {
        return mobArea;
    }

    public Integer getMobile() {
        return mobile;
    }

    public Short getFaxCoun() {
        return faxCoun;
    }

    public Short getFaxArea() {
        return faxArea;
    }

    public Integer getFax() {
        return fax;
    }

    public String getDescription() {
        return description;
    }

    public String getStreet() {
        return street;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCountry() {
        return country;
    }

}
