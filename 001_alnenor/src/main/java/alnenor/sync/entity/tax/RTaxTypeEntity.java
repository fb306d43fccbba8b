/*
 * Maps one tax type row of RTAX_TYPE to a JPA entity that belongs to an RAgencyEntity and keeps
 * its rate as text. getTaxRateValue turns that text into a number through Formats.PERCENT_FORMAT.
 * Identity, hashing and equality depend on the string key alone, and toString joins the label and
 * the rate for display.
 */
package alnenor.sync.entity.tax;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import alnenor.common.util.Formats;
import alnenor.sync.entity.agency.RAgencyEntity;

@Entity
@Table(name = "RTAX_TYPE")
@NamedQueries({@NamedQuery(name = "RTaxTypeEntity.findByTaxTypeId", query = "SELECT t FROM RTaxTypeEntity t WHERE t.taxTypeId = :taxTypeId"), @NamedQuery(name = "RTaxTypeEntity.findByAgencyId", query = "SELECT t FROM RTaxTypeEntity t WHERE t.agencyId = :agencyId"), @NamedQuery(name = "RTaxTypeEntity.findByTaxLabel", query = "SELECT t FROM RTaxTypeEntity t WHERE t.taxLabel = :taxLabel"), @NamedQuery(name = "RTaxTypeEntity.findByTaxRate", query = "SELECT t FROM RTaxTypeEntity t WHERE t.taxRate = :taxRate"), @NamedQuery(name = "RTaxTypeEntity.findByDescription", query = "SELECT t FROM RTaxTypeEntity t WHERE t.description = :description"), @NamedQuery(name = "RTaxTypeEntity.findByActive", query = "SELECT t FROM RTaxTypeEntity t WHERE t.active = :active")})
public class RTaxTypeEntity implements Serializable {
    // The key is a string of up to 63 characters that is not generated, so the caller must set it
    // before persisting; equals and hashCode rely on it.
    @Id
    @Column(name = "TAX_TYPE_ID", nullable = false, length = 63)
    private String taxTypeId;
    // This side owns the AGENCY_ID foreign key. Because the findByAgencyId named query compares
    // this relation field, its parameter must be an RAgencyEntity and not a raw id.
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private RAgencyEntity agencyId;
    @Column(name = "TAX_LABEL", nullable = false, length = 15)
    private String taxLabel;
    // The rate is stored as text of up to 15 characters; callers that need arithmetic use
    // getTaxRateValue rather than this string.
    @Column(name = "TAX_RATE", nullable = false, length = 15)
    private String taxRate;
    @Column(name = "DESCRIPTION", length = 50)
    private String description;
    @Column(name = "ACTIVE")
    private boolean active;
    
    public RTaxTypeEntity() {
    }

    public RTaxTypeEntity(String taxTypeId) {
        this.taxTypeId = taxTypeId;
    }

    public RTaxTypeEntity(String taxTypeId, RAgencyEntity agencyId, String taxLabel, String taxRate, boolean active) {
        this.taxTypeId = taxTypeId;
        this.agencyId = agencyId;
        this.taxLabel = taxLabel;
        this.taxRate = taxRate;
        this.active = active;
    }

    public String getTaxTypeId() {
        return taxTypeId;
    }

    public void setTaxTypeId(String taxTypeId) {
        this.taxTypeId = taxTypeId;
    }

    public RAgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(RAgencyEntity agencyId) {
        this.agencyId = agencyId;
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

    // Any exception while parsing, for example text the shared format rejects, returns 0. A result
    // of 0 therefore cannot tell a real zero rate apart from bad input.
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

    // The hash is only the key's hash, or 0 while the key is null, which keeps it consistent with
    // equals.
    public int hashCode() {
        int hash = 0;
        hash += (taxTypeId != null ? taxTypeId.hashCode() : 0);
        return hash;
    }

    // Two instances are equal when both keys are null or both are equal strings; no other field is
    // compared.
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RTaxTypeEntity)) {
            return false;
        }
        RTaxTypeEntity other = (RTaxTypeEntity)object;
        if ((this.taxTypeId == null && other.taxTypeId != null) || (this.taxTypeId != null && !this.taxTypeId.equals(other.taxTypeId))) return false;
        return true;
    }

    // A label "VAT" with rate "20%" gives "VAT - 20%", and a null field prints as "null".
    public String toString() {
        return this.taxLabel + " - " + this.taxRate;
    }

}
