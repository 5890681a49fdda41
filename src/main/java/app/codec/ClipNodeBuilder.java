/*
 * Rebuilds the clip geometry of a styled node tree into new ClipNodes, one copy per style pass,
 * returned by layoutNodes. layoutNodes fixes the clip, base and stroke matrices from the root
 * bounds and styleSource, then root.apply drives the callbacks. endVisit for a StyledNode or
 * ClipNode pushes a composed transform that the matching beginVisit pops. The nodes and pathList
 * fields carry pass containers between callbacks, so the endVisit that fills them must run before
 * the callbacks that read them.
 */
package app.codec;

import java.util.ArrayList;

public final class ClipNodeBuilder extends ElementVisitor
{
    /**
     * Pass nodes for the current clip or resource node; entry i pairs with pathList entry i and
     * style point i.
     */
    private ArrayList nodes;
    private boolean retainOriginal;
    /**
     * Pass paths for the current LongRangeList; when it is empty, the point and shape callbacks
     * return at once.
     */
    private ArrayList pathList;
    /**
     * baseMatrix and clipMatrix are set once per layoutNodes call; applyNodeTransform rebuilds
     * activeMatrix for each clip or resource node.
     */
    private AffineMatrix baseMatrix;
    private AffineMatrix clipMatrix;
    private AffineMatrix activeMatrix;
    private AffineMatrix strokeMatrix;
    private Geometry styleSource;
    private ArrayList outputNodes;
    private ReverseStack matrixStack = new ReverseStack();
    private boolean hasChildClip;

    public ClipNodeBuilder(Geometry bp)
    {
        this.styleSource = bp;
    }

    private void pushMatrix(AffineMatrix m)
    {
        // Composes m, or identity when it is null, onto a copy of the top, so nested transforms
        // accumulate and a pop restores the parent's.
        AffineMatrix top = peekMatrix().copy();
        top.multiplyBy(m != null ? m : new AffineMatrix(), 0);
        this.matrixStack.push(top);
    }

    private ClipNode copyNodeAt(int i)
    {
        // Fill-only copy: the stroke is removed and the paint becomes the solid colour of style
        // point i.
        ClipNode dp = (ClipNode) ((ClipNode) this.nodes.get(i)).copy();
        dp.setStroke(null);
        dp.setPaint(new ColorSource(this.styleSource.getPoint(i)));
        return dp;
    }

    /**
     * A stroked, painted node with width above 1 gets a per-axis scale of w / (w - s) on its
     * transformed bounds: width 100 with stroke 10 gives 10/90 + 1 ≈ 1.11, and an axis no wider
     * than the stroke keeps 1. All other cases use the base matrix, combined with the stroke
     * matrix when one exists.
     */
    private void applyNodeTransform(ClipNode dp) throws Exception
    {
        if (dp != null && dp.getStroke() != null && dp.getPaint() != null) {
            float s = dp.getStroke().getWidth();
            if (s <= 1.0F) {
                this.activeMatrix = this.baseMatrix.copy();
                if (this.strokeMatrix != null) {
                    this.activeMatrix.multiplyBy(this.strokeMatrix, 1);
                }
                return;
            }

            float sx = dp.getStroke().getWidth();
            ContextVisitor vp = new ContextVisitor();
            Bounds r = vp.evaluate((ShapeNode) dp);
            r = peekMatrix().transformRect(r);

            // scale around the centre so that the stroke width is absorbed
            long ctr = PointPacking.packFloats(r.getLeft() + r.getWidth() / 2.0F, r.getTop() + r.getHeight() / 2.0F);
            float xs = r.getWidth() <= sx ? 1.0F : sx / (r.getWidth() - sx) + 1.0F;
            float ys = r.getHeight() <= sx ? 1.0F : sx / (r.getHeight() - sx) + 1.0F;
            this.activeMatrix = new AffineMatrix();
            this.activeMatrix.translate(-Float.intBitsToFloat((int) ctr), -PointPacking.highFloat(ctr), 1);
            this.activeMatrix.scale(xs, ys, 1);
            this.activeMatrix.translate(Float.intBitsToFloat((int) ctr), PointPacking.highFloat(ctr), 1);
            this.activeMatrix.multiplyBy(this.baseMatrix, 0);
            return;
        }

        this.activeMatrix = this.baseMatrix.copy();
        if (this.strokeMatrix != null) {
            this.activeMatrix.multiplyBy(this.strokeMatrix, 1);
        }
    }

