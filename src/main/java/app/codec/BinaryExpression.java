/*
 * Builds and evaluates nodes that apply one binary operator to two ReflectiveBinding operands.
 * Each static factory passes an operator code to createOperation, which picks one way to evaluate
 * the node and stores it in final fields: array indexing, coalescing, a resolved operator method
 * (with a true/false helper for the short-circuit operators), or a built-in category (string,
 * boolean, numeric or reference) with a promoted primitive type code. If no way fits, construction
 * throws InvalidStateException, so every node that exists can be evaluated. evaluate() reads those
 * fields to dispatch and, for lifted nodes, decides the result when an operand evaluates to null.
 */
package app.codec;

/**
 * Represents an expression that has a binary operator.
 */
final class BinaryExpression extends ReflectiveBinding {

    /**
     * Constructs an {@code BinaryExpression}
     */
    private BinaryExpression(int kind, Class resultType, Object key, Object result, ReflectiveBinding left, ReflectiveBinding right) {
        // Chains to the full constructor with no lifting, no operator methods, NOT_CONSTANT and
        // NO_TYPE_CODE; only the ARRAYIDX and COALESCE paths use it, and evaluate() handles both
        // by opCode before it ever reads resultKind or resultCode.
        this(kind, resultType, key, result, left, right, false, null, null, NOT_CONSTANT, NO_TYPE_CODE);
    }

    private BinaryExpression(int kind, Class resultType, Object key, Object result, ReflectiveBinding left, ReflectiveBinding right,
            boolean lifted, Invocation operatorMethod, Invocation liftedOperatorMethod, int constantKind,
            int constantTypeCode) {
        // The result type goes to the base class; evaluate() later asks this node's own isNumeric,
        // isLiftable, isArithmetic and getTypeCode, so those answers come from the type passed
        // here.
        super(resultType);

        this.opCode = kind;
        this.left = left;
        this.right = right;
        this.lifted = lifted;
        this.operatorMethod = operatorMethod;
        // key and result are only non-null for ARRAYIDX (key of the array operand) and COALESCE
        // (key and result of the chosen operand); getKey and getResult return them unchanged.
        this.leftConstant = key;
        this.rightConstant = result;
        this.liftedMethod = liftedOperatorMethod;
        this.resultKind = constantKind;
        this.resultCode = constantTypeCode;
    }

