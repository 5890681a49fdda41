/*
 * Looks up a binding's schema-type Predicate and filters it, returning null as soon as any check
 * fails. findUnaryMethod is the base filter: it needs a single segment and a type not rejected by
 * TypeChecks. The boolean and comparable variants each run it first, then add one further shape
 * check.
 */
package app.codec;

final class MethodSearch {
    static Predicate findBooleanUnary(ReflectiveBinding p) {
        Predicate match = findUnaryMethod(p);
        if (match == null) {
            return null;
        }
        if (!match.getShape().isValueSet()) {
            return null;
        }
        return match;
    }

    // Accepts only single-segment entries whose type is not rejected by TypeChecks.
    static Predicate findUnaryMethod(ReflectiveBinding p) {
        Predicate match = p.getSchemaType();
        if (match == null) {
            return null;
        }
        if (match.getSegments().length != 1) {
            return null;
        }
        Class<?> cls = match.getShape().getType();
        if (TypeChecks.isSpecialType(cls)) {
            return null;
        }
        return match;
    }

    static Predicate findComparableUnary(ReflectiveBinding p) {
        Predicate match = findUnaryMethod(p);
        if (match == null) {
            return null;
        }
        Class<?> cls = match.getShape().getType();
        // The type goes through TypeUtils.wrapClass before the Comparable test because
        // isAssignableFrom on a primitive class such as int.class always returns false.
        cls = TypeUtils.wrapClass(cls);
        if (!Comparable.class.isAssignableFrom(cls)) {
            return null;
        }
        return match;
    }
}
