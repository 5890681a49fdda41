package app.codec;

/**
 * Base of TypeInfo and the data types derived from it: the Java class of the values, the type
 * code in CodeTable, a fixed length in bytes and flags. Subclasses name the value class
 * getValueClass, getJavaClass, getJavaType or getElementClass; each alias reads the one slot.
 */
public abstract class BaseTypeInfo {

    public Class getValueClass() {
        return Object.class;
    }

    public Class getJavaClass() {
        return getValueClass();
    }

    public Class getJavaType() {
        return getJavaClass();
    }

    public Class getElementClass() {
        return getJavaType();
    }

    public abstract int getTypeCode();

    /** Bytes per value, 0 when values vary in length. */
    public int getFixedLength() {
        return 0;
    }

    public int getFlags() {
        return 0;
    }
}
