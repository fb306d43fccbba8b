package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for trailRegistrationRequest complex type. The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="trailRegistrationRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://registration.channel.sync.alnenor/}registrationRequest">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "trailRegistrationRequest")
public class TrailRegistrationRequest
		extends RegistrationRequest
{

}
