/*
 * Codes the three query actions as the bytes 1 to 3 and maps a code back to its constant.
 */
package alnenor.common.util;

public enum QueryActionType {
    MERGE((byte) 1),
    REMOVE((byte) 2),
    PERSIST((byte) 3);

    private final byte value;

    QueryActionType(byte value) {
        this.value = value;
    }

    public byte value() {
        return value;
    }

    /**
     * Any code other than 1, 2 or 3 returns null; a byte from value() widens to short here.
     */
    public static QueryActionType valueOf(short value) {
        QueryActionType result = null;
        switch(value) {
            case 1: result = MERGE; break;
            case 2: result = REMOVE; break;
            case 3: result = PERSIST; break;
        }
        return result;
    }
}
