package alnenor.desktop.sync;

public class ChannelException extends Exception{
    /**
     * Tells callers whether the server answered but reported itself unavailable, or could not be
     * reached at all.
     */
    public enum ChannelExceptionType {
        SYNC_SERVICE_DOWN, NO_CONNECTION
    }

    private ChannelExceptionType type;

    public ChannelException(String message, ChannelExceptionType type) {
        super(message);
        this.type = type;
    }

    /**
     * Get the type of the channel exception.
     * 
     * @return the type of the channel exception
     */
    public ChannelExceptionType getType() {
        return type;
    }
    
}
