/*
 * Answers member lookups for one bound class by building a matcher per request, putting it in the
 * class's registry and returning the accessor the matcher yields. The constructor attaches the
 * binding to its registry, so the registry exists before any lookup runs. Field, property and
 * setter lookups test that accessor and return null when the test fails. Method, constructor and
 * indexer lookups return it unfiltered. Two-operand lookups can also place the resolver in a
 * second binding's registry.
 */
package app.codec;

abstract class ClassBinding extends AbstractInvoker {
    private Class type;
    private ClassRegistry registry;

    protected ClassBinding(Class type, ClassRegistry registry) {
        this.type = type;
        this.registry = registry;
        registry.attach(this);
    }

    /**
     * The matcher is stored in the registry before its segment is read. Callers treat a null
     * segment as no match.
     */
    private MemberAccessor register(SegmentHolder seg) {
        registry.put(seg);
        return seg.getSegment();
    }

    /**
     * The resolver always goes into this registry. It is also put into the other binding's
     * registry only when that binding is non-null and distinct, and its target class is set to
     * this type first. Passing null or this registers it once.
     */
    private MemberAccessor registerResolver(CachingResolver resolver, ClassBinding other) {
        registry.put(resolver);
        if (other != null && other != this) {
            resolver.setTargetClass(type);
            other.registry.put(resolver);
        }
        return resolver.getSegment();
    }

    @Override
    final Invocation findStaticMember(String methodName) {
        BestNodeVisitor seg = new BestNodeVisitor(methodName, true);
        MemberAccessor md = register(seg);
        // Returns null both when nothing matches and when the match is not a field or property.
        if (md == null || !md.isFieldOrProperty()) {
            return null;
        }
        return md;
    }

    @Override
    final Invocation setProperty(Object exemplar, String methodName, ComparableNode select) {
        BestNodeVisitor seg = new BestNodeVisitor(methodName, false);
        MemberAccessor md = register(seg);
        // Unlike the two-argument lookups, this one takes only assignable fields.
        if (md == null || !md.isAssignable()) {
            return null;
        }
        return md;
    }

    @Override
    final Invocation createInstance(ComparableNode[] paramClasses) {
        EntityReferenceFilter seg = new EntityReferenceFilter(paramClasses);
        return register(seg);
    }

    @Override
    final Invocation findStaticMethod(String methodName, ComparableNode[] paramClasses) {
        TypedValueMatcher seg = new TypedValueMatcher(methodName, true, paramClasses);
        return register(seg);
    }

    final Class getType() {
        return type;
    }

    @Override
    final Invocation findMethod(String methodName, ComparableNode[] paramClasses) {
        TypedValueMatcher seg = new TypedValueMatcher(methodName, false, paramClasses);
        return register(seg);
    }

    @Override
    final Invocation findIndexer(ComparableNode[] paramClasses) {
        PairMatcher seg = new PairMatcher(paramClasses);
        return register(seg);
    }

    /**
     * Operator lookup for a left and right operand type; registerResolver decides whether other
     * also receives the resolver.
     */
    final Invocation getMethodBetween(ComparableNode left, ComparableNode right, ClassBinding other) {
        OperatorMethodFilter resolver = new OperatorMethodFilter(left, right);
        return registerResolver(resolver, other);
    }

    @Override
    final Invocation getField(Object exemplar, String methodName) {
        BestNodeVisitor seg = new BestNodeVisitor(methodName, false);
        MemberAccessor md = register(seg);
        // Only fields and properties are returned.
        if (md == null || !md.isFieldOrProperty()) {
            return null;
        }
        return md;
    }

    /**
     * Unlike getNamedMethodBetween, this registers the matcher only with this binding's registry.
     */
    final Invocation getNamedMethod(String methodName, ComparableNode select) {
        NamedNodeMatcher resolver = new NamedNodeMatcher(methodName, select);
        return register(resolver);
    }

    final Invocation getNamedMethodBetween(String methodName, ComparableNode left, ComparableNode right, ClassBinding other) {
        NamedNodeMatcher resolver = new NamedNodeMatcher(methodName, left, right);
        return registerResolver(resolver, other);
    }
}
