/*
 * Reports the primitive byte class with the SQL type code CodeTable.code47.
 */
package app.codec;

public final class ByteTypeInfo
        extends ShortType2 {

    @Override
    public final int getSqlType() {
        return CodeTable.code47;
    }

    @Override
    public final Class getJavaClass() {
        return Byte.TYPE;
    }
}
