/*
 * Maps a MAILBOX_SYNC row that stores, under an object name, a string of object ids in a large
 * text column. The database assigns the id through an identity column on insert. The single named
 * query looks up rows by object name. Nothing in the mapping makes that name unique, so the query
 * can return more than one row.
 */
package alnenor.desktop.entity.sync;

import java.io.Serializable;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "MAILBOX_SYNC")
@NamedQueries({
    // Matches the object name exactly and returns every row that has it.
    @NamedQuery(name = "MailboxSyncEntity.findByObjectName", query = "SELECT d FROM MailboxSyncEntity d WHERE d.objectName = :objectName")
      })
public class MailboxSyncEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "MAILBOX_SYNC_ID", nullable = false)
    private BigInteger mailboxSyncId;
    // The object name is declared NOT NULL and may be at most 31 characters long.
    @Column(name = "OBJECT_NAME", nullable = false, length = 31)
    private String objectName;
    // @Lob with the given columnDefinition stores the ids as a single CLOB value; the definition
    // text is passed as written to schema generation. No nullable flag is set, so the column may
    // hold null.
    @Lob
    @Column(name = "OBJECT_IDS", columnDefinition="CLOB(3145728)")
    private String objectIds;

    public MailboxSyncEntity() {
    }

    // Only the id is set, and objectName and objectIds stay null.
    public MailboxSyncEntity(BigInteger mailboxSyncId) {
        this.mailboxSyncId = mailboxSyncId;
    }

    public MailboxSyncEntity(BigInteger mailboxSyncId, String objectName, String objectIds) {
        this.mailboxSyncId = mailboxSyncId;
        this.objectName = objectName;
        this.objectIds = objectIds;
    }

    public BigInteger getMailboxSyncId() {
        return mailboxSyncId;
    }

    public void setMailboxSyncId(BigInteger mailboxSyncId) {
        this.mailboxSyncId = mailboxSyncId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(String objectIds) {
        this.objectIds = objectIds;
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 for an unsaved instance and the id's hash once the row has been inserted.
        hash += (mailboxSyncId != null ? mailboxSyncId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof MailboxSyncEntity)) {
            return false;
        }
        MailboxSyncEntity other = (MailboxSyncEntity) object;
        // Equality depends only on mailboxSyncId. Two rows with the same object name but different
        // ids are not equal.
        if ((this.mailboxSyncId == null && other.mailboxSyncId != null) || (this.mailboxSyncId != null && !this.mailboxSyncId.equals(other.mailboxSyncId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the id, not the object name or the ids string.
        return "javaapplication1.MailboxSyncEntity[dataSetId=" + mailboxSyncId + "]";
    }
    
}
