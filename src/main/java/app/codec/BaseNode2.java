/*
 * Abstract node base that declares a source-location accessor and an error-reporting hook.
 */
package app.codec;

public abstract class BaseNode2 implements Type42Writer {
    protected BaseNode2() {
    }

    public abstract SourceLocation getLocation();

    public abstract void reportError(PdfTypedEntry data) throws ParseException2;
}
