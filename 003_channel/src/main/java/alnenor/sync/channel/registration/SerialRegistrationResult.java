package alnenor.sync.channel.registration;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for serialRegistrationResult complex type. The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="serialRegistrationResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="agentId" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element name="cert" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="taxTypes" type="{http://registration.channel.sync.alnenor/}taxType" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serialRegistrationResult", propOrder = {
		"agentId",
		"cert",
		"taxTypes" })
public class SerialRegistrationResult
{

	// Optional element, so null means the result carried no agentId.
	protected Long agentId;

	protected byte[] cert;

	// A nillable element, so the list may hold null entries for nil items.
	@XmlElement(nillable = true)
	protected List<TaxType> taxTypes;

	/**
	 * Gets the value of the agentId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getAgentId()
	{
		return agentId;
	}

	/**
	 * Sets the value of the agentId property.
	 * 
	 * @param value allowed object is {@link Long }
	 * 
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
		// The array is kept by reference, not copied.
		this.cert = ((byte[]) value);
	}

	/**
	 * Gets the value of the taxTypes property.
	 *
	 * <p>
	 * 
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the taxTypes property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTaxTypes().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link TaxType }
	 *
	 *
	 */
	public List<TaxType> getTaxTypes()
	{
		// Never returns null: the list is created on first access and is then shared with the
		// caller, so additions made through it are marshalled.
		if (taxTypes == null)
		{
			taxTypes = new ArrayList<>();
		}
		return this.taxTypes;
	}
}
