/*
 * Maps one row of RBIZ_SEQUENCE, a labelled counter that keeps its current number in codeValue
 * under the name codeName, so JPA can load and store it. Rows are found by label through the
 * FindByName query. Identity for equals and hashCode rests on the string key alone, so the label
 * and the counter value never affect comparison.
 */
package alnenor.sync.entity.sequence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "RBIZ_SEQUENCE")
@NamedQueries({
        // The label is compared by equality and is not declared unique in the mapping, so the
        // query returns every row carrying that label.
        @NamedQuery(name = "RBizSequenceEntity.FindByName", query = "SELECT a FROM RBizSequenceEntity a WHERE a.codeName = :codeName")
})
public class RBizSequenceEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "BIZ_SEQ_ID", nullable = false)
    private String sequenceId;
    @Column(name = "CODE_NAME", nullable = false, length = 15)
    private String codeName;
    @Column(name = "CODE_VALUE", nullable = false)
    private Long codeValue;

    public RBizSequenceEntity() {
    }

    public RBizSequenceEntity(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public RBizSequenceEntity(String sequenceId, String codeName, Long codeValue) {
        this.sequenceId = sequenceId;
        this.codeName = codeName;
        this.codeValue = codeValue;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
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
        // A null key hashes to 0, which matches equals, since two instances with null keys compare
        // equal.
        hash += (sequenceId != null ? sequenceId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RBizSequenceEntity)) {
            return false;
        }
        RBizSequenceEntity other = (RBizSequenceEntity) object;
        // Returns false when exactly one key is null or the two keys differ; two null keys fall
        // through to true.
        if ((this.sequenceId == null && other.sequenceId != null) || (this.sequenceId != null && !this.sequenceId.equals(other.sequenceId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.sync.entity.sequence.RBizSequenceEntity[id=" + sequenceId + "]";
    }

}
