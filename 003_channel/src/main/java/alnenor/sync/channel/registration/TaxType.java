package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for taxType complex type. The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="taxType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="taxLabel" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="taxRate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "taxType", propOrder = {
		"description",
		"taxLabel",
		"taxRate" })
public class TaxType
{

	// All three fields are optional strings and stay null when their elements are absent.
	protected String description;

	protected String taxLabel;

	// Kept as free text rather than a number, so the code here does no parsing or range check on
	// the rate.
	protected String taxRate;

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDescription(String value)
	{
		this.description = value;
	}

	/**
	 * Gets the value of the taxLabel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTaxLabel()
	{
		return taxLabel;
	}

	/**
	 * Sets the value of the taxLabel property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setTaxLabel(String value)
	{
		this.taxLabel = value;
	}

	/**
	 * Gets the value of the taxRate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTaxRate()
	{
		return taxRate;
	}

	/**
	 * Sets the value of the taxRate property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setTaxRate(String value)
	{
		this.taxRate = value;
	}
}
