/*
 * Maps one representative row of a customer, with first and last name, optional phone, mobile and
 * description, and the owning customer. It is the owning side of the customer link, so the
 * CUSTOMER_ID column is written from its customerId field. Equality and hashing rest on the string
 * key only.
 */
package alnenor.sync.entity.customer;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "RCUSTOMER_REPR")
@NamedQueries({
    // Each query compares one column exactly. Phone and mobile are compared as text, so "09 123"
    // and "09123" do not match.
    @NamedQuery(name = "RCustomerReprEntity.findByCustomerReprId", query = "SELECT c FROM RCustomerReprEntity c WHERE c.customerReprId = :customerReprId"),
    @NamedQuery(name = "RCustomerReprEntity.findByFirstName", query = "SELECT c FROM RCustomerReprEntity c WHERE c.firstName = :firstName"),
    @NamedQuery(name = "RCustomerReprEntity.findByLastName", query = "SELECT c FROM RCustomerReprEntity c WHERE c.lastName = :lastName"),
    @NamedQuery(name = "RCustomerReprEntity.findByPhone", query = "SELECT c FROM RCustomerReprEntity c WHERE c.phone = :phone"),
    @NamedQuery(name = "RCustomerReprEntity.findByMobile", query = "SELECT c FROM RCustomerReprEntity c WHERE c.mobile = :mobile"),
    @NamedQuery(name = "RCustomerReprEntity.findByDescription", query = "SELECT c FROM RCustomerReprEntity c WHERE c.description = :description")})
public class RCustomerReprEntity implements Serializable {
    // Caller-assigned key of up to 63 characters; no generator is declared.
    @Id
    @Column(name = "CUSTOMER_REPR_ID", nullable = false, length = 63)
    private String customerReprId;
    @Column(name = "FIRST_NAME", nullable = false, length = 20)
    private String firstName;
    @Column(name = "LAST_NAME", nullable = false, length = 20)
    private String lastName;
    // Phone numbers here are free text of up to 15 characters, unlike the split numeric fields in
    // RCustomerDetailEntity.
    @Column(name = "PHONE", length = 15)
    private String phone;
    @Column(name = "MOBILE", length = 15)
    private String mobile;
    @Column(name = "DESCRIPTION", length = 255)
    private String description;
    // Setting this field is what writes CUSTOMER_ID, since RCustomerEntity's collection is only
    // the inverse side. A null value leaves the column null.
    @JoinColumn(name = "CUSTOMER_ID", referencedColumnName = "CUSTOMER_ID")
    @ManyToOne
    private RCustomerEntity customerId;

    public RCustomerReprEntity() {
    }

    public RCustomerReprEntity(String customerReprId) {
        this.customerReprId = customerReprId;
    }

    // Sets the key and both not-null name columns, leaving the contact fields and customer null.
    public RCustomerReprEntity(String customerReprId, String firstName, String lastName) {
        this.customerReprId = customerReprId;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getCustomerReprId() {
        return customerReprId;
    }

    public void setCustomerReprId(String customerReprId) {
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

    public RCustomerEntity getCustomerId() {
        return customerId;
    }

    public void setCustomerId(RCustomerEntity customerId) {
        this.customerId = customerId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the key's hash, or 0 when the key is null.
        hash += (customerReprId != null ? customerReprId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RCustomerReprEntity)) {
            return false;
        }
        RCustomerReprEntity other = (RCustomerReprEntity) object;
        // Equal when both keys are null or both are equal strings, compared case-sensitively.
        if ((this.customerReprId == null && other.customerReprId != null) || (this.customerReprId != null && !this.customerReprId.equals(other.customerReprId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key.
        return "alnenor.desktop.dataModels.RCustomerReprEntity[customerReprId=" + customerReprId + "]";
    }
    
}
