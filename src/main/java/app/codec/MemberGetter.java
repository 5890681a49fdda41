/*
 * Resolves a named member read on a source binding or a static type. Candidates are tried in
 * order: a property invocation, then a value supplied by the context state, and finally a
 * name-only getter.
 */
package app.codec;

final class MemberGetter extends InvocationNode {
    private String name;

    private MemberGetter(ReflectiveBinding source, Invocation handler, String name) {
        super(source, handler, null);
        this.name = name;
    }

    static MemberGetter resolveGetter(ReflectiveBinding source, String name, ResolverContext context) {
        // A nullable source skips lookup and gets a name-only getter.
        if (source.isNullable()) {
            return new MemberGetter(name);
        }
        Invocation handler = InvocationResolver.getProperty(source, name, context);
        if (handler != null) {
            return new MemberGetter(source, handler, name);
        }
        ValueSupplier provider = context.getState().resolveValue(source, name);
        if (provider != null) {
            return new MemberGetter(provider, name);
        }
        // An unresolved member is an error only while the context is not ready; otherwise it falls
        // back to a name-only getter.
        if (!context.isReady()) {
            throw memberNotFound(source.getType(), name);
        }
        return new MemberGetter(name);
    }

    static MemberGetter resolveStaticGetter(Class type, String name, ResolverContext context) {
        Invocation handler = InvocationResolver.findStaticMember(type, name, context);
        // Static lookup has no fallback: a missing member always throws.
        if (handler == null) {
            throw memberNotFound(type, name);
        }
        return new MemberGetter(null, handler, name);
    }

    private static InvalidStateException memberNotFound(Class type, String name) {
        return new InvalidStateException(StringUtils4.format("Can not get the value of member '{0}' on type '{1}'."
                , name, type));
    }

    final String getName() {
        return name;
    }

    private MemberGetter(ValueSupplier provider, String name) {
        super(provider);
        this.name = name;
    }

    private MemberGetter(String name) {
        this.name = name;
    }

    @Override
    final int getKind() {
        return 19;
    }
}
