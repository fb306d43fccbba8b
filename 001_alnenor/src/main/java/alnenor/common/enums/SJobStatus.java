package alnenor.common.enums;

/**
 * States of a call-centre job (quote): assigned to an agency on the server, received by its
 * desktop, then accepted or rejected there.
 */
public enum SJobStatus {
    ASSIGNED((byte) 1, "Assigned"),
    RECEIVED((byte) 2, "Received"),
    ACCEPTED((byte) 3, "Accepted"),
    REJECTED((byte) 4, "Rejected");

    private final byte value;
    private final String label;

    SJobStatus(byte value, String label) {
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
    public static SJobStatus valueOf(short value) {
        // The codes follow the life of a quote: 1 on the server, 2 once the desktop has it, then 3
        // or 4 as its answer there.
        switch(value) {
            case 1: return ASSIGNED;
            case 2: return RECEIVED;
            case 3: return ACCEPTED;
            case 4: return REJECTED;
        }
        throw new IllegalArgumentException("Unknown call-centre job status " + value);
    }
}
