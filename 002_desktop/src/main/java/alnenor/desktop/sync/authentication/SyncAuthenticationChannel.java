/*
 * Client side of the remote authentication service: it sends an agent id with a certificate to
 * open a session, or a session id to refresh one, and returns the service's response unchanged.
 * Each failure is turned into a SyncAuthException. A service fault keeps its own category where
 * one matches. Any other exception becomes UNKNOWN, so callers only ever handle one checked
 * exception type.
 */
package alnenor.desktop.sync.authentication;

import alnenor.desktop.sync.ChannelException;
import alnenor.desktop.sync.SyncChannel;
import alnenor.desktop.sync.authentication.SyncAuthException.SyncAuthlExceptionType;
import alnenor.sync.channel.authentication.AuthenticationChannel;
import alnenor.sync.channel.authentication.AuthenticationChannelException;
import alnenor.sync.channel.authentication.AuthenticationChannelExceptionType;
import alnenor.sync.channel.authentication.AuthenticationChannelException_Exception;
import alnenor.sync.channel.authentication.AuthenticationChannelService;
import alnenor.sync.channel.authentication.AuthenticationRequest;
import alnenor.sync.channel.authentication.AuthenticationResponse;

public class SyncAuthenticationChannel extends SyncChannel {
	public SyncAuthenticationChannel() throws ChannelException {}
	
	/**
	 * Sends the agent id and certificate in one request object and returns the response as is. It
	 * does not check or store the session the response may hold.
	 */
	public AuthenticationResponse authenticate(Long agentId, byte[] cert) throws SyncAuthException {
		try {
			// A new service and port are built on every call, so nothing is cached between calls.
			AuthenticationChannelService service = new AuthenticationChannelService();
			AuthenticationChannel port = service.getAuthenticationChannelPort();
			
			AuthenticationRequest parameter = new AuthenticationRequest();
			parameter.setAgentId(agentId);
			parameter.setCert(cert);
			
			AuthenticationResponse result = port.authenticate(parameter);
			return result;
		} catch (AuthenticationChannelException_Exception ex) {
			// The fault info holds the service-side category and message, and those are copied
			// into the local exception.
			AuthenticationChannelException exp = ex.getFaultInfo();
			// Each known service category maps to the local category of the same name. Any
			// category not listed here falls to UNKNOWN.
			if (exp.getType() == AuthenticationChannelExceptionType.IDENTITY_MANAGEMENT_ERROR)
				throw new SyncAuthException(exp.getMessage(), SyncAuthlExceptionType.IDENTITY_MANAGEMENT_ERROR);
			else if (exp.getType() == AuthenticationChannelExceptionType.SESSION_MANAGEMENT_ERROR)
				throw new SyncAuthException(exp.getMessage(), SyncAuthlExceptionType.SESSION_MANAGEMENT_ERROR);
			else if (exp.getType() == AuthenticationChannelExceptionType.UNKNOWN)
				throw new SyncAuthException(exp.getMessage(), SyncAuthlExceptionType.UNKNOWN);
			else
				throw new SyncAuthException(exp.getMessage(), SyncAuthlExceptionType.UNKNOWN);
		} catch (Exception ex) {
			throw new SyncAuthException(ex.getMessage(), SyncAuthlExceptionType.UNKNOWN);
		}
	}
	
	/**
	 * Asks the service to extend the session named by the raw session id bytes and returns its
	 * response. Failures are converted the same way as in authenticate.
	 */
	public AuthenticationResponse refreshSession(byte[] sessionId) throws SyncAuthException {
		try {
			AuthenticationChannelService service = new AuthenticationChannelService();
			AuthenticationChannel port = service.getAuthenticationChannelPort();
			AuthenticationResponse result = port.refreashSession(sessionId);
			return result;
		}  catch (AuthenticationChannelException_Exception ex) {
			if (ex.getFaultInfo().getType() == AuthenticationChannelExceptionType.SESSION_MANAGEMENT_ERROR)
				throw new SyncAuthException(ex.getMessage(), SyncAuthlExceptionType.SESSION_MANAGEMENT_ERROR);
			else
				throw new SyncAuthException(ex.getMessage(), SyncAuthlExceptionType.SESSION_MANAGEMENT_ERROR);
		} catch (Exception ex) {
			// Failures that are not service faults, such as a failure to create the port, are
			// reported as UNKNOWN.
			throw new SyncAuthException(ex.getMessage(), SyncAuthlExceptionType.UNKNOWN);
		}
	}
}
