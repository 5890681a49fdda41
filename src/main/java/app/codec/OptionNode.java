/*
 * A branch of a condition block that decides whether to write its children. The enclosing
 * FlagVisitor block is shared by all branches: the first branch that writes marks it dirty, and
 * later branches then return at once. The else branch is marked by setChecked, and isFlagged
 * reports that mark.
 */
package app.codec;

import java.util.Map;

/**
 * A branch of a condition block: its children are written when no earlier branch of the block
 * was taken and its condition holds. The checked branch is the block's "else": it takes no
 * condition and is taken whenever no branch before it was.
 */
final class OptionNode extends FlagNode {
    private final ValueSupplier condition;
    /**
     * When true, emit skips the condition, so an else branch with a null condition never evaluates
     * it.
     */
    private boolean checked;

    OptionNode(Object value, ValueSupplier condition) {
        super(value);
        this.condition = condition;
    }

    final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    final boolean isFlagged() {
        return this.checked;
    }

    @Override
    protected final void emit(ObjectAccessor accessor, Object first, Object second, Map map) throws Exception {
        // The block is marked once a branch is taken, so the later branches stay silent.
        FlagVisitor block = (FlagVisitor) getContext();
        // The condition is evaluated only when needed, and only Boolean.TRUE counts: null, false
        // or a non-Boolean value skips the branch.
        if (block.isDirty() || !this.checked && !Boolean.TRUE.equals(this.condition.evaluate())) {
            return;
        }
        // Marked before the children are written, so later branches stay silent even if writing
        // the children throws.
        block.markDirty();
        evaluateChildren(accessor, map);
    }
}
