/*
 * Evaluates a boolean over an Iterable produced by a ReflectiveBinding. Without a predicate it
 * answers whether any element exists. With one, it is an all-match (ofTrue) or any-match (ofFalse)
 * test. The predicate's first segment carries each element into the predicate's shape during
 * evaluation.
 */
package app.codec;

final class IterableMatcher implements ValueSupplier {

	private ReflectiveBinding source;
	private Predicate predicate;
	private boolean expected;

	private IterableMatcher(ReflectiveBinding source, Predicate predicate, boolean expected) {
		this.source = source;
		this.predicate = predicate;
		this.expected = expected;
	}

	static ValueSupplier of(ReflectiveBinding source) {
		return create(source, null, false);
	}

	private static ValueSupplier create(ReflectiveBinding source, ReflectiveBinding handler, boolean expected) {
		Iterable.class.isAssignableFrom(source.getType());
		Predicate predicate = null;
		if (handler != null) {
			// A handler that yields no boolean unary predicate makes the whole factory return
			// null.
			predicate = MethodSearch.findBooleanUnary(handler);
			if (predicate == null) {
				return null;
			}
		}
		return new IterableMatcher(source, predicate, expected);
	}

	static ValueSupplier ofTrue(ReflectiveBinding source, ReflectiveBinding handler) {
		return create(source, handler, true);
	}

	static ValueSupplier ofFalse(ReflectiveBinding source, ReflectiveBinding handler) {
		return create(source, handler, false);
	}

	@Override
	public final Object evaluate() throws Exception {
		// An empty iterable returns expected unchanged: false for of and ofFalse, true for ofTrue.
		boolean result = expected;
		for (Object item : (Iterable) source.evaluate()) {
			if (predicate == null) {
				return Boolean.TRUE;
			}
			predicate.getSegments()[0].setValue(item);
			boolean test = (boolean) predicate.getShape().evaluate();
			// The first element whose test differs flips the result and stops. For example,
			// ofFalse over [false, true] matches on the second element and returns true.
			if (test != result) {
				result = !result;
				break;
			}
		}
		if (predicate != null) {
			// Clears the element from the shared segment so the last item is not left bound after
			// evaluation.
			predicate.getSegments()[0].clearValue();
		}
		return result;
	}

	@Override
	public final Class getType() {
		return boolean.class;
	}

	@Override
	public final Object getKey() {
		return null;
	}

	@Override
	public final Object getResult() {
		return null;
	}

}
