/*
 * Builds the JAX-WS client entry point for the authentication channel. A static block resolves the
 * fixed WSDL address once at class load into a shared URL. The no-argument constructor pairs that
 * URL with the service QName, while the other constructor lets callers supply their own WSDL
 * location and name. getAuthenticationChannelPort then asks the Service for a proxy implementing
 * AuthenticationChannel, bound to the AuthenticationChannelPort port, through which all three
 * operations are called.
 */
package alnenor.sync.channel.authentication;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "AuthenticationChannelService", targetNamespace = "http://authentication.channel.sync.alnenor/", wsdlLocation = "http://wsdl-host.example/SyncAuthChannel/AuthenticationChannelService?wsdl")
public class AuthenticationChannelService
    extends Service
{

    private final static URL AUTHENTICATIONCHANNELSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(AuthenticationChannelService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = AuthenticationChannelService.class.getResource(".");
            // The spec is an absolute http address, so the class-relative base does not change the
            // resulting URL.
            url = new URL(baseUrl, "http://wsdl-host.example/SyncAuthChannel/AuthenticationChannelService?wsdl");
        } catch (MalformedURLException e) {
            // On a malformed address the two warnings are logged and url stays null, so the shared
            // WSDL location becomes null.
            logger.warning("Failed to create URL for the wsdl Location: 'http://wsdl-host.example/SyncAuthChannel/AuthenticationChannelService?wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        AUTHENTICATIONCHANNELSERVICE_WSDL_LOCATION = url;
    }

    /**
     * Lets callers point the client at a different WSDL copy and service name instead of the fixed
     * one.
     */
    public AuthenticationChannelService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public AuthenticationChannelService() {
        super(AUTHENTICATIONCHANNELSERVICE_WSDL_LOCATION, new QName("http://authentication.channel.sync.alnenor/", "AuthenticationChannelService"));
    }

    /**
     * 
     * @return
     *     returns AuthenticationChannel
     */
    @WebEndpoint(name = "AuthenticationChannelPort")
    public AuthenticationChannel getAuthenticationChannelPort() {
        return super.getPort(new QName("http://authentication.channel.sync.alnenor/", "AuthenticationChannelPort"), AuthenticationChannel.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns AuthenticationChannel
     */
    @WebEndpoint(name = "AuthenticationChannelPort")
    public AuthenticationChannel getAuthenticationChannelPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://authentication.channel.sync.alnenor/", "AuthenticationChannelPort"), AuthenticationChannel.class, features);
    }

}
