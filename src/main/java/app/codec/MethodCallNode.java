/*
 * Builds an invocation node for a method call and resolves the target through InvocationResolver.
 * create first tries an instance method on the source, then a supplier from the resolver context's
 * state. If both fail it yields an empty node, unless the context is not ready, in which case it
 * throws. createForType resolves a static method and throws when none matches.
 */
package app.codec;

final class MethodCallNode extends InvocationNode {
    private MethodCallNode(ReflectiveBinding member, Invocation resolvedMethod, ReflectiveBinding[] args) {
        super(member, resolvedMethod, args);
    }

    private MethodCallNode(ValueSupplier supplier) {
        super(supplier);
    }

    private MethodCallNode() {
    }

    @Override
    final int getKind() {
        return 4;
    }

    static MethodCallNode create(ReflectiveBinding source, String memberName, ReflectiveBinding[] args, ResolverContext context) {
        // A nullable source skips resolution and yields the empty node.
        if (source.isNullable()) {
            return new MethodCallNode();
        } else {
            Invocation resolvedMethod = InvocationResolver.findMethod(source, memberName, args, context);
            if (resolvedMethod != null) {
                return new MethodCallNode(source, resolvedMethod, args);
            } else {
                ValueSupplier supplier = context.getState().createElement(source, memberName, args);
                if (supplier != null) {
                    return new MethodCallNode(supplier);
                } else if (!context.isReady()) {
                    throw methodNotFound(source.getType(), memberName);
                } else {
                    return new MethodCallNode();
                }
            }
        }
    }

    /**
     * Both lookups share this message, which names the method and its owner type.
     */
    private static InvalidStateException methodNotFound(Class ownerType, String methodName) {
        return new InvalidStateException(StringUtils4.format("Can not resolve method '{0}' on type '{1}'.", methodName, ownerType));
    }

    static MethodCallNode createForType(Class ownerType, String methodName, ReflectiveBinding[] args, ResolverContext context) {
        Invocation resolvedMethod = InvocationResolver.findStaticMethod(ownerType, methodName, args, context);
        if (resolvedMethod == null) {
            throw methodNotFound(ownerType, methodName);
        } else {
            // Static calls have no target binding, so null is passed as the member.
            return new MethodCallNode((ReflectiveBinding)null, resolvedMethod, args);
        }
    }
}
