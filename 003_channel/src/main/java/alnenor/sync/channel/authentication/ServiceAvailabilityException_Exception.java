/*
 * Checked exception a port call throws when syncServiceAvailable reports a
 * ServiceAvailabilityException fault, carrying its detail bean, whose type is either
 * INTERNAL_SERVER_ERROR or DOWN_MAINTENANCE.
 */
package alnenor.sync.channel.authentication;

import javax.xml.ws.WebFault;

@WebFault(name = "ServiceAvailabilityException", targetNamespace = "http://authentication.channel.sync.alnenor/")
public class ServiceAvailabilityException_Exception
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private ServiceAvailabilityException faultInfo;

    /**
     * Stores faultInfo as given, without a null check.
     */
    public ServiceAvailabilityException_Exception(String message, ServiceAvailabilityException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * Also chains the underlying cause.
     */
    public ServiceAvailabilityException_Exception(String message, ServiceAvailabilityException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: alnenor.sync.channel.authentication.ServiceAvailabilityException
     */
    public ServiceAvailabilityException getFaultInfo() {
        return faultInfo;
    }

}
