/*
 * Stand-in for the licence server (RegistrationChannel): it refuses every request with a
 * RegistrationChannelException fault, as the real one does without a valid purchase. Nothing
 * makes it accept.
 */
package alnenor.stub;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.ws.soap.SOAPFaultException;

import alnenor.sync.channel.registration.ActivationResponse;
import alnenor.sync.channel.registration.ConvertTrialRequest;
import alnenor.sync.channel.registration.RegistrationChannel;
import alnenor.sync.channel.registration.RegistrationChannelException;
import alnenor.sync.channel.registration.RegistrationChannelExceptionType;
import alnenor.sync.channel.registration.RegistrationChannelException_Exception;
import alnenor.sync.channel.registration.RegistrationResponse;
import alnenor.sync.channel.registration.SerialRegistrationRequest;
import alnenor.sync.channel.registration.SerialRegistrationResult;
import alnenor.sync.channel.registration.TrailRegistrationRequest;

@WebService(endpointInterface = "alnenor.sync.channel.registration.RegistrationChannel",
        targetNamespace = "http://registration.channel.sync.alnenor/",
        serviceName = "RegistrationChannelService", portName = "RegistrationChannelPort")
public class RegistrationStub implements RegistrationChannel {
    static final String NS = "http://registration.channel.sync.alnenor/";
    static final String REFUSED = "The licence server refused: no valid purchase found.";

    /** isEmailExisting declares no fault, so its RegistrationChannelException goes as a plain SOAP fault. */
    @Override
    public boolean isEmailExisting(String parameter) {
        try {
            SOAPFault fault = SOAPFactory.newInstance().createFault(REFUSED, new QName(SOAPConstants.URI_NS_SOAP_ENVELOPE, "Server"));
            SOAPElement info = fault.addDetail().addChildElement(new QName(NS, "RegistrationChannelException", "ns2"));
            info.addChildElement("message").addTextNode(REFUSED);
            info.addChildElement("type").addTextNode(RegistrationChannelExceptionType.UNKNOWN.value());
            throw new SOAPFaultException(fault);
        } catch (SOAPException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public SerialRegistrationResult registerLicence(SerialRegistrationRequest parameter) throws RegistrationChannelException_Exception {
        throw refusal(RegistrationChannelExceptionType.SERIAL_INVALID);
    }

    @Override
    public ActivationResponse convertTrial(ConvertTrialRequest parameter) throws RegistrationChannelException_Exception {
        throw refusal(RegistrationChannelExceptionType.SERIAL_INVALID);
    }

    @Override
    public RegistrationResponse registerTrial(TrailRegistrationRequest parameter) throws RegistrationChannelException_Exception {
        throw refusal(RegistrationChannelExceptionType.UNKNOWN);
    }

    private static RegistrationChannelException_Exception refusal(RegistrationChannelExceptionType type) {
        RegistrationChannelException info = new RegistrationChannelException();
        info.setType(type);
        info.setMessage(REFUSED);
        return new RegistrationChannelException_Exception(REFUSED, info);
    }
}
