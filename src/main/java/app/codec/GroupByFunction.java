/*
 * Plugs a GroupBy operation into an expression tree. createElement accepts it only when the call
 * is named GroupBy, its source is an Iterable, and its single argument resolves to a unary method.
 * It then returns an evaluator that groups the source elements by the method's result. Each group
 * is a Group2, whose Key attribute is read through withAttribute. copyNode, wrap and append
 * translate between the GroupingMarker result type and the Group2 element type. They use the
 * KeyValueExprs carried as the node key to resolve the group's value type.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class GroupByFunction implements TreeTransformer {
	/**
	 * Reported as the evaluator's result type. wrap maps it back to Group2, the type of each
	 * element.
	 */
	private interface GroupingMarker extends Iterable {
	}

	/**
	 * One group. It iterates over its values, and getKey gives the shared key, which may be null.
	 */
	private static class Group2 implements Iterable {
		private Object key;
		private Iterable values;

		Group2(Object key, Iterable values) {
			this.key = key;
			this.values = values;
		}

		@Override
		public Iterator iterator() {
			return this.values.iterator();
		}

		final Object getKey() {
			return this.key;
		}
	}

	/**
	 * Evaluates the bound expression, which must yield a Group2, and returns its key. Key, result
	 * and type come from the key expression held in the binding's KeyValueExprs.
	 */
	private static final class GroupKeyAccessor implements ValueSupplier {
		private ReflectiveBinding binding;

		GroupKeyAccessor(ReflectiveBinding ann) {
			this.binding = ann;
		}

		private ComparableNode keyExpr() {
			return ((KeyValueExprs) this.binding.getKey()).getKeyExpr();
		}

		@Override
		public Object evaluate() throws Exception {
			return ((Group2) this.binding.evaluate()).getKey();
		}

		@Override
		public Object getKey() {
			return keyExpr().getKey();
		}

		@Override
		public Object getResult() {
			return keyExpr().getResult();
		}

		@Override
		public Class getType() {
			return keyExpr().getType();
		}
	}

	private static final class GroupByEvaluator implements ValueSupplier {
		private ReflectiveBinding binding;
		private Predicate keyFunction;
		private KeyValueExprs exprs;

		GroupByEvaluator(ReflectiveBinding ann, Predicate method, KeyValueExprs meta) {
			this.binding = ann;
			this.keyFunction = method;
			this.exprs = meta;
		}

		@Override
		public Object evaluate() throws Exception {
			// keys holds each distinct key in first-seen order. A null key keeps its values in
			// valuesByKey rather than in the map, and at most one null entry is added to keys. For
			// example, elements a, b, c with keys 1, null, 1 give [Group2(1,[a,c]),
			// Group2(null,[b])].
			ArrayList keys = new ArrayList();
			ArrayList valuesByKey = null;
			int i = 0;
			HashMap map = new HashMap();
			for (Object obj : (Iterable) this.binding.evaluate()) {
				// The current element is bound to the key method's first parameter segment before
				// its body is evaluated.
				this.keyFunction.getSegments()[0].setValue(obj);
				Object newValue = this.keyFunction.getShape().evaluate();
				if (newValue == null) {
					if (valuesByKey == null) {
						valuesByKey = new ArrayList();
						Lists.addAndGetIndex(keys, newValue);
					}
					Lists.addAndGetIndex(valuesByKey, obj);
				} else {
					ArrayList valuesByKey2 = (ArrayList) map.get(newValue);
					if (valuesByKey2 == null) {
						valuesByKey2 = new ArrayList();
						map.put(newValue, valuesByKey2);
						Lists.addAndGetIndex(keys, newValue);
					}
					Lists.addAndGetIndex(valuesByKey2, obj);
				}
			}
			// The parameter binding is cleared once all elements have been grouped.
			this.keyFunction.getSegments()[0].clearValue();
			while (i < keys.size()) {
				Iterable group2;
				Object key = keys.get(i);
				if (key == null) {
					group2 = valuesByKey;
				} else {
					group2 = (Iterable) map.get(key);
				}
				// Each key is replaced in place by its group, so the returned list is the same
				// ArrayList as keys.
				keys.set(i, new Group2(key, group2));
				i++;
			}
			return keys;
		}

		@Override
		public Object getKey() {
			// wrap and append cast this key to KeyValueExprs when resolving the group's value
			// type.
			return this.exprs;
		}

		@Override
		public Class getType() {
			return GroupingMarker.class;
		}

		@Override
		public Object getResult() {
			return null;
		}
	}

	private static final class KeyValueExprs {
		private ComparableNode keyExpr;
		private ComparableNode valueExpr;

		KeyValueExprs(ComparableNode keyExpr, ComparableNode valueExpr) {
			this.keyExpr = keyExpr;
			this.valueExpr = valueExpr;
		}

		final ComparableNode getKeyExpr() {
			return this.keyExpr;
		}

		final ComparableNode getValueExpr() {
			return this.valueExpr;
		}
	}

	private static String groupByName = NameFactory.create("GroupBy");
	private static String keyName = NameFactory.create("Key");
	static TreeTransformer INSTANCE = new GroupByFunction();

	private GroupByFunction() {
	}

	/**
	 * Returns null, declining the call, unless every check passes. The KeyValueExprs pairs the key
	 * method's body (key) with the source binding (value).
	 */
	@Override
	public final ValueSupplier createElement(
			ValueSupplier name, String parameters, ValueSupplier[] idno, ResolverContext types) {
		ReflectiveBinding g1 = (ReflectiveBinding) name;
		ReflectiveBinding[] g2 = (ReflectiveBinding[]) idno;
		if (!Iterable.class.isAssignableFrom(g1.getType())) {
			return null;
		}
		if (g2.length != 1) {
			return null;
		}
		if (!StringUtils4.equalsNullSafe(parameters, groupByName)) {
			return null;
		}
		Predicate method = MethodSearch.findUnaryMethod(g2[0]);
		if (method == null) {
			return null;
		}
		return new GroupByEvaluator(g1, method, new KeyValueExprs(method.getShape(), g1));
	}

	@Override
	public final KeyedValue copyNode(KeyedValue node) {
		// Only Group2 nodes are copied, becoming GroupingMarker nodes with the same key. Any other
		// node yields null.
		if (node.getType() == Group2.class) {
			return TypedValueFactory.create(GroupingMarker.class, node.getKey(), null);
		}
		return null;
	}

	@Override
	public final KeyedValue wrap(KeyedValue what, ResolverContext types) {
		// A GroupingMarker becomes a Group2 node. A Group2 node resolves to the bound type of the
		// source expression.
		if (what.getType() == GroupingMarker.class) {
			return TypedValueFactory.create(Group2.class, what.getKey(), null);
		}
		if (what.getType() != Group2.class) {
			return null;
		}
		return InvocationResolver.resolveBoundType(((KeyValueExprs) what.getKey()).getValueExpr(), types);
	}

	@Override
	public final ValueSupplier withAttribute(ValueSupplier name, String index) {
		ReflectiveBinding g1 = (ReflectiveBinding) name;
		if (g1.getType() != Group2.class) {
			return null;
		}
		// Only the Key attribute is supported, and only on a Group2-typed binding.
		if (!StringUtils4.equalsNullSafe(index, keyName)) {
			return null;
		}
		return new GroupKeyAccessor(g1);
	}

	@Override
	public final KeyedValue append(KeyedValue head, ResolverContext types) {
		// A GroupingMarker head is returned unchanged. A Group2 head resolves to the source of its
		// value expression.
		if (head.getType() == GroupingMarker.class) {
			return head;
		}
		if (head.getType() != Group2.class) {
			return null;
		}
		return InvocationResolver.resolveSource(((KeyValueExprs) head.getKey()).getValueExpr(), types);
	}
}
