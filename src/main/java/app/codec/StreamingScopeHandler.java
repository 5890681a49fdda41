/*
 * Checks a stream of element and attribute events against declarations held by the superclass, in
 * a fixed order for each element: validateElementStart, then validateAttribute or
 * validateAttributeChars once per attribute, then validateElementAndAttributes, and
 * validateElementEnd when the element closes. The start call pushes the element's declaration and
 * clears the given bits. The attribute calls mark which declared attributes appeared, and the
 * closing attribute pass reads those bits to report missing required ones and add defaults. While
 * enabled is false every report is suppressed, but depth, attributes and defaults are still
 * tracked.
 */
package app.codec;

import java.util.BitSet;
import java.util.Map;

/**
 * Validating DTD handler: reports elements and attributes the DTD does not declare, attribute
 * values their types reject, #FIXED attributes given another value, missing #REQUIRED attributes
 * and IDREFs that no ID defines; it adds the defaults of attributes not given. Element content
 * is not checked against the content models.
 */
public final class StreamingScopeHandler extends AbstractSchemaParser {
    /**
     * Created on the first newContext call and reused after that, so every caller shares one
     * table; it is read when the root closes.
     */
    private SymbolTable2 ids;
    /**
     * Bit i is set when the attribute whose getIndex is i appeared on the current element; it is
     * cleared at each element start.
     */
    private BitSet given = new BitSet();
    private boolean enabled = true;

    public StreamingScopeHandler(SymbolTable symbols, ReportSink sink, boolean namespaceAware,
                                 Map<QName, Notation> elements, Map<String, EntityDeclaration> entities) {
        super(symbols, sink, namespaceAware, elements, entities);
    }

    private static String qualified(String prefix, String localName) {
        return prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName;
    }

    /** Element start. */
    @Override
    public void validateElementStart(String localName, String namespaceUri, String prefix) throws ParseException2 {
        // An undeclared element is still pushed, as null, so the stack depth stays in step with
        // validateElementEnd.
        Notation element = declaredDefaults.get(lookupKey.reset(prefix, localName));
        if (enabled && (element == null || !element.isDefined())) {
            reportWithArg("Undefined element <{0}> encountered", qualified(prefix, localName));
        }
        if (depth >= elementStack.length) {
            elementStack = (Notation[]) ArrayUtils3.growArray(elementStack);
        }
        elementStack[depth++] = lastMatch = element;
        // With a null declaration pendingDefaults is null, so every attribute of that element is
        // skipped in validateAttributeChars without a report, because lastMatch is null too.
        pendingDefaults = element == null ? null : element.handler;
        attrCount = 0;
        given.clear();
    }

    /** An attribute of the started element; returns its normalized value when that differs. */
    @Override
    public String validateAttribute(String localName, String namespaceUri, String prefix, String value) throws ParseException2 {
        // Copies the string so both entry points share one path through validateAttributeChars.
        char[] chars = value.toCharArray();
        return validateAttributeChars(localName, namespaceUri, prefix, chars, 0, chars.length);
    }

    @Override
    public String validateAttributeChars(String localName, String namespaceUri, String prefix, char[] chars, int start, int end)
            throws ParseException2 {
        AttributeDefault attribute = pendingDefaults == null ? null : pendingDefaults.get(lookupKey.reset(prefix, localName));
        if (attribute == null) {
            if (enabled && lastMatch != null) {
                reportWithArgs("Element <{0}> has no attribute \"{1}\"", lastMatch.name, qualified(prefix, localName));
            }
            return null;
        }
        // A negative index means the attribute is not tracked in given.
        if (attribute.getIndex() >= 0) {
            given.set(attribute.getIndex());
        }
        // A null result means the value needed no normalizing, so the raw characters are compared
        // below.
        String normalized = attribute.validate(this, chars, start, end, true);
        // Kind 4 is the #FIXED case: the given value, normalized if it changed, must equal the
        // resolved fixed value, or a report names the attribute.
        if (enabled && attribute.defaultValue.kind == 4) {
            String value = normalized != null ? normalized : new String(chars, start, end - start);
            String fixed = attribute.resolve(sink, this);
            if (!value.equals(fixed)) {
                reportWithArgs("Value of attribute \"{0}\" not \"{1}\" as declared #FIXED", attribute, fixed);
            }
        }
        return normalized;
    }

    /** After the attributes: required ones given, defaults added; returns the content allowed. */
    @Override
    public int validateElementAndAttributes() throws ParseException2 {
        Notation element = lastMatch;
        // An undeclared element has no attributes to check or default.
        if (element == null) {
            return 4;
        }
        for (int i = 0; i < element.entries.size(); i++) {
            AttributeDefault attribute = element.entries.get(i);
            // Attributes marked while the start tag was read need nothing more.
            if (given.get(attribute.getIndex())) {
                continue;
            }
            // Kind 3 is the required case, which is only reported and never defaulted; any other
            // unset attribute is added only when hasDefault holds.
            if (attribute.defaultValue.kind == 3) {
                if (enabled) {
                    reportWithArgs("Required attribute \"{0}\" missing from element <{1}>", attribute, element.name);
                }
            } else if (attribute.hasDefault()) {
                addAttributeDefault(attribute);
            }
        }
        return element.getState();
    }

    /** Element end; at the end of the root every IDREF must name a defined ID. */
    @Override
    public int validateElementEnd(String localName, String namespaceUri, String prefix) throws ParseException2 {
        // Clears the popped slot so the stack holds no declaration beyond the current depth.
        elementStack[--depth] = null;
        // Depth back at zero means the root closed, the one point where the ID table is complete.
        if (depth <= 0) {
            XmlElementId undefined = ids == null ? null : ids.getFirstEntry();
            if (enabled && undefined != null) {
                reportWithArg("Undefined id ''{0}'': referenced but not defined", undefined.getName());
            }
            return 4;
        }
        // Restores the parent's declaration as lastMatch so that sibling elements are checked
        // against it; an undeclared parent answers 4, like an undeclared element.
        Notation parent = elementStack[depth - 1];
        lastMatch = parent;
        return parent == null ? 4 : parent.getState();
    }

    @Override
    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    @Override
    protected SymbolTable2 newContext() {
        if (ids == null) {
            ids = new SymbolTable2();
        }
        return ids;
    }

    @Override
    public boolean isValidating() {
        return true;
    }
}
