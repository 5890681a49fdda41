/*
 * Node of kind 4 that holds a ClipNode source, a size, a first child and an array of children.
 * copyDeep clones the node and gives the copy its own deep copy of the source. isSupported
 * evaluates the source's bounds, and transform passes each child and the first child through a
 * StreamTransform before deferring to the parent.
 */
package app.codec;

public class TreeNode extends StrokeStyle2 implements Cloneable {
    private long size = 0L;
    private ClipNode source;
    private RgbColor firstChild;
    private RgbColor[] children;

    public TreeNode(ClipNode source, long size) {
        // Kind 4 goes both to the parent constructor and to setKind.
        super(4);
        this.source = source;
        this.size = size;
        setKind(4);
    }

    public final long getSize() {
        return this.size;
    }

    public final RgbColor getFirstChild() {
        return this.firstChild;
    }

    @Override
    protected final Object copyShallow() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so this wraps the checked exception as unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final Brush copyDeep() {
        TreeNode clipNode = (TreeNode)this.copyShallow();
        // The source must be non-null here, or the deep copy throws NullPointerException.
        clipNode.source = this.source.deepCopy();
        return clipNode;
    }

    public final void setSource(ClipNode source) {
        this.source = source;
    }

    public final boolean isSupported() throws Exception {
        // A null or childless source counts as supported; otherwise both sides of the evaluated
        // bounds must be nonzero, so a width of 0 yields false.
        if (this.source != null && this.source.childCount() != 0) {
            ContextVisitor visitor = new ContextVisitor();
            Bounds bounds = visitor.evaluate((ShapeNode)this.source);
            return !MathUtils.isZeroFloat(bounds.getWidth()) && !MathUtils.isZeroFloat(bounds.getHeight());
        } else {
            return true;
        }
    }

    public final void setFirstChild(RgbColor firstChild) {
        this.firstChild = firstChild;
    }

    public final ClipNode getSource() {
        return this.source;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    @Override
    public final void transform(StreamTransform transform) throws Exception {
        // The children array must be set first, because a null array throws here.
        for(int i = 0; i < this.children.length; ++i) {
            this.children[i] = transform.transformNode(this.children[i]);
        }

        this.firstChild = transform.transformNode(this.firstChild);
        // The parent transform runs only after every child has been replaced.
        super.transform(transform);
    }

    public final RgbColor[] getChildren() {
        return this.children;
    }

    public final void setChildren(RgbColor[] children) {
        this.children = children;
    }
}
