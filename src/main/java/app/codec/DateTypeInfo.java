/*
 * Describes values of type java.util.Date, reporting type code CodeTable.code20 and a fixed length
 * of 0.
 */
package app.codec;

import java.util.Date;

public final class DateTypeInfo extends TypeInfo {
    @Override
    public final Class getValueClass() {
        return Date.class;
    }

    @Override
    public final int getTypeCode() {
        return CodeTable.code20;
    }

    @Override
    public final int getFixedLength() {
        return 0;
    }
}
