/*
 * Gives every descriptor two chains of alias getters, one ending at getValueClass and one at
 * getTypeCode, plus fixed defaults for variety, white space, arity and scale. Each alias only
 * forwards to the previous link, so a subclass decides how far an override reaches by choosing
 * where in a chain it overrides.
 */
package app.codec;

/**
 * Base of the value and column type descriptors: the Java class that holds a type's values and
 * its code in CodeTable, plus its variety, white-space facet, arity and scale. Subclasses name
 * the value class getValueClass, getJavaClass, getJavaType or javaType, and the code getTypeCode,
 * getSqlType, getTag, getType, getSize, getCode or getTypeTag; each alias reads the one slot.
 */
public abstract class TypeDescriptorBase {

    /** The class of the values; Object until a subclass narrows it. */
    public Class getValueClass() {
        return Object.class;
    }

    public Class getJavaClass() {
        // Each class alias calls the one before it. Overriding getJavaClass therefore also changes
        // getJavaType and javaType, but not getValueClass.
        return getValueClass();
    }

    public Class getJavaType() {
        return getJavaClass();
    }

    public Class javaType() {
        return getJavaType();
    }

    /** The type code, one of CodeTable's codes; code1 (no type) until a subclass sets one. */
    public int getTypeCode() {
        return CodeTable.code1;
    }

    /**
     * The code aliases chain the same way, so an override in the middle changes only the aliases
     * after it. Overriding getTag changes getType, getSize, getCode and getTypeTag, while
     * getTypeCode and getSqlType keep their old answer.
     */
    public int getSqlType() {
        return getTypeCode();
    }

    public int getTag() {
        return getSqlType();
    }

    public int getType() {
        return getTag();
    }

    public int getSize() {
        return getType();
    }

    public int getCode() {
        return getSize();
    }

    public int getTypeTag() {
        return getCode();
    }

    /** The variety: 0 atomic. */
    public int getKind() {
        return 0;
    }

    /** The white-space facet: 0 keeps white space as it is. */
    public int getWhiteSpaceFacet() {
        return 0;
    }

    /** Items per value: 0 for a single value. */
    public int getArity() {
        return 0;
    }

    /** Digits after the decimal point. */
    public int getScale() {
        return 0;
    }
}
