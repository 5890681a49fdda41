/*
 * Holds a size and a name, keeping both the raw name and a copy with each whitespace character
 * replaced by an underscore. Visiting only calls endVisit.
 */
package app.codec;

public final class NamedObject extends ShapeNode
{
    private String rawName;
    private String normalizedName;
    private long size = 0;

    @Override
    public final void apply(ElementVisitor visitor) throws Exception
    {
        visitor.endVisit(this);
    }

    public final boolean isHidden()
    {
        // Because of normalization, a raw name starting with whitespace is hidden too; for
        // example, " a" becomes "_a".
        return normalizedName.startsWith("_");
    }

    static String normalize(String rawName)
    {
        return PatternUtils.replaceAll(rawName, "\\s", "_");
    }

    public final long getSize() 
    {
        return size;
    }

    public final void setSize(long value) 
    {
        this.size = value;
    }

    public final String getNormalizedName() { return normalizedName; }
    public final String getRawName() { return rawName; }

    public NamedObject(long size, String name)
    {
        this.size = size;
        this.rawName = name;
        this.normalizedName = normalize(rawName);
    }
}
