/*
 * Base for the branches under a condition block: each reports through isFlagged whether it is the
 * final else branch, and isSorted is fixed to true and cannot be overridden.
 */
package app.codec;

/**
 * A branch of a condition block: the only kind of child a FlagVisitor takes. The flagged branch
 * is the last one (the block's "else").
 */
abstract class FlagNode extends AbstractCompositeNode {
    protected FlagNode(Object identity) {
        super(identity);
    }

    abstract boolean isFlagged();

    @Override
    final boolean isSorted() {
        return true;
    }
}
