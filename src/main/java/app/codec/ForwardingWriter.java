/*
 * Passes every XmlWriter call unchanged to a delegate that can be swapped at any time. Subclasses
 * can override the non-final methods to intercept chosen events while the rest go straight
 * through.
 */
package app.codec;

public class ForwardingWriter implements XmlWriter {
    /**
     * Protected so subclasses can reach the target directly. It is read on each call, never
     * cached.
     */
    protected XmlWriter delegate;

    public ForwardingWriter(XmlWriter writer) {
        delegate = writer;
    }

    @Override
    public void startTag(String string) throws ParseException2 {
        delegate.startTag(string);
    }

    @Override
    public void endTag(String string) throws ParseException2 {
        delegate.endTag(string);
    }

    /**
     * Final, like getProperty, writeDoctype, writeDeclaration, close and flush, so subclasses
     * cannot intercept these calls.
     */
    @Override
    public final void writeAttribute(String string1, String string2) throws ParseException2 {
        delegate.writeAttribute(string1, string2);
    }

    @Override
    public final Object getProperty(String string) throws IllegalArgumentException {
        return delegate.getProperty(string);
    }

    @Override
    public void writeQualifiedAttribute(String string1, String string2, String string3, String string4) throws ParseException2 {
        delegate.writeQualifiedAttribute(string1, string2, string3, string4);
    }

    @Override
    public void writeText(String string) throws ParseException2 {
        delegate.writeText(string);
    }

    /**
     * Takes effect from the next call on; events already forwarded stay with the old writer. There
     * is no null check, so a null here makes every later call throw NullPointerException.
     */
    public void setWriter(XmlWriter value) {
        delegate = value;
    }

    @Override
    public void endDocument() throws ParseException2 {
        delegate.endDocument();
    }

    @Override
    public void writeComment(String string) throws ParseException2 {
        delegate.writeComment(string);
    }

    @Override
    public void writeCdata(String string) throws ParseException2 {
        delegate.writeCdata(string);
    }

    @Override
    public final void writeDoctype(String string1, String string2) throws ParseException2 {
        delegate.writeDoctype(string1, string2);
    }

    @Override
    public void writeEntity(String string) throws ParseException2 {
        delegate.writeEntity(string);
    }

    @Override
    public void writePrefix(String string1, String string2) throws ParseException2 {
        delegate.writePrefix(string1, string2);
    }

    @Override
    public void writeChars(char[] array, int start, int offset) throws ParseException2 {
        delegate.writeChars(array, start, offset);
    }

    @Override
    public void writeIgnorableWhitespace(String string) throws ParseException2 {
        delegate.writeIgnorableWhitespace(string);
    }

    @Override
    public void startElementNs(String string1, String string2, String string3) throws ParseException2 {
        delegate.startElementNs(string1, string2, string3);
    }

    @Override
    public void startDocument() throws ParseException2 {
        delegate.startDocument();
    }

    @Override
    public final void writeDeclaration(String string) throws ParseException2 {
        delegate.writeDeclaration(string);
    }

    @Override
    public final void close() throws ParseException2 {
        delegate.close();
    }

    @Override
    public final void flush() throws ParseException2 {
        delegate.flush();
    }
}
