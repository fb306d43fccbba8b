package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for registrationRequest complex type. The following schema fragment specifies the expected content contained within this
 * class.
 *
 * <pre>
 * &lt;complexType name="registrationRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="agentDetails" type="{http://registration.channel.sync.alnenor/}agentDetails" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "registrationRequest", propOrder = {
		"agentDetails" })
@XmlSeeAlso({
		// Listing the subclasses here lets JAXB bind them with this class, so a request can be
		// unmarshalled as either subtype by its xsi:type.
		SerialRegistrationRequest.class,
		TrailRegistrationRequest.class
})
public class RegistrationRequest
{

	// Optional in the schema (minOccurs 0), so this stays null when the element is absent from the
	// XML.
	protected AgentDetails agentDetails;

	/**
	 * Gets the value of the agentDetails property.
	 * 
	 * @return possible object is {@link AgentDetails }
	 * 
	 */
	public AgentDetails getAgentDetails()
	{
		return agentDetails;
	}

	/**
	 * Sets the value of the agentDetails property.
	 * 
	 * @param value allowed object is {@link AgentDetails }
	 * 
	 */
	public void setAgentDetails(AgentDetails value)
	{
		this.agentDetails = value;
	}
}
