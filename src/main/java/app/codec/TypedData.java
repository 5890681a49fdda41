/*
 * Holds one typed value: a data type code, a type code checked to be 1 to 13, a non-negative
 * element count and an untyped payload. All four are set once in the constructor.
 */
package app.codec;

final class TypedData {
    private int dataType;
    private int count;
    private int elements;
    private Object payload;
    
    /**
     * Returns the value validated to lie between 1 and 13, which is stored in the field named
     * count.
     */
    public final int getType() {
        return this.count;
    }
    
    public final int getDataType() {
        return this.dataType;
    }
    
    public TypedData(int dataType, int count, int elements, Object payload) {
        // A value of 0, a negative value or anything above 13 is rejected. A negative element
        // count is rejected separately.
        if (count <= 0 || count > 13) {
            throw new IllegalArgumentException("Unknown data type " + count);
        }
        if (elements < 0) {
            throw new IllegalArgumentException("count < 0!");
        }
        this.dataType = dataType;
        this.count = count;
        this.elements = elements;
        this.payload = payload;
    }
    
    /**
     * Returns the element count stored in the field named elements.
     */
    public final int getCount() {
        return this.elements;
    }
    
    public final Object getPayload() {
        return this.payload;
    }
}
