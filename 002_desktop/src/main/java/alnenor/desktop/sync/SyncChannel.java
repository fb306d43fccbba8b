package alnenor.desktop.sync;

import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import alnenor.sync.channel.authentication.AuthenticationChannel;
import alnenor.sync.channel.authentication.AuthenticationChannelService;
import alnenor.sync.channel.authentication.ServiceAvailabilityException_Exception;
import alnenor.sync.channel.authentication.ServiceAvailabilityResponse;

/**
 * Base class for other sync channels.
 * 
 */
public abstract class SyncChannel {
    private Date serverPingDate;

    /**
     * Default constructor. Get the server ping date.
     * 
     * @throws ChannelException
     */
    public SyncChannel() throws ChannelException {
        // Every channel is created only after a successful availability ping, and the server's
        // ping date is recorded as it is built.
        try {
            AuthenticationChannelService service = new AuthenticationChannelService();
            AuthenticationChannel port = service.getAuthenticationChannelPort();
            ServiceAvailabilityResponse result = port.syncServiceAvailable();
            XMLGregorianCalendar cal = result.getPingDate();
            serverPingDate = cal.toGregorianCalendar().getTime();
        }
        catch (ServiceAvailabilityException_Exception ex) {
            // getCause() may be null, in which case the exception's own message is used.
            throw new ChannelException(ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage(),
                    ChannelException.ChannelExceptionType.SYNC_SERVICE_DOWN);
        }
        catch (Exception ex) {
            throw new ChannelException(ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage(),
                    ChannelException.ChannelExceptionType.NO_CONNECTION);
        }
    }

    /**
     * Get the server ping date.
     * 
     * @return the server ping date
     */
    public Date getServerPingDate() {
        return serverPingDate;
    }

    /**
     * Set the server ping date.
     * 
     * @param serverPingDate the server ping date to be set
     */
    public void setServerPingDate(Date serverPingDate) {
        this.serverPingDate = serverPingDate;
    }
}
