/*
 * Stand-in for the sync server's sign-in service (AuthenticationChannel), a plain stand-in: it
 * answers every agency with a fresh session id and what a trial account has.
 */
package alnenor.stub;

import java.util.Base64;
import java.util.GregorianCalendar;
import java.util.UUID;

import javax.jws.WebService;
import javax.xml.datatype.DatatypeFactory;

import alnenor.sync.channel.authentication.AuthenticationChannel;
import alnenor.sync.channel.authentication.AuthenticationRequest;
import alnenor.sync.channel.authentication.AuthenticationResponse;
import alnenor.sync.channel.authentication.ServiceAvailabilityResponse;

@WebService(endpointInterface = "alnenor.sync.channel.authentication.AuthenticationChannel",
        targetNamespace = "http://authentication.channel.sync.alnenor/",
        serviceName = "AuthenticationChannelService", portName = "AuthenticationChannelPort")
public class AuthenticationStub implements AuthenticationChannel {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Override
    public ServiceAvailabilityResponse syncServiceAvailable() {
        ServiceAvailabilityResponse response = new ServiceAvailabilityResponse();
        try {
            response.setPingDate(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        return response;
    }

    @Override
    public AuthenticationResponse authenticate(AuthenticationRequest parameter) {
        byte[] sessionId = UUID.randomUUID().toString().getBytes();
        StubServer.sessions.put(Base64.getEncoder().encodeToString(sessionId), parameter.getAgentId());
        return answer(sessionId);
    }

    @Override
    public AuthenticationResponse refreashSession(byte[] parameter) {
        return answer(parameter);
    }

    private static AuthenticationResponse answer(byte[] sessionId) {
        AuthenticationResponse response = new AuthenticationResponse();
        response.setSessionId(sessionId);
        response.setInTrial(StubServer.inTrial);
        response.setVaultEnabled(StubServer.vaultEnabled);
        response.setMobileEnabled(StubServer.mobileEnabled);
        response.setLiveLinked(StubServer.liveLinked);
        response.setFranchised(StubServer.franchised);
        response.setPurgeDelay(14 * DAY);
        response.setSyncDelay(StubServer.syncDelay);
        response.setMailboxDelay(StubServer.mailboxDelay);
        return response;
    }
}
