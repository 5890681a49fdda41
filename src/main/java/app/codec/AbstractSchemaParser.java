/*
 * Base for a parser that applies declared attribute defaults and reports problems through a
 * ReportSink. verify looks up an element's QName in declaredDefaults and records the hit in
 * lastMatch. validate then binds that match's pending defaults that the given context has not
 * bound yet, so validate needs an earlier verify that found an entry. addAttributeDefault resolves
 * one default, maps its prefix to a namespace and records it at the index the sink returns. Every
 * report helper formats a message and passes it to reportError, which attaches a locator.
 */
package app.codec;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSchemaParser extends ResolverBase implements Validator {
    protected static final HashMap<QName, AttributeDefault> qnameDefaults = new HashMap<>();
    protected static final HashMap<String, EntityDeclaration> prefixCache = new HashMap<>();
    final SymbolTable source;
    final ReportSink sink;
    final boolean namespaceAware;
    final Map<QName, Notation> declaredDefaults;
    final Map<String, EntityDeclaration> prefixBindings;
    protected boolean dirty;
    protected Notation lastMatch;
    protected Notation[] elementStack;
    protected int depth;
    protected HashMap<QName, AttributeDefault> pendingDefaults;
    protected AttributeDefault[] attributes;
    protected int attrCount;
    protected int lastIndex;
    /**
     * Reused for every verify call: reset overwrites its parts before each map lookup, so no QName
     * is allocated per lookup.
     */
    protected final transient QName lookupKey;
    char[] buffer;

    public AbstractSchemaParser(SymbolTable source, ReportSink sink, boolean namespaceAware, Map<QName, Notation> declaredDefaults, Map<String, EntityDeclaration> prefixBindings) {
        this.lastMatch = null;
        this.elementStack = null;
        this.depth = 0;
        this.pendingDefaults = null;
        this.attributes = new AttributeDefault[16];
        this.attrCount = 0;
        this.lastIndex = -1;
        this.lookupKey = new QName(null, null);
        this.buffer = null;
        this.source = source;
        this.sink = sink;
        this.namespaceAware = namespaceAware;
        // A null or empty map becomes the empty map, so verify can call get without a null check;
        // a non-empty map is kept as passed in.
        if (declaredDefaults == null || declaredDefaults.size() == 0) {
            this.declaredDefaults = Collections.emptyMap();
        } else {
            this.declaredDefaults = declaredDefaults;
        }
        this.prefixBindings = prefixBindings;
        this.dirty = true;
        this.elementStack = new Notation[16];
    }

    private void reportError(String key, CharSource locator) throws ParseException2 {
        if (locator == null) {
            locator = getLocator();
        }
        // The constant 2 and this parser as filter go with every report; a null locator has
        // already been replaced by the sink's current character source.
        PdfTypedEntry error = new PdfTypedEntry(locator, key, 2);
        error.setFilter(this);
        this.sink.pushDeclaration(error);
    }

    @Override
    public final boolean verify(String namespaceURI, String localName) {
        this.lookupKey.reset(namespaceURI, localName);
        Notation value = this.declaredDefaults.get(this.lookupKey);
        // lastMatch is overwritten on every call, even with null, and validate reads it
        // afterwards; a disabled entry is still stored, but the method returns false.
        this.lastMatch = value;
        return (value != null && value.isEnabled());
    }

    final void reportWithArg(String key, Object arg1) throws ParseException2 {
        // key is used as the MessageFormat pattern, so {0} in it is replaced by arg1; for example
        // "Bad {0}" with "x" gives "Bad x".
        String msg = MessageFormat.format(key, arg1);
        reportError(msg, null);
    }

    @Override
    public final void validate(NamespaceContext2 context) throws ParseException2 {
        // Reads the entry from the last verify; before any verify, or after one that found
        // nothing, lastMatch is null and this line throws NullPointerException.
        HashMap<String, AttributeDefault> defaults = this.lastMatch.pendingDefaults;
        if (defaults != null) {
            for (Map.Entry<String, AttributeDefault> entry : defaults.entrySet()) {
                String key = entry.getKey();
                // Names the context already binds are left alone, so values already present win
                // over defaults.
                if (!context.isBound(key)) {
                    AttributeDefault attr = entry.getValue();
                    context.bind(key, attr.resolve(this.sink, this));
                }
            }
        }
    }

    final QName currentQName() {
        // Returns the name of the top entry of elementStack; depth must be at least 1.
        return this.elementStack[this.depth - 1].name;
    }

    public void markDirty() {
        this.dirty = true;
    }

    final void reportWithArgs(String key, Object arg1, Object arg2) throws ParseException2 {
        String msg = MessageFormat.format(key, arg1, arg2);
        reportError(msg, null);
    }

    final CharSource getLocator() {
        return this.sink.getCharSource();
    }

    protected final void addAttributeDefault(AttributeDefault def) throws ParseException2 {
        // The default is resolved against the sink before anything else; a null result is passed
        // to InternalErrors.fail.
        String value = def.resolve(this.sink, this);
        if (value == null) {
            InternalErrors.fail("null default attribute value");
        }
        QName attrName = def.getQName();
        String prefix = attrName.getPrefix();
        String namespaceURI = "";
        // A null or empty prefix means no namespace, so the URI stays empty; a prefix the sink
        // cannot map is reported, then treated as having no namespace, so the attribute is still
        // added.
        if (prefix != null && prefix.length() > 0) {
            namespaceURI = this.sink.getNamespaceURI(prefix);
            if (namespaceURI == null || namespaceURI.length() == 0) {
                reportWithArgs("Unbound namespace prefix \"{0}\" for default attribute \"{1}\"", prefix, def);
                namespaceURI = "";
            }
        }
        // A negative index from the sink means the attribute is not recorded here; otherwise the
        // array grows until the index fits.
        int anchor = this.sink.indexOfQName(attrName.getLocalPart(), namespaceURI, prefix, value);
        if (anchor >= 0) {
            while (anchor >= this.attributes.length) {
                this.attributes = (AttributeDefault[]) ArrayUtils3.growArray(this.attributes);
            }
            // Slots between the old count and the index are filled with null and the count becomes
            // index + 1; for example, count 2 and index 5 leave slots 2 to 4 null, slot 5 the
            // default and count 6.
            while (this.attrCount < anchor) {
                this.attributes[this.attrCount++] = null;
            }
            this.attributes[anchor] = def;
            this.attrCount = anchor + 1;
        }
    }

    final void reportWithLocator(String key, CharSource locator) throws ParseException2 {
        reportError(key, locator);
    }

    public final boolean isNamespaceAware() {
        return this.namespaceAware;
    }

    final void report(String message) throws ParseException2 {
        reportError(message, null);
    }

    protected abstract SymbolTable2 newContext();

    public abstract boolean isValidating();
}//end AbstractSchemaParser
