/*
 * Builds ValueSupplier objects that wrap the Iterable produced by a binding in a lazily filtered
 * view chosen by an integer mode. The factory methods fix the mode and pass either a predicate
 * binding or a boundary binding, and build returns null when the predicate has no boolean unary
 * form or the boundary is not cacheable. evaluate reads the source and boundary on each call and
 * returns a FilteredIterable. Each of its iterators walks the source through an IteratorCursor and
 * applies the mode inside hasNext. The key, result and type are taken from the node resolved for
 * the source binding.
 */
package app.codec;

import java.util.Iterator;

final class BoundedIterable implements ValueSupplier
{

    static ValueSupplier createSized(ReflectiveBinding get, ReflectiveBinding filter,
            ResolverContext context)
    {
        // Mode 2 keeps only the elements for which the predicate is true.
        return build(get, filter, null, context, 2);
    }

    static ValueSupplier createLimited(ReflectiveBinding get, ReflectiveBinding filter,
            ResolverContext context)
    {
        // Mode 1 with a predicate drops leading elements while the predicate holds, then yields
        // all the rest.
        return build(get, filter, null, context, 1);
    }

    static ValueSupplier createSpan(ReflectiveBinding get, ReflectiveBinding end,
            ResolverContext context)
    {
        // Mode 1 without a predicate skips the first start elements; e.g., start 2 over [a, b, c,
        // d] yields c, d.
        return build(get, null, end, context, 1);
    }

    static ValueSupplier createRange(ReflectiveBinding get, ReflectiveBinding filter,
            ResolverContext context)
    {
        // Mode 0 with a predicate yields leading elements while the predicate holds and stops at
        // the first one that fails.
        return build(get, filter, null, context, 0);
    }

    static ValueSupplier createMin(ReflectiveBinding get, ReflectiveBinding start,
            ResolverContext context)
    {
        // Mode 0 without a predicate yields only the first start elements; e.g., start 2 over [a,
        // b, c] yields a, b, because index 2 fails 2 < 2.
        return build(get, null, start, context, 0);
    }

    private static ValueSupplier build(ReflectiveBinding get, ReflectiveBinding filter,
        ReflectiveBinding boundary, ResolverContext context, int mode)
    {
        Iterable.class.isAssignableFrom(get.getType());

        Predicate predicate = null;
        if (filter != null)
        {
            // A filter that MethodSearch cannot turn into a boolean unary predicate makes the
            // whole supplier unavailable, signalled by null.
            predicate = MethodSearch.findBooleanUnary(filter);
            if (predicate == null)
            {
                return null;
            }
        }
        if (boundary != null && !boundary.isCacheable())
        {
            return null;
        }

        ComparableNode node = InvocationResolver.resolveSource(get, context);
        return new BoundedIterable(get, predicate, boundary, mode, node);
    }

    private BoundedIterable(ReflectiveBinding get, Predicate filter,
        ReflectiveBinding boundary, int mode, ComparableNode node)
    {
        this.source = get;
        this.predicate = filter;
        this.boundary = boundary;
        this.mode = mode;
        this.node = node;
    }

    @Override
    public final Object evaluate() throws Exception
    {
        // Source and boundary are evaluated on every call, so each returned iterable reflects the
        // values at that moment; a null boundary leaves start at 0.
        Iterable res = (Iterable)source.evaluate();
        int start = 0;
        if (boundary != null)
        {
            start = ValueConverter2.toInt(boundary.evaluate(), boundary.getTypeCode());
        }
        return new FilteredIterable(res, predicate, start, mode);
    }

    @Override
    public final Object getKey()
    {
        return node.getKey();
    }

    @Override
    public final Object getResult()
    {
        return node.getResult();
    }

    @Override
    public final Class getType()
    {
        return node.getType();
    }

    // ================================================

    // mode: 0 = range, 1 = limited, 2 = sized
    private ReflectiveBinding boundary;
    private Predicate predicate;
    private ReflectiveBinding source;
    private ComparableNode node;
    private int mode;

    private static final class FilteredIterable implements Iterable
    {

        @Override
        public final Iterator iterator()
        {
            // Each call opens a fresh source iterator, so the view can be walked again whenever
            // the source allows it.
            return new FilteredCursor(this);
        }

        FilteredIterable(Iterable base, Predicate expr, int start, int options)
        {
            this.source = base;
            this.predicate = expr;
            this.start = start;
            this.mode = options;
        }

        private int start;
        private int mode;
        private Iterable source;
        private Predicate predicate;

        /**
         * hasNext both moves the underlying cursor and decides, while next only returns the
         * current element. Callers must therefore call hasNext exactly once before each next, and
         * an extra hasNext call skips an element.
         */
        private final static class FilteredCursor implements Iterator
        {

            @Override
            public final boolean hasNext()
            {
                // In mode 0 the flag records that a failing element was seen, after which
                // iteration is over.
                if (started && owner.mode == 0)
                {
                    return false;
                }

                while (q.advance())
                {
                    // index counts every source element read, starting from -1 so the first is 0;
                    // it is compared with start when there is no predicate.
                    index++;

                    // 0 = range, 1 = limited, 2 = sized
                    switch (owner.mode)
                    {
                        case 0:
                        {
                            if (!advance())
                            {
                                started = true;
                            }
                            return !started;
                        }
                        case 1:
                        {
                            // In mode 1 the flag stays true while leading elements are being
                            // skipped; once cleared, every later element is yielded without
                            // testing.
                            if (!started)
                            {
                                return true;
                            }
                            if (!advance())
                            {
                                started = false;
                                return true;
                            }
                            continue;
                        }
                        case 2:
                        {
                            if (advance())
                            {
                                return true;
                            }
                            continue;
                        }
                        default:
                        {
                            // build only passes modes 0, 1 and 2.
                            throw new IllegalStateException();
                        }

                    }
                }
                return false;
            }

            @Override
            public final void remove()
            {
                throw new UnsupportedOperationException();
            }

            // Tests the current element against the predicate, or the index against the start
            private boolean advance()
            {
                try
                {
                    if (owner.predicate != null)
                    {
                        // The predicate's first segment serves as the loop variable: it is bound
                        // to the current element for the evaluation and cleared afterwards.
                        LoopVariable v = owner.predicate.getSegments()[0];
                        v.setValue(q.getCurrent());
                        Boolean res = (Boolean)(owner.predicate.getShape().evaluate());
                        v.clearValue();
                        return res.booleanValue();
                    }
                    else
                    {
                        return (index < owner.start);
                    }

                }
                catch (Exception e)
                {
                    // Iterator methods cannot throw checked exceptions, so failures are wrapped.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public final Object next()
            {
                return q.getCurrent();
            }

            FilteredCursor(FilteredIterable ss)
            {
                index = -1;
                q = new IteratorCursor(ss.source.iterator());
                owner = ss;
                // Mode 1 starts in the skipping state; modes 0 and 2 start with the flag false.
                started = (owner.mode == 1);
            }

            private boolean started;
            private int index;
            private IteratorCursor q;
            private FilteredIterable owner;
        }
    }
}
