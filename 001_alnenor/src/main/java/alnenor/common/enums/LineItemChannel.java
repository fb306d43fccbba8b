package alnenor.common.enums;

/**
 * Where a line item was entered: on the desktop, or on a phone and delivered through the mobile
 * mailbox.
 */
public enum LineItemChannel {
    DESKTOP((byte) 1, "Desktop"),
    MOBILE((byte) 2, "Mobile");

    private final byte value;
    private final String label;

    LineItemChannel(byte value, String label) {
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
    public static LineItemChannel valueOf(short value) {
        // A stored byte widens to the short parameter. A value outside 1 and 2, 0 included, throws
        // instead of defaulting to DESKTOP.
        switch(value) {
            case 1: return DESKTOP;
            case 2: return MOBILE;
        }
        throw new IllegalArgumentException("Unknown line item channel " + value);
    }
}
