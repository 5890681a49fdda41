/*
 * Resolves constructors, members, indexers, properties and binary operators for typed nodes by
 * finding an AbstractInvoker for a Class. findHandler checks the per-context object table first,
 * then a fixed list of handlers, then a cache shared by every context that holds MethodBinder
 * instances for types that ValueTypes supports, and it records the answer in the context table.
 * Value conversions go through two fixed arrays of mappers and accessors, where the first entry
 * that matches wins. Binary dispatch works through the left operand's ClassBinding and falls back
 * to the right operand's.
 */
package app.codec;

import java.util.HashMap;

final class InvocationResolver {
    /**
     * Shared by all ResolverContext instances and keyed by Class; every read and write goes under
     * lock.
     */
    private static HashMap cache = new HashMap();
    private static Object lock = new Object();
    private static ComparableNode objectType = new ComparableNode(Object.class);
    private static ComparableNode iterableType = new ComparableNode(Iterable.class);
    /**
     * Order matters here, because findConverterMatch returns the first accessor that accepts the
     * type.
     */
    private static TypeAccessor[] accessors = { DataRecordAccessor.INSTANCE, DataRowTypeHandler.INSTANCE
    		, DataRowViewAdapter.INSTANCE };
    private static ObjectMapper[] mappers = { DataReaderAdapter.INSTANCE
    		, DataRecordAccessor.INSTANCE
    		, DataTableAdapter.INSTANCE, DataRowTypeHandler.INSTANCE
    		, DataViewAdapter.INSTANCE, DataRowViewAdapter.INSTANCE
    		, DataSetAdapter.INSTANCE };
    /**
     * Tried in this order before findHandler falls back to a MethodBinder.
     */
    private static AbstractInvoker[] handlers = { AnonymousTypeAccessor.instance
    		, DataRecordAccessor.INSTANCE, DataRowTypeHandler.INSTANCE
    		, RelatedRowAccessor.INSTANCE, DataRowViewAdapter.INSTANCE
    		, DataSetAdapter.INSTANCE };

    static Invocation createInstance(Class type, ComparableNode[] args, ResolverContext state) {
        AbstractInvoker handler = findHandler(type, state);
        return handler != null ? handler.createInstance(args) : null;
    }

    static Invocation findStaticMember(Class type, String name, ResolverContext state) {
        AbstractInvoker handler = findHandler(type, state);
        return handler != null ? handler.findStaticMember(name) : null;
    }

    /**
     * Matches with supportsType, whereas findValueType uses acceptsType.
     */
    private static Class findTargetType(Class type) {
        TypeAccessor converter = findConverterMatch(type, false);
        if (converter != null) return converter.getIterableType();
        return null;
    }

    /**
     * Accepts a source that ValueTypes supports, that some mapper supports, or that implements
     * Iterable; any other source throws. A null source is stopped by checkNotNull before getClass
     * is called.
     */
    static void checkDataSource(Object dataSource) {
        Preconditions.checkNotNull(dataSource, "dataSource");
        Class dsType = dataSource.getClass();
        if (!(ValueTypes.supportsType(dsType) || (findConverter(dsType) != null) || Iterable.class.isAssignableFrom(dsType)))
            throw new IllegalArgumentException(StringUtils4.format("A data source object must be of a visible type or implement '{0}'.", Iterable.class) + "\r\nParameter name: dataSource");
    }

    /**
     * With convert set, it tries the accessor target type first and then the context's lookup, and
     * only then builds an iterable type. A plain Object node maps to the shared Iterable node.
     */
    private static ComparableNode resolveType(ComparableNode type, ResolverContext state, boolean convert) {
        if (convert) {
            Class target = findTargetType(type.getType());
            if (target != null) return TypedValueFactory.create(target, type.getValue(), null);
            ComparableNode found = (ComparableNode) state.getState().lookup(type);
            if (found != null) return found;
        }
        if (type.getType() == Object.class) return iterableType;
        return TypeUtils.iterableOf(type.getType(), type.getResult(), type.getValue());
    }

