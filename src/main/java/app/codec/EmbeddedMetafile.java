/*
 * Builds a shape tree from raw embedded metafile bytes when LazyKeyHolder asks for it through
 * createKey. That method configures a ParseState from the session, renders through MetafileReader2
 * at an offset taken from the reader's frame bits, reports unsupported records to the session, and
 * scales the result to the metafile's bounds.
 */
package app.codec;

final class EmbeddedMetafile extends LazyKeyHolder {
    private Session context;

    @Override
    protected final ShapeNode createKey() throws Exception {

        ParseState state = new ParseState(this.context.getConfig().getCanvas());
        state.setLevel(1);
        state.setPosition(1);
        // Copied from the session writer so that render can pick the dual-mode path for the bitmap
        // fallback.
        state.setFlagged(this.context.getWriter().isDualMode());

        RenderSettings renderSettings = new RenderSettings(this.context.getConfig().getCanvas());
        MetafileReader2 reader = MetafileReader2.createFromBytes(getRawBytes(), renderSettings);
        StyledNode doc = reader.renderAt(PointPacker.toCanonical(reader.getInput().getFrameBits()), state);


        // Checked only after rendering, because the same RenderSettings object was handed to the
        // reader.
        if(renderSettings.isStrict()) {
            this.context.sendError("Embedded metafile contains not supported records.");
        }

        // fitTo is called on the transform below, so a missing one is replaced by a fresh matrix
        // first.
        if(doc.getTransform() == null) {
            doc.setTransform(new AffineMatrix());
        }

        // The bottom edge is passed before the right edge.
        doc.getTransform().fitTo(reader.getInput().getBounds().getBottom(), reader.getInput().getBounds().getRight(), 1);
        return doc;
    }

    public EmbeddedMetafile(byte[] rawBytes, Session context) {
        super(rawBytes);
        this.context = context;
    }
}
