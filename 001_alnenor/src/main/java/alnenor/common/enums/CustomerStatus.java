package alnenor.common.enums;

/**
 * Customer states, stored as a byte in CustomerEntity.status. Codes start at 1, because the
 * customer list uses 0 for "all" and -1 for search results.
 */
public enum CustomerStatus {
    ACTIVE((byte) 1, "Active"),
    INACTIVE((byte) 2, "Not Active");

    private final byte value;
    private final String label;

    CustomerStatus(byte value, String label) {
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
     * Takes an int, as the customer list keeps its filter code in one. Codes other than 1 or 2
     * throw IllegalArgumentException.
     */
    public static CustomerStatus valueOf(int value) {
        // Only 1 and 2 map. The list's own codes, 0 for "all" and -1 for search results, throw
        // here, so callers test for them first.
        switch(value) {
            case 1: return ACTIVE;
            case 2: return INACTIVE;
        }
        throw new IllegalArgumentException("Unknown customer status " + value);
    }
}
