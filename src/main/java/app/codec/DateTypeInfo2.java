/*
 * Describes a type that maps java.util.Date to type code CodeTable.code24 and inherits everything
 * else from TypeInfo.
 */
package app.codec;

import java.util.Date;

public final class DateTypeInfo2 extends TypeInfo {
    @Override
    public Class getJavaClass() {
        return Date.class;
    }

    @Override
    public int getTypeCode() {
        return CodeTable.code24;
    }
}
