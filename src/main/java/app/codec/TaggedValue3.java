/*
 * Carries an integer tag, a name and an arbitrary value given at construction, exposing them
 * through getters only, with no setters.
 */
package app.codec;

public final class TaggedValue3
{
    private int tag;
    private Object value;
    private String name;
    
    /**
     * The constructor takes the name before the value, unlike the order of the fields.
     */
    public TaggedValue3(final int tag, final String name, final Object value) {
        this.tag = tag;
        this.name = name;
        this.value = value;
    }
    
    public final Object getValue() {
        return this.value;
    }
    
    public final int getTag() {
        return this.tag;
    }
    
    public final String getName() {
        return this.name;
    }
    
    /**
     * The name's presence is decided by PdfUtils.hasText, not by a null check.
     */
    public final boolean hasName() {
        return PdfUtils.hasText(this.name);
    }
}
