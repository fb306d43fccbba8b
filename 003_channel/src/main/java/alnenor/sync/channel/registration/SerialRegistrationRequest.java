package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for serialRegistrationRequest complex type. The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="serialRegistrationRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://registration.channel.sync.alnenor/}registrationRequest">
 *       &lt;sequence>
 *         &lt;element name="serial" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serialRegistrationRequest", propOrder = {
		"serial" })
public class SerialRegistrationRequest
		extends RegistrationRequest
{

	// Optional in the schema; null when the serial element is absent. It is written after the
	// inherited agentDetails, since the subtype extends the base sequence.
	protected String serial;

	/**
	 * Gets the value of the serial property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSerial()
	{
		return serial;
	}

	/**
	 * Sets the value of the serial property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSerial(String value)
	{
		this.serial = value;
	}
}
