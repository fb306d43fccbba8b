/*
 * Builds JAX-WS client proxies for the mailbox channel. A static block fixes the default WSDL
 * location once, when the class loads. The constructors hand Service either that default or a WSDL
 * and service name chosen by the caller. Each getter then asks Service for a SyncMailboxChannel
 * proxy bound to the SyncMailboxChannelPort port.
 */
package alnenor.sync.channel.mailbox;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "SyncMailboxChannelService", wsdlLocation = "http://wsdl-host.example/SyncMailboxChannel/SyncMailboxChannelService?wsdl", targetNamespace = "http://mailbox.channel.sync.alnenor/")
public class SyncMailboxChannelService extends Service {

    /**
     * This stays null when the URL could not be built, and the no-argument constructor still
     * passes it on.
     */
    private final static URL WSDL_LOCATION;

    private final static Logger logger = Logger.getLogger(SyncMailboxChannelService.class.getName());

    // Resolves the WSDL location against this class's package location
    static {
        URL url = null;
        try {
            URL baseUrl = SyncMailboxChannelService.class.getResource(".");
            // The spec is an absolute http URL, so new URL takes it as it is. The package base
            // returned by getResource would only matter for a relative spec.
            url = new URL(baseUrl, "http://wsdl-host.example/SyncMailboxChannel/SyncMailboxChannelService?wsdl");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'http://wsdl-host.example/SyncMailboxChannel/SyncMailboxChannelService?wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        // Assigning after the try sets the final field on both paths, and leaves it null after a
        // failure.
        WSDL_LOCATION = url;
    }

    /**
     * Lets a caller point at another WSDL copy or service name instead of the built-in default.
     */
    public SyncMailboxChannelService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public SyncMailboxChannelService() {
        super(WSDL_LOCATION, new QName("http://mailbox.channel.sync.alnenor/", "SyncMailboxChannelService"));
    }

    /**
     *
     * @return returns SyncMailboxChannel
     */
    @WebEndpoint(name = "SyncMailboxChannelPort")
    public SyncMailboxChannel getSyncMailboxChannelPort() {
        // The port QName must name a port of this service in the WSDL for getPort to bind the
        // proxy.
        return super.getPort(new QName("http://mailbox.channel.sync.alnenor/", "SyncMailboxChannelPort"), SyncMailboxChannel.class);
    }

    /**
     *
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure
     *            on the proxy. Supported features not in the
     *            <code>features</code> parameter will have their default
     *            values.
     * @return returns SyncMailboxChannel
     */
    @WebEndpoint(name = "SyncMailboxChannelPort")
    public SyncMailboxChannel getSyncMailboxChannelPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://mailbox.channel.sync.alnenor/", "SyncMailboxChannelPort"), SyncMailboxChannel.class, features);
    }

}
