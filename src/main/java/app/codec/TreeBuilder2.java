/*
 * Builds a copied, simplified tree from a ShapeNode by visiting it. Container events push a copy
 * onto a stack and append it to the current top, leaf events append a copy to the top, and the
 * matching pop removes a container copy left without children. Styled nodes that add no clip,
 * link, transform or hidden flag are not pushed, so their children join the enclosing container.
 * Adjacent compatible text runs are merged through the single pending slot, which is flushed
 * before any other append, push or pop so that document order is kept.
 */
package app.codec;

public final class TreeBuilder2 extends ElementVisitor {
    private ReverseStack<NodeContainer> stack;
    private NodeContainer current;
    private TextNode pending;

    private TreeBuilder2() {
        this.stack = new ReverseStack<>();
    }

    /**
     * A styled node with no children, or with no clip, no link, a null or empty transform and not
     * hidden, counts as removable; both of its visit methods test this, so each push keeps its
     * pop.
     */
    private static boolean isRemovable(StyledNode node) {
        if (node.childCount() == 0) {
            return true;
        }
        boolean decoderEmpty = node.getTransform() == null || node.getTransform().isEmpty();
        return node.getClip() == null && node.getLink() == null &&
                decoderEmpty && !node.isHidden();
    }

    private void appendTo(ShapeNode node) {
        setPending(null);
        ShapeNode clone = node.copy();
        peekNode().append(clone);
    }

    public static NodeContainer buildTree(ShapeNode node) throws Exception {
        TreeBuilder2 visitor = new TreeBuilder2();
        node.apply(visitor);
        // current is the first container pushed, the root of the copy; it is null if the visit
        // pushed nothing.
        return visitor.current;
    }

    /**
     * Holds at most one text run; setting a new one first appends the previous run to the top
     * container.
     */
    private void setPending(TextNode node) {
        if (this.pending != null) {
            peekNode().append(this.pending);
        }
        this.pending = node;
    }

    private void pushNode(NodeContainer node) {
        setPending(null);
        // The copy, not the visited node, goes into the new tree; it is attached under the current
        // top unless it is the first one, then becomes the top itself.
        NodeContainer copy = node.copy(false);
        if (this.current == null) {
            this.current = copy;
        }
        if (this.stack.size() > 0) {
            peekNode().append(copy);
        }
        this.stack.push(copy);
    }

    private NodeContainer peekNode() {
        return this.stack.peek();
    }

    private void popNode() {
        setPending(null);
        // A container left with no children is detached from its owner; the root has no owner and
        // is kept even when empty.
        if (peekNode().childCount() == 0 && peekNode().getOwner() != null) {
            int i = peekNode().getOwner().indexOf(peekNode());
            peekNode().getOwner().removeAt(i);
        }
        this.stack.pop();
    }

    @Override
    public final void beginVisit(IndexedEntry node) {
        popNode();
    }

    @Override
    public final void endVisit(PageDimension node) {
        pushNode(node);
    }

    @Override
    public final void finishVisit() {
        popNode();
    }

    @Override
    public final void beginVisit(IndexedName2 node) {
        popNode();
    }

    @Override
    public final void endVisit(IndexedEntry node) {
        pushNode(node);
    }

    @Override
    public final void beginVisit(StyledNode node) {
        // Pops only for styled nodes that endVisit pushed.
        if (!isRemovable(node)) {
            popNode();
        }
    }

    @Override
    public final void endVisit(IndexedName2 node) {
        pushNode(node);
    }

    @Override
    public final void endVisit(StyledNode node) {
        if (!isRemovable(node)) {
            pushNode(node);
        }
    }

    @Override
    public final void endVisit(ResourceNode node) {
        appendTo(node);
    }

    @Override
    public final void endVisit(ClipNode node) {
        appendTo(node);
    }

    @Override
    public final void endVisit(NamedObject node) {
        appendTo(node);
    }

    @Override
    public final void endVisit(NumericNode node) {
        appendTo(node);
    }

    @Override
    public final void endVisit(ContentStream node) {
        appendTo(node);
    }

