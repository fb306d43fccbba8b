package alnenor.sync.channel.registration;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for registrationResponse complex type. The following schema
 * fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="registrationResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="agentId" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element name="cert" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="expiryDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="mailboxDelay" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="purgeDelay" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="startDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="syncDelay" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="taxTypes" type="{http://registration.channel.sync.alnenor/}taxType" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "registrationResponse", propOrder = {
		"agentId",
		"cert",
		"expiryDate",
		"mailboxDelay",
		"purgeDelay",
		"startDate",
		"syncDelay",
		"taxTypes"
})
public class RegistrationResponse
{

	// A Long rather than long because the element is optional; null means no agentId was sent.
	protected Long agentId;

	// Bound as xs:base64Binary, so the bytes travel base64-encoded; null when the element is
	// absent.
	protected byte[] cert;

	// Mapped to xs:dateTime; null when the optional element is absent.
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar expiryDate;

	// The delay fields are primitive longs because the schema makes them required; a missing
	// element leaves them at 0, not null.
	protected long mailboxDelay;

	protected long purgeDelay;

	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar startDate;

	protected long syncDelay;

	// Nillable, so an item can be sent as an explicit nil element and shows up as a null entry in
	// this list.
	@XmlElement(nillable = true)
	protected List<TaxType> taxTypes;

	/**
	 * Gets the value of the agentId property.
	 *
	 * @return possible object is {@link Long }
	 */
	public Long getAgentId()
	{
		return agentId;
	}

	/**
	 * Sets the value of the agentId property.
	 *
	 * @param value allowed object is {@link Long }
	 */
	public void setAgentId(Long value)
	{
		this.agentId = value;
	}

	/**
	 * Gets the value of the cert property.
	 *
	 * @return possible object is byte[]
	 */
	public byte[] getCert()
	{
		return cert;
	}

	/**
	 * Sets the value of the cert property.
	 *
	 * @param value allowed object is byte[]
	 */
	public void setCert(byte[] value)
	{
		// The array is stored as given, not copied, so later changes to the caller's array show
		// through here.
		this.cert = ((byte[]) value);
	}

	/**
	 * Gets the value of the expiryDate property.
	 *
	 * @return possible object is {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getExpiryDate()
	{
		return expiryDate;
	}

	/**
	 * Sets the value of the expiryDate property.
	 *
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 */
	public void setExpiryDate(XMLGregorianCalendar value)
	{
		this.expiryDate = value;
	}

	/**
	 * Gets the value of the mailboxDelay property.
	 */
	public long getMailboxDelay()
	{
		return mailboxDelay;
	}

	/**
	 * Sets the value of the mailboxDelay property.
	 */
	public void setMailboxDelay(long value)
	{
		this.mailboxDelay = value;
	}

	/**
	 * Gets the value of the purgeDelay property.
	 */
	public long getPurgeDelay()
	{
		return purgeDelay;
	}

	/**
	 * Sets the value of the purgeDelay property.
	 */
	public void setPurgeDelay(long value)
	{
		this.purgeDelay = value;
	}

	/**
	 * Gets the value of the startDate property.
	 *
	 * @return possible object is {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getStartDate()
	{
		return startDate;
	}

	/**
	 * Sets the value of the startDate property.
	 *
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 */
	public void setStartDate(XMLGregorianCalendar value)
	{
		this.startDate = value;
	}

	/**
	 * Gets the value of the syncDelay property.
	 */
	public long getSyncDelay()
	{
		return syncDelay;
	}

	/**
	 * Sets the value of the syncDelay property.
	 */
	public void setSyncDelay(long value)
	{
		this.syncDelay = value;
	}

	/**
	 * Gets the value of the taxTypes property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the taxTypes property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getTaxTypes().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TaxType }
	 */
	public List<TaxType> getTaxTypes()
	{
		// Created lazily, so callers never see null; an absent or empty element and an empty list
		// both give an empty list.
		if (taxTypes == null)
		{
			taxTypes = new ArrayList<>();
		}
		return this.taxTypes;
	}
}
