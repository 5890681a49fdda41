/*
 * Exposes IDataRecord rows as objects whose fields are looked up by name. getField resolves a name
 * to a column index and packs it into an Invocation, and invoke1 later reads that column from a
 * record. One shared INSTANCE is used, and the private IterableMarker type stands for sequences of
 * records when source types are matched.
 */
package app.codec;

import com.aspose.words.net.System.Data.IDataRecord;

final class DataRecordAccessor extends AbstractInvoker implements TypeAccessor, ObjectMapper {
    static DataRecordAccessor INSTANCE = new DataRecordAccessor();

    private interface IterableMarker extends Iterable<IDataRecord> {
    }

    private DataRecordAccessor() {
    }

    /**
     * Scans columns in order with PdfUtils.sameText and keeps the first match, so a repeated
     * column name resolves to its lowest index. It returns null when no column matches. Columns
     * flagged by TypeHelper.shouldSkip get their unwrapped type and mode 7 instead of 6.
     */
    @Override
    final Invocation getField(Object obj, String name) {
        IDataRecord record = (IDataRecord) obj;

        int fieldIndex = -1;
        for (int i = 0; i < record.getFieldCount(); i++) {
            if (PdfUtils.sameText(record.getName(i), name)) {
                fieldIndex = i;
                break;
            }
        }

        if (fieldIndex == -1) {
            return null;
        }

        Class fieldType = record.getFieldType(fieldIndex);
        int mode = 6;

        if (TypeHelper.shouldSkip(fieldType)) {
            fieldType = TypeHelper.unwrapType(fieldType);
            mode = 7;
        }

        return new Invocation(this, Integer.valueOf(fieldIndex), mode, null, fieldType);
    }

    @Override
    final Object invoke1(Invocation inv, Object field, Object obj) {
        // The field argument is the boxed column index stored by getField. Mode 7 routes the raw
        // value through TypeHelper.passThrough, and mode 6 returns it unchanged.
        IDataRecord record = (IDataRecord) obj;
        Object value = record.getValue(((Integer) field).intValue());

        return (inv.getMode() == 7)
                ? TypeHelper.passThrough(value)
                : value;
    }

    @Override
    public final Object mapIn(Object value) {
        return value;
    }

    @Override
    public final Object mapOut(Object value) {
        return value;
    }

    @Override
    public final boolean acceptsType(Class sourceType) {
        return DataReaderIterator.class == sourceType ||
                app.codec.DataRecordAccessor.IterableMarker.class == sourceType;
    }

    @Override
    public final boolean supportsType(Class sourceType) {
        return IDataRecord.class.isAssignableFrom(sourceType);
    }

    @Override
    public final Class getIterableType() {
        return app.codec.DataRecordAccessor.IterableMarker.class;
    }

    @Override
    public final Class getValueType() {
        return IDataRecord.class;
    }
}
