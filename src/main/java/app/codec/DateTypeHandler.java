/*
 * Maps the java.util.Date type to the type code CodeTable.code23 for TypeInfo lookups.
 */
package app.codec;

import java.util.Date;

public final class DateTypeHandler extends TypeInfo {

    @Override
    public final Class getJavaType() {
        return Date.class;
    }

    @Override
    public final int getTypeCode() {
        return CodeTable.code23;
    }
}
