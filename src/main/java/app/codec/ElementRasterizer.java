/*
 * Walks a shape tree and builds a copy of it in which each node's matrix is folded into page
 * coordinates. Two stacks work together: stateStack holds the accumulated AffineMatrix and
 * resultStack holds the container that new copies are appended to. Each endVisit for a StyledNode
 * or ClipNode pushes state and the matching beginVisit pops it, so those calls must stay paired.
 * Clip nodes are copied, transformed, then revisited with inCopy set so that their points are
 * clamped to the 16-bit range. Elements with a transform that cannot be carried over are drawn to
 * a JPEG bitmap when the context allows it; otherwise a warning is logged.
 */
package app.codec;

final class ElementRasterizer extends ElementVisitor {
    /** Set while a copied clip node is visited; nested nodes are then only clamped. */
    private boolean inCopy;
    /**
     * Its top is the container that receives copies. It starts with a root StyledNode and is
     * emptied and reseeded when a PageDimension ends.
     */
    private ReverseStack resultStack = new ReverseStack();
    /**
     * Its top is the accumulated transform, starting from identity; pushState and popState keep
     * its depth in step with the visited tree.
     */
    private ReverseStack stateStack = new ReverseStack();
    private GlyphRenderer transformer;
    private WriterOptions2 context;

    private ElementRasterizer(WriterOptions2 context0) {
        context = context0;
        // The seeded entries let currentState and currentResult work before any node has been
        // visited.
        stateStack.push(new AffineMatrix());
        resultStack.push(new StyledNode());
        transformer = new GlyphRenderer(context.getFontPath());
    }

    private void pushState(AffineMatrix transform) {
        // Copying the top keeps the pushed state from aliasing the one below it. A null transform
        // pushes an unchanged duplicate, so a later pop still balances.
        AffineMatrix newState = currentState().copy();
        if (transform != null) {
            newState.concat(transform, 0);
        }
        stateStack.push(newState);
    }

    private void warnNotRasterized() {
        context.getLogger()
               .report(2, 13,
                          "Element with complex transformation has not been rasterized. "
                        + "Rendering may be incorrect.");
    }

    private ClipNode copyWithState(ClipNode clip) {
        if (clip == null) {
            return null;
        }
        // The copy is transformed, not the caller's node, so the source clip keeps its own
        // coordinates.
        ClipNode copy = clip.copy3(true);
        copy.applyTransform(currentState());
        return copy;
    }

    /**
     * Renders element node to raster image and appends
     * placed resource image to result.
     *
     * @param node  node to rasterize
     * @param clip  clipping of resulting bitmap
     * @param box   location of resulting image
     */

    private void renderElement(ShapeNode node, Bounds box, ClipNode clip,
            boolean copyState) throws Exception   {
        byte[] imageBytes = null;

        StyledNode artwork = new StyledNode();
        // With copyState the current transform is applied while drawing; callers that have already
        // moved the node's points into page space pass false so the transform is not applied
        // twice.
        artwork.setTransform(copyState ? currentState().copy() : new AffineMatrix());
        // Moves the box origin to the bitmap origin: with a box at (100, 50), content at (100, 50)
        // lands on the bitmap's top-left pixel.
        artwork.getTransform().translate(-box.getX(), -box.getY(), 1);
        artwork.append(node);

        try {
            // The bitmap size is the box size converted from points to pixels and rounded to whole
            // pixels.
            BitmapImage image = new BitmapImage(
                MathUtils.roundToInt(UnitConverter.pointsToPixels(box.getWidth())),
                MathUtils.roundToInt(UnitConverter.pointsToPixels(box.getHeight()))
            );

            try {
                SymbolCanvas canvas = new SymbolCanvas(image);
                try {
                    SymbolCanvas.noOp();

                    CanvasRenderer renderer = new CanvasRenderer(context.getResources());
                    renderer.renderNode(artwork, canvas.getCanvas());
                } finally {
                    canvas.release();
                }

                MemoryStream buffer = new MemoryStream();
                try {
                    image.saveJpeg(buffer, 100);
                    imageBytes = buffer.toByteArray();
                } finally {
                    buffer.close();
                }
            } finally {
                image.dispose();
            }
        } catch (Exception ex) {
            // Any failure while drawing or encoding leaves no bytes, so the element is dropped and
            // nothing is appended.
            imageBytes = null;
        }

        if (imageBytes != null) {
            // The encoded image is placed at the box, and the wrapping StyledNode limits it to the
            // given clip.
            ResourceNode resource
                = new ResourceNode(box.toLong(), box.hashLong(), imageBytes);

            StyledNode destination = new StyledNode();
            destination.setClip(clip);
            destination.append(resource);

            currentResult().append(destination);
        }
    }

