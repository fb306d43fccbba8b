/*
 * A checked exception that carries a SyncRegistrationChannelExceptionType alongside its message,
 * so callers can branch on the kind of registration failure. The type is set only through the
 * constructor.
 */
package alnenor.desktop.sync.registration;

public class SyncRegistrationChannelException extends Exception
{
	public enum SyncRegistrationChannelExceptionType 
	{
	    INVALID_AGENT_DETAILS, SERIAL_INVALID, SESSION_ERROR, UNKNOWN
	}
	
	private SyncRegistrationChannelExceptionType type;
	
	public SyncRegistrationChannelException(String message, SyncRegistrationChannelExceptionType type)
	{
	   super(message);
	   this.type = type;
	}
	
	public SyncRegistrationChannelExceptionType getType()
	{
		return type;
	}
}
