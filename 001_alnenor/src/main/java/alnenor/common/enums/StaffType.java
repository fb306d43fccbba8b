package alnenor.common.enums;

/**
 * Staff privileges. ADMIN is the account holder, created with the trial; staff added later are
 * members.
 */
public enum StaffType {
    ADMIN((byte) 1, "Admin"),
    MEMBER((byte) 2, "Member");

    private final byte value;
    private final String label;

    StaffType(byte value, String label) {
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
    public static StaffType valueOf(short value) {
        // An unknown code throws instead of falling back to MEMBER, so a bad stored value is never
        // read as some privilege.
        switch(value) {
            case 1: return ADMIN;
            case 2: return MEMBER;
        }
        throw new IllegalArgumentException("Unknown staff type " + value);
    }
}
