/*
 * Renders styled nodes onto an offscreen bitmap sized from the given bounds, then copies
 * transformed regions of it into new images. The constructor sizes the surface and builds a matrix
 * that maps the bounds onto it. submitRequest draws through that matrix, and renderTile flushes
 * the helper's chain and crops a tile. finishLayout swaps in a blank surface of the same size, and
 * execute releases the wrapper, surface and renderer.
 */
package app.codec;

final class CurveSession implements ThrowingTask, LayoutListener {
    private HandlerList handlers;
    private EntryNode helper;
    private BitmapImage surface;
    private SymbolCanvas surfaceWrapper;
    private AffineMatrix matrix;
    private CanvasRenderer output;

    // Halves both dimensions until they fit the pixel limit, then packs them into one long.
    private static long computeSeed(Bounds bounds) {
        int width = MathUtils.roundToInt(bounds.getWidth());
        int height = MathUtils.roundToInt(bounds.getHeight());

        // Integer division drops odd remainders, so 1001 by 601 becomes 500 by 300 after one
        // halving if the first pair exceeds the limit.
        while (ImageFormatUtils.exceedsPixelLimit(width, height)) {
            width /= 2;
            height /= 2;
        }

        // Callers read the low 32 bits as width and the upper 32 bits as height.
        return PointPacker.packInts(width, height);
    }

    @Override
    public final void enterSpan(ShapeNode node) throws Exception {
        helper.enterSpan(node);
    }

    @Override
    public final void exitSpan(ShapeNode node) throws Exception {
        helper.exitSpan(node);
    }

    @Override
    public final void finishLayout() {
        this.helper.finishLayout();
        int width = this.surface.getWidth();
        int height = this.surface.getHeight();
        // The wrapper is released before the bitmap it was built on is disposed.
        this.surfaceWrapper.release();
        this.surface.dispose();
        this.surface = new BitmapImage(width, height);
        this.surfaceWrapper = new SymbolCanvas(this.surface);
    }

    public final void submitRequest(StyledNode node) throws Exception {
        StyledNode styledNode = new StyledNode();
        styledNode.setTransform(this.matrix);
        styledNode.append(node);
        this.output.renderNode(styledNode, this.surfaceWrapper.getCanvas());
    }

    public final BitmapImage renderTile(Bounds bounds, long seed) throws Exception {
        // Only the helper's layout is finished here, so the surface keeps everything earlier
        // requests drew on it.
        submitRequest(this.helper.getChain());
        this.helper.finishLayout();
        Bounds local = this.handlers.createResult().resolve(bounds);
        Bounds transformed = this.matrix.transform(local);
        // The seed is split the same way as in the constructor: low half for width, high half for
        // height.
        BitmapImage result = new BitmapImage((int) seed, (int) (seed >>> 32), 72.0f, 72.0f);
        this.surface.drawTransformed(transformed, result, Bounds.fromIntRect(new IntRect(0, 0, result.getWidth(), result.getHeight())), false, false);
        return result;
    }

    @Override
    public final void execute() {
        if (this.surfaceWrapper != null) {
            // Each resource is nulled after release, so a repeated call skips it.
            this.surfaceWrapper.release();
            this.surfaceWrapper = null;
        }

        if (this.surface != null) {
            this.surface.dispose();
            this.surface = null;
        }

        if (this.output != null) {
            this.output.release();
            this.output = null;
        }
    }

    public CurveSession(Bounds bounds, LazyValue lazy, HandlerList handlers, ResourceProvider provider) {
        this.handlers = handlers;
        this.helper = new EntryNode(bounds, lazy, handlers);
        long packedDims = computeSeed(bounds);
        this.surface = new BitmapImage((int) packedDims, (int) (packedDims >>> 32), 72.0f, 72.0f);
        this.surfaceWrapper = new SymbolCanvas(this.surface);
        // Maps the caller's bounds onto a rectangle from the origin to the surface size, which may
        // have been halved.
        this.matrix = AffineMatrix.fromBounds(bounds, new Bounds(0L, PointPacker.toCanonical(packedDims)));
        ParseState parseState = new ParseState(provider);
        parseState.setLevel(2);
        PageState pageState = new PageState();
        pageState.markDirty();
        Integer markedContentId = 3;
        pageState.setFontId(markedContentId);
        pageState.setImageId(5);
        pageState.setLinkId(markedContentId);
        this.output = new CanvasRenderer();
    }
}
