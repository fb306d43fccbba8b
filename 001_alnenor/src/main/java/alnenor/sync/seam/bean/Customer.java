/*
 * Carries one customer's contact details, physical and billing addresses and three phone-style
 * numbers to the view, and converts them to and from SCustomerEntity. populate copies scalar
 * fields from the entity and wraps the entity's group in a new Group bean. getEntity works the
 * other way and turns the bean's Group back into an entity through Group.getEntity. getAllPhone,
 * getAllMobile and getAllFax join their three number parts with hyphens, and getAddress builds a
 * one-line billing address. getMapAddr and getMapName URL-encode the address and the name and fall
 * back to an empty string on any exception.
 */
package alnenor.sync.seam.bean;

import java.io.Serializable;
import java.net.URLEncoder;

import org.jboss.seam.annotations.Name;

import alnenor.sync.entity.customer.SCustomerEntity;
import alnenor.sync.entity.group.SGroupEntity;

/**
 * Seam component named "customer" that carries one customer between the view and SCustomerEntity.
 * populate copies from an entity and getEntity builds a new one. Status is copied both ways.
 */
@Name("customer")
public class Customer implements Serializable {
    private Long customerId;
    private String name;
    private String email;
    private String description;

    /**
     * These five address fields map one-to-one onto the entity accessors of the same name in
     * populate and getEntity, so renaming one means changing both sides.
     */
    private String streetPhyisical;
    private String suburbPhyisical;
    private String cityPhyisical;
    private String zipCodePhyisical;
    private String countryPhyisical;

    private String streetBilling;
    private String suburbBilling;
    private String cityBilling;
    private String zipCodeBilling;
    private String countryBilling;

    /**
     * getAllPhone joins these three parts, and a null or non-positive part is left out of the
     * result.
     */
    private Short phCoun;
    private Short phArea;
    private Integer phone;

    private Short mobCoun;
    private Short mobArea;
    private Integer mobile;

    private Short faxCoun;
    private Short faxArea;
    private Integer fax;

    /**
     * populate replaces this only when the entity has a group, and getEntity leaves the entity's
     * group unset while this is null.
     */
    private Group group;
    /**
     * As a primitive byte this is 0 until set, so getEntity always passes some status value to the
     * entity.
     */
    private byte status;

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStreetPhyisical() {
        return streetPhyisical;
    }

    public void setStreetPhyisical(String streetPhyisical) {
        this.streetPhyisical = streetPhyisical;
    }

    public String getSuburbPhyisical() {
        return suburbPhyisical;
    }

    public void setSuburbPhyisical(String suburbPhyisical) {
        this.suburbPhyisical = suburbPhyisical;
    }

    public String getCityPhyisical() {
        return cityPhyisical;
    }

    public void setCityPhyisical(String cityPhyisical) {
        this.cityPhyisical = cityPhyisical;
    }

    public String getZipCodePhyisical() {
        return zipCodePhyisical;
    }

    public void setZipCodePhyisical(String zipCodePhyisical) {
        this.zipCodePhyisical = zipCodePhyisical;
    }

    public String getCountryPhyisical() {
        return countryPhyisical;
    }

    public void setCountryPhyisical(String countryPhyisical) {
        this.countryPhyisical = countryPhyisical;
    }

    public String getStreetBilling() {
        return streetBilling;
    }

    public void setStreetBilling(String streetBilling) {
        this.streetBilling = streetBilling;
    }

    public String getSuburbBilling() {
        return suburbBilling;
    }

    public void setSuburbBilling(String suburbBilling) {
        this.suburbBilling = suburbBilling;
    }

    public String getCityBilling() {
        return cityBilling;
    }

    public void setCityBilling(String cityBilling) {
        this.cityBilling = cityBilling;
    }

    public String getZipCodeBilling() {
        return zipCodeBilling;
    }

    public void setZipCodeBilling(String zipCodeBilling) {
        this.zipCodeBilling = zipCodeBilling;
    }

    public String getCountryBilling() {
        return countryBilling;
    }

