/*
 * Pairs the declared variable with the binding that supplies its value; both are fixed at
 * construction and exposed through getters.
 */
package app.codec;

/**
 * A parsed "Type name = expression" statement: the declared variable and the expression whose
 * value it takes.
 */
final class AssignmentStatement {
    private final Property target;
    private final ReflectiveBinding value;

    AssignmentStatement(Property target, ReflectiveBinding value) {
        this.target = target;
        this.value = value;
    }

    final Property getTarget() {
        return this.target;
    }

    final ReflectiveBinding getValue() {
        return this.value;
    }
}
