package app.codec;

import java.util.Collection;
import java.util.Iterator;

/**
 * This wraps an operation which counts members of the iterable. 
 */
final class IterableSizeValue implements ValueSupplier {
	// Supplies the iterable.
	private ReflectiveBinding source;
	// Optional filter; only elements it accepts are counted.
	private Predicate filter;
	
	private IterableSizeValue(ReflectiveBinding elements, Predicate filter) {
		this.source = elements;
		this.filter = filter;
	}
	
	static ValueSupplier create(ReflectiveBinding elements, ReflectiveBinding filter) {
		// Checks that elements is an iterable; the result is not used.
		Iterable.class.isAssignableFrom(elements.getType());
		Predicate filterSupplier = null;
		if (filter != null) {
			filterSupplier = MethodSearch.findBooleanUnary(filter);
			// Discard Binding if is invalid as filter.
			if (filterSupplier == null) return null;
		}
		return new IterableSizeValue(elements, filterSupplier);
	}

	/**
	 * Counts the items in the iterable that pass the filter.
	 */
	@Override
	public final Object evaluate() throws Exception {
		int count = 0;
		final Iterable rawIter = (Iterable) source.evaluate();
		final Predicate filter = this.filter;
		if (filter == null) {
			// Check if can short-circuit.
			Collection maybeCollection = ClassCache.asInstance(rawIter, Collection.class);
			if (maybeCollection != null)
				return maybeCollection.size();
		}
		Iterator it = rawIter.iterator();
		for (;;) {
			if (!it.hasNext()) break;
			Object currentElement = it.next();
			if (filter != null) {
				// The filter reads the element through its single parameter, so the element is
				// bound before the body is evaluated.
				filter.getSegments()[0].setValue(currentElement);
				if (!((Boolean) filter.getShape().evaluate()).booleanValue()) continue;
			}
			count++;
		}
		// Unbinds the parameter once the loop completes, so the filter does not keep the last
		// element.
		if (filter != null) filter.getSegments()[0].clearValue();
		return Integer.valueOf(count);
	}

	@Override
	public final Class getType() {
		return Integer.TYPE;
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
