/*
 * Builds client proxies for the registration service from a WSDL found at a fixed HTTP location.
 * The static initializer resolves that location once, when the class loads. The no-argument
 * constructor uses it, and the two-argument constructor lets a caller pass a different WSDL and
 * service name instead. Each getRegistrationChannelPort call returns a proxy that implements
 * RegistrationChannel.
 */
package alnenor.sync.channel.registration;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "RegistrationChannelService", targetNamespace = "http://registration.channel.sync.alnenor/", wsdlLocation = "http://channel-host.example/RegistrationChannel/RegistrationChannelService?wsdl")
public class RegistrationChannelService
        extends Service {

    private final static URL REGISTRATIONCHANNELSERVICE_WSDL_LOCATION;
    private final static Logger logger;

    static {
        logger = Logger.getLogger(RegistrationChannelService.class.getName());
        URL url = null;
        try {
            URL baseUrl = RegistrationChannelService.class.getResource(".");
            // The spec is an absolute URL, so it does not depend on baseUrl.
            url = new URL(baseUrl, "http://channel-host.example/RegistrationChannel/RegistrationChannelService?wsdl");
        }
        catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'http://channel-host.example" +
                    "/RegistrationChannel/RegistrationChannelService?wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        // If the URL could not be built, this stays null, and the no-argument constructor passes
        // that null on.
        REGISTRATIONCHANNELSERVICE_WSDL_LOCATION = url;
    }

    /**
     * @param wsdlLocation URL
     * @param serviceName QName
     */
    public RegistrationChannelService(URL wsdlLocation, QName serviceName) {
        // Use this constructor to bind to a WSDL other than the built-in location.
        super(wsdlLocation, serviceName);
    }

    public RegistrationChannelService() {
        // The service QName must match the service element declared in the WSDL.
        super(REGISTRATIONCHANNELSERVICE_WSDL_LOCATION, new QName("http://registration.channel.sync.alnenor/",
                "RegistrationChannelService"));
    }

    /**
     * @return returns RegistrationChannel
     */
    @WebEndpoint(name = "RegistrationChannelPort")
    public RegistrationChannel getRegistrationChannelPort() {
        // The port QName must name a port in the WSDL.
        return super.getPort(new QName("http://registration.channel.sync.alnenor/", "RegistrationChannelPort"), RegistrationChannel.class);
    }

    /**
     * @param features A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code>
     * parameter will have their default values.
     * @return returns RegistrationChannel
     */
    @WebEndpoint(name = "RegistrationChannelPort")
    public RegistrationChannel getRegistrationChannelPort(WebServiceFeature... features) {
        // Features not listed keep their default values on the returned proxy.
        return super.getPort(new QName("http://registration.channel.sync.alnenor/", "RegistrationChannelPort"), RegistrationChannel.class,
                features);
    }

}
