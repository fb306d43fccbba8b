/*
 * Client-side JAX-WS Service for the sync data channel that resolves a fixed WSDL location once,
 * when the class loads. The default constructor binds to that location and the service QName,
 * while the other constructor takes both from the caller. getSyncDataChannelPort then returns a
 * proxy that implements SyncDataChannel for SyncDataChannelPort.
 */
package alnenor.sync.channel.data;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "SyncDataChannelService", targetNamespace = "http://data.channel.sync.alnenor/", wsdlLocation = "http://service.example/SyncDataChannel/SyncDataChannelService?wsdl")
public class SyncDataChannelService
    extends Service
{

    private final static URL SYNCDATACHANNELSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(alnenor.sync.channel.data.SyncDataChannelService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = alnenor.sync.channel.data.SyncDataChannelService.class.getResource(".");
            // The spec is an absolute http URL, so the base from getResource does not affect the
            // result, and a null base still yields the WSDL URL.
            url = new URL(baseUrl, "http://service.example/SyncDataChannel/SyncDataChannelService?wsdl");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'http://service.example/SyncDataChannel/SyncDataChannelService?wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        // If the URL could not be built, the field stays null, and the no-argument constructor
        // passes null to Service as the WSDL location.
        SYNCDATACHANNELSERVICE_WSDL_LOCATION = url;
    }

    public SyncDataChannelService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public SyncDataChannelService() {
        super(SYNCDATACHANNELSERVICE_WSDL_LOCATION, new QName("http://data.channel.sync.alnenor/", "SyncDataChannelService"));
    }

    /**
     * 
     * @return
     *     returns SyncDataChannel
     */
    @WebEndpoint(name = "SyncDataChannelPort")
    public SyncDataChannel getSyncDataChannelPort() {
        return super.getPort(new QName("http://data.channel.sync.alnenor/", "SyncDataChannelPort"), SyncDataChannel.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns SyncDataChannel
     */
    @WebEndpoint(name = "SyncDataChannelPort")
    public SyncDataChannel getSyncDataChannelPort(WebServiceFeature... features) {
        // The features configure only the proxy returned by this call.
        return super.getPort(new QName("http://data.channel.sync.alnenor/", "SyncDataChannelPort"), SyncDataChannel.class, features);
    }

}
