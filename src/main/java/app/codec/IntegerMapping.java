package app.codec;

/** Represents a mapping to Java int data type. */
public final class IntegerMapping extends IntegerType2 {
    @Override
    public final Class getJavaType() {
        return Integer.TYPE;
    }

    @Override
    public final int getTypeCode() {
        return CodeTable.code53;
    }
}
