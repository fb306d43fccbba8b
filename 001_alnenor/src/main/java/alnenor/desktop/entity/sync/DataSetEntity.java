/*
 * Maps a DATA_SET row, which pairs a data set name with an entity name and a done flag. The
 * database assigns the id through an identity column when the row is inserted, so the id is null
 * until then. findAllDataSets and findLastDataSets both order by that id: the first returns every
 * row, the second only rows not yet done. The other two queries match one name exactly.
 */
package alnenor.desktop.entity.sync;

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
@Table(name = "DATA_SET")
@NamedQueries({
    @NamedQuery(name = "DataSetEntity.findAllDataSets", query = "SELECT d FROM DataSetEntity d ORDER BY d.dataSetId")
    , @NamedQuery(name = "DataSetEntity.findLastDataSets", query = "SELECT d FROM DataSetEntity d WHERE d.done = 0 ORDER BY d.dataSetId")
    , @NamedQuery(name = "DataSetEntity.findByDataSetName", query = "SELECT d FROM DataSetEntity d WHERE d.dataSetName = :dataSetName")
    , @NamedQuery(name = "DataSetEntity.findByEntityName", query = "SELECT d FROM DataSetEntity d WHERE d.entityName = :entityName")})
public class DataSetEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "DATA_SET_ID", nullable = false)
    private BigInteger dataSetId;
    // The data set name is declared NOT NULL and limited to 63 characters, and the entity name to
    // 255.
    @Column(name = "DATA_SET_NAME", nullable = false, length = 63)
    private String dataSetName;
    @Column(name = "ENTITY_NAME", nullable = false, length = 255)
    private String entityName;
    // As a primitive, this field defaults to false, so a new instance counts as not done until
    // setDone(true) is called.
    @Column(name = "DONE", nullable = false)
    private boolean done;

    public DataSetEntity() {
    }

    // Only the id is set here: the names stay null and done stays false.
    public DataSetEntity(BigInteger dataSetId) {
        this.dataSetId = dataSetId;
    }

    public DataSetEntity(BigInteger dataSetId, String dataSetName, String entityName, boolean done) {
        this.dataSetId = dataSetId;
        this.dataSetName = dataSetName;
        this.entityName = entityName;
        this.done = done;
    }

    public BigInteger getDataSetId() {
        return dataSetId;
    }

    public void setDataSetId(BigInteger dataSetId) {
        this.dataSetId = dataSetId;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public void setDataSetName(String dataSetName) {
        this.dataSetName = dataSetName;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 while the id is null and becomes the BigInteger hash after insert.
        hash += (dataSetId != null ? dataSetId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DataSetEntity)) {
            return false;
        }
        DataSetEntity other = (DataSetEntity) object;
        // Ids are compared with BigInteger.equals, so ids 7 and 7 match, 7 and null do not, and
        // two null ids compare as equal.
        if ((this.dataSetId == null && other.dataSetId != null) || (this.dataSetId != null && !this.dataSetId.equals(other.dataSetId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The label shows only the id.
        return "javaapplication1.DataSetEntity[dataSetId=" + dataSetId + "]";
    }
    
}