    /**
     * Process element node and return processed version.
     *
     * @param node    element node to process
     * @param context current state
     */

    static ShapeNode applyTo(ShapeNode node, WriterOptions2 context)
                               throws Exception {
        ElementRasterizer rasterizer = new ElementRasterizer(context);
        node.apply(rasterizer);
        // Returns whatever sits on top of resultStack once the walk ends; after a PageDimension
        // this is that page copy.
        return rasterizer.currentResult();
    }

    private static long clampBits(long packedCoordinates) {
        // The low 32 bits hold x and the high bits hold y. Each half is clamped on its own, so an
        // x of 40000.0 becomes 32767 while y keeps its value.
        float x = clampFloat(Float.intBitsToFloat((int) packedCoordinates));
        float y = clampFloat(PackedPoints.highFloat(packedCoordinates));
        return PackedPoints.packFloats(x, y);
    }

    private NodeContainer currentResult() {
        return (NodeContainer) resultStack.peek();
    }

    /**
     * Pop current transformation state from stack.
     */
    private void popState() {
        stateStack.pop();
    }

    private AffineMatrix currentState() {
        return (AffineMatrix) stateStack.peek();
    }

    @Override
    public final void beginVisit(ClipNode node) {
        if (inCopy) {
            return;
        }
        // Undoes the push made by endVisit for the same clip. Inside a copy neither side touches
        // the stack, so it stays balanced.
        popState();
    }

    @Override
    public final void endVisit(PageDimension node) {
        PageDimension copy = new PageDimension(node.getBits(),
                                   node.getFlags(),
                                   node.isPinned());

        // Everything collected so far is discarded, and the page copy becomes the only result
        // container.
        resultStack.clear();
        resultStack.push(copy);
    }

    @Override
    public final void beginVisit(PackedVector4 node) {
        if (!inCopy) {
            return;
        }
        // Runs only while a copied clip is being revisited; outside a copy the points are left
        // unchanged.
        node.setY(clampBits(node.getY()));
        node.setZ(clampBits(node.getZ()));
        node.setX(clampBits(node.getX()));
        node.setW(clampBits(node.getW()));
    }

    @Override
    public final void endVisit(ClipNode node) throws Exception {
        if (inCopy) {
            return;
        }
        // This state is not popped here; beginVisit for this clip pops it.
        pushState(node.getMatrix());

        boolean processed = false;

        ClipNode copy = node.copy3(true);
        // The node's own matrix is already part of currentState, so it is cleared on the copy to
        // avoid applying it twice.
        copy.setMatrix(null);
        copy.setNext(copyWithState(copy.getNext()));
        copy.applyTransform(currentState());

        // Revisiting the copy with the flag set only clamps its coordinates. Nested clip visits
        // return early, so the stacks are not changed.
        inCopy = true;
        copy.apply(this);
        inCopy = false;

        AbstractLevelNode clip = ClassCache.find(copy.getPaint(), AbstractLevelNode.class);
        if ((clip != null) && (clip.getMatrix() != null)) {
            // The brush's own matrix moves into page coordinates with the points. The copied brush
            // still shares it with the source, so a composed copy replaces it.
            AffineMatrix brushMatrix = clip.getMatrix().copy();
            brushMatrix.concat(currentState(), 1);
            clip.setMatrix(brushMatrix);
        }

        // Only a brush with a non-identity matrix needs a bitmap; otherwise the transformed copy
        // is appended as is.
        if ((clip != null)
                && (clip.getMatrix() != null)
                && (!clip.getMatrix().isIdentity())) {
            if (context.canRasterize()) {
                processed = true;

                ContextVisitor contextVisitor = new ContextVisitor();
                Bounds bounds = contextVisitor.evaluate((ShapeNode) copy);

                ClipNode copyState = copy.deepCopy();

                // The copy is already in page space, hence false; a deep copy serves as the clip
                // so the drawn node and the clip do not share structure.
                renderElement(copy, bounds, copyState, false);
            } else {
                warnNotRasterized();
            }
        }

        if (processed) {
            return;
        }

        currentResult().append(copy);
    }