    private long transformPoint(long pt, int idx)
    {
        // Adds the curve X and Y offsets of pass idx; x sits as float bits in the low 32 bits and
        // y in the high half.
        return PointPacking.packFloats(Float.intBitsToFloat((int) pt) + (float) this.styleSource.getCurveXValue(idx),
                                      PointPacking.highFloat(pt) + (float) this.styleSource.getCurveYValue(idx));
    }

    private AffineMatrix peekMatrix()
    {
        // Seeds an identity matrix so peeking works before any push or once the stack has been
        // emptied.
        if (this.matrixStack.size() == 0) {
            this.matrixStack.push(new AffineMatrix());
        }

        return (AffineMatrix) this.matrixStack.peek();
    }

    private void popMatrix()
    {
        this.matrixStack.pop();
    }

    /**
     * Order: stack top, clip matrix, divide, active matrix. With both style factors 0 the divisor
     * is 1 and points pass through; with getTop 0.01, getLeft 0 and x 50 it is 6, so the point
     * shrinks to a sixth.
     */
    private long mapOutlinePoint(long pt)
    {
        pt = peekMatrix().transformPacked(pt);
        pt = this.clipMatrix.transformPacked(pt);
        // projective divisor built from the style's perspective factors
        float w = (float) (Float.intBitsToFloat((int) pt) * 10.0F * this.styleSource.getTop() +
                PointPacking.highFloat(pt) * 10.0F * this.styleSource.getLeft() + 1.0);
        pt = PointPacking.packFloats(Float.intBitsToFloat((int) pt) / w, PointPacking.highFloat(pt) / w);
        pt = this.activeMatrix.transformPacked(pt);
        return pt;
    }

    public final ArrayList layoutNodes(StyledNode root, boolean original) throws Exception
    {
        if (root.getTransform() != null) {
            // Only the scale and shear of the root transform are kept; its translation is dropped.
            this.strokeMatrix = new AffineMatrix(root.getTransform().getScaleX(), root.getTransform().getShearY(),
                                                 root.getTransform().getShearX(), root.getTransform().getScaleY(),
                                                 0.0F, 0.0F);
        }

        this.retainOriginal = original;
        this.outputNodes = new ArrayList();
        ContextVisitor vp = new ContextVisitor();
        Bounds r = vp.evaluate((ShapeNode) root);
        ClipNode first = root.childCount() > 0 ? ClassCache.cast(root.childAt(0), ClipNode.class) : null;
        // Half the first child's stroke width is removed from each side: bounds (0, 0, 100, 50)
        // with width 4 give inner (2, 2, 96, 46); with no child or no stroke they stay unchanged.
        float sw = first != null && first.getStroke() != null ? first.getStroke().getWidth() : 0.0F;
        float hsw = sw / 2.0F;
        Bounds inner = new Bounds(r.getX() + hsw, r.getY() + hsw, r.getWidth() - sw, r.getHeight() - sw);
        float cx = inner.getWidth() * ((float) this.styleSource.getBottom() + 0.5F);
        float cy = inner.getHeight() * ((float) this.styleSource.getRight() + 0.5F);
        this.clipMatrix = new AffineMatrix();
        // clipMatrix moves the pivot (the inner centre when getBottom and getRight are 0) to the
        // origin, and baseMatrix includes the move back, so the divide and the style terms act
        // around the pivot.
        this.clipMatrix.translate(-cx - inner.getX(), -cy - inner.getY(), 1);
        this.baseMatrix = new AffineMatrix((float) this.styleSource.getOffsetY(), (float) this.styleSource.getOffsetX(),
                                          (float) this.styleSource.getScaleY(), (float) this.styleSource.getScaleX(),
                                          0.0F, 0.0F);
        this.baseMatrix.translate(cx + inner.getX(), cy + inner.getY(), 1);
        root.apply(this);
        return this.outputNodes;
    }