    private static ObjectMapper findConverter(Class type) {
        for (ObjectMapper converter : mappers) {
            if (converter.supportsType(type))
                return converter;
        }
        return null;
    }

    /**
     * Code 0 asks the binding for an unnamed method between the operands, and code 1 passes
     * opName; any other code throws.
     */
    private static Invocation dispatch(int type, String opName, ComparableNode left, ComparableNode right, ClassBinding lhs, ClassBinding rhs) {
        switch (type) {
            case 0:
                return lhs.getMethodBetween(left, right, rhs);
            case 1:
                return lhs.getNamedMethodBetween(opName, left, right, rhs);
            default:
                throw new IllegalArgumentException("Parameter name: type");
        }
    }

    private static Class findValueType(Class type) {
        TypeAccessor converter = findConverterMatch(type, true);
        if (converter != null) return converter.getValueType();
        return null;
    }

    /**
     * An empty node never reaches findHandler.
     */
    private static AbstractInvoker resolveHandler(ComparableNode type, ResolverContext state) {
        if (type.isEmpty()) return null;
        return findHandler(type.getType(), state);
    }

    /**
     * Steps are tried in order: the accessor value type rewrapped as its target type, then the
     * context's lookupSource, then the node itself if it is already iterable, then its element
     * mapping turned back into an iterable without conversion. It returns null when none of these
     * apply.
     */
    static ComparableNode resolveSource(ComparableNode type, ResolverContext state) {
        Class valueType = findValueType(type.getType());
        if (valueType != null) {
            Class target = findTargetType(valueType);
            return TypedValueFactory.create(target, type.getValue(), null);
        }
        ComparableNode source = (ComparableNode) state.getState().lookupSource(type);
        if (source != null) return source;
        if (TypeUtils.isIterable(type.getType())) {
            return type;
        }
        ComparableNode mapped = buildMapping(type, state, false);
        if (mapped != null) return resolveType(mapped, state, false);
        return null;
    }

    /**
     * When only the right operand has a binding, that binding acts as lhs and no second binding is
     * passed.
     */
    private static Invocation dispatchBinary(int type, String opName, ComparableNode left, ComparableNode right, ResolverContext state) {
        ClassBinding lhs = findSerializer(left, state);
        ClassBinding rhs = findSerializer(right, state);
        if ((lhs == null) && (rhs == null)) return null;
        if (lhs != null) return dispatch(type, opName, left, right, lhs, rhs);
        return dispatch(type, opName, left, right, rhs, null);
    }

    static Invocation tryBinary(ComparableNode left, ComparableNode right, ResolverContext state) {
        // Either side being empty yields null before any handler lookup.
        if ((left.isEmpty() || right.isEmpty())) return null;
        return dispatchBinary(0, null, left, right, state);
    }

    static ComparableNode resolveBoundType(ComparableNode type, ResolverContext state) {
        return buildMapping(type, state, true);
    }

    /**
     * Returns the value unchanged when no mapper matches; convertFromPlain returns null in that
     * case. Both call getClass, so a null value throws.
     */
    static Object convertToPlain(Object value) {
        ObjectMapper converter = findConverter(value.getClass());
        return (converter != null) ? converter.mapIn(value) : value;
    }

    /**
     * checkValue chooses between acceptsType (value-type lookup) and supportsType (target-type
     * lookup).
     */
    private static TypeAccessor findConverterMatch(Class type, boolean checkValue) {
        for (TypeAccessor converter : accessors) {
            if (checkValue ? converter.acceptsType(type) : converter.supportsType(type))
                return converter;
        }
        return null;
    }

    static Invocation findMethod(ComparableNode type, String name, ComparableNode[] args, ResolverContext state) {
        AbstractInvoker handler = resolveHandler(type, state);
        return (handler != null) ? handler.findMethod(name, args) : null;
    }

