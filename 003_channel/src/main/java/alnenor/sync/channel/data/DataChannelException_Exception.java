package alnenor.sync.channel.data;

import javax.xml.ws.WebFault;

/**
 * The fault element name and namespace must match the DataChannelException declaration in
 * ObjectFactory for the fault detail to map to this exception.
 */
@WebFault(name = "DataChannelException", targetNamespace = "http://data.channel.sync.alnenor/")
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
        super(message);
        // The fault bean is stored as given and may be null.
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param message
     * @param faultInfo
     * @param cause
     */
    public DataChannelException_Exception(String message, DataChannelException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: alnenor.sync.channel.data.DataChannelException
     */
    public DataChannelException getFaultInfo() {
        return faultInfo;
    }

}