    @Override
    public final void beginVisit(StyledNode ep) throws Exception
    {
        this.popMatrix();
        super.beginVisit(ep);
    }

    @Override
    public final boolean endVisit(IndexedNode bp) throws Exception
    {
        // An index of 32768 returns false without calling the base visitor.
        if (bp.getIndex() == 32768) {
            return false;
        } else {
            return super.endVisit(bp);
        }
    }

    @Override
    public final void beginVisit(ClipNode dp)
    {
        this.popMatrix();
        // With no pass nodes nothing is emitted. With a closed style, a node that lacks both a
        // visible paint and a non-empty stroke brush is dropped too.
        if (this.nodes.size() == 0) {
            return;
        }

        if (this.styleSource.isClosed()) {
            if (dp.getPaint() == null || dp.getPaint().isTransparent()) {
                if (dp.getStroke() == null || dp.getStroke().getBrush() == null || dp.getStroke().getBrush().isEmpty()) {
                    return;
                }
            }
        }

        // Passes are emitted last first, and empty ones are skipped. A visible or retained paint
        // gives a filled copy in the pass colour. Otherwise a stroked pass node becomes a
        // stroke-only copy with its brush set to the pass colour, and an unstroked one becomes an
        // empty ClipNode.
        for (int i = this.nodes.size() - 1; i >= 0; --i) {
            if (((ClipNode) this.nodes.get(i)).childCount() != 0) {
                ClipNode childDp;
                if (dp.getPaint() != null && (this.retainOriginal || !dp.getPaint().isTransparent())) {
                    childDp = this.copyNodeAt(i);
                } else {
                    ClipNode childDp2 = (ClipNode) this.nodes.get(i);
                    if (childDp2.getStroke() == null) {
                        childDp = new ClipNode();
                    } else {
                        childDp = (ClipNode) childDp2.copy();
                        childDp.setPaint(null);
                        childDp.setStroke(childDp2.getStroke().copy());
                        childDp.getStroke().setBrush(new ColorSource(this.styleSource.getPoint(i)));
                    }
                }

                Lists.addAndGetIndex(this.outputNodes, childDp);
            }
        }
    }

    @Override
    public final void endVisit(StyledNode ep) throws Exception
    {
        // Popped by beginVisit(StyledNode); descendants see this transform composed onto their
        // ancestors'.
        this.pushMatrix(ep.getTransform());
        this.hasChildClip = false;

        // hasChildClip is set only when there are several children and one of them is a painted
        // clip node. endVisit(LongRangeList) then drops open paths.
        if (ep.childCount() > 1) {
            for (int i = 0; i < ep.childCount(); ++i) {
                ClipNode childDp = ClassCache.cast(ep.childAt(i), ClipNode.class);
                if (childDp != null && childDp.getPaint() != null) {
                    this.hasChildClip = true;
                    break;
                }
            }
        }

        super.endVisit(ep);
    }

    @Override
    public final void endVisit(ClipNode dp) throws Exception
    {
        this.pushMatrix(dp.getTransform());
        // Fresh pass containers for this node, one carrying its stroke or two when the style count
        // is 1, are set before the active matrix is chosen.
        this.nodes = new ArrayList();
        Lists.addAndGetIndex(this.nodes, new ClipNode(dp.getStroke()));
        if (this.styleSource.getCount() == 1) {
            Lists.addAndGetIndex(this.nodes, new ClipNode(dp.getStroke()));
        }

        this.applyNodeTransform(dp);
        super.endVisit(dp);
    }

    @Override
    public final void endVisit(LongRangeList op) throws Exception
    {
        this.pathList = new ArrayList();
        // A skipped open path leaves pathList empty, so its points are ignored.
        if (!this.hasChildClip || op.isClosed()) {
            LongRangeList container = new LongRangeList();
            container.setClosed(op.isClosed());
            Lists.addAndGetIndex(this.pathList, container);
        }

        if (this.styleSource.getCount() == 1 && this.pathList.size() > 0) {
            LongRangeList container = (LongRangeList) ((LongRangeList) this.pathList.get(0)).copy();
            Lists.addAndGetIndex(this.pathList, container);
        }

        super.endVisit(op);
    }

