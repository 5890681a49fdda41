/*
 * Describes the string value type: values are Java Strings, whitespace handling uses the string
 * facet, and the kind is 0.
 */
package app.codec;

public final class StringTypeDescriptor extends DefaultSignatureType {
    @Override
    public final Class getValueClass() { return String.class; }
    @Override
    public final int getWhiteSpaceFacet() { return CodeTable.STRING_WHITE_SPACE; }
    @Override
    public final int getKind() { return 0; }
}
