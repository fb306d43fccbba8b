package alnenor.common.enums;

/**
 * Task states. The task popups list values() in this order, so a new task starts as NOT_STARTED.
 */
public enum TaskStatus {
    /**
     * Keep NOT_STARTED first. The popups list values() in this order, so moving it changes the
     * state a new task starts with.
     */
    NOT_STARTED((byte) 1, "Not Started"),
    COMPLETED((byte) 2, "Completed");

    private final byte value;
    private final String label;

    TaskStatus(byte value, String label) {
        this.value = value;
        this.label = label;
    }

    public byte value() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Codes other than 1 or 2 throw IllegalArgumentException.
     */
    public static TaskStatus valueOf(short value) {
        switch(value) {
            case 1: return NOT_STARTED;
            case 2: return COMPLETED;
        }
        throw new IllegalArgumentException("Unknown task status " + value);
    }
}
