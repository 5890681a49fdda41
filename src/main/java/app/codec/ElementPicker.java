/*
 * Evaluates an iterable source and picks one element from it, the way first, last and single
 * queries do. The pick can be filtered by a boolean predicate and can fall back to a default. Each
 * static factory maps a query to a mode and a flag in create, which resolves the predicate and the
 * element accessor once; evaluate then runs the query on every call. The filter's first segment is
 * the shared slot through which each element reaches the predicate.
 */
package app.codec;

import java.util.Iterator;

final class ElementPicker implements ValueSupplier {
    /* ---- <static> ------- */
    private static final int MODE_FIRST = 0;
    private static final int MODE_LAST = 1;
    private static final int MODE_SINGLE = 2;
    /* ---- </static> ------ */

    /* ---- <fields> ------- */
    private ReflectiveBinding source;
    private Predicate filter;
    private ComparableNode accessor;
    /**
     * Holds MODE_FIRST, MODE_LAST or MODE_SINGLE, which decides how far evaluate scans and what it
     * returns.
     */
    private int mode;
    /**
     * True for the OrDefault factories. In that case an empty or unmatched sequence yields
     * fallbackValue instead of an exception.
     */
    private boolean found;
    private Object fallbackValue;
    /* ---- </fields> ------ */

    /* ---- <methods> ------- */
    static ValueSupplier firstOrDefault(ReflectiveBinding source, ReflectiveBinding predicate, ResolverContext context) {
        return create(source, predicate, context, MODE_FIRST, true);
    }

    static ValueSupplier single(ReflectiveBinding source, ReflectiveBinding predicate, ResolverContext context) {
        return create(source, predicate, context, MODE_SINGLE, false);
    }

    static ValueSupplier first(ReflectiveBinding source, ReflectiveBinding predicate, ResolverContext context) {
        return create(source, predicate, context, MODE_FIRST, false);
    }

    static ValueSupplier lastOrDefault(ReflectiveBinding source, ReflectiveBinding predicate, ResolverContext context) {
        return create(source, predicate, context, MODE_LAST, true);
    }

    static ValueSupplier singleOrDefault(ReflectiveBinding source, ReflectiveBinding predicate, ResolverContext context) {
        return create(source, predicate, context, MODE_SINGLE, true);
    }

    static ValueSupplier last(ReflectiveBinding source, ReflectiveBinding predicate, ResolverContext context) {
        return create(source, predicate, context, MODE_LAST, false);
    }

    private static ValueSupplier create(ReflectiveBinding source, ReflectiveBinding predicate, ResolverContext context, int mode, boolean found) {
        // the result of this check is not used
        Iterable.class.isAssignableFrom(source.getType());

        Predicate shape = null;
        // If the predicate cannot be resolved to a boolean unary shape, create returns null and no
        // supplier is built. Without a predicate, every element matches.
        if (predicate != null) {
            shape = MethodSearch.findBooleanUnary(predicate);
            if (shape == null) {
                return null;
            }
        }

        ComparableNode accessor = InvocationResolver.resolveBoundType(source, context);
        Object defaultValue = null;
        // The default is computed only when falling back is allowed, from the accessor's type
        // through TypeUtils.defaultValue.
        if (found) {
            defaultValue = TypeUtils.defaultValue(accessor.getType());
        }
        return new ElementPicker(source, shape, accessor, mode, found, defaultValue);
    }

    private ElementPicker(ReflectiveBinding source, Predicate shape, ComparableNode accessor, int mode, boolean found, Object fallbackValue) {
        this.source = source;
        this.filter = shape;
        this.accessor = accessor;
        this.mode = mode;
        this.found = found;
        this.fallbackValue = fallbackValue;
    }

    @Override
    public final Object evaluate() throws Exception {
        Object first = null;
        int count = 0;
        Object result = null;

        for (Iterator it = ((Iterable) source.evaluate()).iterator(); ; ) {
            if (!it.hasNext()) {
                break;
            }
            Object value = it.next();

            if (filter != null) {
                // Each element is written into the predicate's first segment before the shape is
                // evaluated, so the shape tests the current element.
                filter.getSegments()[0].setValue(value);
                if (!((Boolean) filter.getShape().evaluate())) {
                    continue;
                }
            }

            if ((count++) == 0) {
                first = value;
            }
            result = value;

            // This switch decides whether to stop scanning. MODE_FIRST reaches the break after the
            // switch on its first match. MODE_SINGLE stops on the second match, since one extra
            // match is enough to fail. MODE_LAST falls into continue and reads the whole sequence.
            // Example: single over 3, 5, 7 with a "greater than 4" predicate. The value 5 gives
            // count 1 and scanning goes on; 7 gives count 2 and stops, and the result is an
            // IllegalStateException.
            switch (mode) {
                case MODE_FIRST:
                    break;

                case MODE_SINGLE:
                    if (count > 1) {
                        break;
                    }
                default:
                    continue;
            }
            break;
        }

        if (filter != null) {
            filter.getSegments()[0].clearValue();
        }

        switch (mode) {
            case MODE_FIRST:
                return (count != 0) ? first : fallbackOrThrow();

            case MODE_LAST:
                return (count != 0) ? result : fallbackOrThrow();

            case MODE_SINGLE:
                switch (count) {
                    case 0:
                        return fallbackOrThrow();
                    case 1:
                        return first;
                    default:
                        throw new IllegalStateException("The sequence contains more than one satisfactory element.");
                }
        }
        // Reached only for a mode value outside the three constants.
        throw new IllegalStateException();
    }

    private Object fallbackOrThrow() {
        if (!found) {
            throw new IllegalStateException("The sequence is empty or does not contain a satisfactory element.");
        }
        return fallbackValue;
    }
    /* ---- </methods> ------ */

    /* ---- <interface ValueSupplier> ------- */
    @Override
    public final Object getKey() {
        return accessor.getKey();
    }

    @Override
    public final Object getResult() {
        return accessor.getResult();
    }

    @Override
    public final Class getType() {
        return accessor.getType();
    }
    /* ---- </interface ValueSupplier> ------ */
}
