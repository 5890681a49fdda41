/*
 * Narrows the base selector to members of arity one that also pass the inherited matches test, and
 * delegates equivalence to isBetter.
 */
package app.codec;

/**
 * Matches methods taking a single argument.
 */
final class PairMatcher extends PathSelectorBase {
	PairMatcher(ComparableNode[] callbacks) {
		super(callbacks);
	}

	@Override
	protected final boolean isEquivalent(MemberAccessor method, MemberAccessor value) {
		return this.isBetter(method, value);
	}

	@Override
	protected final boolean acceptsPath(MemberAccessor method) {
		return method.getArity() == 1 && this.matches(method);
	}
}
