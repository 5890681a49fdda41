package app.codec;

/**
 * An attribute declaration of a DTD element: its name, its declared default (a ParseDiagnostic:
 * the kind of default and the value), its index among the element's attributes, and whether
 * names are namespace-aware and XML 1.1. The values of this base type (CDATA) are kept as given.
 */
public class AttributeDefault {
    protected final QName name;
    protected final ParseDiagnostic defaultValue;
    protected final int index;
    protected final boolean nsAware;
    protected final boolean xml11;

    public AttributeDefault(QName name, ParseDiagnostic defaultValue, int index, boolean nsAware, boolean xml11) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.index = index;
        this.nsAware = nsAware;
        this.xml11 = xml11;
    }

    public final int getIndex() {
        return index;
    }

    public final QName getQName() {
        return name;
    }

    /** Whether the declaration gives a value (a plain or #FIXED default). */
    public final boolean hasDefault() {
        return defaultValue.isError();
    }

    /**
     * The value in chars[start..end) normalized as the type requires, or null when it stays as
     * given.
     */
    public String normalize(char[] chars, int start, int end) {
        return null;
    }

    /**
     * The default value; one that refers to an undeclared entity is reported to the sink first.
     */
    public final String resolve(ReportSink sink, AbstractSchemaParser parser) throws ParseException2 {
        String value = defaultValue.getDetailsMessage();
        if (value == null) {
            defaultValue.report(sink, parser);
            value = defaultValue.getMessage();
        }
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
