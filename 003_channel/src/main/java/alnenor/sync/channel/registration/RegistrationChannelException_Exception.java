package alnenor.sync.channel.registration;

import javax.xml.ws.WebFault;

/**
 * The name and namespace must match the RegistrationChannelException element in ObjectFactory.
 * That is how a SOAP fault detail is turned into this checked exception.
 */
@WebFault(name = "RegistrationChannelException", targetNamespace = "http://registration.channel.sync.alnenor/")
public class RegistrationChannelException_Exception
        extends Exception {

    /**
     * Java type that goes as soapenv:Fault detail element.
     */
    private RegistrationChannelException faultInfo;

    /**
     * @param message String
     * @param faultInfo RegistrationChannelException
     */
    public RegistrationChannelException_Exception(String message, RegistrationChannelException faultInfo) {
        // faultInfo is kept apart from the message. It carries the typed detail, and may be null.
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * @param message String
     * @param faultInfo RegistrationChannelException
     * @param cause Throwable
     */
    public RegistrationChannelException_Exception(String message, RegistrationChannelException faultInfo, Throwable cause) {
        super(message, cause);
        // The cause is only for local chaining and is not part of the fault detail.
        this.faultInfo = faultInfo;
    }

    /**
     * @return returns fault bean: alnenor.sync.channel.registration.RegistrationChannelException
     */
    public RegistrationChannelException getFaultInfo() {
        // Returns the detail bean as stored. Its type field says which
        // RegistrationChannelExceptionType was reported.
        return faultInfo;
    }

}
