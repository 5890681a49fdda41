/*
 * Walks a shape tree and records the largest absolute value found among its coordinates, rectangle
 * edges, stroke widths and transform entries, plus the largest font size. measure resets every
 * counter and maximum, then starts the walk. Each visit override feeds values through
 * recordBounds, recordRectBounds or recordMarkBounds into updateMax. While measureChildren walks a
 * node's clip children, inGroup is true, so packed vectors and path points also feed a separate
 * nested maximum, and some node types skip visitCount. A ClipNode whose paint is of kind 4
 * re-enters the walk on that paint's source node.
 */
package app.codec;

public final class BoundsVisitor extends ElementVisitor {
    /**
     * Largest absolute value among points seen while inGroup is true; it is changed only through
     * updateNestedMax.
     */
    private float maxAbsDerived;
    private boolean inGroup;
    /**
     * Largest absolute value seen anywhere; measure sets it to 0, so a tree that offers no values
     * reports 0.
     */
    private float maxAbs;
    /**
     * PackedVector4, ClipNode, PathShape and LongRangeList add to this count only when met outside
     * a group.
     */
    private int visitCount;
    private float maxScale;
    private int markCount;
    private int nestedCount;

    public BoundsVisitor() {
    }

    @Override
    public void beginVisit(PackedVector4 value) {
        if (!inGroup) {
            visitCount++;
        }

        // Each of the four components is itself a packed pair, so eight floats reach updateMax.
        recordBounds(value.getY());
        recordBounds(value.getZ());
        recordBounds(value.getW());
        recordBounds(value.getX());

        if (inGroup) {
            recordNestedBounds(value.getY());
            recordNestedBounds(value.getZ());
            recordNestedBounds(value.getX());
            recordNestedBounds(value.getW());
        }
    }

    @Override
    public void endVisit(StyledNode node) throws Exception {
        visitCount++;
        // A link, when present, contributes the four edges of its owner's rectangle.
        PdfNameEntry textBounds = node.getLink();

        if (textBounds != null) {
            Bounds owner = textBounds.getOwner();
            recordRectBounds(owner);
        }

        // measureChildren returns at once when there is no clip, so a node without one adds only
        // its transform.
        measureChildren(node.getClip());
        recordMarkBounds(node.getTransform());
    }

    @Override
    public boolean endVisit(IndexedNode node) {
        visitCount++;
        return true;
    }

    @Override
    public void endVisit(TextNode node) throws Exception {
        visitCount++;
        Font font = node.getFont();
        // Font size goes only to maxScale and never to maxAbs, so a large font does not raise the
        // coordinate maximum.
        maxScale = Math.max(maxScale, font.getSize());

        measureChildren(node.getClip());
        recordMarkBounds(node.getTransform());
        recordBounds(node.getPosition());
        // The text size goes through recordBoundsExtra, which decodes its high half with
        // PackedPoints rather than PointPacking.
        recordBoundsExtra(node.getTextSize());
    }

    @Override
    public void endVisit(ClipNode node) throws Exception {
        // nestedCount rises only for clip nodes met outside a group.
        if (!inGroup) {
            visitCount++;
            nestedCount++;
        }

        StrokeStyle bounds = node.getStroke();
        if (bounds != null) {
            updateMax(bounds.getWidth());
        }

        Brush paint = node.getPaint();
        // Only AbstractLevelNode paints are inspected: kind 3 is read as a StitchingFunction, kind
        // 4 as a TreeNode, and other kinds add nothing.
        if (paint != null && paint instanceof AbstractLevelNode) {
            int kind = paint.getType();

            if (kind == 3) {
                StitchingFunction filter = (StitchingFunction) paint;
                Bounds clip = filter.getBounds();
                recordRectBounds(clip);
            } else if (kind == 4) {
                TreeNode mask = (TreeNode) paint;
                recordBounds(mask.getSize());
                ClipNode source = mask.getSource();
                // Applying this visitor to the source runs endVisit(ClipNode) on it, so its values
                // land in the same maxima.
                source.apply(this);
            }
        }

        measureChildren(node.getClip());
        recordMarkBounds(node.getTransform());
    }

