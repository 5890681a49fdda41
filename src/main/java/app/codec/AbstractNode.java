/*
 * Base for tree nodes that hold a pair of values (first, second) and write them through an
 * ObjectAccessor. visit is the entry point. It maps both values through the node's
 * ReferenceTreeVisitor when one is set, then either writes the pair straight out or passes it to
 * the subclass's emit. Parent, context and transformer are plain links set from outside. The flag
 * methods (isLazy, isSkipped and the rest) return false unless a subclass overrides them, and
 * isLazy and isSkipped steer visit.
 */
package app.codec;

import java.util.Map;

abstract class AbstractNode {

	private AbstractNode parent;

	private ReferenceTreeVisitor transformer;

	private AbstractCompositeNode context;

	private Object first;

	private Object second;

	protected AbstractNode(Object object, Object second) {
		this.second = second;
		first = object;
	}

	private Object transform(Object object, Map map) {
		ReferenceTreeVisitor t_transformer = transformer;
		if (t_transformer != null) {
			object = t_transformer.lookup(object, map);
		}
		return object;
	}

	final void setTransformer(ReferenceTreeVisitor transformer) {
		this.transformer = transformer;
	}

	final void setSecond(Object second) {
		this.second = second;
	}

	final ReferenceTreeVisitor getTransformer() {
		return transformer;
	}

	final void setFirst(Object first) {
		this.first = first;
	}

	final Object getSecond() {
		return second;
	}

	final void setParent(AbstractNode parent) {
		this.parent = parent;
	}

	final Object getFirst() {
		return first;
	}

	final void setContext(AbstractCompositeNode context) {
		this.context = context;
	}

	final AbstractNode getParent() {
		return parent;
	}

	protected void readValue() throws Exception {
		throw new UnsupportedOperationException();
	}

	final void visit(ObjectAccessor isl_joiner, Map map) throws Exception {

		ReferenceTreeVisitor transformer = this.transformer;
		// A transformer with no children forces the direct path, even for a node that reports
		// itself as skipped.
		boolean direct = transformer != null && transformer.isChildrenEmpty();

		if (direct || !isSkipped()) {

			Object first = transform(this.first, map);

			// first must be non-null here. When the two values are equal, second reuses the
			// transformed first, so lookup runs only once.
			Object second = !this.first.equals(this.second) ? transform(this.second, map) : first;
			if (direct) {
				isl_joiner.writePair(first, second, isLazy());
			} else {
				emit(isl_joiner, first, second, map);
			}
		} else {
			// A skipped node without a direct transformer only consumes its value. The base
			// readValue throws, so a subclass that returns true from isSkipped needs its own
			// readValue.
			readValue();
		}
	}

	final AbstractCompositeNode getContext() {
		return context;
	}

	void setOptional(boolean flag) {
		throw new UnsupportedOperationException();
	}

	boolean isSimple() {
		return false;
	}

	boolean isComposite() {
		return false;
	}

	boolean isKeyed() {
		return false;
	}

	boolean isSorted() {
		return false;
	}

	protected abstract void emit(ObjectAccessor accessor, Object first, Object second, Map map) throws Exception;

	boolean isLazy() {
		return false;
	}

	boolean isSkipped() {
		return false;
	}
}
