package app.codec;

/**
 * Parameter names differ from those used in CompositeResolver; callers and implementations match
 * by position, not by name.
 */
public abstract class ResolverBase {
    protected ResolverBase() {}

    public abstract String resolveName(String kind, String localName, String languageHint, String namespace) throws ParseException2;

    public abstract int limit() throws ParseException2;

    public abstract void setEnabled(boolean flag) throws ParseException2;

    public abstract void applyAll(String kind, String localName, String languageHint) throws ParseException2;

    public abstract int measure(String kind, String localName, String languageHint) throws ParseException2;

    public abstract String decodeChars(String kind, String localName, String languageHint, char[] chars, int start, int end) throws ParseException2;
}