    @Override
    public final void beginVisit(LongRangeList op) throws Exception
    {
        if (this.pathList.size() == 0) {
            return;
        }

        // nodes must hold at least as many entries as pathList.
        for (int i = 0; i < this.pathList.size(); ++i) {
            ((ClipNode) this.nodes.get(i)).append((LongRangeList) this.pathList.get(i));
        }

        super.endVisit(op);
    }

    @Override
    public final void beginVisit(PackedVector4 op) throws Exception
    {
        if (this.pathList.size() == 0) {
            return;
        }

        // Each control point is mapped once, then offset for each pass, keeping the X, Y, Z, W
        // order in the new vector.
        long x0 = this.mapOutlinePoint(op.getX());
        long x3 = this.mapOutlinePoint(op.getW());
        long x1 = this.mapOutlinePoint(op.getY());
        long x2 = this.mapOutlinePoint(op.getZ());

        for (int i = 0; i < this.pathList.size(); ++i) {
            PackedVector4 mapped = new PackedVector4(this.transformPoint(x0, i), this.transformPoint(x1, i),
                                                     this.transformPoint(x2, i), this.transformPoint(x3, i));
            ((LongRangeList) this.pathList.get(i)).append(mapped);
        }

        super.beginVisit(op);
    }

    @Override
    public final void endVisit(PathShape sp) throws Exception
    {
        if (this.pathList.size() == 0) {
            return;
        }

        PathShape[] shapes = new PathShape[this.pathList.size()];

        for (int i = 0; i < this.pathList.size(); ++i) {
            shapes[i] = new PathShape();
        }

        // Polylines follow the same scheme: one mapping per point, then a separate offset for each
        // pass.
        for (int i = 0; i < sp.getPoints().size(); ++i) {
            long pt = sp.getPoints().get(i);
            pt = this.mapOutlinePoint(pt);

            for (int j = 0; j < this.pathList.size(); ++j) {
                shapes[j].getPoints().add(this.transformPoint(pt, j));
            }
        }

        for (int i = 0; i < this.pathList.size(); ++i) {
            ((LongRangeList) this.pathList.get(i)).append(shapes[i]);
        }

        super.endVisit(sp);
    }

    @Override
    public final void endVisit(ResourceNode np) throws Exception
    {
        this.applyNodeTransform(null);
        int pass = this.styleSource.getCount() == 1 ? 2 : 1;
        Bounds r = np.getRange();
        if (np.getParent() != null) {
            r = np.getParent().inflateTransform(r);
        }

        // Corners run top-left, top-right, bottom-right, bottom-left, forming one closed outline
        // marked closed.
        long[] corners = new long[]{this.mapOutlinePoint(PointPacking.packFloats(r.getLeft(), r.getTop())),
                                    this.mapOutlinePoint(PointPacking.packFloats(r.getRight(), r.getTop())),
                                    this.mapOutlinePoint(PointPacking.packFloats(r.getRight(), r.getBottom())),
                                    this.mapOutlinePoint(PointPacking.packFloats(r.getLeft(), r.getBottom()))};
        // Replaces the pass nodes with closed rectangles built from the parent-widened range, one
        // per pass, each offset by its pass values.
        this.nodes = new ArrayList();

        for (int i = 0; i < pass; ++i) {
            PathShape sp = new PathShape();

            for (int j = 0; j < 4; ++j) {
                sp.getPoints().add(this.transformPoint(corners[j], i));
            }

            LongRangeList op = new LongRangeList();
            op.append(sp);
            op.setClosed(true);
            NodeContainer container = new ClipNode();
            container.append(op);
            Lists.addAndGetIndex(this.nodes, container);
        }

        // Emitted last pass first, as fill-only copies in the pass colour.
        for (int i = this.nodes.size() - 1; i >= 0; --i) {
            if (((ClipNode) this.nodes.get(i)).childCount() != 0) {
                Lists.addAndGetIndex(this.outputNodes, this.copyNodeAt(i));
            }
        }

        super.endVisit(np);
    }
}
