/*
 * Flattens a node tree so that each output node carries its accumulated transform. Two stacks move
 * together: stateStack holds the composed matrix for the current depth, and groupStack holds the
 * output group that new nodes are appended to. transform runs the visitor and returns the top
 * group, which is the root once every push has been popped. For StyledNode and ClipNode, endVisit
 * pushes and beginVisit pops, so the walk must call endVisit before beginVisit for each node.
 */
package app.codec;

public final class StateStackVisitor extends ElementVisitor
{
    private StateStackVisitor()
    {
        this.stateStack.push(new AffineMatrix());
        this.groupStack.push(new StyledNode());
    }

    private void pushState(AffineMatrix state)
    {
        // The child state duplicates the parent and is multiplied by the node's own transform; a
        // null transform keeps the parent's matrix.
        AffineMatrix childState = currentState().duplicate();
        if (state != null) {
            childState.multiplyBy(state, 0);
        }
        stateStack.push(childState);
    }

    private ClipNode copyElement(ClipNode node)
    {
        if (node == null) {
            return null;
        }
        ClipNode childCopy = node.copy3(true);
        childCopy.applyTransform(currentState());
        return childCopy;
    }

    private void pushGroup(StyledNode node)
    {
        pushState(node.getTransform());
        StyledNode child = new StyledNode();
        // The clip is copied and moved into the accumulated space, which now includes the node's
        // transform.
        child.setClip(copyElement(node.getClip()));

        currentGroup().append(child);
        groupStack.push(child);
    }

    private void popGroup()
    {
        groupStack.pop();
        stateStack.pop();
    }

    private void popState()
    {
        stateStack.pop();
    }

    private AffineMatrix currentState()
    {
        return stateStack.peek();
    }

    private StyledNode currentGroup()
    {
        return groupStack.peek();
    }

    public static ShapeNode transform(ShapeNode node)
            throws Exception
    {
        StateStackVisitor visitor = new StateStackVisitor();
        node.apply(visitor);
        return visitor.currentGroup();
    }

    @Override
    public final void beginVisit(StyledNode node) {
        popGroup();
    }

    @Override
    public final void endVisit(StyledNode node) {
        pushGroup(node);
    }

    @Override
    public final void beginVisit(ClipNode node) {
        popState();
    }

    @Override
    public final void endVisit(ClipNode node) {
        pushState(node.getTransform());

        ClipNode childCopy = node.copy3(true);
        // The copy's matrix is cleared, and the accumulated state, which already includes
        // node.getTransform(), is applied instead.
        childCopy.setMatrix(null);
        childCopy.setNext(copyElement(childCopy.getClip()));
        childCopy.applyTransform(currentState());
        currentGroup().append(childCopy);
    }

    @Override
    public final void endVisit(ResourceNode node) {
        Bounds bounds = currentState().transformBounds(node.getRange());
        ResourceNode child = new ResourceNode(bounds.getLocation(), bounds.getSize(), node.getData(), node.getParent());
        currentGroup().append(child);
    }

    @Override
    public final void endVisit(TextNode node) {
        pushState(node.getTransform());
        TextNode clone = (TextNode) node.copy();
        clone.setTransform(currentState());
        boolean isGradientShading = node.getClip() != null;
        if (isGradientShading) {
            // A clipped text is wrapped into its own group carrying the clip.
            StyledNode fakeContainer = new StyledNode();
            // The container has no transform, so pushGroup only duplicates the current state. The
            // clone's clip is then cleared so the clip lives only on the container.
            fakeContainer.setClip(clone.getClip());
            pushGroup(fakeContainer);
            clone.setClip(null);
        }
        currentGroup().append(clone);
        if (isGradientShading) {
            popGroup();
        }
        popState();
    }

    private ReverseStack<StyledNode> groupStack = new ReverseStack<>();
    private ReverseStack<AffineMatrix> stateStack = new ReverseStack<>();
}
