/*
 * Binds OrderBy and OrderByDescending calls, and their ThenBy follow-ups, in an expression tree to
 * in-memory sorting. createElement turns an ordering call on an Iterable-typed target with a
 * single comparable key into a SortedMember. That node reports the marker type Sortable and
 * carries a SortSpec holding the comparator and the original target. A ThenBy call on such a node
 * appends a link to that same comparator and returns the node itself, so keys are compared in call
 * order. wrap and append resolve Sortable values through the original target.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

final class OrderingBinder implements TreeTransformer {
    private static String orderByName = NameFactory.create("OrderBy");
    private static String orderByDescendingName = NameFactory.create("OrderByDescending");
    private static String thenByName = NameFactory.create("ThenBy");
    private static String thenByDescendingName = NameFactory.create("ThenByDescending");
    /**
     * Shared single instance; the private constructor prevents other instances.
     */
    static TreeTransformer INSTANCE = new OrderingBinder();

    private OrderingBinder() {
    }


    /**
     * Only single-argument calls qualify. A null result makes createElement decline the call.
     */
    private static Predicate extractSingleKey(ReflectiveBinding[] arguments) {
        return arguments.length == 1 ? MethodSearch.findComparableUnary(arguments[0]) : null;
    }

    /**
     * Returns 1 for the ascending name, 2 for the descending name and 0 for neither.
     */
    private static int matchOrderMethod(String methodName, String ascendingName, String descendingName) {
        if (StringUtils4.equalsNullSafe(methodName, ascendingName)) {
            return 1;
        } else {
            return StringUtils4.equalsNullSafe(methodName, descendingName) ? 2 : 0;
        }
    }

    @Override
    public final ValueSupplier createElement(ValueSupplier target, String methodName, ValueSupplier[] args, ResolverContext context) {
        // Both casts assume reflective bindings; any other supplier type throws
        // ClassCastException.
        ReflectiveBinding owner = (ReflectiveBinding) target;
        ReflectiveBinding[] arguments = (ReflectiveBinding[]) args;
        ValueSupplier result = null;
        // Sortable extends Iterable, so an OrderBy on an already sorted node starts a new
        // SortedMember that wraps it.
        if (Iterable.class.isAssignableFrom(owner.getType())) {
            int direction = matchOrderMethod(methodName, orderByName, orderByDescendingName);
            if (direction != 0) {
                Predicate key = extractSingleKey(arguments);
                if (key != null) {
                    OrderingBinder.ThenByComparator comparator = new OrderingBinder.ThenByComparator(key, direction == 1);
                    result = new SortedMember(owner, new OrderingBinder.SortSpec(comparator, owner));
                }
            }
        }
        // ThenBy is recognized only on nodes whose type is exactly Sortable, meaning nodes built
        // by SortedMember.
        if (result == null && owner.getType() == OrderingBinder.Sortable.class) {
            int direction = matchOrderMethod(methodName, thenByName, thenByDescendingName);
            if (direction != 0) {
                Predicate key = extractSingleKey(arguments);
                if (key != null) {
                    OrderingBinder.SortSpec spec = (OrderingBinder.SortSpec) owner.getKey();
                    // Mutates the shared comparator in place, so any holder of this node sees the
                    // added key.
                    spec.getComparator().addThenBy(key, direction == 1);
                    result = owner;
                }
            }
        }
        // Null tells the caller this transformer does not handle the call.
        return result;
    }

    @Override
    public final KeyedValue wrap(KeyedValue value, ResolverContext context) {
        // Only Sortable values are resolved, through the target of the first OrderBy; other values
        // return null.
        if (value.getType() == OrderingBinder.Sortable.class) {
            OrderingBinder.SortSpec spec = (OrderingBinder.SortSpec) value.getKey();
            return InvocationResolver.resolveBoundType(spec.getTarget(), context);
        } else {
            return null;
        }
    }

    @Override
    public final KeyedValue append(KeyedValue value, ResolverContext context) {
        // Same rule as wrap, but resolves the source of the original target.
        if (value.getType() == OrderingBinder.Sortable.class) {
            OrderingBinder.SortSpec spec = (OrderingBinder.SortSpec) value.getKey();
            return InvocationResolver.resolveSource(spec.getTarget(), context);
        } else {
            return null;
        }
    }

    /**
     * This transformer never copies nodes or binds attributes; it returns null for both.
     */
    @Override
    public final KeyedValue copyNode(KeyedValue value) {
        return null;
    }

    @Override
    public final ValueSupplier withAttribute(ValueSupplier target, String memberName) {
        return null;
    }

    /**
     * Compares items through a linked chain of key and direction links, starting with the OrderBy
     * link.
     */
    private static final class ThenByComparator implements Comparator {
        private OrderingBinder.ThenByComparator.ChainLink chain;

        ThenByComparator(Predicate keySelector, boolean ascending) {
            this.chain = new OrderingBinder.ThenByComparator.ChainLink(keySelector, ascending);
        }

        private int compareChain(Object a, Object b, OrderingBinder.ThenByComparator.ChainLink link) {
            try {
                // The item is bound into the key's first segment and the key is evaluated, so the
                // segment is shared state and one comparator must not run concurrently.
                link.getKey().getSegments()[0].setValue(a);
                Object keyA = link.getKey().getShape().evaluate();
                link.getKey().getSegments()[0].setValue(b);
                Object keyB = link.getKey().getShape().evaluate();
                link.getKey().getSegments()[0].clearValue();
                int cmp;
                // Null keys sort first in ascending order: a non-null key against a null gives 1.
                // A non-Comparable key throws ClassCastException, which is wrapped below.
                if (keyA != null && keyB != null) {
                    cmp = ((Comparable) keyA).compareTo(keyB);
                } else if (keyA != null) {
                    cmp = 1;
                } else if (keyB != null) {
                    cmp = -1;
                } else {
                    cmp = 0;
                }

                if (cmp != 0) {
                    // Descending negates the result. For example, cmp 3 returns -3.
                    return link.isAscending() ? cmp : -cmp;
                } else {
                    // On a tie the next link decides; with no next link the items are equal.
                    return link.getNext() != null ? compareChain(a, b, link.getNext()) : 0;
                }
            } catch (Exception e) {
                // Comparator.compare cannot throw checked exceptions, so any failure is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }

        final void addThenBy(Predicate keySelector, boolean ascending) {
            OrderingBinder.ThenByComparator.ChainLink head;
            // Walks to the tail so the new key is compared after all existing ones.
            for (head = this.chain; head.getNext() != null; head = head.getNext()) {
            }
            head.setNext(new OrderingBinder.ThenByComparator.ChainLink(keySelector, ascending));
        }

        @Override
        public final int compare(Object a, Object b) {
            return this.compareChain(a, b, this.chain);
        }

        private static final class ChainLink {
            private Predicate key;
            private OrderingBinder.ThenByComparator.ChainLink next;
            private boolean ascending;

            ChainLink(Predicate keySelector, boolean ascending) {
                this.key = keySelector;
                this.ascending = ascending;
            }

            final Predicate getKey() {
                return this.key;
            }

            final OrderingBinder.ThenByComparator.ChainLink getNext() {
                return this.next;
            }

            final boolean isAscending() {
                return this.ascending;
            }

            final void setNext(OrderingBinder.ThenByComparator.ChainLink next) {
                this.next = next;
            }
        }
    }

    /**
     * Marker type used only as the type that identifies sorted nodes.
     */
    private interface Sortable extends Iterable {
    }

    /**
     * Ties the comparator to the unsorted target, which wrap and append resolve against.
     */
    private static final class SortSpec {
        private OrderingBinder.ThenByComparator comparator;
        private ComparableNode target;

        SortSpec(OrderingBinder.ThenByComparator comparator, ComparableNode target) {
            this.comparator = comparator;
            this.target = target;
        }

        final OrderingBinder.ThenByComparator getComparator() {
            return this.comparator;
        }

        final ComparableNode getTarget() {
            return this.target;
        }
    }

    private static final class SortedMember implements ValueSupplier {
        private ReflectiveBinding member;
        private OrderingBinder.SortSpec sortSpec;

        SortedMember(ReflectiveBinding member, OrderingBinder.SortSpec sortSpec) {
            this.member = member;
            this.sortSpec = sortSpec;
        }

        @Override
        public final Object evaluate() throws Exception {
            // The source may be any Iterable. A Collection only supplies the initial capacity.
            Iterable sourceCollection = (Iterable) this.member.evaluate();
            Collection typedSource = ClassCache.tryCast(sourceCollection, Collection.class);
            int capacity = typedSource != null ? typedSource.size() : 0;
            ArrayList sortedList = new ArrayList(capacity);

            for (Object item : sourceCollection) {
                Lists.addAndGetIndex(sortedList, item);
            }

            // Collections.sort is stable, so items with equal keys keep their source order.
            if (sortedList.size() > 1) {
                Collections.sort(sortedList, this.sortSpec.getComparator());
            }

            // A new list is returned each time; the source is only read.
            return sortedList;
        }

        @Override
        public final Object getKey() {
            return this.sortSpec;
        }

        @Override
        public final Class getType() {
            return OrderingBinder.Sortable.class;
        }

        @Override
        public final Object getResult() {
            return null;
        }
    }
}
