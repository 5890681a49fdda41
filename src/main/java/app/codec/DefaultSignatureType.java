/*
 * Describes a type backed by String that reports kind 0 and the whitespace facet code33.
 */
package app.codec;

public class DefaultSignatureType extends StringTypeInfo 
{
    @Override 
    public Class<?>getJavaType()
    {
        return String.class;
    }

    @Override 
    public int getKind()
    {
        return 0;
    }

    @Override
    public int getWhiteSpaceFacet()
    {
        return CodeTable.code33;
    }
}
