/*
 * Maps a SYNC_BUFFER row, which holds a text payload in syncObject. Each row is tagged with a
 * transaction id, its commit order within that transaction, a query type code, a synced flag and
 * an optional sync timestamp. The named queries read rows for a range of transactions in commit
 * order, find the lowest, highest and highest synced transaction ids, and clear the buffer either
 * fully or only for synced rows older than a date. The database assigns the row id through an
 * identity column on insert, and equality and hashing use it alone.
 */
package alnenor.desktop.entity.sync;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "SYNC_BUFFER")
@NamedQueries({
    @NamedQuery(name = "SyncBufferEntity.findAll", query = "SELECT s FROM SyncBufferEntity s")
    , @NamedQuery(name = "SyncBufferEntity.findBySyncBufferId", query = "SELECT s FROM SyncBufferEntity s WHERE s.syncBufferId = :syncBufferId")
    , @NamedQuery(name = "SyncBufferEntity.findBySynced", query = "SELECT s FROM SyncBufferEntity s WHERE s.synced = :synced")
    , @NamedQuery(name = "SyncBufferEntity.findBySyncDate", query = "SELECT s FROM SyncBufferEntity s WHERE s.syncDate = :syncDate")
    , @NamedQuery(name = "SyncBufferEntity.findByQueryType", query = "SELECT s FROM SyncBufferEntity s WHERE s.queryType = :queryType")
    , @NamedQuery(name = "SyncBufferEntity.findByUptoDate", query = "SELECT s FROM SyncBufferEntity s WHERE s.synced = :synced AND s.syncDate < :syncDate")
    , @NamedQuery(name = "SyncBufferEntity.findByTransRange", query = "SELECT s FROM SyncBufferEntity s WHERE s.transId > :transId AND s.transId <= :toTransId ORDER BY s.transId, s.commitOrder")
    , @NamedQuery(name = "SyncBufferEntity.findMinTx", query = "SELECT MIN(s.transId) FROM SyncBufferEntity s")
    , @NamedQuery(name = "SyncBufferEntity.findMaxSyncedTx", query = "SELECT MAX(s.transId) FROM SyncBufferEntity s WHERE s.synced = 1")
    , @NamedQuery(name = "SyncBufferEntity.deleteAll", query = "DELETE FROM SyncBufferEntity s")
    , @NamedQuery(name = "SyncBufferEntity.deleteBeforeDate", query = "DELETE FROM SyncBufferEntity s WHERE s.synced = 1 AND s.syncDate < :syncDate")
    , @NamedQuery(name = "SyncBufferEntity.findMaxTransId", query = "SELECT MAX(s.transId) FROM SyncBufferEntity s")})
public class SyncBufferEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "SYNC_BUFFER_ID", nullable = false)
    private BigInteger syncBufferId;
    // The column is nullable. TIMESTAMP keeps both the date and the time, which the strict
    // comparisons in the date queries rely on.
    @Column(name = "SYNC_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date syncDate;
    // transId and commitOrder together define the order in which findByTransRange returns rows.
    @Column(name = "TRANS_ID", nullable = false)
    private BigInteger transId;
    // As a short, the commit order ranges from -32768 to 32767.
    @Column(name = "COMMIT_ORDER", nullable = false)
    private short commitOrder;
    @Column(name = "QUERY_TYPE", nullable = false)
    private short queryType;
    // As a primitive, this field defaults to false, so a new row counts as unsynced until
    // setSynced(true) is called.
    @Column(name = "SYNCED", nullable = false)
    private boolean synced;
    // The payload is a CLOB whose columnDefinition is passed as written to schema generation. It
    // may be null.
    @Lob
    @Column(name = "SYNC_OBJECT", columnDefinition="CLOB(3145728)")
    private String syncObject;

    public SyncBufferEntity() {
    }

    public SyncBufferEntity(BigInteger syncBufferId) {
        this.syncBufferId = syncBufferId;
    }

    // Sets every column in one call. The id is normally left for the database to assign, so
    // callers pass null here.
    public SyncBufferEntity(BigInteger syncBufferId, Date syncDate, BigInteger transId, short commitOrder, short queryType, boolean synced, String syncObject) {
        this.syncBufferId = syncBufferId;
        this.syncDate = syncDate;
        this.transId = transId;
        this.commitOrder = commitOrder;
        this.queryType = queryType;
        this.synced = synced;
        this.syncObject = syncObject;
    }

    public BigInteger getSyncBufferId() {
        return syncBufferId;
    }

    public void setSyncBufferId(BigInteger syncBufferId) {
        this.syncBufferId = syncBufferId;
    }

    // Returns the stored Date object itself, so changing it changes this entity's timestamp.
    public Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(Date syncDate) {
        this.syncDate = syncDate;
    }

    public BigInteger getTransId() {
        return transId;
    }

    public void setTransId(BigInteger transId) {
        this.transId = transId;
    }

    public short getCommitOrder() {
        return commitOrder;
    }

    public void setCommitOrder(short commitOrder) {
        this.commitOrder = commitOrder;
    }

    public short getQueryType() {
        return queryType;
    }

    public void setQueryType(short queryType) {
        this.queryType = queryType;
    }

    public boolean getSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getSyncObject() {
        return syncObject;
    }

    public void setSyncObject(String syncObject) {
        this.syncObject = syncObject;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 before insert and the BigInteger hash of the assigned id afterwards.
        hash += (syncBufferId != null ? syncBufferId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SyncBufferEntity)) {
            return false;
        }
        SyncBufferEntity other = (SyncBufferEntity) object;
        // The result is false when only one side has an id or when the ids differ. Two buffer rows
        // with the same transId and commitOrder but different ids are still unequal.
        if ((this.syncBufferId == null && other.syncBufferId != null) || (this.syncBufferId != null && !this.syncBufferId.equals(other.syncBufferId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only syncBufferId, not the transaction id or payload.
        return "javaapplication1.SyncBufferEntity[syncBufferId=" + syncBufferId + "]";
    }
    
}
