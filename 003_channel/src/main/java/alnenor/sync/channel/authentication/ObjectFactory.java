package alnenor.sync.channel.authentication;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the alnenor.sync.channel.authentication package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _ServiceAvailabilityException_QNAME = new QName("http://authentication.channel.sync.alnenor/", "ServiceAvailabilityException");
    private final static QName _AuthenticationChannelException_QNAME = new QName("http://authentication.channel.sync.alnenor/", "AuthenticationChannelException");
    private final static QName _Authenticate_QNAME = new QName("http://authentication.channel.sync.alnenor/", "authenticate");
    private final static QName _RefreashSession_QNAME = new QName("http://authentication.channel.sync.alnenor/", "refreashSession");
    private final static QName _SyncServiceAvailableResponse_QNAME = new QName("http://authentication.channel.sync.alnenor/", "syncServiceAvailableResponse");
    private final static QName _SyncServiceAvailable_QNAME = new QName("http://authentication.channel.sync.alnenor/", "syncServiceAvailable");
    private final static QName _AuthenticateResponse_QNAME = new QName("http://authentication.channel.sync.alnenor/", "authenticateResponse");
    private final static QName _RefreashSessionResponse_QNAME = new QName("http://authentication.channel.sync.alnenor/", "refreashSessionResponse");
    /**
     * This name has an empty namespace, because the wrapped operation parameters are unqualified.
     */
    private final static QName _RefreashSessionParameter_QNAME = new QName("", "parameter");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: alnenor.sync.channel.authentication
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ServiceAvailabilityResponse }
     * 
     */
    public ServiceAvailabilityResponse createServiceAvailabilityResponse() {
        // The create methods all return new, empty beans, with null references and primitives at
        // false or 0.
        return new ServiceAvailabilityResponse();
    }

    /**
     * Create an instance of {@link AuthenticationResponse }
     * 
     */
    public AuthenticationResponse createAuthenticationResponse() {
        return new AuthenticationResponse();
    }

    /**
     * Create an instance of {@link ServiceAvailabilityException }
     * 
     */
    public ServiceAvailabilityException createServiceAvailabilityException() {
        return new ServiceAvailabilityException();
    }

    /**
     * Create an instance of {@link SyncServiceAvailableResponse }
     * 
     */
    public SyncServiceAvailableResponse createSyncServiceAvailableResponse() {
        return new SyncServiceAvailableResponse();
    }

    /**
     * Create an instance of {@link AuthenticateResponse }
     * 
     */
    public AuthenticateResponse createAuthenticateResponse() {
        return new AuthenticateResponse();
    }

    /**
     * Create an instance of {@link Authenticate }
     * 
     */
    public Authenticate createAuthenticate() {
        return new Authenticate();
    }

    /**
     * Create an instance of {@link RefreashSessionResponse }
     * 
     */
    public RefreashSessionResponse createRefreashSessionResponse() {
        return new RefreashSessionResponse();
    }

    /**
     * Create an instance of {@link RefreashSession }
     * 
     */
    public RefreashSession createRefreashSession() {
        return new RefreashSession();
    }

    /**
     * Create an instance of {@link SyncServiceAvailable }
     * 
     */
    public SyncServiceAvailable createSyncServiceAvailable() {
        return new SyncServiceAvailable();
    }

    /**
     * Create an instance of {@link AuthenticationRequest }
     * 
     */
    public AuthenticationRequest createAuthenticationRequest() {
        return new AuthenticationRequest();
    }

    /**
     * Create an instance of {@link AuthenticationChannelException }
     * 
     */
    public AuthenticationChannelException createAuthenticationChannelException() {
        return new AuthenticationChannelException();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ServiceAvailabilityException }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://authentication.channel.sync.alnenor/", name = "ServiceAvailabilityException")
    public JAXBElement<ServiceAvailabilityException> createServiceAvailabilityException(ServiceAvailabilityException value) {
        // A JAXBElement lets this type be marshalled as a root element. The null scope makes it a
        // global declaration.
        return new JAXBElement<ServiceAvailabilityException>(_ServiceAvailabilityException_QNAME, ServiceAvailabilityException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AuthenticationChannelException }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://authentication.channel.sync.alnenor/", name = "AuthenticationChannelException")
    public JAXBElement<AuthenticationChannelException> createAuthenticationChannelException(AuthenticationChannelException value) {
        // The element for the AuthenticationChannel fault detail.
        return new JAXBElement<AuthenticationChannelException>(_AuthenticationChannelException_QNAME, AuthenticationChannelException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Authenticate }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://authentication.channel.sync.alnenor/", name = "authenticate")
    public JAXBElement<Authenticate> createAuthenticate(Authenticate value) {
        // The request wrapper element for the authenticate operation.
        return new JAXBElement<Authenticate>(_Authenticate_QNAME, Authenticate.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RefreashSession }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://authentication.channel.sync.alnenor/", name = "refreashSession")
    public JAXBElement<RefreashSession> createRefreashSession(RefreashSession value) {
        // The request wrapper element for the refreashSession operation.
        return new JAXBElement<RefreashSession>(_RefreashSession_QNAME, RefreashSession.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncServiceAvailableResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://authentication.channel.sync.alnenor/", name = "syncServiceAvailableResponse")
    public JAXBElement<SyncServiceAvailableResponse> createSyncServiceAvailableResponse(SyncServiceAvailableResponse value) {
        // The response wrapper element for the availability check.
        return new JAXBElement<SyncServiceAvailableResponse>(_SyncServiceAvailableResponse_QNAME, SyncServiceAvailableResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncServiceAvailable }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://authentication.channel.sync.alnenor/", name = "syncServiceAvailable")
    public JAXBElement<SyncServiceAvailable> createSyncServiceAvailable(SyncServiceAvailable value) {
        // An empty request element, because syncServiceAvailable takes no arguments.
        return new JAXBElement<SyncServiceAvailable>(_SyncServiceAvailable_QNAME, SyncServiceAvailable.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AuthenticateResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://authentication.channel.sync.alnenor/", name = "authenticateResponse")
    public JAXBElement<AuthenticateResponse> createAuthenticateResponse(AuthenticateResponse value) {
        // The response wrapper element for authenticate.
        return new JAXBElement<AuthenticateResponse>(_AuthenticateResponse_QNAME, AuthenticateResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RefreashSessionResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://authentication.channel.sync.alnenor/", name = "refreashSessionResponse")
    public JAXBElement<RefreashSessionResponse> createRefreashSessionResponse(RefreashSessionResponse value) {
        // The response wrapper element for refreashSession.
        return new JAXBElement<RefreashSessionResponse>(_RefreashSessionResponse_QNAME, RefreashSessionResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "parameter", scope = RefreashSession.class)
    public JAXBElement<byte[]> createRefreashSessionParameter(byte[] value) {
        // Scoped to RefreashSession, so this local "parameter" element applies only inside that
        // type. The array is wrapped without copying.
        return new JAXBElement<byte[]>(_RefreashSessionParameter_QNAME, byte[].class, RefreashSession.class, ((byte[]) value));
    }

}
