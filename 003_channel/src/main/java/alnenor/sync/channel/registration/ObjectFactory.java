package alnenor.sync.channel.registration;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * alnenor.sync.channel.registration package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided
 * in this class.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _ConvertTrialResponse_QNAME = new QName("http://registration.channel.sync.alnenor/",
            "convertTrialResponse");
    private final static QName _IsEmailExistingResponse_QNAME = new QName("http://registration.channel.sync.alnenor/",
            "isEmailExistingResponse");
    private final static QName _RegisterLicence_QNAME = new QName("http://registration.channel.sync.alnenor/",
            "registerLicence");
    private final static QName _IsEmailExisting_QNAME = new QName("http://registration.channel.sync.alnenor/",
            "isEmailExisting");
    private final static QName _ConvertTrial_QNAME = new QName("http://registration.channel.sync.alnenor/", "convertTrial");
    private final static QName _RegisterTrialResponse_QNAME = new QName(
            "http://registration.channel.sync.alnenor/", "registerTrialResponse");
    private final static QName _RegistrationChannelException_QNAME = new QName(
            "http://registration.channel.sync.alnenor/", "RegistrationChannelException");
    private final static QName _RegisterLicenceResponse_QNAME = new QName("http://registration.channel.sync.alnenor/",
            "registerLicenceResponse");
    private final static QName _RegisterTrial_QNAME = new QName("http://registration.channel.sync.alnenor/",
            "registerTrial");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * alnenor.sync.channel.registration
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SerialRegistrationRequest }
     */
    public SerialRegistrationRequest createSerialRegistrationRequest() {
        // Each no-argument create method returns a fresh empty bean. Optional fields start as
        // null, and boolean fields start as false.
        return new SerialRegistrationRequest();
    }

    /**
     * Create an instance of {@link ActivationResponse }
     */
    public ActivationResponse createActivationResponse() {
        return new ActivationResponse();
    }

    /**
     * Create an instance of {@link RegisterLicenceResponse }
     */
    public RegisterLicenceResponse createRegisterLicenceResponse() {
        return new RegisterLicenceResponse();
    }

    /**
     * Create an instance of {@link TrailRegistrationRequest }
     */
    public TrailRegistrationRequest createTrailRegistrationRequest() {
        // The spelling "Trail" is part of the bound type name trailRegistrationRequest. Renaming
        // it would break the link to the XML type.
        return new TrailRegistrationRequest();
    }

    /**
     * Create an instance of {@link IsEmailExisting }
     */
    public IsEmailExisting createIsEmailExisting() {
        return new IsEmailExisting();
    }

    /**
     * Create an instance of {@link ConvertTrialResponse }
     */
    public ConvertTrialResponse createConvertTrialResponse() {
        return new ConvertTrialResponse();
    }

    /**
     * Create an instance of {@link RegistrationChannelException }
     */
    public RegistrationChannelException createRegistrationChannelException() {
        // This creates the fault bean, not the throwable RegistrationChannelException_Exception
        // that wraps it.
        return new RegistrationChannelException();
    }

    /**
     * Create an instance of {@link TaxType }
     */
    public TaxType createTaxType() {
        return new TaxType();
    }

    /**
     * Create an instance of {@link IsEmailExistingResponse }
     */
    public IsEmailExistingResponse createIsEmailExistingResponse() {
        return new IsEmailExistingResponse();
    }

    /**
     * Create an instance of {@link AgentDetails }
     */
    public AgentDetails createAgentDetails() {
        return new AgentDetails();
    }

    /**
     * Create an instance of {@link ConvertTrial }
     */
    public ConvertTrial createConvertTrial() {
        return new ConvertTrial();
    }

    /**
     * Create an instance of {@link RegisterTrial }
     */
    public RegisterTrial createRegisterTrial() {
        return new RegisterTrial();
    }

    /**
     * Create an instance of {@link RegistrationResponse }
     */
    public RegistrationResponse createRegistrationResponse() {
        return new RegistrationResponse();
    }

    /**
     * Create an instance of {@link ConvertTrialRequest }
     */
    public ConvertTrialRequest createConvertTrialRequest() {
        return new ConvertTrialRequest();
    }

    /**
     * Create an instance of {@link RegisterTrialResponse }
     */
    public RegisterTrialResponse createRegisterTrialResponse() {
        return new RegisterTrialResponse();
    }

    /**
     * Create an instance of {@link SerialRegistrationResult }
     */
    public SerialRegistrationResult createSerialRegistrationResult() {
        return new SerialRegistrationResult();
    }

    /**
     * Create an instance of {@link RegisterLicence }
     */
    public RegisterLicence createRegisterLicence() {
        return new RegisterLicence();
    }

    /**
     * Create an instance of {@link RegistrationRequest }
     */
    public RegistrationRequest createRegistrationRequest() {
        return new RegistrationRequest();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConvertTrialResponse }{@code >}}
     */
    @XmlElementDecl(namespace = "http://registration.channel.sync.alnenor/", name = "convertTrialResponse")
    public JAXBElement<ConvertTrialResponse> createConvertTrialResponse(ConvertTrialResponse value) {
        // The third argument, null, marks a global element with no scope. Passing a null value
        // gives an element with nil content, not an error at this point.
        return new JAXBElement<>(_ConvertTrialResponse_QNAME, ConvertTrialResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IsEmailExistingResponse }{@code >}}
     */
    @XmlElementDecl(namespace = "http://registration.channel.sync.alnenor/", name = "isEmailExistingResponse")
    public JAXBElement<IsEmailExistingResponse> createIsEmailExistingResponse(IsEmailExistingResponse value) {
        return new JAXBElement<>(_IsEmailExistingResponse_QNAME, IsEmailExistingResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RegisterLicence }{@code >}}
     */
    @XmlElementDecl(namespace = "http://registration.channel.sync.alnenor/", name = "registerLicence")
    public JAXBElement<RegisterLicence> createRegisterLicence(RegisterLicence value) {
        return new JAXBElement<>(_RegisterLicence_QNAME, RegisterLicence.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IsEmailExisting }{@code >}}
     */
    @XmlElementDecl(namespace = "http://registration.channel.sync.alnenor/", name = "isEmailExisting")
    public JAXBElement<IsEmailExisting> createIsEmailExisting(IsEmailExisting value) {
        return new JAXBElement<>(_IsEmailExisting_QNAME, IsEmailExisting.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConvertTrial }{@code >}}
     */
    @XmlElementDecl(namespace = "http://registration.channel.sync.alnenor/", name = "convertTrial")
    public JAXBElement<ConvertTrial> createConvertTrial(ConvertTrial value) {
        return new JAXBElement<>(_ConvertTrial_QNAME, ConvertTrial.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RegisterTrialResponse }{@code >}}
     */
    @XmlElementDecl(namespace = "http://registration.channel.sync.alnenor/", name = "registerTrialResponse")
    public JAXBElement<RegisterTrialResponse> createRegisterTrialResponse(RegisterTrialResponse value) {
        return new JAXBElement<>(_RegisterTrialResponse_QNAME, RegisterTrialResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RegistrationChannelException }{@code >}}
     */
    @XmlElementDecl(namespace = "http://registration.channel.sync.alnenor/", name = "RegistrationChannelException")
    public JAXBElement<RegistrationChannelException> createRegistrationChannelException(RegistrationChannelException value) {
        // RegistrationChannel names only this class in @XmlSeeAlso. That is how the JAXB context
        // learns these element declarations and the bean classes they reference.
        return new JAXBElement<>(_RegistrationChannelException_QNAME, RegistrationChannelException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RegisterLicenceResponse }{@code >}}
     */
    @XmlElementDecl(namespace = "http://registration.channel.sync.alnenor/", name = "registerLicenceResponse")
    public JAXBElement<RegisterLicenceResponse> createRegisterLicenceResponse(RegisterLicenceResponse value) {
        return new JAXBElement<>(_RegisterLicenceResponse_QNAME, RegisterLicenceResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RegisterTrial }{@code >}}
     */
    @XmlElementDecl(namespace = "http://registration.channel.sync.alnenor/", name = "registerTrial")
    public JAXBElement<RegisterTrial> createRegisterTrial(RegisterTrial value) {
        return new JAXBElement<>(_RegisterTrial_QNAME, RegisterTrial.class, null, value);
    }

}
