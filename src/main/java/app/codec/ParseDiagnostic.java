/*
 * Describes one parse outcome by an int kind. Kinds 1 (from createWarning) and 4 (from
 * createFatal) count as errors, while kinds 2 and 3 are the shared NOT_APPLICABLE and
 * DEFAULT_INSTANCE instances. setGeneralMessage or setParsedMessage stores a text, a locator and a
 * flag once in Details. report later formats these into a PdfTypedEntry pushed to a ReportSink, so
 * one of those setters must run before report.
 */
package app.codec;

import java.text.MessageFormat;

public final class ParseDiagnostic {
    private String message;
    final int kind;
    static final ParseDiagnostic NOT_APPLICABLE = new ParseDiagnostic(2);
    static final ParseDiagnostic DEFAULT_INSTANCE = new ParseDiagnostic(3);
    private Details details;

    private ParseDiagnostic(int kind) {
        this.kind = kind;
    }

    public static ParseDiagnostic createFatal() {
        return new ParseDiagnostic(4);
    }

    public static ParseDiagnostic getDefault() {
        return DEFAULT_INSTANCE;
    }

    public static ParseDiagnostic createWarning() {
        return new ParseDiagnostic(1);
    }

    /**
     * Only the first setter call takes effect, and later texts and locators are dropped. The two
     * static instances are shared, so details set on them are seen by every caller.
     */
    private void initDetails(String text, ParseLocator source, boolean parsed) {
        if (details == null) {
            details = new Details(text, source, parsed);
        }
    }

    public static ParseDiagnostic getNotApplicable() {
        return NOT_APPLICABLE;
    }

    public final void setGeneralMessage(String text, ParseLocator source) {
        initDetails(text, source, false);
    }

    public final String getMessage() {
        return message;
    }

    public final boolean isError() {
        int k = kind;
        return k == 1 || k == 4;
    }

    public final void setMessage(String msg) {
        message = msg;
    }

    public final void report(ReportSink scope, ResolverBase filter) throws ParseException2 {
        Details d = details;
        // The first pattern argument is "parsed" or "general", depending on which setter ran, and
        // the second is the stored text.
        String msg = MessageFormat.format(
                ErrorMessages.DIAGNOSTIC_PATTERN,
                new Object[] { d.parsed ? "parsed" : "general", d.text });
        PdfTypedEntry record = new PdfTypedEntry(d.source, msg, 3);
        record.setFilter(filter);
        scope.pushDeclaration(record);
    }

    public final void setParsedMessage(String text, ParseLocator source) {
        initDetails(text, source, true);
    }

    public final boolean isApplicable() {
        return this != NOT_APPLICABLE;
    }

    /**
     * Returns the plain message only while no Details exist. Once either setter has run, it
     * returns null even if setMessage was called.
     */
    public final String getDetailsMessage() {
        return details == null ? message : null;
    }

    static final class Details {
        final String text;
        final boolean parsed;
        final ParseLocator source;

        Details(String text, ParseLocator source, boolean parsed) {
            this.text = text;
            this.parsed = parsed;
            this.source = source;
        }
    }
}
