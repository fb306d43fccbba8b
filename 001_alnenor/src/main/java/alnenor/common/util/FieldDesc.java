package alnenor.common.util;

import javax.persistence.Column;

/**
 * The column description of one entity field, as FieldUtil.getFieldDesc finds it.
 */
public class FieldDesc {
    private final Column column;

    /**
     * Package-private, so outside this package a FieldDesc is only had through
     * FieldUtil.getFieldDesc.
     */
    FieldDesc(Column column) {
        this.column = column;
    }

    public Column getColumn() {
        return column;
    }
}
