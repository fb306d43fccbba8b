/*
 * Declares the SOAP contract a client uses to reach the authentication channel: authenticate sends
 * an agent id and certificate bytes and gets back an AuthenticationResponse with session bytes,
 * flags and delay values; refreashSession sends raw bytes and gets the same response type;
 * syncServiceAvailable takes nothing and returns a ping date. JAX-WS wraps each call's argument
 * into the Authenticate or RefreashSession bean and unwraps the return element of the matching
 * Response bean. Those class names and local names must therefore stay in step with the wire
 * names, including the refreash spelling. Server faults surface as the checked _Exception types
 * carrying their fault beans.
 */
package alnenor.sync.channel.authentication;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The ObjectFactory reference lets JAXB find the wrapper, fault and data classes; parameter and
 * result elements use an empty namespace, matching the unqualified parameter and return elements
 * in those wrappers.
 */
@WebService(targetNamespace = "http://authentication.channel.sync.alnenor/", name = "AuthenticationChannel")
@XmlSeeAlso({ObjectFactory.class})
public interface AuthenticationChannel {



    /**
     * user authentication
     */
    @RequestWrapper(localName = "authenticate", targetNamespace = "http://authentication.channel.sync.alnenor/", className = "alnenor.sync.channel.authentication.Authenticate")
    @ResponseWrapper(localName = "authenticateResponse", targetNamespace = "http://authentication.channel.sync.alnenor/", className = "alnenor.sync.channel.authentication.AuthenticateResponse")
    @WebMethod
    @WebResult(targetNamespace = "")
    public AuthenticationResponse authenticate(
            @WebParam(name = "parameter", targetNamespace = "")
            AuthenticationRequest parameter)
            throws AuthenticationChannelException_Exception
    ;

    /**
     * checks whether the sync service is available
     */
    @RequestWrapper(localName = "syncServiceAvailable", targetNamespace = "http://authentication.channel.sync.alnenor/", className = "alnenor.sync.channel.authentication.SyncServiceAvailable")
    @ResponseWrapper(localName = "syncServiceAvailableResponse", targetNamespace = "http://authentication.channel.sync.alnenor/", className = "alnenor.sync.channel.authentication.SyncServiceAvailableResponse")
    @WebMethod
    @WebResult(targetNamespace = "")
    public ServiceAvailabilityResponse syncServiceAvailable()
            throws ServiceAvailabilityException_Exception
    ;

    /**
     * refreshes the session id
     */
    @RequestWrapper(localName = "refreashSession", targetNamespace = "http://authentication.channel.sync.alnenor/", className = "alnenor.sync.channel.authentication.RefreashSession")
    @ResponseWrapper(localName = "refreashSessionResponse", targetNamespace = "http://authentication.channel.sync.alnenor/", className = "alnenor.sync.channel.authentication.RefreashSessionResponse")
    @WebMethod
    @WebResult(targetNamespace = "")
    public AuthenticationResponse refreashSession(
            @WebParam(name = "parameter", targetNamespace = "")
            byte[] parameter)
            throws AuthenticationChannelException_Exception
    ;
}
