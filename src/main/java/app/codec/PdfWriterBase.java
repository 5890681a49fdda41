package app.codec;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Base node linked by parent and next, with a depth, a string option map and a cached PdfName
 * built from the label.
 */
public abstract class PdfWriterBase implements Cloneable {

    protected boolean flag;

    protected PdfName qualifiedName;
    protected boolean compressed;
    protected boolean marked;
    protected int errorCount;
    public boolean visible;

    protected NodeKind target;
    protected PdfWriterBase owner;

    private String label;
    protected String name;
    /** The target namespace the object was compiled in. */
    protected String namespace = "";
    private NodeKind kind;
    private PdfWriterBase parent;
    private PdfWriterBase next;
    private int depth;
    private ComponentList cache;
    private Map<String, String> options;
    private AnnotationItem handler;
    /**
     * The flags of a simple type's final attribute, as SchemaUtil.parseBlockFlags reads them.
     * Defaults to 256.
     */
    private int finalFlags = 256;

    public PdfWriterBase() {
        options = new HashMap<>();
        cache = new ComponentList();
    }

    public final int getFinalFlags() { return finalFlags; }
    public final AnnotationItem getStrategy() { return handler; }

    /**
     * Default does nothing and returns 0. Subclasses override it.
     */
    public int write(Schema ctx) { return 0; }

    public int flush(Schema ctx) throws Exception { return 0; }

    public final void setName(String v) { name = v; }
    public final String getName() { return name; }
    /** The id attribute: the same field as getName. */
    public final void setId(String v) { name = v; }
    public final String getId() { return name; }
    /** Annotations: the same field as setHandler. */
    public final void setAnnotation(AnnotationItem a) { handler = a; }
    public final void addAnnotation(AnnotationItem a) { handler = a; }
    public final void addAddAnnotation(AnnotationItem a) { handler = a; }
    /** Extra attributes: stored like putOnce. */
    public final void addAttribute(String n, String v) { putOnce(n, v); }
    public final void setAttribute(String n, String v) { putOnce(n, v); }
    public final void putAttribute(String n, String v) { putOnce(n, v); }
    public final void addOption(String n, String v) { putOnce(n, v); }
    public final void putOther(String n, String v) { putOnce(n, v); }
    public void setParent(PdfWriterBase p) { parent = p; }
    public final String getLabel() { return label; }
    public final void setHandler(AnnotationItem hierarchy) { handler = hierarchy; }
    public final boolean isTarget(NodeKind match) { return target == match; }
    public final void setLabel(String v) { label = v; }

    public final void setKind(NodeKind v) { kind = v; }
    /**
     * Sets marked. isEnabled reads the separate flag field.
     */
    public final void setFlag(boolean flag) { this.marked = flag; }

    /**
     * The first value stored for a key wins, and later calls leave it unchanged.
     */
    public final void putOnce(String param, String value) { if (!options.containsKey(param)) options.put(param, value); }
    public final void setOwner(PdfWriterBase owner) { this.owner = owner; }
    public final boolean isEnabled() { return flag; }
    public final void setFinalFlags(int flags) { finalFlags = flags; }
    public void setNext(PdfWriterBase next) { this.next = next; }
    public final NodeKind getKind() { return kind; }
    public final Map<String, String> getOptions() { return options; }
    public final PdfWriterBase getNext() {
        return next;
    }
    public final void setDepth(int depth) { this.depth = depth; }
    public final int getDepth() { return depth; }
    public final ComponentList getCache() { return cache; }
    /**
     * Returns owner, not the target field.
     */
    public final Object getTarget() { return owner; }

    public final PdfWriterBase getParent() { return parent; }

    // Lazily created from the label
    public PdfName getQualifiedName() {
        // Built once. Later setLabel calls do not change the cached name.
        if (qualifiedName == null) {
            qualifiedName = new PdfName(label);
        }
        return qualifiedName;
    }

    // ---- pass checks: target holds the pass this object was last validated in ----

    public final boolean isVisited(NodeKind pass) { return target == pass; }
    public final boolean isFlushed(NodeKind pass) { return target == pass; }
    public final boolean isFlushedIn(NodeKind pass) { return target == pass; }
    public final boolean isMarked(NodeKind pass) { return target == pass; }
    public final boolean isResolvedIn(NodeKind pass) { return target == pass; }
    public final boolean isCurrent(NodeKind pass) { return target == pass; }
    public final boolean matchesKind(NodeKind pass) { return target == pass; }
    public final boolean isCachedFor(NodeKind pass) { return target == pass; }
    public final boolean isCircular(NodeKind pass) { return target == pass; }

    // ---- particles: occurrence bounds and the simplified form ----

    /** maxOccurs="unbounded". */
    public static final BigDecimal OCCURS_UNBOUNDED = BigDecimal.valueOf(Integer.MAX_VALUE);

    /** The particle that matches nothing; simplify returns it for empty groups. */
    public static PdfWriterBase EMPTY_PARTICLE = new EmptyParticle();

    /** The particle that matches nothing. */
    public static final class EmptyParticle extends PdfWriterBase {
        @Override
        public boolean isEmptiable() {
            return true;
        }
    }

    public BigDecimal minOccurs = BigDecimal.ONE;
    public BigDecimal maxOccurs = BigDecimal.ONE;
    /** The simplified form, once simplify has built it. */
    protected PdfWriterBase simplified;
    private ComponentList particles;

