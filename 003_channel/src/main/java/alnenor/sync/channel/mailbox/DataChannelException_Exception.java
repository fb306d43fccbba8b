package alnenor.sync.channel.mailbox;

import javax.xml.ws.WebFault;

/**
 * The name and namespace must match the fault element in the WSDL so the runtime maps SOAP faults
 * to this class.
 */
@WebFault(name = "DataChannelException", targetNamespace = "http://mailbox.channel.sync.alnenor/")
public class DataChannelException_Exception
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private DataChannelException faultInfo;

    /**
     * 
     * @param message
     * @param faultInfo
     */
    public DataChannelException_Exception(String message, DataChannelException faultInfo) {
        // The message belongs to the Java exception; the detail bean is kept separately in
        // faultInfo.
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param message
     * @param faultInfo
     * @param cause
     */
    public DataChannelException_Exception(String message, DataChannelException faultInfo, Throwable cause) {
        // Keeps the underlying cause for stack traces while still carrying the fault bean.
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: alnenor.sync.channel.mailbox.DataChannelException
     */
    public DataChannelException getFaultInfo() {
        // May be null if the exception was built with a null bean.
        return faultInfo;
    }

}
