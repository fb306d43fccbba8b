/*
 * Checked exception that carries a message plus a category telling callers whether identity
 * handling, session handling or something unknown failed.
 */
package alnenor.desktop.sync.authentication;

public class SyncAuthException extends Exception {
	public enum SyncAuthlExceptionType {
		IDENTITY_MANAGEMENT_ERROR,
		SESSION_MANAGEMENT_ERROR,
		UNKNOWN,
	}
	
	private SyncAuthlExceptionType type;
	
	public SyncAuthException(String message, SyncAuthlExceptionType type) {
		super(message);
		this.type = type;
	}

	public SyncAuthlExceptionType getType() {
		return type;
	}
}
