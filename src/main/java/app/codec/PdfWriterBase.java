package app.codec;

import java.util.HashMap;
import java.util.Map;

/**
 * Base node linked by parent and next, with a depth, a string option map and a cached PdfName
 * built from the label.
 */
public abstract class PdfWriterBase {

    protected boolean flag;

    protected PdfName writer;
    protected boolean compressed;
    protected boolean marked;
    protected int bufferSize;
    public boolean visible;

    protected NodeKind target;
    protected PdfWriterBase owner;

    private String label;
    private String name;
    private NodeKind kind;
    private PdfWriterBase parent;
    private PdfWriterBase next;
    private int depth;
    private ComponentList cache;
    private Map<String, String> options;
    private AnnotationItem handler;
    /**
     * Defaults to 256. getBufferSize and setBufferSize use this field, not the protected
     * bufferSize.
     */
    private int bufferSize2 = 256;

    public PdfWriterBase() {
        options = new HashMap<>();
        cache = new ComponentList();
    }

    public final int getBufferSize() { return bufferSize2; }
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
    public final void setParent(PdfWriterBase p) { parent = p; }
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
    public final void setBufferSize(int size) { bufferSize2 = size; }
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
    public PdfName getWriter() {
        // Built once. Later setLabel calls do not change the cached name.
        if (writer == null) {
            writer = new PdfName(label);
        }
        return writer;
    }
}
