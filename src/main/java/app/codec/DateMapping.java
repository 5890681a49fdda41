package app.codec;

import java.util.Date;

/** Represents a mapping to the Java Date data type. */
public final class DateMapping extends TypeInfo {
    @Override
    public final Class getJavaType() {
        return Date.class;
    }

    @Override
    public final int getTypeCode() {
        return CodeTable.code25;
    }
}
