package alnenor.common.enums;

/**
 * Job states, stored as a byte in JobEntity.status. COMPLETED must stay 3, because the job count
 * query in AlnenorPersistenceManager names that number; 0 is kept free for "all" in the views.
 */
public enum JobStatus {
    NOT_STARTED((byte) 1, "Not Started"),
    ACTIVE((byte) 2, "Active"),
    COMPLETED((byte) 3, "Completed"),
    QUOTED((byte) 4, "Quote Requested");

    private final byte value;
    private final String label;

    JobStatus(byte value, String label) {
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
     * Codes other than 1 to 4 throw IllegalArgumentException.
     */
    public static JobStatus valueOf(short value) {
        // The short parameter takes a stored byte without a cast. Only 1 to 4 map, so 0, the "all"
        // of the views, throws and must be handled before the call.
        switch(value) {
            case 1: return NOT_STARTED;
            case 2: return ACTIVE;
            case 3: return COMPLETED;
            case 4: return QUOTED;
        }
        throw new IllegalArgumentException("Unknown job status " + value);
    }
}
