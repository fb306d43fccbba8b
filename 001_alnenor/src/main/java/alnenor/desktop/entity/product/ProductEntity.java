/*
 * Maps one PRODUCT row to a JPA entity with a code, a name, sell and buy prices and a description.
 * Three named queries find products by lowercased name or code, either by LIKE pattern or by exact
 * value. Equality rests only on the generated id, and toString builds a "code - name" label once
 * and then reuses it.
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
@Table(name = "PRODUCT")
@NamedQueries({
    // Only the columns are lowercased, so callers must pass lowercase values, with any % wildcards
    // already inside them, e.g. "%bolt%".
    @NamedQuery(name = "ProductEntity.findByNameOrCode", query = "SELECT p FROM ProductEntity p WHERE LOWER(p.name) LIKE :name OR LOWER(p.code) LIKE :code"),
    @NamedQuery(name = "ProductEntity.findByCode", query = "SELECT p FROM ProductEntity p WHERE LOWER(p.code) = :code"),
    @NamedQuery(name = "ProductEntity.findByName", query = "SELECT p FROM ProductEntity p WHERE LOWER(p.name) = :name")
})
public class ProductEntity implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "PRODUCT_ID", nullable = false)
    private BigInteger productId;
    @Column(name = "CODE", length = 15)
    private String code;
    @Column(name = "NAME", length = 31, nullable = false)
    private String name;
    // Precision 10 with scale 2 allows eight digits before the point, e.g. 12345678.99.
    @Column(name = "SELL_PRICE", nullable = false, precision = 10, scale = 2)
    private BigDecimal sellPrice;
    @Column(name = "BUY_PRICE", precision = 10, scale = 2)
    private BigDecimal buyPrice;
    @Column(name = "DESCRIPTION", length = 63)
    private String description;
    // Caches the toString label; JPA leaves it out of the table, but Java serialization still
    // writes it.
    @Transient
    private String keyWords;

    public ProductEntity() {
    }

    public ProductEntity(BigInteger productId) {
        this.productId = productId;
    }

    // Leaves sellPrice null, and it must be set before persisting because its column is not
    // nullable.
    public ProductEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public BigInteger getProductId() {
        return productId;
    }

    public void setProductId(BigInteger productId) {
        this.productId = productId;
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
        hash += (productId != null ? productId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ProductEntity)) {
            return false;
        }
        ProductEntity other = (ProductEntity) object;
        // Two instances with null ids count as equal. Because hashCode uses the same id, the hash
        // changes once an id is assigned.
        if ((this.productId == null && other.productId != null) || (this.productId != null && !this.productId.equals(other.productId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Later changes to code or name do not reach a label that is already built.
        if (keyWords != null) {
            return keyWords;
        }
        keyWords = "";
        // Code "A12" and name "Bolt" give "A12 - Bolt"; a null or empty code gives just "Bolt".
        if (code != null && code.length() > 0) {
            keyWords = code + " - ";
        }
        keyWords = keyWords + name;
        return keyWords;
    }
}
