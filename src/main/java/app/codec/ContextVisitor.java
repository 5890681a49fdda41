/*
 * Computes one bounding rectangle for a shape tree, allowing for the clips, transforms and stroke
 * widths of enclosing nodes. Context nodes push their clip bounds and transform onto two parallel
 * stacks in endVisit and pop them in beginVisit, and ClipNode also pushes half its stroke width
 * onto weightStack. Every leaf turns its geometry into a Bounds and hands it to accumulate, which
 * widens it, passes it through each open context and unions it into currentState. evaluate resets
 * the result and starts the walk.
 */
package app.codec;

import java.util.ArrayList;

public class ContextVisitor extends ElementVisitor {
    /**
     * Running result returned by evaluate; it stays EMPTY until the first rectangle arrives.
     */
    private Bounds currentState;
    /**
     * False until accumulate takes its first rectangle, which is then stored as it is, even when
     * empty.
     */
    private boolean hasPending;
    private FloatList weightStack;
    private ArrayList childMarks;
    /**
     * stateStack and childMarks grow and shrink together: index i holds the clip bounds and
     * transform of the i-th open context, and depth is their shared size.
     */
    private ElementList2 stateStack;
    private int depth;
    private CurveBounds helper;

    public ContextVisitor() {
        currentState = Bounds.EMPTY;
        weightStack = new FloatList();
        childMarks = new ArrayList();
        stateStack = new ElementList2();
    }

    @Override
    public final void beginVisit(StyledNode node) {
        popContext();
    }

    @Override
    public final void endVisit(StyledNode node) throws Exception {
        pushContext((WriterPair) node);
    }

    @Override
    public boolean endVisit(IndexedNode node) {
        return true;
    }

    @Override
    public void beginVisit(ClipNode node) throws Exception {
        // Drops the stroke weight pushed by the matching endVisit before popping that node's
        // context.
        weightStack.removeAt(weightStack.size() - 1);
        popContext();
    }

    @Override
    public void endVisit(ClipNode node) throws Exception {
        pushContext((WriterPair) node);

        if (node.getStroke() != null) {
            // Half the width is used because a stroke reaches that far on each side of the path.
            weightStack.add(node.getStroke().getWidth() / 2F);
        } else {
            weightStack.add(0F);
        }
    }

    @Override
    public void endVisit(TextNode node) throws Exception {
        pushContext((WriterPair) node);

        Bounds bounds = node.toBounds();
        accumulate(bounds);

        // Text pushes and pops its own context around its bounds, so it leaves the stacks as it
        // found them.
        popContext();
    }

    @Override
    public void beginVisit(PackedVector4 value) throws Exception {
        // The curve helper is created on first use and reused for later vectors.
        if (helper == null) {
            helper = new CurveBounds();
        }

        Bounds bounds = helper.computeBounds(value);
        accumulate(bounds);
    }

    private void popContext() {
        // Both lists lose their top entry only while depth is positive; depth is decremented
        // either way.
        if (depth > 0) {
            stateStack.remove(depth - 1);
        }

        if (depth > 0) {
            childMarks.remove(depth - 1);
        }

        depth--;
    }

    /**
     * Inflates by the same amount on both axes; being protected, a subclass can change how stroke
     * weight widens a rectangle.
     */
    protected Bounds scaleRect(Bounds a, float expand) {
        return Bounds.inflate(a, expand, expand);
    }

    @Override
    public void endVisit(PathShape value) throws Exception {
        Bounds pathBounds = ShapeMath.boundsOfPath(value.getPoints());
        accumulate(pathBounds);
    }

    private void pushContext(WriterPair node) throws Exception {
        // A fresh visitor measures the clip, because evaluate resets currentState and would
        // otherwise wipe this visitor's running result.
        ContextVisitor scratch = new ContextVisitor();
        Bounds bounds;

        if (node.getClip() == null) {
            bounds = Bounds.EMPTY;
        } else {
            ShapeNode encoder = (ShapeNode) node.getClip();
            bounds = scratch.evaluate(encoder);
        }

        stateStack.add(bounds);
        AffineMatrix decoder = node.getTransform();

        if (decoder == null) {
            // A missing transform is stored as a new AffineMatrix, so every stack index holds a
            // matrix for accumulate.
            decoder = new AffineMatrix();
        }

        Lists.addAndGetIndex(childMarks, decoder);
        depth++;
    }

    public final Bounds evaluate(ShapeNode node) throws Exception {
        // Only the result is reset here; the context stacks and depth are left as they are.
        currentState = Bounds.EMPTY;
        hasPending = false;

        if (node == null) {
            return currentState;
        }

        node.apply(this);
        return currentState;
    }

    @Override
    public final void endVisit(ResourceNode node) {
        accumulate(node.getRange());
    }

    @Override
    public final void endVisit(NamedObject node) {
        handleBits(node.getSize());
    }

    @Override
    public final void endVisit(NumericNode node) {
        handleBits(node.getOffset());
    }

    @Override
    public final void endVisit(TextNode2 node) {
        accumulate(node.getBounds());
    }

    @Override
    public final void endVisit(LayoutElement node) {
        Bounds value = node.getBounds();
        accumulate(value);
    }

    @Override
    public final void endVisit(LongNode node) {
        accumulate(node.getBounds());
    }

    @Override
    public final void endVisit(ContentStream node) {
        accumulate(node.getBounds());
    }

    private void handleBits(long value) {
        // The packed value becomes a Bounds with a zero second argument, so these nodes take the
        // same path as rectangles.
        Bounds rect = new Bounds(value, 0L);
        accumulate(rect);
    }

    // Clips and transforms the rectangle through every open context, innermost first, then unions it in.
    private void accumulate(Bounds rect) {
        if ((weightStack.size() > 0)) {
            rect = scaleRect(rect, weightStack.get(weightStack.size() - 1));
        }

        for (int i = depth - 1; i >= 0; i--) {
            Bounds previous = stateStack.get(i);

            // An EMPTY clip entry stands for no clip, so the rectangle passes unchanged instead of
            // being intersected away.
            if (!Bounds.equalsRect(previous, Bounds.EMPTY)) {
                rect = Bounds.intersect(rect, previous);
            }

            AffineMatrix matrix = (AffineMatrix) childMarks.get(i);
            rect = ShapeMath.transformBounds(rect, matrix);
        }

        // After the first rectangle, an empty result is replaced and an empty incoming rectangle
        // is skipped; for example, EMPTY then R gives R, and R then EMPTY keeps R.
        if (hasPending) {
            if ((Bounds.equalsRect(currentState, Bounds.EMPTY))) {
                currentState = rect;
            } else if (!(Bounds.equalsRect(rect, Bounds.EMPTY))) {
                currentState = Bounds.union(currentState, rect);
            }
        } else {
            currentState = rect;
            hasPending = true;
        }
    }
}