    @Override
    public void endVisit(PathShape value) {
        if (!inGroup) {
            visitCount++;
        }

        // Every point of the path goes to the overall maximum; inside a group each point also goes
        // to the nested one.
        for (int i = 0; i < value.getPoints().size(); i++) {
            long point = value.getPoints().get(i);
            recordBounds(point);

            if (inGroup) {
                recordNestedBounds(point);
            }
        }
    }

    @Override
    public void endVisit(ResourceNode node) {
        visitCount++;
        markCount++;
        recordBounds(node.getStart());
        recordBoundsExtra(node.getLength());
    }

    @Override
    public void endVisit(NamedObject node) {
        visitCount++;
        recordBounds(node.getSize());
    }

    @Override
    public void endVisit(NumericNode node) {
        visitCount++;
        recordBounds(node.getOffset());
    }

    @Override
    public void endVisit(TextNode2 node) {
        visitCount++;
        recordRectBounds(node.getBounds());
    }

    @Override
    public void endVisit(LayoutElement node) {
        visitCount++;
        recordRectBounds(node.getBounds());
    }

    @Override
    public void endVisit(LongNode node) {
        visitCount++;
        recordRectBounds(node.getBounds());
    }

    @Override
    public void endVisit(ContentStream node) {
        visitCount++;
        recordRectBounds(node.getBounds());
    }

    @Override
    public void endVisit(PageDimension node) {
        visitCount++;
    }

    @Override
    public void endVisit(LongRangeList value) {
        if (!inGroup) {
            visitCount++;
        }
    }

    /**
     * Marks the walk over clip children as being in a group; a null clip leaves inGroup untouched.
     */
    private void measureChildren(ClipNode node) throws Exception {
        if (node == null) {
            return;
        }

        // Children of a group are also tracked in the nested maximum.
        inGroup = true;

        for (int i = 0; i < node.childCount(); i++) {
            ShapeNode child = node.childAt(i);
            child.apply(this);
        }

        inGroup = false;
    }

    /**
     * The low 32 bits are read as float bits for x, and the high half is decoded by PointPacking
     * for y; both are compared by absolute value.
     */
    private void recordBounds(long point) {
        updateMax(Float.intBitsToFloat((int) point));
        float y = PointPacking.highFloat(point);
        updateMax(y);
    }

    private void recordBoundsExtra(long point) {
        updateMax(Float.intBitsToFloat((int) point));
        float y = PackedPoints.highFloat(point);
        updateMax(y);
    }

    private void recordNestedBounds(long point) {
        updateNestedMax(Float.intBitsToFloat((int) point));
        float y = PointPacking.highFloat(point);
        updateNestedMax(y);
    }

    /**
     * A null transform adds nothing; otherwise all six matrix entries, translation included, count
     * toward maxAbs.
     */
    private void recordMarkBounds(AffineMatrix mark) {
        if (mark == null) {
            return;
        }

        updateMax(mark.getScaleX());
        updateMax(mark.getShearY());
        updateMax(mark.getShearX());
        updateMax(mark.getScaleY());
        updateMax(mark.getTranslateX());
        updateMax(mark.getTranslateY());
    }

    /**
     * Because every maximum and counter is reset here, one visitor can measure several shapes in
     * turn, and the results read afterwards describe only the last shape.
     */
    public final void measure(ShapeNode shape) throws Exception {
        maxAbs = 0F;
        maxAbsDerived = 0F;
        maxScale = 0F;
        visitCount = 0;
        nestedCount = 0;
        markCount = 0;
        inGroup = false;
        shape.apply(this);
    }

    private void updateNestedMax(float value) {
        if (Math.abs(value) > maxAbsDerived) {
            maxAbsDerived = Math.abs(value);
        }
    }

    /**
     * Compares absolute values, so -7 replaces a current 5 with 7; NaN never passes the > test and
     * is ignored.
     */
    private void updateMax(float value) {
        if (Math.abs(value) > maxAbs) {
            maxAbs = Math.abs(value);
        }
    }

    /**
     * All four edges are compared by absolute value; a null rectangle would throw
     * NullPointerException.
     */
    private void recordRectBounds(Bounds clip) {
        updateMax(clip.getTop());
        updateMax(clip.getLeft());
        updateMax(clip.getRight());
        updateMax(clip.getBottom());
    }

    public final float getMaxAbs() {
        return maxAbs;
    }

    public final float getMaxScale() {
        return maxScale;
    }
}
