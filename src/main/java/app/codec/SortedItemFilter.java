/*
 * Filters members for a path selector: a member passes only if the subclass's matches3 and then
 * the base matches both accept it.
 */
package app.codec;

abstract class SortedItemFilter extends PathSelectorBase {
    protected SortedItemFilter(ComparableNode[] nodes) {
        super(nodes);
    }

    protected abstract boolean matches3(MemberAccessor mi);

    @Override
    protected final boolean acceptsPath(MemberAccessor mi) {
        if (!matches3(mi)) {
            return false;
        }

        return matches(mi);
    }

    @Override
    protected final boolean isEquivalent(MemberAccessor x, MemberAccessor y) {
        // Returns true when x is better than y. On a tie, the member with the smaller inheritance
        // depth wins.
        if (isBetter(x, y)) {
            return true;
        } else if (isBetter(y, x)) {
            return false;
        } else {
            return x.getInheritanceDepth() < y.getInheritanceDepth();
        }
    }
}
