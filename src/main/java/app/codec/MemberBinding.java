/*
 * Ties a target binding to a resolved member and the value to assign to it; create resolves and
 * checks the member up front, and apply later performs the assignment on a given object.
 */
package app.codec;

class MemberBinding {
    static MemberBinding[] EMPTY = new MemberBinding[0];

    private ReflectiveBinding target;

    private Invocation member;

    private ReflectiveBinding value;

    private MemberBinding(ReflectiveBinding ReflectiveBinding, Invocation Invocation, ReflectiveBinding ReflectiveBinding2) {
        target = ReflectiveBinding;
        member = Invocation;
        value = ReflectiveBinding2;
    }

    /**
     * Throws InvalidStateException when no settable member resolves for the name, and again when
     * the value's type is not compatible with the member's type; a binding is returned only once
     * both checks pass.
     */
    static MemberBinding create(ReflectiveBinding ReflectiveBinding, String str, ResolverContext context, ReflectiveBinding ReflectiveBinding2) {
        Invocation readLabelCount;
        readLabelCount = InvocationResolver.setProperty(ReflectiveBinding, str, ReflectiveBinding2, context);
        if (readLabelCount == null) {
            throw new InvalidStateException(StringUtils4.format("Can not set the value of member '{0}' on type '{1}'.", str, ReflectiveBinding.getType()));
        }
        if (TypeChecks.hasCompatibleClass(ReflectiveBinding2, readLabelCount.getType())) {
            return new MemberBinding(ReflectiveBinding, readLabelCount, ReflectiveBinding2);
        }
        throw new InvalidStateException(StringUtils4.format("Can not assign an expression of type '{0}' to '{1}.{2}'.", ReflectiveBinding2.getType(), ReflectiveBinding.getType(), str));
    }

    final void apply(Object obj) throws Exception {
        // The value is decoded to the member's own type before the invocation receives it along
        // with the object.
        member.accept(obj, value.decodeWith(member.getType()));
    }

    final boolean refersTo(ReflectiveBinding ReflectiveBinding) {
        // This compares by reference identity, not equals.
        return target == ReflectiveBinding;
    }
}