    /**
     * Reads minOccurs: a non-negative integer. Throws NumberFormatException for any other
     * value, which the parsers report.
     */
    public final void setMinOccurs(String value) {
        minOccurs = parseOccurs(value, false);
    }

    public final void setMinOccurs(int value) {
        minOccurs = BigDecimal.valueOf(value);
    }

    /** Reads maxOccurs: a non-negative integer or "unbounded". */
    public final void setMaxOccurs(String value) {
        maxOccurs = parseOccurs(value, true);
    }

    private static BigDecimal parseOccurs(String value, boolean allowUnbounded) {
        String v = value == null ? "" : value.trim();
        if (allowUnbounded && "unbounded".equals(v)) {
            return OCCURS_UNBOUNDED;
        }
        BigDecimal n = new BigDecimal(v);
        if (n.signum() < 0 || n.scale() > 0) {
            throw new NumberFormatException(value);
        }
        return n.min(OCCURS_UNBOUNDED);
    }

    /** The child particles of a model group, in document order. */
    public final ComponentList getParticles() {
        if (particles == null) {
            particles = new ComponentList();
        }
        return particles;
    }

    /** The form used for content-model checks; a plain particle is its own simplified form. */
    public PdfWriterBase simplify(boolean mustRewrite) throws Exception { return this; }

    /** True when the particle can match no content at all. */
    public boolean isEmptiable() {
        return this == EMPTY_PARTICLE || minOccurs.signum() == 0;
    }

    public String getTargetNamespace() { return namespace; }
    public void setTargetNamespace(String ns) { namespace = ns; }
    public final void setNamespace(String ns) { namespace = ns; }
    public final AnnotationItem getHandler() { return handler; }
    public final AnnotationItem getAnnotation() { return handler; }

    // ---- particle checks; each model group and term overrides the ones that apply to it ----

    /*
     * Model groups and references name their compile and validate steps differently
     * (computeLength, countOccurrences, resolve; computeMinLength, computeOccurrences, validate,
     * validateChild). Each name defaults to write (compile) or flush (validate), and a subclass
     * that overrides one of them has write/flush hand on to it.
     */
    public int computeLength(Schema schema) { return write(schema); }
    public int countOccurrences(Schema schema) { return write(schema); }
    public int resolve(Schema schema) { return write(schema); }
    public int computeMinLength(Schema schema) throws Exception { return flush(schema); }
    public int computeOccurrences(Schema schema) throws Exception { return flush(schema); }
    public int validate(Schema schema) throws Exception { return flush(schema); }
    public int validateChild(Schema schema) throws Exception { return flush(schema); }
    /** Records the element names the particle can start with (unique particle attribution). */
    public void serialize(KeyedRegistry names, Schema schema) { }
    public void writeChildren(KeyedRegistry names, Schema schema) { }
    public void buildSchema(KeyedRegistry names, Schema schema) { }
    /** True when both particles describe the same content. */
    public boolean isEquivalent(PdfWriterBase other) { return other == this; }
    /** The term that a reference stands for; a plain particle is its own term. */
    public PdfWriterBase effectiveTerm(boolean acceptResolving) throws Exception { return this; }
    /** A copy of this particle with its bounds; subclasses copy their own content. */
    public PdfWriterBase copyNode(boolean copyAnnotation) throws Exception {
        PdfWriterBase copy = (PdfWriterBase) clone();
        copy.simplified = null;
        if (!copyAnnotation) {
            copy.handler = null;
        }
        return copy;
    }

    /**
     * True when this particle may stand in a restriction of the given base particle: its
     * occurrence range lies within the base's.
     */
    public boolean applyRestriction(PdfWriterBase base) {
        if (base == null || base == EMPTY_PARTICLE) {
            return this == EMPTY_PARTICLE || isEmptiable();
        }
        return minOccurs.compareTo(base.minOccurs) >= 0 && maxOccurs.compareTo(base.maxOccurs) <= 0;
    }

    /** Copies the occurrence bounds, id and annotation to another particle. */
    public final void copyFields(PdfWriterBase to) {
        to.minOccurs = minOccurs;
        to.maxOccurs = maxOccurs;
        to.name = name;
        to.namespace = namespace;
        to.handler = handler;
    }

    public final void copySettingsTo(PdfWriterBase to) { copyFields(to); }
    public final void copyBaseTo(PdfWriterBase to) { copyFields(to); }

    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private ComponentList items;

    /** The child items (a schema's top-level components, a redefine's components). */
    public final ComponentList getItems() {
        if (items == null) {
            items = new ComponentList();
        }
        return items;
    }

    // ---- references: the term a group reference stands for ----

    /** Marks a reference whose term is being worked out, so a cycle ends. */
    public static final PdfWriterBase RESOLVING = new PdfWriterBase() { };

    protected PdfWriterBase cachedTerm;
    /** The particle this term stands in. */
    protected PdfWriterBase particle;

    public final void setParticle(PdfWriterBase p) { particle = p; }

    /** Drops what was worked out from the children, so the next pass builds it again. */
    public final void reset() {
        cachedTerm = null;
        simplified = null;
    }

    /** Checks the occurrence bounds before the children are compiled: minOccurs may not exceed maxOccurs. */
    public final void prepareChildren() {
        if (minOccurs.compareTo(maxOccurs) > 0) {
            errorCount++;
        }
    }

    public final void resolveChildren() {
        prepareChildren();
    }
}
