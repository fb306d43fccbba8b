/*
 * Maps one contact person to a JPA entity with a generated id, two required names, optional phone,
 * mobile and description text, and an owning many-to-one link to CustomerEntity. The named queries
 * each match one column by exact value. Equality and hashing use only the id, so both change
 * meaning once the provider assigns it.
 */
package alnenor.desktop.entity.customer;

import java.io.Serializable;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * JPA entity for CUSTOMER_REPR, a contact person who belongs to at most one customer through
 * CUSTOMER_ID.
 */
@Entity
@Table(name = "CUSTOMER_REPR")
@NamedQueries({
    // Matches are exact, and phone and mobile compare as text, so "09 123" and "09123" do not
    // match each other.
    @NamedQuery(name = "CustomerReprEntity.findByCustomerReprId", query = "SELECT c FROM CustomerReprEntity c WHERE c.customerReprId = :customerReprId"),
    @NamedQuery(name = "CustomerReprEntity.findByFirstName", query = "SELECT c FROM CustomerReprEntity c WHERE c.firstName = :firstName"),
    @NamedQuery(name = "CustomerReprEntity.findByLastName", query = "SELECT c FROM CustomerReprEntity c WHERE c.lastName = :lastName"),
    @NamedQuery(name = "CustomerReprEntity.findByPhone", query = "SELECT c FROM CustomerReprEntity c WHERE c.phone = :phone"),
    @NamedQuery(name = "CustomerReprEntity.findByMobile", query = "SELECT c FROM CustomerReprEntity c WHERE c.mobile = :mobile"),
    @NamedQuery(name = "CustomerReprEntity.findByDescription", query = "SELECT c FROM CustomerReprEntity c WHERE c.description = :description")})
public class CustomerReprEntity implements Serializable {
    // AUTO leaves the choice of generator to the JPA provider; the id stays null until the
    // provider assigns it.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "CUSTOMER_REPR_ID", nullable = false)
    private BigInteger customerReprId;
    // FieldUtil.validate refuses empty text for this non-nullable column, and any text over 20
    // characters, before it reaches the entity.
    @Column(name = "FIRST_NAME", nullable = false, length = 20)
    private String firstName;
    @Column(name = "LAST_NAME", nullable = false, length = 20)
    private String lastName;
    // Phone and mobile are text, so leading zeros and formatting are kept.
    @Column(name = "PHONE", length = 15)
    private String phone;
    @Column(name = "MOBILE", length = 15)
    private String mobile;
    @Column(name = "DESCRIPTION", length = 255)
    private String description;
    // The column is not marked non-nullable, so a contact may have no customer. This side owns the
    // relation, so setting customerId here is what gets stored.
    @JoinColumn(name = "CUSTOMER_ID", referencedColumnName = "CUSTOMER_ID")
    @ManyToOne
    private CustomerEntity customerId;

    public CustomerReprEntity() {
    }

    public CustomerReprEntity(BigInteger customerReprId) {
        this.customerReprId = customerReprId;
    }

    // Sets the id and the two required names; phone, mobile, description and customer stay null.
    public CustomerReprEntity(BigInteger customerReprId, String firstName, String lastName) {
        this.customerReprId = customerReprId;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public BigInteger getCustomerReprId() {
        return customerReprId;
    }

    public void setCustomerReprId(BigInteger customerReprId) {
        this.customerReprId = customerReprId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CustomerEntity getCustomerId() {
        return customerId;
    }

    public void setCustomerId(CustomerEntity customerId) {
        this.customerId = customerId;
    }

    // Built from the id alone: a null id gives 0, so an unsaved contact's hash changes once its id
    // is generated.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (customerReprId != null ? customerReprId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(object instanceof CustomerReprEntity)) {
            return false;
        }
        CustomerReprEntity other = (CustomerReprEntity) object;
        // Two null ids pass this test, so any two unsaved contacts count as equal and share hash
        // 0.
        if ((this.customerReprId == null && other.customerReprId != null) || (this.customerReprId != null && !this.customerReprId.equals(other.customerReprId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.entity.customer.CustomerReprEntity[customerReprId=" + customerReprId + "]";
    }

}
