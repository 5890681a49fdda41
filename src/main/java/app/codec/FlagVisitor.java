/*
 * Node that keeps three flags. matched turns on once an added FlagNode child is flagged, and after
 * that isAddable rejects every node. flagged is set from outside and answers isLazy. dirty is set
 * by markDirty and cleared after emit has evaluated the children.
 */
package app.codec;

import java.util.Map;

class FlagVisitor extends AbstractCompositeNode {
    private boolean matched;
    private boolean flagged;
    private boolean dirty;

    FlagVisitor(Object source) {
        super(source);
    }

    final void markDirty() {
        this.dirty = true;
    }

    final boolean isDirty() {
        return this.dirty;
    }

    @Override
    protected final void emit(ObjectAccessor visitor, Object area1, Object area2, Map mapping) throws Exception {
        this.evaluateChildren(visitor, mapping);
        this.dirty = false;
    }

    final void setFlagged(boolean value) {
        this.flagged = value;
    }

    @Override
    final boolean isLazy() {
        return this.flagged;
    }

    @Override
    protected final boolean isAddable(AbstractNode node, ReferenceTreeVisitor countNode) {
        return !this.matched && node.isSorted();
    }

    @Override
    protected final void onChildAdded(AbstractNode node) {
        // Every added child must be a FlagNode, or this cast throws ClassCastException.
        FlagNode flagNode = (FlagNode) node;
        if (flagNode.isFlagged()) {
            this.matched = true;
        }
    }
}
