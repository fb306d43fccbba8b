package alnenor.common.util;

/**
 * A value with the label a combo box shows for it.
 */
public class SimpleOption {
    private final String value;
    private final String label;

    public SimpleOption(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
