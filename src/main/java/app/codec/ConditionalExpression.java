/*
 * Builds and evaluates a ternary choice between two ReflectiveBinding branches. The static create
 * method checks the test, picks one branch as the operand that fixes the result type, and throws
 * InvalidStateException when that fails. The constructor is private, so every instance has passed
 * these checks.
 */
package app.codec;

final class ConditionalExpression
        extends ReflectiveBinding {
    private ReflectiveBinding test;
    private ReflectiveBinding ifTrue;
    private ReflectiveBinding ifFalse;


    // Operator converting the test value to a boolean, if needed.
    private Invocation conversion;

    // Operand that gives the result type.
    private ComparableNode operand;

    /**
     * The checks run in order, test first and then branch unification. Both failures throw the
     * same message naming all three operand types.
     */
    static ConditionalExpression create(ReflectiveBinding test, ReflectiveBinding ifTrue, ReflectiveBinding ifFalse, ResolverContext ec) {
        Invocation conversion = null;

        // Get the operator converting the test value to a boolean.
        if ((!test.isValueSet()) && (conversion = OperatorNames.getTrueFalseOperator(7, test, ec)) == null) {
            throw new InvalidStateException(StringUtils4.format("Can not apply operator '{0}' to operands of type '{1}', '{2}', and '{3}'.", OperatorNames.operatorSymbol(7), test.getType(), ifTrue.getType(), ifFalse.getType()));
        }

        // Select two identical types for a expression;

        ComparableNode operand = null;

        // Two null literals leave operand null and so end in the throw below. A single null branch
        // is accepted only when the other branch reports acceptsUniversal, and that branch then
        // gives the type: null : b takes b's type.
        if (ifTrue.isNullLiteral() && ifFalse.isNullLiteral()) {
            // Skip if both operand is null.
        }
        else if (ifTrue.isNullLiteral()) {
            if (ifFalse.acceptsUniversal()) {
                operand = ifFalse;
            }
        }
        else if (ifFalse.isNullLiteral()) {
            if (ifTrue.acceptsUniversal()) {
                operand = ifTrue;
            }
        }
        else if (TypeChecks.hasCompatibleClass(ifTrue, ifFalse)) {
            operand = ifFalse;
        }
        else if (TypeChecks.hasCompatibleClass(ifFalse, ifTrue)) {
            operand = ifTrue;
        }

        // Alright, two types can be unified for the ternary operator.
        if (operand != null) {
            return new ConditionalExpression(test, ifTrue, ifFalse, conversion, operand);
        }

        throw new InvalidStateException(StringUtils4.format("Can not apply operator '{0}' to operands of type '{1}', '{2}', and '{3}'.", OperatorNames.operatorSymbol(7), test.getType(), ifTrue.getType(), ifFalse.getType()));
    }

    private ConditionalExpression(ReflectiveBinding test, ReflectiveBinding ifTrue, ReflectiveBinding ifFalse, Invocation conversion, ComparableNode operand) {
        super(operand.getType());

        this.test = test;
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
        this.conversion = conversion;
        this.operand = operand;
    }


    @Override
    public final Object evaluate()
            throws Exception {
        // With no conversion, the test value must already be a Boolean, or the cast below throws
        // ClassCastException.
        Object cc = test.evaluate();

        // If it is necessary, use the operators to convert type when some expression result is not bool.
        if (conversion != null) {
            cc = conversion.invoke(null, cc);
        }

        return ((Boolean) cc ? ifTrue : ifFalse).decodeWith(this);
    }


    @Override
    final int getKind() {


        // Same code 7 as the operator symbol in create's error messages.
        return 7;
    }

    @Override
    public final Object getKey() {


        // Delegates to the operand fixed at creation, not to the branch that evaluate picks.
        return operand.getKey();
    }

    @Override
    public final Object getResult() {


        return operand.getResult();
    }


}
