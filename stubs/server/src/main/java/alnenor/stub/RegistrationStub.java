/*
 * Stand-in for the licence server (RegistrationChannel): it refuses every registration, activation
 * and conversion with a RegistrationChannelException fault, as the real one does without a valid
 * purchase, and so holds no registered email. Nothing makes it accept.
 */
package alnenor.stub;

import javax.jws.WebService;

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
    static final String REFUSED = "The licence server refused: no valid purchase found.";

    /** It registers no one, so no email is taken. */
    @Override
    public boolean isEmailExisting(String parameter) {
        return false;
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
