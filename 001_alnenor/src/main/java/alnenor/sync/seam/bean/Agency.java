/*
 * Holds an agency's identity, contact and address fields as a flat Seam component named "agency",
 * copied out of persistence entities and formatted for display. One populate overload reads an
 * SAgencyEntity and its detail row, and the other reads an RAgencyEntity. The display getters
 * build a phone string, a mobile string, an address line and URL-encoded forms from the current
 * fields. getEntity reverses the copy into new SAgencyEntity and SAgencyDetailEntity objects, so
 * callers fill the bean with populate or the setters first.
 */
package alnenor.sync.seam.bean;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Date;

import org.jboss.seam.annotations.Name;

import alnenor.sync.entity.agency.RAgencyEntity;
import alnenor.sync.entity.identity.SAgencyDetailEntity;
import alnenor.sync.entity.identity.SAgencyEntity;

@Name("agency")
public class Agency implements Serializable {

    private Long agencyId;

    private Long agencyDetailId;

    private String abbr;

    private String bizName;

    private String firstName;

    private String lastName;

    private Short phCoun;

    private Short phArea;

    private Integer phone;

    private Short mobCoun;

    private Short mobArea;

    private Integer mobile;

    private String email;

    private String tradingAs;

    private String address1;

    private String address2;

    private String suburb;

    private String cityTown;

    private String postalCode;

    private String country;


    /**
     * No populate overload fills serial, and getEntity does not copy it back, so it only ever
     * holds what a caller sets directly.
     */
    private String serial;

    /**
     * populate sets this from the trial start date, but getEntity does not write it back.
     */
    private Date registeredDate;

    public Long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(Long agencyId) {
        this.agencyId = agencyId;
    }

    public Long getAgencyDetailId() {
        return agencyDetailId;
    }

