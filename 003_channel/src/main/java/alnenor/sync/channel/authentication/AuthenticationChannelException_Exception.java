/*
 * Checked exception a port call throws when the service answers authenticate or refreashSession
 * with an AuthenticationChannelException fault, holding that fault's detail bean.
 */
package alnenor.sync.channel.authentication;

import javax.xml.ws.WebFault;

@WebFault(name = "AuthenticationChannelException", targetNamespace = "http://authentication.channel.sync.alnenor/")
public class AuthenticationChannelException_Exception
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private AuthenticationChannelException faultInfo;

    /**
     * Stores faultInfo as given, without a null check.
     */
    public AuthenticationChannelException_Exception(String message, AuthenticationChannelException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * Same as above, also chaining the underlying cause.
     */
    public AuthenticationChannelException_Exception(String message, AuthenticationChannelException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: alnenor.sync.channel.authentication.AuthenticationChannelException
     */
    public AuthenticationChannelException getFaultInfo() {
        return faultInfo;
    }

}
