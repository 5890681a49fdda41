/*
 * Visitor that forwards each visit event to a ChunkedStage. Most events go to the stage's current
 * writer, page dimensions go to processChunk, and document open, close and finish go to the stage
 * itself. accept runs the onBegin hook, then lets the node dispatch back through apply. The
 * GlyphRenderer built from the state's metafile options is passed to resources when they resolve.
 */
package app.codec;

public abstract class ElementHandler extends ElementVisitor {
    private DocumentNode state;
    private ChunkedStage delegate;
    private GlyphRenderer scope;

    protected ElementHandler(DocumentNode state, ChunkedStage delegate) {
        this.state = state;
        this.delegate = delegate;
        // The state's settings are read here once, at construction.
        this.scope = new GlyphRenderer(state.getSettings().getMetafileOptions());
    }

    protected final ChunkedStage getDelegate() {
        return delegate;
    }

    public final void closeDocument() throws Exception {
        delegate.closeDocument();
    }

    public final void openDocument() throws Exception {
        delegate.openDocument();
    }

    final DocumentNode getState() {
        return state;
    }

    final GlyphRenderer getScope() {
        return scope;
    }

    public final void accept(ShapeNode node) throws Exception {
        // onBegin runs before dispatch, so a subclass can prepare before any visit method is
        // called for this node.
        onBegin();
        node.apply(this);
    }

    @Override
    public final void beginVisit(StyledNode node) throws Exception {
        delegate.getCurrentWriter().enterStyled(node);
    }

    @Override
    public final void endVisit(PageDimension node) throws Exception {
        delegate.processChunk(node);
    }

    @Override
    public final void finishVisit() throws Exception {
        delegate.finish();
    }

    @Override
    public final void beginVisit(ClipNode node) throws Exception {
        delegate.getCurrentWriter().nextId();
    }

    @Override
    public final void endVisit(StyledNode node) throws Exception {
        delegate.getCurrentWriter().exitStyled(node);
    }

    @Override
    public final void endVisit(ClipNode node) throws Exception {
        delegate.getCurrentWriter().addClip(node);
    }

    @Override
    public final void endVisit(TextNode node) throws Exception {
        delegate.getCurrentWriter().addText(node);
    }

    @Override
    public void endVisit(ResourceNode resource) throws Exception {
        ResourceNode resolved = resource.resolve(this, scope);
        // A resource that resolves to null adds nothing to the writer; this method is not final,
        // so subclasses may replace it.
        if (resolved != null) {
            delegate.getCurrentWriter().getOrCreateChild(resolved);
        }
    }

    @Override
    public final void endVisit(NamedObject node) throws Exception {
        delegate.getCurrentWriter().addNamed(node);
    }

    protected void onBegin() {
    }

}
