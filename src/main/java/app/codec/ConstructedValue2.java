/*
 * Binding that resolves a constructor for a type and its argument bindings once, at creation, and
 * calls it each time it is evaluated. Its bound type, key and result all come from the resolved
 * invocation's type.
 */
package app.codec;

final class ConstructedValue2 extends ReflectiveBinding {
    private Invocation constructorInfo;
    private ReflectiveBinding[] arguments;

    private ConstructedValue2(Invocation constructorInfo, ReflectiveBinding[] args) {
        super(constructorInfo.getType().getType());
        this.constructorInfo = constructorInfo;
        this.arguments = args;
    }

    /**
     * Throws InvalidStateException instead of returning null when no constructor matches, so every
     * instance holds a resolved invocation.
     */
    static ConstructedValue2 create(Class type, ReflectiveBinding[] args, ResolverContext context) {
        Invocation constructor = InvocationResolver.createInstance(type, args, context);
        if (constructor == null) {
            throw new InvalidStateException(StringUtils4.format("Can not resolve constructor on type '{0}'.", type));
        } else {
            return new ConstructedValue2(constructor, args);
        }
    }

    @Override
    public final Object evaluate() throws Exception {
        // Passes null as the target because a constructor call has no receiver, and hands over the
        // argument bindings themselves.
        return OperatorNames.invoke(this.constructorInfo, null, this.arguments);
    }

    @Override
    public final Object getKey() {
        return this.constructorInfo.getType().getKey();
    }

    @Override
    public final Object getResult() {
        return this.constructorInfo.getType().getResult();
    }

    @Override
    final int getKind() {
        return 24;
    }
}