    @Override
    public final void endVisit(LongNode node) {
        appendTo(node);
    }

    @Override
    public final void endVisit(LayoutElement node) {
        appendTo(node);
    }

    @Override
    public final void endVisit(TextNode2 node) {
        appendTo(node);
    }

    @Override
    public final void endVisit(TextNode node) {
        // Runs merge only with the same bidi flag, font instance, clip reference and transform
        // bits, equal colors, and opacity within tolerance.
        if (this.pending != null) {
            boolean bidi = this.pending.isBidiEnabled();
            boolean bidi2 = node.isBidiEnabled();
            // The effect is compared by reference as well.
            boolean mergeable = (bidi == bidi2 &&
                    this.pending.getFont() == node.getFont() &&
                    RgbColor.colorsEqual(this.pending.getColor(), node.getColor()) &&
                    MathUtils.approxEquals(this.pending.getOpacity(), node.getOpacity()) &&
                    this.pending.getEffect() == node.getEffect() &&
                    this.pending.getClip() == node.getClip() &&
                    AffineMatrix.sameBits(this.pending.getTransform(), node.getTransform()));
            if (mergeable) {
                // Runs must touch: the end of one run meets the start of the next, depending on direction
                boolean mergeable2 = this.pending.isBidiEnabled() ?
                        MathUtils.withinTolerance(
                                Float.intBitsToFloat((int) this.pending.getPosition()),
                                Float.intBitsToFloat((int) node.getPosition()) +
                                        Float.intBitsToFloat((int) node.getTextSize()), 0.01
                        ) : MathUtils.withinTolerance(
                        Float.intBitsToFloat((int) this.pending.getPosition()) +
                                Float.intBitsToFloat((int) this.pending.getTextSize()),
                        Float.intBitsToFloat((int) node.getPosition()), 0.01);


                // Positions unpacked from getPosition must also agree within 0.01. For example, if
                // left-to-right pending has start 10.0 plus 5.0, a next start of 15.005 merges and
                // 15.02 does not.
                boolean mergeable3 = MathUtils.withinTolerance(
                        PointPacking.highFloat(this.pending.getPosition()),
                        PointPacking.highFloat(node.getPosition()), 0.01);
                // A bidi pending run instead needs its start to meet the next run's end, so start
                // 15.0 against a next start of 10.0 plus size 5.0 merges.
                mergeable = (mergeable2 && mergeable3);
            }
            if (mergeable) {
                TextNode node2 = this.pending;
                StringBuilder sb = new StringBuilder();
                StringAppender.appendValue(sb, node2.getText());
                StringAppender.appendValue(sb, node.getText());
                String mergedText = sb.toString();
                // Bidi runs keep the later node's position; otherwise the first run's position is
                // kept.
                long position = node2.isBidiEnabled() ? node.getPosition() : node2.getPosition();
                // The low floats of the two sizes are summed and the pending run's high float is
                // kept; for example, sizes 5.0 and 3.0 give 8.0.
                long textSize = PointPacking.packFloats(
                        Float.intBitsToFloat((int) node2.getTextSize()) +
                                Float.intBitsToFloat((int) node.getTextSize()),
                        PointPacking.highFloat(node2.getTextSize())
                );
                Font font = node2.getFont();
                RgbColor color = node2.getColor();
                RgbColor outlineColor = node2.getOutlineColor();
                float opacity = node2.getOpacity();
                boolean bidiEnabled = node2.isBidiEnabled();
                TextNode newNode = new TextNode(font, color, outlineColor, position, mergedText, textSize, opacity, bidiEnabled);

                // Clip and transform come only from the pending run; the incoming node's values
                // are dropped.
                newNode.setClip(node2.getClip() != null ? node2.getClip().copy3(true) : null);
                newNode.setTransform(node2.getTransform() != null ? node2.getTransform().copy() : null);

                // The merged run replaces pending without being appended, so the next text run can
                // merge into it too; returning skips setPending, which would append the old
                // pending run.
                this.pending = newNode;
                return;
            }
        }
        // With no pending run or no match, the previous run is appended and this node waits as the
        // new pending run.
        setPending(node);
    }
}
