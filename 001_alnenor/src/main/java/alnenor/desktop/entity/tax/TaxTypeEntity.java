/*
 * Maps a TAX_TYPE row through JPA: a tax label and rate text tied to an agency, with an active
 * flag and an optional description. The rate is kept as text, and getTaxRateValue turns it into a
 * number through the shared percent format, returning 0.0 when that fails. The named queries look
 * up by each column, and findByRateLabel matches rate and label together. Equality uses only the
 * generated taxTypeId, while toString shows the label and the rate.
 */
package alnenor.desktop.entity.tax;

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

import alnenor.common.util.Formats;
import alnenor.desktop.entity.agency.AgencyEntity;

@Entity
@Table(name = "TAX_TYPE")
@NamedQueries({
    @NamedQuery(name = "TaxTypeEntity.findByTaxTypeId", query = "SELECT t FROM TaxTypeEntity t WHERE t.taxTypeId = :taxTypeId"),
    @NamedQuery(name = "TaxTypeEntity.findByAgencyId", query = "SELECT t FROM TaxTypeEntity t WHERE t.agencyId = :agencyId"),
    @NamedQuery(name = "TaxTypeEntity.findByTaxLabel", query = "SELECT t FROM TaxTypeEntity t WHERE t.taxLabel = :taxLabel"),
    @NamedQuery(name = "TaxTypeEntity.findByTaxRate", query = "SELECT t FROM TaxTypeEntity t WHERE t.taxRate = :taxRate"),
    @NamedQuery(name = "TaxTypeEntity.findByRateLabel", query = "SELECT t FROM TaxTypeEntity t WHERE t.taxRate = :taxRate AND t.taxLabel = :taxLabel"),
    @NamedQuery(name = "TaxTypeEntity.findByDescription", query = "SELECT t FROM TaxTypeEntity t WHERE t.description = :description"),
    @NamedQuery(name = "TaxTypeEntity.findByActive", query = "SELECT t FROM TaxTypeEntity t WHERE t.active = :active")})
public class TaxTypeEntity implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "TAX_TYPE_ID", nullable = false)
    private BigInteger taxTypeId;
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private AgencyEntity agencyId;
    @Column(name = "TAX_LABEL", length = 15, nullable = false)
    private String taxLabel;
    // The rate is held as text of at most six characters, and the named queries match it as a
    // string, so two spellings of one rate count as different values.
    @Column(name = "TAX_RATE", length = 6, nullable = false)
    private String taxRate;
    @Column(name = "DESCRIPTION", length = 50)
    private String description;
    // This is a primitive boolean, so it defaults to false when the no-argument or id-only
    // constructor is used.
    @Column(name = "ACTIVE")
    private boolean active;

    public TaxTypeEntity() {
    }

    public TaxTypeEntity(BigInteger taxTypeId) {
        this.taxTypeId = taxTypeId;
    }

    public TaxTypeEntity(BigInteger taxTypeId, AgencyEntity agencyId, String taxLabel, String taxRate, boolean active) {
        this.taxTypeId = taxTypeId;
        this.agencyId = agencyId;
        this.taxLabel = taxLabel;
        this.taxRate = taxRate;
        this.active = active;
    }

    public BigInteger getTaxTypeId() {
        return taxTypeId;
    }

    public void setTaxTypeId(BigInteger taxTypeId) {
        this.taxTypeId = taxTypeId;
    }

    public AgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(AgencyEntity agencyId) {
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

    // Parses the rate text with Formats.PERCENT_FORMAT and returns the double value of the result.
    // Any exception from the parse or conversion is caught and gives 0.0, so a result of 0.0 can
    // mean either a zero rate or a failed parse.
    public double getTaxRateValue() {
        try {
            return Formats.PERCENT_FORMAT.parse(taxRate).doubleValue();
        }
        catch (Exception ex) {
            return 0.0;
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

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 for a null id and otherwise the id's hash, which matches equals below.
        hash += (taxTypeId != null ? taxTypeId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TaxTypeEntity)) {
            return false;
        }
        TaxTypeEntity other = (TaxTypeEntity) object;
        // The ids alone decide equality, so two entities with null ids are equal even when their
        // label, rate or agency differ.
        if ((this.taxTypeId == null && other.taxTypeId != null) || (this.taxTypeId != null && !this.taxTypeId.equals(other.taxTypeId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Joins the label and the rate with " - ": a label Sales and a rate 8% give "Sales - 8%",
        // and a null part prints as null.
        return taxLabel + " - " + taxRate;
    }
}