    /**
     * Each factory only fixes the operator code; createOperation does all checking and either
     * returns a node or throws, never returning null.
     */
    static BinaryExpression and(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, AND, context);
    }

    /**
     * ANDALSO and ORELSE are the short-circuit forms: evaluate() may skip the right operand,
     * unlike AND and OR, which always evaluate both.
     */
    static BinaryExpression andAlso(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, ANDALSO, context);
    }

    static BinaryExpression or(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, OR, context);
    }

    static BinaryExpression equal(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, EQ, context);
    }

    static BinaryExpression notEqual(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, NE, context);
    }

    static BinaryExpression lessThan(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, LT, context);
    }

    static BinaryExpression lessThanOrEqual(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, LTE, context);
    }

    static BinaryExpression greaterThan(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, GT, context);
    }

    static BinaryExpression greaterThanOrEqual(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, GTE, context);
    }

    static BinaryExpression orElse(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, ORELSE, context);
    }

    static BinaryExpression add(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, ADD, context);
    }

    static BinaryExpression subtract(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, SUB, context);
    }

    static BinaryExpression modulo(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, MOD, context);
    }

    static BinaryExpression exclusiveOr(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, XOR, context);
    }

    static BinaryExpression multiply(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, MUL, context);
    }

    static BinaryExpression leftShift(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, LEFTSHIFT, context);
    }

    static BinaryExpression rightShift(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, RIGHTSHIFT, context);
    }

    static BinaryExpression divide(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, DIV, context);
    }

    /**
     * Indexing needs an array-typed left operand and a cacheable right operand; any other pair
     * ends in the exception at the end of createOperation.
     */
    static BinaryExpression arrayIndex(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, ARRAYIDX, context);
    }

    /**
     * Coalescing needs a type that both operands can share; see the COALESCE branch of
     * createOperation for which operand supplies it.
     */
    static BinaryExpression coalesce(ReflectiveBinding left, ReflectiveBinding right, ResolverContext context) {
        return createOperation(left, right, COALESCE, context);
    }

    /**
     * Tries the strategies in a fixed order and keeps the first that sets result: the special
     * ARRAYIDX and COALESCE forms, then a resolved operator method, then the built-in categories
     * string, boolean, constant-numeric, promoted numeric and reference equality. A null result
     * after all steps means the operand types do not support the operator.
     */
    private static BinaryExpression createOperation(
        ReflectiveBinding left, ReflectiveBinding right, int operator, ResolverContext context) {

        BinaryExpression result = null;

        if (operator == ARRAYIDX) {
            if (left.getType().isArray()) {

                left.getType();

                TypeUtils.verifyArrayAccess();

                // Only a cacheable index builds the node; the result type is the array's component
                // type, so indexing a String[] gives String.
                if (right.isCacheable()) {
                    result = new BinaryExpression(
                        ARRAYIDX, left.getType().getComponentType(), left.getKey(), null, left, right);
                }
            }
        } else if (operator == COALESCE) {

            // The operand chosen here supplies the node's type, key and result; when it stays null
            // no node is built and the method throws.
            ComparableNode constantRestriction = null;

            // No shared type is chosen when the left operand is neither a null literal nor a
            // group, or when both sides are null literals.
            if ((!left.isNullLiteral() && !left.isGroup())
                || (left.isNullLiteral() && right.isNullLiteral())) {
                // do nothing
            } else {

                // With a null-literal left operand, only a group on the right is accepted; a
                // null-literal right operand makes the left operand the choice.
                if (left.isNullLiteral()) {
                    if (right.isGroup())
                        constantRestriction = right;
                } else if (right.isNullLiteral()) {
                    constantRestriction = left;
                } else {
                    // When both operands are present, a liftable left facing a wrapped right is
                    // first rebuilt by TypedValueFactory from its constant type, key and result,
                    // so the two are compared in the same form.
                    ComparableNode candidate = left;

                    if (left.isLiftable() && right.isWrapped()) {
                        candidate = TypedValueFactory.create(left.getConstantType(), left.getKey(), left.getResult());
                    }

                    // Compatibility is tested both ways, preferring the (possibly rebuilt) left
                    // candidate; if neither direction holds, the coalesce is rejected.
                    if (TypeChecks.hasCompatibleClass(right, candidate)) {
                        constantRestriction = candidate;
                    } else if (TypeChecks.hasCompatibleClass(candidate, right)) {
                        constantRestriction = right;
                    }
                }
            }

            if (constantRestriction != null) {
                result = new BinaryExpression(
                    COALESCE,
                    constantRestriction.getType(),
                    constantRestriction.getKey(),
                    constantRestriction.getResult(),
                    left,
                    right
                );
            }
        } else {

            // A user-defined operator method is looked up only when at least one operand is
            // neither a variable nor a null literal; the method name comes from OperatorNames for
            // this operator code.
            Invocation operatorMethod = null;

            if ((!left.isVariable() && !left.isNullLiteral()) ||
                (!right.isVariable() && !right.isNullLiteral())) {

                operatorMethod = InvocationResolver.dispatchNamed(
                    OperatorNames.operatorMethodName(operator), left, right, context);
            }

            if (operatorMethod != null) {

                Class resultType = operatorMethod.getType().getType();
                Invocation liftedOperatorMethod = null;
                boolean liftedOperator = false;

                // For ANDALSO and ORELSE the method's return type must equal both parameter types
                // so its result can be fed back as an operand, and a leaf method may not see
                // nullable operands.
                if (isShortCircuit(operator)) {
                    // return type must be usable as operand
                    if (operatorMethod.getType().getType() == operatorMethod.getOperands()[0].getType()
                        && operatorMethod.getType().getType() == operatorMethod.getOperands()[1].getType()
                        && (!operatorMethod.isLeaf() || (!left.isNullable() && !right.isNullable()))) {
                        // The true/false helper found here is what evaluate() calls on the left
                        // value to decide whether the right operand must be evaluated at all.
                        liftedOperatorMethod = OperatorNames.getTrueFalseOperator(operator, operatorMethod.getType(), context);
                    }

                    // Without such a helper the node is not built here; result stays null and the
                    // built-in operators below are tried instead.
                    if (liftedOperatorMethod != null) {
                        result = new BinaryExpression(operator, resultType, null, null,
                            left, right, false, operatorMethod, liftedOperatorMethod, NOT_CONSTANT, NO_TYPE_CODE);
                    }
                } else {
                    // A leaf method with a nullable operand is lifted: its result type is widened
                    // via convertForOperator, so a method returning int becomes the wrapped int
                    // type, while a comparison returning boolean keeps boolean.
                    if (operatorMethod.isLeaf() && (left.isNullable() || right.isNullable())) {
                        resultType = convertForOperator(resultType, operator);
                        liftedOperator = true;
                    }

                    result = new BinaryExpression(operator, resultType, null, null,
                        left, right, liftedOperator, operatorMethod, null, NOT_CONSTANT, NO_TYPE_CODE);
                }
            }

            // no usable operator method: fall back to the built-in operators
            if (result == null) {

                // constantKind records which built-in category matched; each later step runs only
                // while it is still NOT_CONSTANT, so the first matching category wins.
                Class resultType = null;
                int constantKind = NOT_CONSTANT;
                int constantTypeCode = TYPE_INT;
                int constantOperandTypeCode = NO_TYPE_CODE;

                // If either side is a string, ADD gives String and EQ/NE give boolean only when
                // both sides are strings or null literals; any other operator leaves the category
                // open for the steps below.
                if (left.isString() || right.isString()) {
                    if (operator == ADD)
                        resultType = String.class;
                    else if (isBoolOrNullable(left) && isBoolOrNullable(right) && isEqualityOperator(operator))
                        resultType = boolean.class;

                    if (resultType != null)
                        constantKind = CONCAT_STRING;
                }

                // For a numeric side, short-circuit operators need two primitive operands, and
                // AND/XOR/OR/EQ/NE need both sides numeric or null literal; a match gives the
                // CONCAT_BOOL category, which evaluate() handles by casting both operands to
                // Boolean.
                if (constantKind == NOT_CONSTANT && (left.isNumeric() || right.isNumeric())) {
                    if (isShortCircuit(operator) && left.isPrimitive() && right.isPrimitive())
                        resultType = boolean.class;
                    else if ((isBooleanLogical(operator) || isEqualityOperator(operator)) && isNumericOrNull(left) && isNumericOrNull(right))
                        resultType = boolean.class;

                    if (resultType != null)
                        constantKind = CONCAT_BOOL;
                }

                if (constantKind == NOT_CONSTANT) {
                    // The constant path needs at least one constant operand, and when both are
                    // constants their constant types must be the same.
                    if ((left.isConstant() || right.isConstant())
                        && !(left.isConstant() && right.isConstant() && left.getConstantType() != right.getConstantType())) {

                        switch (operator) {
                            case ADD:
                                // ADD rejects two constants and needs each side convertible to the
                                // other; its result type is that of the constant side.
                                if ((left.isConstant() && right.isConstant()) || !canConvertBothWays(left, right))
                                    resultType = null;
                                else
                                    resultType = left.isConstant() ? left.getType() : right.getType();
                                break;
                            case SUB:
                                // SUB with two constants takes the class for the left operand's
                                // type code; otherwise it follows the same rules as ADD.
                                if (left.isConstant() && right.isConstant())
                                    resultType = ValueConverter2.classForCode(left.getTypeCode());
                                else if (!canConvertBothWays(left, right))
                                    resultType = null;
                                else
                                    resultType = left.isConstant() ? left.getType() : right.getType();
                                break;
                            default:
                                // Other operators need both sides to be constant, null literal or
                                // dynamic; logical operators keep the constant side's type and
                                // comparisons give boolean.
                                if (isNullOrConstant(left) && isNullOrConstant(right)) {
                                    if (isBooleanLogical(operator))
                                        resultType = left.isConstant() ? left.getType() : right.getType();
                                    else if (isComparison(operator))
                                        resultType = boolean.class;
                                }
                                break;
                        }

                        if (resultType != null) {
                            // The operand type code comes from the constant side; any code
                            // compatible with TYPE_INT collapses to TYPE_INT, so evaluate() works
                            // in int width for those.
                            int leftTypeCode;
                            if (left.isConstant())
                                leftTypeCode = left.getTypeCode();
                            else
                                leftTypeCode = right.getTypeCode();

                            if (TypeChecks.areBasicTypesCompatible(leftTypeCode, TYPE_INT))
                                constantOperandTypeCode = TYPE_INT;
                            else
                                constantOperandTypeCode = leftTypeCode;

                            constantKind = NUMERIC;
                        }
                    }
                }

                // Promotion path: a shared primitive width is chosen for two arithmetic operands,
                // and constant or non-arithmetic pairs get NO_TYPE_CODE.
                if (constantKind == NOT_CONSTANT) {
                    if (left.isConstant() || right.isConstant()
                        || (!left.isArithmetic() && !right.isArithmetic())) {
                        constantTypeCode = NO_TYPE_CODE;
                    } else {
                        // A null literal on one side takes the other side's code if that side is
                        // arithmetic, so a nullable long compared with null works in long width.
                        if (left.isNullLiteral()) {
                            constantTypeCode = right.isArithmetic() ? right.getTypeCode() : NO_TYPE_CODE;
                        } else if (right.isNullLiteral()) {
                            constantTypeCode = left.isArithmetic() ? left.getTypeCode() : NO_TYPE_CODE;
                        } else if (left.isArithmetic() && right.isArithmetic()) {
                            int leftTypeCode = left.getTypeCode();
                            int rightTypeCode = right.getTypeCode();

                            // Shifts need an integral left operand and an int-compatible distance;
                            // the width follows the left side alone, so a long shifted by an int
                            // stays long.
                            if (isBitwiseShift(operator)) {
                                if (!ValueConverter2.isIntegralCode(leftTypeCode))
                                    constantTypeCode = NO_TYPE_CODE;
                                else if (!TypeChecks.areBasicTypesCompatible(rightTypeCode, TYPE_INT))
                                    constantTypeCode = NO_TYPE_CODE;
                                else if (TypeChecks.areBasicTypesCompatible(leftTypeCode, TYPE_INT))
                                    constantTypeCode = TYPE_INT;
                                else
                                    constantTypeCode = leftTypeCode;
                            } else if (TypeChecks.areBasicTypesCompatible(leftTypeCode, TYPE_INT)
                                && TypeChecks.areBasicTypesCompatible(rightTypeCode, TYPE_INT)) {
                                constantTypeCode = TYPE_INT;
                            } else if (leftTypeCode == rightTypeCode) {
                                constantTypeCode = leftTypeCode;
                            } else {
                                // Mixed widths pick the larger type code, which works because
                                // TYPE_LONG < TYPE_FLOAT < TYPE_DOUBLE: long with float gives
                                // TYPE_FLOAT (13), and float with double gives TYPE_DOUBLE (14).
                                if (leftTypeCode > rightTypeCode)
                                    constantTypeCode = leftTypeCode;
                                else
                                    constantTypeCode = rightTypeCode;

                                // The larger code is kept only when it is long, float or double;
                                // any other mixed pair falls back to NO_TYPE_CODE and this path
                                // matches nothing.
                                switch (constantTypeCode) {
                                    case TYPE_LONG:
                                    case TYPE_FLOAT:
                                    case TYPE_DOUBLE:
                                        break;
                                    default:
                                        constantTypeCode = NO_TYPE_CODE;
                                        break;
                                }
                            }
                        } else {
                            constantTypeCode = NO_TYPE_CODE;
                        }
                    }

                    if (constantTypeCode != NO_TYPE_CODE) {
                        // The width is accepted for the arithmetic operators and comparisons, and
                        // for logical or shift operators only when it is integral; comparisons
                        // produce boolean, the rest produce the class for the width.
                        if (operator == ADD
                            || operator == DIV
                            || operator == SUB
                            || operator == MOD
                            || operator == MUL
                            || isComparison(operator)
                            || ((isBooleanLogical(operator) || isBitwiseShift(operator))
                                && ValueConverter2.isIntegralCode(constantTypeCode))) {
                            resultType = isComparison(operator) ? boolean.class : ValueConverter2.classForCode(constantTypeCode);
                            constantKind = NUMERIC;
                        } else {
                            constantTypeCode = NO_TYPE_CODE;
                        }
                    }
                } else {
                    // When an earlier step already matched, the type code is the one set on the
                    // constant path, which stays NO_TYPE_CODE for the string and boolean
                    // categories.
                    constantTypeCode = constantOperandTypeCode;
                }

                if (constantKind == NOT_CONSTANT) {
                    // Last resort: EQ and NE with a null literal, or between two non-reference
                    // operands, become OTHER and are compared by identity in evaluate().
                    if (isEqualityOperator(operator)) {
                        if (left.isNullLiteral() || right.isNullLiteral()) {
                            resultType = boolean.class;
                        } else if (!left.isReferenceType() && !right.isReferenceType()) {
                            resultType = boolean.class;
                        }
                    }

                    if (resultType != null)
                        constantKind = OTHER;
                }

                if (constantKind != NOT_CONSTANT) {

                    // A result type that is already a wrapper marks the node lifted; otherwise it
                    // is lifted, with a widened type, only for non-string operands where some side
                    // is a reference or liftable and some side is nullable.
                    boolean liftedOperator = TypeUtils.isWrapperType(resultType);

                    if (!liftedOperator
                        && !left.isString() && !right.isString()
                        && (left.isReferenceType() || left.isLiftable() || right.isReferenceType() || right.isLiftable())
                        && (left.isNullable() || right.isNullable())) {
                        resultType = convertForOperator(resultType, operator);
                        liftedOperator = true;
                    }

                    result = new BinaryExpression(operator, resultType, null, null,
                        left, right, liftedOperator, null, null, constantKind, constantTypeCode);
                }
            }
        }

        // Reached when no strategy matched; the message names the operator symbol and both operand
        // types.
        if (result == null)
            throw new InvalidStateException(
                StringUtils4.format("Can not apply operator '{0}' to operands of type '{1}' and '{2}'.",
                    OperatorNames.operatorSymbol(operator), left.getType(), right.getType())
            );

        return result;
    }

    /**
     * True when the left operand is not a constant, when the right is a null literal or dynamic,
     * or when the right's type code is compatible with the left's; note the check passes right's
     * code first.
     */
    private static boolean canConvertTo(ReflectiveBinding left, ReflectiveBinding right) {
        return !left.isConstant()
            || right.isNullLiteral() || right.isDynamic()
            || TypeChecks.areBasicTypesCompatible(right.getTypeCode(), left.getTypeCode());
    }

    /**
     * Both directions must hold, so a constant pair whose codes are only compatible one way is
     * rejected for ADD and SUB.
     */
    private static boolean canConvertBothWays(ReflectiveBinding left, ReflectiveBinding right) {
        return canConvertTo(left, right) && canConvertTo(right, left);
    }

    /**
     * With an operator method, each operand is decoded against that method's parameter at the
     * given index (0 left, 1 right); otherwise it is just evaluated. Only the short-circuit path
     * uses this.
     */
    private Object evaluateOperand(ReflectiveBinding source, int index) throws Exception {
        if (operatorMethod == null) {
            return source.evaluate();
        }

        return source.decodeWith(operatorMethod.getOperands()[index]);
    }

    @Override
    public final Object evaluate() throws Exception {
        // Dispatches first on opCode for the short-circuit, coalesce and index forms, which
        // control how their operands are evaluated; every other operator evaluates both operands
        // first, then handles lifted nulls, then operator methods, then the built-in category in
        // resultKind.
        Object operandLeft, operandRight;

        switch (opCode) {
            case ANDALSO:
            case ORELSE:
                boolean resultAvailable = false;

                // The left operand is always evaluated first; whether the right is needed is
                // decided from its value alone.
                operandLeft = evaluateOperand(left, 0);

                if (liftedMethod != null) {
                    // The true/false helper returns whether the left value already settles the
                    // result.
                    resultAvailable = (Boolean) liftedMethod.invoke(null, operandLeft);
                } else {
                    switch (opCode) {
                        case ANDALSO:
                            // Without a helper, ANDALSO is settled by a false left and ORELSE by a
                            // true left; in either case the left value itself is returned.
                            if (!(Boolean) operandLeft)
                                resultAvailable = true;
                            break;
                        case ORELSE:
                            resultAvailable = (Boolean) operandLeft;
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                }

                if (resultAvailable)
                    return operandLeft;

                // Evaluated only when the left value did not settle the result; with an operator
                // method both values go to it, otherwise the right value is the result, so true
                // ANDALSO false returns false.
                operandRight = evaluateOperand(right, 1);

                if (operatorMethod != null) {
                    return operatorMethod.invoke(null, operandLeft, operandRight);
                } else {
                    return operandRight;
                }
            case COALESCE:

                // The right operand is evaluated only when the left yields null; the non-null
                // value is coerced from the operand that produced it to this node's type, and two
                // nulls give null.
                ReflectiveBinding rc = this.left;

                operandLeft = rc.evaluate();

                if (operandLeft == null) {
                    rc = this.right;
                    operandLeft = rc.evaluate();
                }

                return operandLeft != null ? OperatorNames.coerceValue(operandLeft, rc, this) : null;
            case ARRAYIDX:
                // The index is converted to int using the right operand's own type code before the
                // element lookup.
                return TypeUtils.getArrayElement(
                    this.left.evaluate(), ValueConverter2.toInt(right.evaluate(), right.getTypeCode()));
            default:
                break;
        }

        // Both operands are evaluated eagerly in left-then-right order, even for AND and OR.
        operandLeft = this.left.evaluate();
        operandRight = this.right.evaluate();

        // a lifted operator with a null operand
        if (lifted && (operandLeft == null || operandRight == null)) {

            // Boolean AND and OR operator NULLIFS the result for lifted methods
            if (resultKind == CONCAT_BOOL) {
                // Three-valued logic for nullable booleans: null AND false gives FALSE, null AND
                // true or null gives null; null OR true gives TRUE, null OR false or null gives
                // null.
                switch (opCode) {
                    case AND:
                        if (operandLeft == null) {
                            return operandRight == null || (Boolean) operandRight ? null : Boolean.FALSE;
                        } else if (operandRight == null) {
                            return (Boolean) operandLeft ? null : Boolean.FALSE;
                        }
                        throw new IllegalStateException();

                    case OR:
                        if (operandLeft == null) {
                            return operandRight == null || !(Boolean) operandRight ? null : Boolean.TRUE;
                        } else if (operandRight == null) {
                            return !(Boolean) operandLeft ? null : Boolean.TRUE;
                        }
                        throw new IllegalStateException();
                }
            }

            // Lifted comparisons on a non-liftable numeric result never return null: EQ is true
            // only when both operands are null, NE is true when either is null, and ordering
            // comparisons are false.
            if (isComparison(opCode) && isNumeric() && !isLiftable()) {
                switch (opCode) {
                    case NE:
                        return (operandLeft != null || operandRight != null);

                    case EQ:
                        return (operandLeft == null && operandRight == null);
                }

                return false;
            }

            // Any other lifted operator with a null operand yields null without calling the
            // operator.
            return null;
        }

        if (operatorMethod != null) {

            // Each value is coerced from its operand's type to the method's parameter type, and
            // the method is invoked with a null receiver.
            return operatorMethod.invoke(
                null,
                OperatorNames.coerceValue(operandLeft, left, operatorMethod.getOperands()[0]),
                OperatorNames.coerceValue(operandRight, right, operatorMethod.getOperands()[1])
            );
        }

        switch (resultKind) {
            case CONCAT_STRING:

                switch (opCode) {
                    case ADD:

                        // Null operands become the empty string, so null + "a" gives "a";
                        // whichever side is the string operand is cast, the other is appended via
                        // string conversion.
                        if (operandLeft == null)
                            operandLeft = "";

                        if (operandRight == null)
                            operandRight = "";

                        if (left.isString()) {
                            return (String) operandLeft + operandRight;
                        }

                        return operandLeft + ((String) operandRight);
                    case EQ:
                        // String equality goes through equalsNullSafe, so content is compared
                        // rather than identity.
                        return StringUtils4.equalsNullSafe((String) operandLeft, (String) operandRight);
                    case NE:
                        return !StringUtils4.equalsNullSafe((String) operandLeft, (String) operandRight);
                    default:
                        throw new IllegalStateException();
                }
            case CONCAT_BOOL: {
                // Both values are unboxed before the switch, and AND/OR use the non-short-circuit
                // & and |, since both operands were already evaluated above.
                boolean boolLeft = (Boolean) operandLeft;
                boolean boolRight = (Boolean) operandRight;

                switch (opCode) {
                    case EQ:
                        return boolLeft == boolRight;
                    case NE:
                        return boolLeft != boolRight;
                    case AND:
                        return boolLeft & boolRight;
                    case XOR:
                        return boolLeft ^ boolRight;
                    case OR:
                        return boolLeft | boolRight;
                    default:
                        throw new IllegalStateException();
                }
            }
            case NUMERIC: {
                Object result;

                // resultCode, not the operand types, selects the working width; each operand is
                // converted from its own type code into that width.
                if (isBitwiseShift(opCode)) {

                    switch (resultCode) {
                        case TYPE_INT: {
                            int intLeft = ValueConverter2.toInt(operandLeft, left.getTypeCode());
                            // The shift distance is always converted to int; Java uses only its
                            // low 5 bits for int shifts (1 << 33 gives 2) and low 6 bits for long
                            // shifts.
                            int intRight = ValueConverter2.toInt(operandRight, right.getTypeCode());

                            switch (opCode) {
                                case LEFTSHIFT:
                                    result = intLeft << intRight;
                                    break;
                                case RIGHTSHIFT:
                                    result = intLeft >> intRight;
                                    break;
                                default:
                                    throw new IllegalStateException();
                            }
                            break;
                        }
                        case TYPE_LONG: {
                            long longLeft = ValueConverter2.toLong(operandLeft, left.getTypeCode());
                            int intRight = ValueConverter2.toInt(operandRight, right.getTypeCode());

                            switch (opCode) {
                                case LEFTSHIFT:
                                    result = longLeft << intRight;
                                    break;
                                case RIGHTSHIFT:
                                    result = longLeft >> intRight;
                                    break;
                                default:
                                    throw new IllegalStateException();
                            }
                            break;
                        }
                        default:
                            throw new IllegalStateException();
                    }
                } else {

                    switch (resultCode) {
                        case TYPE_INT: {

                            // int arithmetic wraps on overflow (Integer.MAX_VALUE + 1 gives
                            // Integer.MIN_VALUE), and DIV or MOD by zero throws
                            // ArithmeticException.
                            int intLeft = ValueConverter2.toInt(operandLeft, left.getTypeCode());
                            int intRight = ValueConverter2.toInt(operandRight, right.getTypeCode());

                            switch (opCode) {
                                case AND:
                                    result = intLeft & intRight;
                                    break;
                                case OR:
                                    result = intLeft | intRight;
                                    break;
                                case XOR:
                                    result = intLeft ^ intRight;
                                    break;
                                case ADD:
                                    result = intLeft + intRight;
                                    break;
                                case SUB:
                                    result = intLeft - intRight;
                                    break;
                                case MOD:
                                    result = intLeft % intRight;
                                    break;
                                case MUL:
                                    result = intLeft * intRight;
                                    break;
                                case DIV:
                                    result = intLeft / intRight;
                                    break;
                                case EQ:
                                    result = intLeft == intRight;
                                    break;
                                case NE:
                                    result = intLeft != intRight;
                                    break;
                                case GT:
                                    result = intLeft > intRight;
                                    break;
                                case GTE:
                                    result = intLeft >= intRight;
                                    break;
                                case LT:
                                    result = intLeft < intRight;
                                    break;
                                case LTE:
                                    result = intLeft <= intRight;
                                    break;
                                default:
                                    throw new IllegalStateException();
                            }
                            break;
                        }
                        case TYPE_LONG: {
                            // The long width has the same operator set as int and the same
                            // wrapping and divide-by-zero behaviour, in 64 bits.
                            long longLeft = ValueConverter2.toLong(operandLeft, left.getTypeCode());
                            long longRight = ValueConverter2.toLong(operandRight, right.getTypeCode());

                            switch (opCode) {
                                case AND:
                                    result = longLeft & longRight;
                                    break;
                                case OR:
                                    result = longLeft | longRight;
                                    break;
                                case XOR:
                                    result = longLeft ^ longRight;
                                    break;
                                case ADD:
                                    result = longLeft + longRight;
                                    break;
                                case SUB:
                                    result = longLeft - longRight;
                                    break;
                                case MUL:
                                    result = longLeft * longRight;
                                    break;
                                case MOD:
                                    result = longLeft % longRight;
                                    break;
                                case DIV:
                                    result = longLeft / longRight;
                                    break;
                                case EQ:
                                    result = longLeft == longRight;
                                    break;
                                case NE:
                                    result = longLeft != longRight;
                                    break;
                                case GT:
                                    result = longLeft > longRight;
                                    break;
                                case GTE:
                                    result = longLeft >= longRight;
                                    break;
                                case LT:
                                    result = longLeft < longRight;
                                    break;
                                case LTE:
                                    result = longLeft <= longRight;
                                    break;
                                default:
                                    throw new IllegalStateException();
                            }
                            break;
                        }
                        case TYPE_FLOAT: {
                            // Floating widths have no bitwise operators; the factory accepts
                            // logical operators on the promotion path only for integral widths,
                            // and division by zero here gives infinity or NaN instead of throwing.
                            float floatLeft = ValueConverter2.toFloat(operandLeft, left.getTypeCode());
                            float floatRight = ValueConverter2.toFloat(operandRight, right.getTypeCode());

                            switch (opCode) {
                                case ADD:
                                    result = floatLeft + floatRight;
                                    break;

                                case SUB:
                                    result = floatLeft - floatRight;
                                    break;
                                case DIV:
                                    result = floatLeft / floatRight;
                                    break;
                                case MUL:
                                    result = floatLeft * floatRight;
                                    break;
                                case MOD:
                                    result = floatLeft % floatRight;
                                    break;
                                case NE:
                                    result = floatLeft != floatRight;
                                    break;
                                case EQ:
                                    result = floatLeft == floatRight;
                                    break;
                                case GT:
                                    result = floatLeft > floatRight;
                                    break;
                                case GTE:
                                    result = floatLeft >= floatRight;
                                    break;
                                case LT:
                                    result = floatLeft < floatRight;
                                    break;
                                case LTE:
                                    result = floatLeft <= floatRight;
                                    break;
                                default:
                                    throw new IllegalStateException();
                            }
                            break;
                        }
                        case TYPE_DOUBLE: {
                            double doubleLeft = ValueConverter2.toDouble(operandLeft, left.getTypeCode());
                            double doubleRight = ValueConverter2.toDouble(operandRight, right.getTypeCode());

                            switch (opCode) {
                                case ADD:
                                    result = doubleLeft + doubleRight;
                                    break;

                                case SUB:
                                    result = doubleLeft - doubleRight;
                                    break;
                                case DIV:
                                    result = doubleLeft / doubleRight;
                                    break;
                                case MUL:
                                    result = doubleLeft * doubleRight;
                                    break;
                                case MOD:
                                    result = doubleLeft % doubleRight;
                                    break;
                                case NE:
                                    result = doubleLeft != doubleRight;
                                    break;
                                case EQ:
                                    result = doubleLeft == doubleRight;
                                    break;
                                case GT:
                                    result = doubleLeft > doubleRight;
                                    break;
                                case GTE:
                                    result = doubleLeft >= doubleRight;
                                    break;
                                case LT:
                                    result = doubleLeft < doubleRight;
                                    break;
                                case LTE:
                                    result = doubleLeft <= doubleRight;
                                    break;
                                default:
                                    throw new IllegalStateException();
                            }
                            break;
                        }
                        default:
                            throw new IllegalStateException();
                    }
                }

                if (isConstant()) {
                    return TypeUtils.unsupported();
                }

                // A value computed in the promoted width is converted from resultCode to this
                // node's own type code when the node is arithmetic; comparison results stay boxed
                // Booleans.
                if (isArithmetic()) {
                    result = ValueConverter2.convert(result, resultCode, getTypeCode());
                }

                return result;
            }
            case OTHER:
                // reference comparison
                switch (opCode) {
                    case EQ:
                        return operandLeft == operandRight;
                    case NE:
                        return operandLeft != operandRight;
                    default:
                        throw new IllegalStateException();
                }
        }

        // Reached only when resultKind is NOT_CONSTANT and no operator method was resolved.
        throw new IllegalStateException();
    }

    /**
     * Returns the key stored at construction, which only ARRAYIDX and COALESCE nodes set.
     */
    @Override
    public final Object getKey() {
        return leftConstant;
    }

    @Override
    public final Object getResult() {
        return rightConstant;
    }

    /**
     * The kind reported to callers is the operator code this node was created with.
     */
    @Override
    final int getKind() {
        return opCode;
    }

    /**
     * EQ and NE count as comparisons, so every comparison path also covers equality.
     */
    private static boolean isComparison(int operator) {
        return operator == GT
            || operator == GTE
            || operator == LT
            || operator == LTE
            || isEqualityOperator(operator);
    }

    private static boolean isBitwiseShift(int operator) {
        return operator == LEFTSHIFT
            || operator == RIGHTSHIFT;
    }

    private static boolean isEqualityOperator(int operator) {
        return operator == EQ || operator == NE;
    }

    /**
     * Only ANDALSO and ORELSE skip their right operand.
     */
    private static boolean isShortCircuit(int operator) {
        return operator == ANDALSO || operator == ORELSE;
    }

    private static boolean isNumericOrNull(ReflectiveBinding operand) {
        return operand.isNumeric() || operand.isNullLiteral();
    }

    private static boolean isBooleanLogical(int operator) {
        return operator == AND || operator == XOR
            || operator == OR;
    }

    /**
     * True for string operands and null literals.
     */
    private static boolean isBoolOrNullable(ReflectiveBinding operand) {
        return operand.isString() || operand.isNullLiteral();
    }

    /**
     * Dynamic operands count here as well, so they pass the constant-path checks alongside
     * constants and null literals.
     */
    private static boolean isNullOrConstant(ReflectiveBinding operand) {
        return operand.isConstant() || operand.isNullLiteral() || operand.isDynamic();
    }

    /**
     * Comparisons keep a primitive boolean result because lifted comparisons return true or false,
     * never null. Every other result type is passed through TypeUtils.wrapPrimitive.
     */
    private static Class convertForOperator(Class type, int operator) {
        // For example, a boolean result of EQ stays boolean, while a boolean result of AND or an
        // int result of ADD is passed to wrapPrimitive.
        return isComparison(operator) && type == boolean.class
            ? type
            : TypeUtils.wrapPrimitive(type);
    }

    /**
     * left and right are the operand nodes; opCode is the operator code, resultKind the built-in
     * category and resultCode the promoted primitive width used by evaluate().
     */
    private final ReflectiveBinding left, right;
    private final int opCode;
    private final int resultKind;
    private final int resultCode;
    /**
     * operatorMethod is the resolved user operator or null; liftedMethod is the true/false helper
     * used only by ANDALSO and ORELSE.
     */
    private final Invocation operatorMethod;
    private final Object leftConstant;
    private final Object rightConstant;
    private final boolean lifted;
    private final Invocation liftedMethod;

    // Operator codes
    private static final int ADD = 0;
    /**
     * Operator codes are only tested for equality, so their values just need to be distinct.
     */
    private static final int AND = 1;
    private static final int ANDALSO = 2;
    private static final int ARRAYIDX = 3;
    private static final int COALESCE = 5;
    private static final int DIV = 10;
    private static final int EQ = 11;
    private static final int XOR = 12;
    private static final int GT = 13;
    private static final int GTE = 14;
    private static final int LEFTSHIFT = 16;
    private static final int LT = 17;
    private static final int LTE = 18;
    private static final int MOD = 21;
    private static final int MUL = 22;
    private static final int NE = 26;
    private static final int OR = 27;
    private static final int ORELSE = 28;
    private static final int RIGHTSHIFT = 30;
    private static final int SUB = 31;

    // Type codes of primitive operands
    private static final int NO_TYPE_CODE = 0;
    /**
     * These codes are also ordered: promotion of mixed widths keeps the numerically larger code,
     * so double outranks float, and float outranks long.
     */
    private static final int TYPE_INT = 9;
    private static final int TYPE_LONG = 11;
    private static final int TYPE_FLOAT = 13;
    private static final int TYPE_DOUBLE = 14;

    // How a built-in operator is evaluated
    private static final int NOT_CONSTANT = 0;
    /**
     * NOT_CONSTANT means no built-in category matched; only nodes with a resolved operator method
     * or one of the special forms keep it.
     */
    private static final int CONCAT_STRING = 1;
    private static final int CONCAT_BOOL = 2;
    private static final int NUMERIC = 3;
    private static final int OTHER = 4;
}