    @Override
    public final void endVisit(ResourceNode node) throws Exception {
        // A null result means nothing can be drawn for this resource, so it is skipped.
        ResourceNode metrics = node.resolve(this, transformer);
        if (metrics == null) {
            return;
        }

        // Scale and translation can be carried over by changing the bounds; any skew means the
        // rectangle turns into a general quadrilateral.
        boolean simple = MathUtils.isZeroFloat(currentState().getSkewX())
                             && MathUtils.isZeroFloat(currentState().getSkewY());

        if (!simple && context.canRasterize()) {
            long[] coordinates = currentState().transformCorners(node.getRange());
            // The transformed corners form a polygon clip, and their bounding box sizes the
            // bitmap.
            ClipNode copy = ClipNode.fromLongArray(coordinates, false, true);

            Bounds bounds = ShapeMath.boundsOf(coordinates);

            renderElement(node, bounds, copy, true);
        } else {
            if (!simple) {
                warnNotRasterized();
            }

            Bounds bounds = currentState().transformBounds(node.getRange());
            long range = clampBits(bounds.toLong());
            // hash is clamped half by half, the same way as range.
            long hash = simple ? bounds.hashLong() : node.getRange().hashLong();
            hash = PointPacking.packFloats(clampFloat(Float.intBitsToFloat((int) hash)),
                                          clampFloat(PointPacking.highFloat(hash)));

            ResourceNode copy = new ResourceNode(range, hash,
                                    node.getData(),
                                    node.getParent());
            currentResult().append(copy);
        }
    }

    @Override
    public final void endVisit(TextNode node) {
        // Push and pop happen within this method, so a text node leaves the stack as it found it.
        pushState(node.getTransform());

        TextNode copy = (TextNode) node.copy();
        copy.setTransform(currentState().copy());

        currentResult().append(copy);
        popState();
    }

    @Override
    public final void endVisit(PathShape node) {
        if (!inCopy) {
            return;
        }
        // Each packed point is clamped in place inside the copied clip.
        for (int i = 0; i < node.getPoints().size(); i++) {
            node.getPoints().set(i, clampBits(node.getPoints().get(i)));
        }
    }

    @Override
    public final void beginVisit(StyledNode node) {
        // Pops the container and transform pushed by endVisit for the same styled node.
        resultStack.pop();
        stateStack.pop();
    }

    @Override
    public final void endVisit(StyledNode node) {
        pushState(node.getTransform());

        StyledNode copy = new StyledNode();
        // The clip is carried into page space with the transform that now includes this node's own
        // matrix.
        copy.setClip(copyWithState(node.getClip()));

        currentResult().append(copy);
        // Later children are appended inside this copy until beginVisit pops it.
        resultStack.push(copy);
    }

    private static float clampFloat(float value) {
        // Keeps coordinates within the signed 16-bit range: 40000 becomes 32767 and -40000 becomes
        // -32768.
        if (value > Short.MAX_VALUE) {
            return Short.MAX_VALUE;
        } else if (value < Short.MIN_VALUE) {
            return Short.MIN_VALUE;
        }
        return value;
    }
}