    static Invocation findIndexer(ComparableNode type, ComparableNode[] args, ResolverContext state) {
        AbstractInvoker handler = resolveHandler(type, state);
        return (handler != null) ? handler.findIndexer(args) : null;
    }

    static Object convertFromPlain(Object value) {
        ObjectMapper converter = findConverter(value.getClass());
        if (converter != null) return converter.mapOut(value);
        return null;
    }

    /**
     * With useValue set, the accessor value type and then the context's bound lookup come before
     * the element type that TypeUtils resolves. A bare Iterable with no resolvable element falls
     * back to the Object node.
     */
    private static ComparableNode buildMapping(ComparableNode type, ResolverContext state, boolean useValue) {
        if (useValue) {
            Class valueType = findValueType(type.getType());
            if (valueType != null)
                return TypedValueFactory.create(valueType, type.getValue(), null);
            ComparableNode bound = (ComparableNode) state.getState().lookupBound(type);
            if (bound != null) return bound;
        }
        ComparableNode iterable = TypeUtils.resolveIterableElement(type.getType(), type.getResult(), type.getValue());
        if (iterable != null) return iterable;
        if (Iterable.class.isAssignableFrom(type.getType())) return objectType;
        return null;
    }

    static Invocation getProperty(ComparableNode type, String propName, ResolverContext state) {
        AbstractInvoker handler = resolveHandler(type, state);
        if (handler != null) return handler.getField(type.getValue(), propName);
        else return null;
    }

    static Invocation dispatchNamed(String opName, ComparableNode left, ComparableNode right, ResolverContext state) {
        return dispatchBinary(1, opName, left, right, state);
    }

    static Invocation setProperty(ComparableNode type, String propName, ComparableNode value, ResolverContext state) {
        AbstractInvoker handler = resolveHandler(type, state);
        if (handler != null) return handler.setProperty(type.getValue(), propName, value);
        return null;
    }

    /**
     * Looks up by getRawType rather than getType, unlike resolveHandler.
     */
    private static ClassBinding findSerializer(ComparableNode type, ResolverContext state) {
        if (type.isEmpty()) return null;
        AbstractInvoker handler = findHandler(type.getRawType(), state);
        return ClassCache.cast(handler, ClassBinding.class);
    }

    static ComparableNode resolveBound(ComparableNode type, ResolverContext state) {
        return resolveType(type, state, true);
    }

    static Invocation findStaticMethod(Class type, String name, ComparableNode[] args, ResolverContext state) {
        AbstractInvoker handler = findHandler(type, state);
        if (handler != null) return handler.findStaticMethod(name, args);
        return null;
    }

    static Invocation readField(String propName, ComparableNode type, ResolverContext state) {
        ClassBinding serializer = findSerializer(type, state);
        return (serializer != null) ? serializer.getNamedMethod(propName, type) : null;
    }

    /**
     * A type from the fixed handler list, or one already in the context table, skips the shared
     * cache. A type that is in neither and that ValueTypes does not support returns null and is
     * not stored.
     */
    private static AbstractInvoker findHandler(Class type, ResolverContext state) {
        AbstractInvoker handler = (AbstractInvoker) state.getObjectTable().get(type);
        if (handler != null) return handler;
        for (AbstractInvoker item : handlers) {
            if (item.supportsType(type)) {
                handler = item;
                break;
            }
        }
        if (handler == null) {
            if (!ValueTypes.supportsType(type)) return null;
            synchronized (lock) {
                handler = (AbstractInvoker) cache.get(type);
            }
            // The MethodBinder is built outside the lock, and the second check keeps whichever
            // instance was stored first, so concurrent callers end up sharing one binder per type.
            if (handler == null) {
                handler = new MethodBinder(type);
                synchronized (lock) {
                    AbstractInvoker other = (AbstractInvoker) cache.get(type);
                    if (other == null) cache.put(type, handler);
                    else handler = other;
                }
            }
        }
        // Stored so that later lookups for this type in the same context return at the first step.
        state.getObjectTable().put(type, handler);
        return handler;
    }
}