    public void setCountryBilling(String countryBilling) {
        this.countryBilling = countryBilling;
    }

    public Short getPhCoun() {
        return phCoun;
    }

    public void setPhCoun(Short phCoun) {
        this.phCoun = phCoun;
    }

    public Short getPhArea() {
        return phArea;
    }

    public void setPhArea(Short phArea) {
        this.phArea = phArea;
    }

    public Integer getPhone() {
        return phone;
    }

    /**
     * Each part that is non-null and above zero is appended with a hyphen in front, so the buffer
     * always starts with a spare hyphen. For example, 64, 9 and 5551234 give "-64-9-5551234",
     * which is returned as "64-9-5551234". With a null area the result is "64-5551234", and with
     * no usable parts it is "".
     */
    public String getAllPhone() {
        StringBuffer sb = new StringBuffer();

        if (phCoun != null && phCoun > 0) {
            sb.append("-");
            sb.append(phCoun);
        }

        if (phArea != null && phArea > 0) {
            sb.append("-");
            sb.append(phArea);
        }

        if (phone != null && phone > 0) {
            sb.append("-");
            sb.append(phone);
        }

        // Cuts off the hyphen that was placed before the first part; the length check keeps
        // substring(1) from running on an empty buffer.
        if (sb.length() > 0)
            return sb.toString().substring(1);
        else
            return "";
    }

    public void setPhone(Integer phone) {
        this.phone = phone;
    }

    public Short getMobCoun() {
        return mobCoun;
    }

    public void setMobCoun(Short mobCoun) {
        this.mobCoun = mobCoun;
    }

    public Short getMobArea() {
        return mobArea;
    }

    public void setMobArea(Short mobArea) {
        this.mobArea = mobArea;
    }

    public Integer getMobile() {
        return mobile;
    }

    /**
     * Uses the same hyphen-join rule as getAllPhone, applied to the mobile parts.
     */
    public String getAllMobile() {
        StringBuffer sb = new StringBuffer();
        if (mobCoun != null && mobCoun > 0) {
            sb.append("-");
            sb.append(mobCoun);
        }

        if (mobArea != null && mobArea > 0) {
            sb.append("-");
            sb.append(mobArea);
        }

        if (mobile != null && mobile > 0) {
            sb.append("-");
            sb.append(mobile);
        }

        if (sb.length() > 0)
            return sb.toString().substring(1);
        else
            return "";
    }

    public void setMobile(Integer mobile) {
        this.mobile = mobile;
    }

    public Short getFaxCoun() {
        return faxCoun;
    }

    public void setFaxCoun(Short faxCoun) {
        this.faxCoun = faxCoun;
    }

    public Short getFaxArea() {
        return faxArea;
    }

    public void setFaxArea(Short faxArea) {
        this.faxArea = faxArea;
    }

    public Integer getFax() {
        return fax;
    }

    /**
     * Uses the same hyphen-join rule as getAllPhone, applied to the fax parts.
     */
    public String getAllFax() {
        StringBuffer sb = new StringBuffer();
        if (faxCoun != null && faxCoun > 0) {
            sb.append("-");
            sb.append(faxCoun);
        }

        if (faxArea != null && faxArea > 0) {
            sb.append("-");
            sb.append(faxArea);
        }

        if (fax != null && fax > 0) {
            sb.append("-");
            sb.append(fax);
        }

        if (sb.length() > 0)
            return sb.toString().substring(1);
        else
            return "";
    }

