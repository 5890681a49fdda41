/*
 * Describes one declared attribute of a DTD element and checks values against its type. This base
 * type accepts any value, so validate, validateDefault and normalize leave values untouched, and
 * subclasses override them. Subclasses build their checks from the protected helpers.
 * reportProblem and reportInvalidChar send value problems to the parser's report, while
 * reportDefaultProblem writes problems with the default as text to an ElementWriter. matchValue
 * looks values up in a PackedStringTrie and findEntityDecl looks them up in the parser's
 * prefixBindings. resolve fetches the default for use and reports the diagnostic to a sink first
 * when it has no details message.
 */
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
    /**
     * nsAware and xml11 pick the name rules that TokenRules applies in validateDefaultName.
     */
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

    /** A copy of this declaration at another index among the element's attributes. */
    public AttributeDefault cloneWith(int newIndex) {
        // Only the index changes; the name, default and flags are shared with this declaration.
        // The new object is always a plain AttributeDefault, so a subclass has to override this
        // method to keep its own type.
        return new AttributeDefault(name, defaultValue, newIndex, nsAware, xml11);
    }

    /** The attribute type: 0 for CDATA; subclasses give their types. */
    public int getValueType() {
        return 0;
    }

    /**
     * Checks the value in cbuf[start..end); returns it normalized when normalize is set and
     * normalizing changes it, else null. Any CDATA value is valid.
     */
    public String validate(AbstractSchemaParser parser, char[] cbuf, int start, int end, boolean normalize)
            throws ParseException2 {
        // Returning null tells the caller the value stays as given; the buffer bounds and the
        // normalize flag are not read here.
        return null;
    }

    /** Checks the declared default value. Any CDATA value is valid. */
    public void validateDefault(ElementWriter rep) throws ParseException2 {
    }

    /** Reports a value problem through the validator; returns null for the caller to return. */
    protected String reportProblem(AbstractSchemaParser parser, String message) throws ParseException2 {
        // The message is prefixed with the attribute name as String.valueOf gives it, e.g.
        // "Attribute 'id': " followed by the problem.
        parser.report("Attribute '" + name + "': " + message);
        return null;
    }

    protected String reportInvalidChar(AbstractSchemaParser parser, char c, String message) throws ParseException2 {
        return reportProblem(parser, "Invalid character " + TokenRules.describeChar(c) + ": " + message);
    }

    /** The declared default value, without surrounding white space. */
    protected String readDefaultValue(ElementWriter rep) {
        String value = defaultValue.getMessage();
        // A null message counts as an empty default, so callers always get a non-null string.
        return value == null ? "" : value.trim();
    }

    protected void reportDefaultProblem(ElementWriter rep, String message) throws ParseException2 {
        rep.writeText("Invalid default value for attribute '" + name + "': " + message);
    }

    /** The default value, which must be a name. */
    protected String validateDefaultName(ElementWriter rep) throws ParseException2 {
        String value = readDefaultValue(rep);
        // An empty value is reported and returned at once, since it has no first character to
        // test.
        if (value.isEmpty()) {
            reportDefaultProblem(rep, "empty String is not a valid name");
            return value;
        }
        // The first character is held to TokenRules.isTokenChar and every later one to
        // isIdentChar, both under this declaration's namespace and XML 1.1 settings.
        if (!TokenRules.isTokenChar(value.charAt(0), nsAware, xml11)) {
            reportDefaultProblem(rep, "invalid first character " + TokenRules.describeChar(value.charAt(0)));
        }
        // Checking goes on after a bad character, so each one gets its own report, and the trimmed
        // value is returned either way.
        for (int i = 1; i < value.length(); i++) {
            if (!TokenRules.isIdentChar(value.charAt(i), nsAware, xml11)) {
                reportDefaultProblem(rep, "invalid name character " + TokenRules.describeChar(value.charAt(i)));
            }
        }
        return value;
    }

    /**
     * The value in cbuf[start..end), white space trimmed, as values holds it; null when it is
     * none of them.
     */
    protected String matchValue(char[] cbuf, int start, int end, boolean normalize, PackedStringTrie values) {
        // White space is dropped by moving the bounds, not by copying. For example, " a " in
        // cbuf[0..3) narrows to [1..2) and "a" is looked up. The normalize flag is not read here.
        while (start < end && TokenRules.isWhitespace(cbuf[start])) {
            start++;
        }
        while (end > start && TokenRules.isWhitespace(cbuf[end - 1])) {
            end--;
        }
        return values.lookup(new String(cbuf, start, end - start));
    }

    /** The unparsed entity named by cbuf[start..start+length); problems are reported. */
    protected EntityDeclaration findEntityDecl(AbstractSchemaParser parser, char[] cbuf, int start, int length)
            throws ParseException2 {
        String id = new String(cbuf, start, length);
        // A parser without prefixBindings is treated as declaring no entities, so every name is
        // reported as undefined.
        EntityDeclaration entity = parser.prefixBindings == null ? null : parser.prefixBindings.get(id);
        if (entity == null) {
            reportProblem(parser, "Referenced entity '" + id + "' not defined");
        } else if (entity.isParsed()) {
            reportProblem(parser, "Referenced entity '" + id + "' is not an unparsed entity");
        }
        // The entity is returned even after it was reported as parsed, and null is returned when
        // it is undefined, so callers test it themselves.
        return entity;
    }

    /** Reports an ENTITY default that names no unparsed entity. */
    protected static void checkEntity(ElementWriter rep, String id, EntityDeclaration entity) throws ParseException2 {
        // Unlike findEntityDecl, this writes to the ElementWriter rather than the parser's report,
        // because it serves checks of the declared default.
        if (entity == null) {
            rep.writeText("Undefined ENTITY '" + id + "' in the default value");
        } else if (entity.isParsed()) {
            rep.writeText("Entity '" + id + "' in the default value is not an unparsed entity");
        }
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
        // The details message is preferred; only when it is null is the diagnostic reported to the
        // sink and its plain message used instead.
        String value = defaultValue.getDetailsMessage();
        if (value == null) {
            defaultValue.report(sink, parser);
            value = defaultValue.getMessage();
        }
        return value;
    }

    @Override
    public String toString() {
        // String.valueOf keeps a null name from throwing and prints "null".
        return String.valueOf(name);
    }
}
