/*
 * Abstract contract for a validator driven by parse events: element start, attribute values as
 * strings or char slices, element end and a combined element-and-attributes check, each able to
 * throw ParseException2.
 */
package app.codec;

public abstract class ResolverBase {
    protected ResolverBase() {}

    public abstract String validateAttribute(String kind, String localName, String languageHint, String namespace) throws ParseException2;

    public abstract int validateElementAndAttributes() throws ParseException2;

    public abstract void setEnabled(boolean flag) throws ParseException2;

    public abstract void validateElementStart(String kind, String localName, String languageHint) throws ParseException2;

    public abstract int validateElementEnd(String kind, String localName, String languageHint) throws ParseException2;

    public abstract String validateAttributeChars(String kind, String localName, String languageHint, char[] chars, int start, int end) throws ParseException2;
}