    public void setFax(Integer fax) {
        this.fax = fax;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    /**
     * The buffer is seeded with streetBilling, so that field must be non-null or the StringBuffer
     * constructor throws. A suburb that is null or blank after trimming is skipped, while the city
     * is always appended after a comma. For example, "1 High St", a suburb of " " and
     * "Springfield" give "1 High St, Springfield".
     */
    public String getAddress() {
        StringBuffer addr = new StringBuffer(streetBilling);
        if (suburbBilling != null && suburbBilling.trim().length() > 0) {
            addr.append(", ");
            addr.append(suburbBilling);
        }
        addr.append(", ");
        addr.append(cityBilling);
        return addr.toString();
    }

    public String getMapAddr() {
        try {
            // getAddress runs inside the try, so an exception thrown while building the address
            // also ends in "". UTF-8 encoding turns spaces into '+' and commas into %2C.
            return URLEncoder.encode(getAddress(), "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public String getMapName() {
        try {
            // A null name makes the encoder throw, and the catch turns that into an empty string.
            return URLEncoder.encode(getName(), "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * A null entity leaves the bean untouched. Otherwise every scalar field is overwritten,
     * including with nulls, but the group is only replaced when the entity has one. That means a
     * Group from an earlier populate survives when the new entity has no group.
     */
    public void populate(SCustomerEntity sCustomer) {
        if (sCustomer == null)
            return;
        setCustomerId(sCustomer.getCustomerId());
        setName(sCustomer.getName());
        setEmail(sCustomer.getEmail());
        setDescription(sCustomer.getDescription());

        setStreetPhyisical(sCustomer.getStreetPhyisical());
        setSuburbPhyisical(sCustomer.getSuburbPhyisical());
        setCityPhyisical(sCustomer.getCityPhyisical());
        setZipCodePhyisical(sCustomer.getZipCodePhyisical());
        setCountryPhyisical(sCustomer.getCountryPhyisical());

        setStreetBilling(sCustomer.getStreetBilling());
        setSuburbBilling(sCustomer.getSuburbBilling());
        setCityBilling(sCustomer.getCityBilling());
        setZipCodeBilling(sCustomer.getZipCodeBilling());
        setCountryBilling(sCustomer.getCountryBilling());

        setPhCoun(sCustomer.getPhCoun());
        setPhArea(sCustomer.getPhArea());
        setPhone(sCustomer.getPhone());
        
        setMobCoun(sCustomer.getMobCoun());
        setMobArea(sCustomer.getMobArea());
        setMobile(sCustomer.getMobile());

        setFaxCoun(sCustomer.getFaxCoun());
        setFaxArea(sCustomer.getFaxArea());
        setFax(sCustomer.getFax());

        setStatus(sCustomer.getStatus());
        
        if(sCustomer.getGroupId() != null)
        {
            // A fresh Group is built on each call, so this bean never shares its Group with an
            // earlier one.
            Group g=new Group();
            g.populate(sCustomer.getGroupId());
            setGroup(g);
        }
    }

    /**
     * Returns a new entity on each call and copies customerId even when it is null.
     */
    public SCustomerEntity getEntity() {
        SCustomerEntity ce = new SCustomerEntity();
        ce.setCustomerId(getCustomerId());
        ce.setName(getName());
        ce.setEmail(getEmail());
        ce.setDescription(getDescription());

        ce.setStreetPhyisical(getStreetPhyisical());
        ce.setSuburbPhyisical(getSuburbPhyisical());
        ce.setCityPhyisical(getCityPhyisical());
        ce.setZipCodePhyisical(getZipCodePhyisical());
        ce.setCountryPhyisical(getCountryPhyisical());

        ce.setStreetBilling(getStreetBilling());
        ce.setSuburbBilling(getSuburbBilling());
        ce.setCityBilling(getCityBilling());
        ce.setZipCodeBilling(getZipCodeBilling());
        ce.setCountryBilling(getCountryBilling());

        ce.setPhCoun(getPhCoun());
        ce.setPhArea(getPhArea());
        ce.setPhone(getPhone());

        ce.setMobCoun(getMobCoun());
        ce.setMobArea(getMobArea());
        ce.setMobile(getMobile());

        ce.setFaxCoun(getFaxCoun());
        ce.setFaxArea(getFaxArea());
        ce.setFax(getFax());
        
        ce.setStatus(getStatus());
        
        if(group != null)
        {
            // The group is converted through its own getEntity. When group is null, the entity's
            // group is left at whatever the new SCustomerEntity starts with.
            SGroupEntity ge=group.getEntity();
            ce.setGroupId(ge);
        }
        return ce;
    }
}
