/*
 * Exports a node tree as a metafile command stream through a RenderContext. beginRender must run
 * before any visit, to write the headers and open the comment block. The visit callbacks then
 * write fill, draw, string and image records, and endRender closes the stream. A node with a
 * transform or clip is wrapped in a save/restore level, and its transform and clip records follow
 * the save. Paths, brushes, pens, fonts and images are registered in the color state, and records
 * refer to them by the returned ids.
 */
package app.codec;

public final class PathExporter extends ElementVisitor
{
    public PathExporter(DataStream storage, long pageSize, float dpiX, float dpiY) throws Exception {
        this(storage, pageSize, dpiX, dpiY, (byte) 0);
    }

    private void endLevel()
            throws Exception
    {
        // Pre-decrement: the writer returns to the level that was current before the matching push
        // in beginLevel.
        context.getCommandWriter().writeRestore(--depth);
    }

    private void endLevelIfNeeded(WriterPair codec)
            throws Exception
    {
        if ((!NodeCheckUtil.hasTransform(codec)) && (!NodeCheckUtil.hasClip(codec))) {
            return;
        }
        endLevel();
    }

    private void beginLevel(WriterPair codec) throws Exception
    {
        // The post-increment pairs with endLevel's pre-decrement. From depth 0 this writes Save(0)
        // and leaves depth 1, and the matching restore writes Restore(0) and returns depth to 0.
        context.getCommandWriter().writeSave(depth++);
        if (NodeCheckUtil.hasTransform(codec)) {
            context.getCommandWriter().writeMultiplyWorldTransform(codec.getTransform());
        }
        if (NodeCheckUtil.hasClip(codec))
        {
            // The clip is registered in the color state, and the SetClipPath record names the
            // path id that comes back.
            int clipPathId = context.getColorState().registerPath(codec.getClip());
            context.getCommandWriter().writeSetClipPath(clipPathId);
        }
    }

    private void beginLevelIfNeeded(WriterPair codec)
            throws Exception
    {
        if ((!NodeCheckUtil.hasTransform(codec)) && (!NodeCheckUtil.hasClip(codec))) {
            return;
        }
        beginLevel(codec);
    }

    public final void setTextRenderingHint()
            throws Exception
    {
        context.getCommandWriter().writeTextRenderingHint();
    }

    private PathExporter(DataStream storage, long pageSize, float dpiX, float dpiY, byte b)
            throws Exception
    {
        this.pageSize = pageSize;

        this.context = new RenderContext(storage, dpiX, dpiY);
    }

    public final void clear(RgbColor color) throws Exception
    {
        context.getCommandWriter().writeClear(color);
    }

    public final void setAntiAliasMode() throws Exception {
        context.getCommandWriter().writeAntiAliasMode();
    }

    public final void setScale(float scale) throws Exception
    {
        context.getCommandWriter().writeScaleWorldTransform(scale, scale);
    }

    public final void beginRender()
            throws Exception
    {
        // Order matters: the EMF header and the comment record that carries the EMF+ records come
        // before the EMF+ header and settings records.
        context.getEmfWriter().writeEmfHeader(pageSize, context.getDpiX(), context.getDpiY());
        context.getEmfWriter().beginEmfPlusComment();

        context.getCommandWriter().writeHeader();
        context.getCommandWriter().writePageTransform();
        context.getCommandWriter().writeInterpolationMode();
    }

    public final void endRender() throws Exception
    {
        context.getCommandWriter().writeEndOfFile();
        context.getEmfWriter().endBlock();
        context.getEmfWriter().writeEof();
    }

    @Override
    public final void beginVisit(StyledNode node) throws Exception
    {
        // For a StyledNode the restore is written here and the save in endVisit, so levels nest
        // only when endVisit runs for a node before its beginVisit.
        endLevelIfNeeded(node);
    }

    @Override
    public final void endVisit(StyledNode node) throws Exception
    {
        beginLevelIfNeeded(node);
    }

    @Override
    public final void beginVisit(ClipNode clip) throws Exception
    {
        // The level opens before the path is registered and closes after the fill and stroke, so
        // the node's transform and clip apply to both.
        beginLevelIfNeeded(clip);

        int index = context.getColorState().registerPath(clip);

        if (clip.getPaint() != null) {
            // Paint kind 0 is drawn as a solid color with no brush registered; any other kind goes
            // through registerBrush.
            if (clip.getPaint().getKind() == 0) {
                context.getCommandWriter().writeFillPathWithColor(index, ((ColorSource) clip.getPaint()).getValue());
            }
            else {
                int paintIndex = context.getColorState().registerBrush(clip.getPaint());
                context.getCommandWriter().writeFillPath(index, paintIndex);
            }
        }

        // The outline is drawn after the fill, so it lies on top of it.
        if (clip.getStroke() != null) {
            int penId = context.getColorState().registerPen(clip.getStroke());
            context.getCommandWriter().writeDrawPath(index, penId);
        }

        endLevelIfNeeded(clip);
    }

    @Override
    public final void endVisit(TextNode text) throws Exception
    {
        // Text with neither a fill nor an outline color draws nothing.
        if ((!RgbColor.colorsEqual(text.getColor(), RgbColor.EMPTY)) || (!RgbColor.colorsEqual(text.getOutlineColor(), RgbColor.EMPTY)))
        {
            // Text always gets its own level, so the endLevel at the end undoes the vertical-font
            // transform below.
            beginLevel(text);

            int flags = text.getFont().getStyle();
            if (text.getFont().supportsVertical()) {
                context.getCommandWriter().writeMultiplyWorldTransform(text.buildTransform());
                // -3 clears only the bit with value 2 from the style flags before the font is
                // registered; for example, 3 becomes 1.
                flags &= -3;
            }

            int fontIndex = context.getColorState().registerFont(text.getFont(), flags);
            // The layout box's top-left corner: the baseline anchor raised by the font's ascent.
            long position = text.getTopLeft();

            if (!RgbColor.colorsEqual(text.getColor(), RgbColor.EMPTY)) {
                context.getCommandWriter().writeDrawString(fontIndex, text.getText(), text.getColor(), position, context.getColorState().getStringFormatId());
            }

            if (!RgbColor.colorsEqual(text.getOutlineColor(), RgbColor.EMPTY)) {
                // An outline color only sets a status message; no outline record is written.
                context.setStatus("Rendering of Outlined and Embossed text is not supported upon exporting to EMF.");
            }

            endLevel();
        }
    }

    @Override
    public final void endVisit(ResourceNode resource) throws Exception
    {
        ResourceNode resolvedNode = (ResourceNode) resource.copy();
        CollectionBinding.bindIfNotEmpty(resolvedNode, resolvedNode.getItems());

        // registerImage returns both the index used by the draw record and the value whose left,
        // top, width and height form the bounds.
        IndexedValue2 indexed = context.getColorState().registerImage(resolvedNode.getData());
        BoundingBox box = resolvedNode.getParent();

        Bounds bounds = new Bounds(indexed.getValue().getLeft(), indexed.getValue().getTop(), indexed.getValue().getWidth(), indexed.getValue().getHeight());
        // The bounds come from the indexed value's extent. They pass through the parent box when
        // the node has one.
        if (!BoundingBox.isEmptyOrNull(box)) {
            bounds = box.deflateTransform(bounds);
        }

        Bounds area = resolvedNode.getRange();
        context.getCommandWriter().writeDrawImage(indexed.getIndex(), bounds, area);
    }

    private int depth;
    private long pageSize = 0L;
    private RenderContext context;
}
