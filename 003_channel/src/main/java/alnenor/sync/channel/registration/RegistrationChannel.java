/*
 * Declares the client contract for a SOAP registration service with four operations: checking
 * whether an email exists, registering a licence, converting a trial and registering a trial. Each
 * operation takes a single argument. The runtime wraps it in the request class named by its
 * RequestWrapper (for example IsEmailExisting) and takes the result from the "return" element of
 * the matching response class. The three operations other than isEmailExisting declare
 * RegistrationChannelException_Exception, which carries a RegistrationChannelException bean
 * holding a message and a RegistrationChannelExceptionType. Callers get an implementation of this
 * interface as a proxy from RegistrationChannelService.getRegistrationChannelPort.
 */
package alnenor.sync.channel.registration;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * This namespace must stay identical to the one used in every wrapper annotation below and in the
 * ObjectFactory QNames, or requests and responses will not bind to the wrapper classes. The empty
 * targetNamespace on each WebParam and WebResult leaves the "parameter" and "return" child
 * elements unqualified, which matches the wrapper types.
 */
@WebService(name = "RegistrationChannel", targetNamespace = "http://registration.channel.sync.alnenor/")
@XmlSeeAlso({
        // Listing ObjectFactory adds the classes and element declarations it registers to the JAXB
        // context built for this interface, including the fault bean.
        ObjectFactory.class
})
public interface RegistrationChannel {


    /**
     * @param parameter String
     * @return returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "isEmailExisting", targetNamespace = "http://registration.channel.sync.alnenor/", className = "alnenor" +
            ".sync.channel.registration.IsEmailExisting")
    @ResponseWrapper(localName = "isEmailExistingResponse", targetNamespace = "http://registration.channel.sync.alnenor/", className
            = "alnenor.sync.channel.registration.IsEmailExistingResponse")
    public boolean isEmailExisting(
            @WebParam(name = "parameter", targetNamespace = "")
            String parameter);

    /**
     * @param parameter SerialRegistrationRequest
     * @return returns alnenor.sync.channel.registration.SerialRegistrationResult
     * @throws RegistrationChannelException_Exception
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "registerLicence", targetNamespace = "http://registration.channel.sync.alnenor/", className = "aln" +
            "enor.sync.channel.registration.RegisterLicence")
    @ResponseWrapper(localName = "registerLicenceResponse", targetNamespace = "http://registration.channel.sync.alnenor/", className
            = "alnenor.sync.channel.registration.RegisterLicenceResponse")
    public SerialRegistrationResult registerLicence(
            @WebParam(name = "parameter", targetNamespace = "")
            SerialRegistrationRequest parameter)
            throws RegistrationChannelException_Exception;

    /**
     * @param parameter ConvertTrialRequest
     * @return returns alnenor.sync.channel.registration.ActivationResponse
     * @throws RegistrationChannelException_Exception
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "convertTrial", targetNamespace = "http://registration.channel.sync.alnenor/", className = "alnenor" +
            ".sync.channel.registration.ConvertTrial")
    @ResponseWrapper(localName = "convertTrialResponse", targetNamespace = "http://registration.channel.sync.alnenor/", className =
            "alnenor.sync.channel.registration.ConvertTrialResponse")
    public ActivationResponse convertTrial(
            @WebParam(name = "parameter", targetNamespace = "")
            ConvertTrialRequest parameter)
            throws RegistrationChannelException_Exception;

    /**
     * @param parameter TrailRegistrationRequest
     * @return returns alnenor.sync.channel.registration.RegistrationResponse
     * @throws RegistrationChannelException_Exception
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "registerTrial", targetNamespace = "http://registration.channel.sync.alnenor/", className = "alnenor.s" +
            "ync.channel.registration.RegisterTrial")
    @ResponseWrapper(localName = "registerTrialResponse", targetNamespace = "http://registration.channel.sync.alnenor/", className = "a" +
            "lnenor.sync.channel.registration.RegisterTrialResponse")
    public RegistrationResponse registerTrial(
            @WebParam(name = "parameter", targetNamespace = "")
            TrailRegistrationRequest parameter)
            throws RegistrationChannelException_Exception;

}