    public void setAgencyDetailId(Long agencyDetailId) {
        this.agencyDetailId = agencyDetailId;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    /**
     * A null first or last name appears as the text "null", for example "Ann null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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
     * Each null or non-positive part is skipped, and each kept part is prefixed with '-'. The
     * leading dash is then cut off: country 64, area 9 and number 1234567 give "64-9-1234567",
     * area 0 gives "64-1234567", and no usable parts give "".
     */
    public String getAllPhone() {
        StringBuffer sb = new StringBuffer();
        if (phCoun!=null && phCoun.shortValue()>0){ sb.append("-"); sb.append(phCoun);}
        if (phArea!=null && phArea.shortValue()>0){ sb.append("-"); sb.append(phArea);}
        if (phone!=null && phone.intValue()>0){ sb.append("-"); sb.append(phone);}
        if (sb.length()>0) return sb.toString().substring(1);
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
     * Uses the same rule as getAllPhone applied to the mobile parts; a country of 64 with a null
     * area and a mobile of 2345678 gives "64-2345678".
     */
    public String getAllMobile() {
        StringBuffer sb = new StringBuffer();
        if (mobCoun!=null && mobCoun.shortValue()>0){ sb.append("-"); sb.append(mobCoun);}
        if (mobArea!=null && mobArea.shortValue()>0){ sb.append("-"); sb.append(mobArea);}
        if (mobile!=null && mobile.intValue()>0){ sb.append("-"); sb.append(mobile);}
        if (sb.length()>0) return sb.toString().substring(1);
        return "";
    }

    public void setMobile(Integer mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTradingAs() {
        return tradingAs;
    }

    public void setTradingAs(String tradingAs) {
        this.tradingAs = tradingAs;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getCityTown() {
        return cityTown;
    }

    public void setCityTown(String cityTown) {
        this.cityTown = cityTown;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public Date getRegisteredDate() {
        return registeredDate;
    }

    public void setRegisteredDate(Date registeredDate) {
        this.registeredDate = registeredDate;
    }

    /**
     * A null address1 starts the text empty, and the suburb is added only when it is not blank.
     * The city is always appended after ", ", so a null city shows as "null". "1 Main St" with a
     * blank suburb and city "Town" gives "1 Main St, Town". address2 is not used.
     */
    public String getAddress(){
        StringBuffer addr = new StringBuffer(address1 == null ? "" : address1);
        if (suburb!=null && suburb.trim().length()>0)
            addr.append(", ").append(suburb);
        addr.append(", ").append(cityTown);
        return addr.toString();
    }

    /**
     * Encodes the getAddress text as UTF-8 form data, so spaces become '+', and returns "" if
     * encoding throws.
     */
    public String getMapAddr(){
        try{
            return URLEncoder.encode(getAddress(), "UTF-8");
        }catch(Exception ex){}
        return "";
    }

    /**
     * A null business name makes URLEncoder throw; that exception is caught and "" is returned.
     */
    public String getMapName(){
        try{
            return URLEncoder.encode(this.getBizName(), "UTF-8");
        }catch(Exception ex){}
        return "";
    }

    /**
     * Returns without changing anything when the entity or its detail row is null, so earlier
     * values stay. Otherwise it overwrites every field except serial and reads the registered date
     * from the linked trial's start date, which requires a trial to be attached.
     */
    public void populate(SAgencyEntity sagency){
        if (sagency==null) return;
        SAgencyDetailEntity sagencyDetail = sagency.getAgencyDetailId();
        if(sagencyDetail==null) return;
        setAgencyId(sagency.getAgencyId());
        setAgencyDetailId(sagencyDetail.getAgencyDetailId());
        setAbbr(sagencyDetail.getAbbr());
        setBizName(sagencyDetail.getBizName());
        setFirstName(sagencyDetail.getFirstName());
        setLastName(sagencyDetail.getLastName());
        setPhCoun(sagencyDetail.getPhCoun());
        setPhArea(sagencyDetail.getPhArea());
        setPhone(sagencyDetail.getPhone());
        setMobCoun(sagencyDetail.getMobCoun());
        setMobArea(sagencyDetail.getMobArea());
        setMobile(sagencyDetail.getMobile());
        setEmail(sagencyDetail.getEmail());
        setTradingAs(sagencyDetail.getTradingAs());
        setAddress1(sagencyDetail.getAddress1());
        setAddress2(sagencyDetail.getAddress2());
        setSuburb(sagencyDetail.getSuburb());
        setCityTown(sagencyDetail.getCityTown());
        setPostalCode(sagencyDetail.getPostalCode());
        setCountry(sagencyDetail.getCountry());
        setRegisteredDate(sagency.getTrialId().getStartDate());
    }

    /**
     * agencyDetailId and serial are left as they were. An id of "42-x" yields 42. An id with no
     * '-' makes substring throw, and a non-numeric prefix makes Long parsing throw
     * NumberFormatException.
     */
    public void populate(RAgencyEntity ragency){
        if (ragency==null) return;
        // the numeric agency id is the part before the first '-'
        String aid = ragency.getAgencyId();
        setAgencyId(new Long(aid.substring(0, aid.indexOf("-"))));
        setAbbr(ragency.getAbbr());
        setBizName(ragency.getBizName());
        setFirstName(ragency.getFirstName());
        setLastName(ragency.getLastName());
        setPhCoun(ragency.getPhCoun());
        setPhArea(ragency.getPhArea());
        setPhone(ragency.getPhone());
        setMobCoun(ragency.getMobCoun());
        setMobArea(ragency.getMobArea());
        setMobile(ragency.getMobile());
        setEmail(ragency.getEmail());
        setTradingAs(ragency.getTradingAs());
        setAddress1(ragency.getAddress1());
        setAddress2(ragency.getAddress2());
        setSuburb(ragency.getSuburb());
        setCityTown(ragency.getCityTown());
        setPostalCode(ragency.getPostalCode());
        setCountry(ragency.getCountry());
        setRegisteredDate(ragency.getTrialStart());
    }

    /**
     * Builds new, unmanaged entity objects from the current fields and links the detail through
     * setAgencyDetailId. The registered date and serial are not copied, and no trial is attached.
     */
    public SAgencyEntity getEntity(){
        SAgencyEntity ae = new SAgencyEntity();
        ae.setAgencyId(getAgencyId());
        SAgencyDetailEntity ade = new SAgencyDetailEntity();
        ade.setAgencyDetailId(getAgencyDetailId());
        ade.setAbbr(getAbbr());
        ade.setBizName(getBizName());
        ade.setFirstName(getFirstName());
        ade.setLastName(getLastName());
        ade.setPhCoun(getPhCoun());
        ade.setPhArea(getPhArea());
        ade.setPhone(getPhone());
        ade.setMobCoun(getMobCoun());
        ade.setMobArea(getMobArea());
        ade.setMobile(getMobile());
        ade.setEmail(getEmail());
        ade.setTradingAs(getTradingAs());
        ade.setAddress1(getAddress1());
        ade.setAddress2(getAddress2());
        ade.setSuburb(getSuburb());
        ade.setCityTown(getCityTown());
        ade.setPostalCode(getPostalCode());
        ade.setCountry(getCountry());
        ae.setAgencyDetailId(ade);
        return ae;
    }

    

}
