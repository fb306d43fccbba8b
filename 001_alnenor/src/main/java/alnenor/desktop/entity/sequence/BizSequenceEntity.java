/*
 * Maps a BIZ_SEQUENCE row, which pairs a code name with a stored long value, as a JPA entity. The
 * single named query fetches a row by its exact code name, and equals and hashCode use only the
 * database id.
 */
package alnenor.desktop.entity.sequence;

import java.io.Serializable;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "BIZ_SEQUENCE")
@NamedQueries({
    // Compares codeName as stored, with no LOWER applied, unlike the product queries.
    @NamedQuery(name = "BizSequenceEntity.FindByName", query = "SELECT a FROM BizSequenceEntity a WHERE a.codeName = :codeName")
})
public class BizSequenceEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY means the database assigns the id on insert, so the id stays null on a new instance
    // until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "BIZ_SEQ_ID", nullable = false)
    private BigInteger sequenceId;
    @Column(name = "CODE_NAME", nullable = false, length = 15)
    private String codeName;
    // A wrapper Long, but the column is not nullable, so it must be set before persisting.
    @Column(name = "CODE_VALUE", nullable = false)
    private Long codeValue;

    public BizSequenceEntity() {
    }

    public BizSequenceEntity(BigInteger sequenceId) {
        this.sequenceId = sequenceId;
    }

    public BizSequenceEntity(BigInteger sequenceId, String codeName, Long codeValue) {
        this.sequenceId = sequenceId;
        this.codeName = codeName;
        this.codeValue = codeValue;
    }

    public BigInteger getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(BigInteger sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public Long getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(Long codeValue) {
        this.codeValue = codeValue;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (sequenceId != null ? sequenceId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BizSequenceEntity)) {
            return false;
        }
        BizSequenceEntity other = (BizSequenceEntity) object;
        // Instances with null ids are equal to each other; otherwise the ids decide.
        if ((this.sequenceId == null && other.sequenceId != null) || (this.sequenceId != null && !this.sequenceId.equals(other.sequenceId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Gives e.g. "alnenor.desktop.entity.sequence.BizSequenceEntity[id=7]", or "[id=null]"
        // before insert.
        return "alnenor.desktop.entity.sequence.BizSequenceEntity[id=" + sequenceId + "]";
    }
}
