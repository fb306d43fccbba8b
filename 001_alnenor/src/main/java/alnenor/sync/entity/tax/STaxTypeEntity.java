/*
 * Maps one row of STAX_TYPE to a JPA entity: a tax type keyed by a database-generated number and
 * scoped by a country code of up to three characters rather than by an agency. It keeps the rate
 * as text, and getTaxRateValue parses that text into a number through Formats.PERCENT_FORMAT.
 * Equality and hashing use only the generated key, so they change meaning once the row has been
 * saved.
 */
package alnenor.sync.entity.tax;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import alnenor.common.util.Formats;

@Entity
@Table(name = "STAX_TYPE")
@NamedQueries({@NamedQuery(name = "STaxTypeEntity.findByTaxTypeId", query = "SELECT t FROM STaxTypeEntity t WHERE t.taxTypeId = :taxTypeId"), @NamedQuery(name = "STaxTypeEntity.findByCountry", query = "SELECT t FROM STaxTypeEntity t WHERE t.country = :country"), @NamedQuery(name = "STaxTypeEntity.findByTaxLabel", query = "SELECT t FROM STaxTypeEntity t WHERE t.taxLabel = :taxLabel"), @NamedQuery(name = "STaxTypeEntity.findByTaxRate", query = "SELECT t FROM STaxTypeEntity t WHERE t.taxRate = :taxRate"), @NamedQuery(name = "STaxTypeEntity.findByDescription", query = "SELECT t FROM STaxTypeEntity t WHERE t.description = :description"), @NamedQuery(name = "STaxTypeEntity.findByActive", query = "SELECT t FROM STaxTypeEntity t WHERE t.active = :active")})
public class STaxTypeEntity implements Serializable {
    // IDENTITY generation leaves this key null until the database assigns it on insert. Set the
    // value through setTaxTypeId only for rows that already exist.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "TAX_TYPE_ID", nullable = false)
    private Long taxTypeId;
    // The country column is mandatory, so an entity with a null country cannot be persisted.
    @Column(name = "COUNTRY", nullable = false, length = 3)
    private String country;
    @Column(name = "TAX_LABEL", nullable = false, length = 15)
    private String taxLabel;
    // The rate is kept as text of up to 15 characters, and the named query findByTaxRate matches
    // that text exactly, not a numeric value.
    @Column(name = "TAX_RATE", nullable = false, length = 15)
    private String taxRate;
    @Column(name = "DESCRIPTION", length = 50)
    private String description;
    @Column(name = "ACTIVE")
    private boolean active;
    
    public STaxTypeEntity() {
    }

    public STaxTypeEntity(Long taxTypeId) {
        this.taxTypeId = taxTypeId;
    }

    public STaxTypeEntity(Long taxTypeId, String country, String taxLabel, String taxRate, boolean active) {
        this.taxTypeId = taxTypeId;
        this.country = country;
        this.taxLabel = taxLabel;
        this.taxRate = taxRate;
        this.active = active;
    }

    public Long getTaxTypeId() {
        return taxTypeId;
    }

    public void setTaxTypeId(Long taxTypeId) {
        this.taxTypeId = taxTypeId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTaxLabel() {
        return taxLabel;
    }

    public void setTaxLabel(String taxLabel) {
        this.taxLabel = taxLabel;
    }

    public String getTaxRate() {
        return taxRate;
    }

    // A parse failure, such as text the shared format cannot read, is swallowed and returns 0, so
    // zero also signals unreadable input.
    public double getTaxRateValue() {
        try {
            return Formats.PERCENT_FORMAT.parse(taxRate).doubleValue();
        } catch (Exception ex) {
            return 0D;
        }
    }
    
    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    // Before persisting the key is null and the hash is 0; after the insert it becomes the Long's
    // hash. An instance put in a hashed set before saving can therefore no longer be found after
    // saving.
    public int hashCode() {
        int hash = 0;
        hash += (taxTypeId != null ? taxTypeId.hashCode() : 0);
        return hash;
    }

    // Unsaved instances with null keys all compare equal to one another; saved ones are equal only
    // when their Long keys match.
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof STaxTypeEntity)) {
            return false;
        }
        STaxTypeEntity other = (STaxTypeEntity)object;
        if ((this.taxTypeId == null && other.taxTypeId != null) || (this.taxTypeId != null && !this.taxTypeId.equals(other.taxTypeId))) return false;
        return true;
    }

    // The output is label, " - ", then the raw rate text, with "null" for any unset part.
    public String toString() {
        return this.taxLabel + " - " + this.taxRate;
    }
}
