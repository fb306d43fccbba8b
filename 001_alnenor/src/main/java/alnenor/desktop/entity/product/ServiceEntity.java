/*
 * Maps one SERVICE row to a JPA entity with the same shape as the product entity: code, name, sell
 * and buy prices, and description. Named queries match the lowercased name or code, either by LIKE
 * pattern or by exact value. Equality follows the generated service id alone, and toString caches
 * a "code - name" label on first use.
 */
package alnenor.desktop.entity.product;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "SERVICE")
@NamedQueries({
    // Callers must lowercase the bound values themselves and include any % wildcards, e.g.
    // "%wash%" matches names containing "wash".
    @NamedQuery(name = "ServiceEntity.findByNameOrCode", query = "SELECT s FROM ServiceEntity s WHERE LOWER(s.name) LIKE :name OR LOWER(s.code) LIKE :code"),
    @NamedQuery(name = "ServiceEntity.findByCode", query = "SELECT s FROM ServiceEntity s WHERE LOWER(s.code) = :code"),
    @NamedQuery(name = "ServiceEntity.findByName", query = "SELECT s FROM ServiceEntity s WHERE LOWER(s.name) = :name")
})
public class ServiceEntity implements Serializable{
    // Null until the provider assigns it; AUTO leaves the choice of generation method to the
    // provider.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "SERVICE_ID", nullable = false)
    private BigInteger serviceId;
    @Column(name = "CODE", length = 15)
    private String code;
    @Column(name = "NAME", length = 31, nullable = false)
    private String name;
    // Holds up to 8 integer and 2 fractional digits, so 99999999.99 at most.
    @Column(name = "SELL_PRICE", nullable = false, precision = 10, scale = 2)
    private BigDecimal sellPrice;
    @Column(name = "BUY_PRICE", precision = 10, scale = 2)
    private BigDecimal buyPrice;
    @Column(name = "DESCRIPTION", length = 63)
    private String description;
    // Label cache for toString; it is excluded from the table but not from Java serialization.
    @Transient
    private String keyWords;
    
    public ServiceEntity() {
    }

    public ServiceEntity(BigInteger serviceId) {
        this.serviceId = serviceId;
    }

    // sellPrice stays null here even though its column is not nullable, so set it before
    // persisting.
    public ServiceEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public BigInteger getServiceId() {
        return serviceId;
    }

    public void setServiceId(BigInteger serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (this.serviceId != null ? this.serviceId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ServiceEntity)) {
            return false;
        }
        ServiceEntity other = (ServiceEntity) object;
        // Passes when both ids are null or both are equal, so unsaved services all compare equal
        // to each other.
        if ((this.serviceId == null && other.serviceId != null) || (this.serviceId != null && !this.serviceId.equals(other.serviceId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the first label built, even if code or name changed since.
        if (keyWords != null) {
            return keyWords;
        }
        keyWords = "";
        // For example, code "S7" and name "Wash" give "S7 - Wash", an empty code gives "Wash", and
        // a null name appears as "null".
        if (code != null && code.length() > 0) {
            keyWords = code + " - ";
        }
        keyWords = keyWords + name;
        return keyWords;
    }
    
}
