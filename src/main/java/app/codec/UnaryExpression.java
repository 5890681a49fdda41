/*
 * Builds and evaluates unary operator nodes for logical not, ones' complement, negation and
 * conversion, each identified by the node-type number its factory method passes in. Each factory
 * first tries a built-in form, recording a convertTo code that evaluate later switches on. If that
 * fails, it looks up an operator method through InvocationResolver, and if neither works it throws
 * InvalidStateException. evaluate always computes the operand first, returns null early for lifted
 * nodes, and then either invokes the resolved method or applies the primitive operator itself.
 */
package app.codec;

/** An expression that has a unary operator */
final class UnaryExpression extends ReflectiveBinding {
    private ReflectiveBinding operand;
    private Invocation method;
    /**
     * When true, a null operand value yields null without running the operator or method.
     */
    private boolean isLifted;
    private int nodeType;
    /**
     * Code that evaluate switches on for ~ and -; it is 0 for nodes built through the
     * five-argument constructor.
     */
    private int convertTo;

    private UnaryExpression(int nodeType, ReflectiveBinding operand, Class type, Invocation method, boolean isLifted) {
        this(nodeType, operand, type, method, isLifted, 0);
    }

    /** Makes a ! expression */
    static UnaryExpression makeNot(ReflectiveBinding operand, ResolverContext context) {
        return makeUnary(25, operand, context);
    }

    /** Makes a ~ expression */
    static UnaryExpression makeOnesComplement(ReflectiveBinding operand, ResolverContext context) {
        return makeUnary(6, operand, context);
    }

    /** Makes a - expression */
    static UnaryExpression makeNegate(ReflectiveBinding operand, ResolverContext context) {
        return makeUnary(23, operand, context);
    }

    /** Makes a cast or conversion expression */
    static UnaryExpression makeConvert(ReflectiveBinding operand, Class type, ResolverContext context) {
        // See if we can find a method, if so use it as a conversion...
        ComparableNode opNode = new ComparableNode(type); // yeah, it really is 'type' and not 'operand.Type'
        // If the operand may already be of the target type, no method is needed and evaluate
        // coerces the value directly.
        if (TypeChecks.isPossibleSubtype(operand, opNode)) {
            return new UnaryExpression(9, operand, type, null, false);
        }
        Invocation method = InvocationResolver.tryBinary(operand, opNode, context);
        if (method == null) {
            throw new InvalidStateException(StringUtils4.format("Can not cast an expression of type '{0}' to type '{1}'.", operand.getType(), type));
        }

        // Return that as a conversion...
        boolean isLifted = method.isLeaf() && operand.isNullable();
        // The conversion is lifted only when the method isLeaf and the operand is nullable.
        return new UnaryExpression(9, operand, type, method, isLifted);
    }

    /** Makes a unary expression */
    private static UnaryExpression makeUnary(int nodeType, ReflectiveBinding operand, ResolverContext context) {
        UnaryExpression result = null;
        // Not has a built-in form only for boolean operands; any other operand falls through to
        // the operator-method lookup below.
        if (nodeType == 25) {
            if (operand.isBoolean()) {
                result = new UnaryExpression(25, operand, operand.getType(), null, operand.isLiftable());
            }

        } else if (!operand.isTypeFixed() || nodeType == 6) {
            // The built-in arithmetic form is tried only when the operand type is not fixed,
            // except for ~, which is always tried.
            int typeCode = operand.getTypeCode();
            switch (nodeType) {
                case 6:
                {
                    // For ~, an integral code compatible with 9 is widened to 9, and any other
                    // integral code is kept as it is; a non-integral code becomes 0, meaning no
                    // built-in form.
                    if (ValueConverter2.isIntegralCode(typeCode)) {
                        if (TypeChecks.areBasicTypesCompatible(typeCode, 9)) {
                            typeCode = 9;
                        }
                    } else {
                        typeCode = 0;
                    }
                } break;

                case 23:
                {
                    if (ValueConverter2.isNumericCode(typeCode)) {
                        if (ValueConverter2.isIntegralCode(typeCode)) {
                            if (TypeChecks.areBasicTypesCompatible(typeCode, 9)) {
                                typeCode = 9;

                            } else if (TypeChecks.areBasicTypesCompatible(typeCode, 11)) {
                                typeCode = 11;

                            } else {
                                typeCode = 0;
                            }
                        }
                    } else {
                        typeCode = 0;
                    }
                } break;

                default:
                    // The factories pass only 6, 23 or 25 here, and 25 is handled by the branch
                    // above.
                    throw new IllegalArgumentException("Parameter name: expressionType");
            }

            if (typeCode != 0) {
                Class type = operand.getType();
                // The result type changes only for a non-fixed operand whose code was widened. For
                // example, if the code became 9 and the operand is liftable, the type is the
                // wrapper of classForCode(9).
                if (!operand.isTypeFixed()) {
                    if (typeCode != operand.getTypeCode()) {
                        type = ValueConverter2.classForCode(typeCode);
                        if (operand.isLiftable()) {
                            type = TypeUtils.wrapPrimitive(type);
                        }
                    }
                }

                result = new UnaryExpression(nodeType, operand, type, null, operand.isLiftable(), typeCode);
            }
        }

        if (result != null) {
            return result;
        }

        // If we have a method form of this operator, then use that.
        if (!operand.isNullLiteral()) {
            // Null literals skip this lookup and go straight to the exception. Otherwise the
            // method name comes from the node type and is resolved against the operand.
            String methodName = OperatorNames.operatorMethodName(nodeType);
            Invocation method = InvocationResolver.readField(methodName, operand, context);
            if (method != null) {
                boolean isLifted = method.isLeaf() && operand.isNullable();
                Class type = method.getType().getType();
                // A lifted result type is wrapped so that the null short cut in evaluate can
                // return null.
                if (isLifted) {
                    type = TypeUtils.wrapPrimitive(type);
                }

                return new UnaryExpression(nodeType, operand, type, method, isLifted);
            }
        }

        // Can't do it!  So freak.
        throw new InvalidStateException(StringUtils4.format("Can not apply operator '{0}' to operand of type '{1}'.", OperatorNames.operatorSymbol(nodeType), operand.getType()));
    }

    /** Evaluates the expression */
    @Override
    public final Object evaluate() throws Exception {
        Object value = operand.evaluate();

        // Short cut for null in, null out
        if (isLifted && value == null) {
            return null;
        }

        // If it isn't a primitive operator, then invoke the method...
        if (method != null) {
            // The argument is coerced to the method's first operand type before a static call with
            // a null target.
            value = OperatorNames.coerceValue(value, operand, method.getOperands()[0]);
            value = method.invoke(null, value);
            // For conversions only, the method's result is also coerced to this expression's own
            // type.
            if (nodeType == 9) {
                value = OperatorNames.coerceValue(value, method.getType(), this);
            }

            return value;
        }

        // Direct evaluate our basic operators.
        switch (this.nodeType) {
            case 6:
            {
                // ~ supports only the codes 9 (toInt) and 11 (toLong); any other code throws.
                switch (this.convertTo) {
                    case 9: { value = ~ValueConverter2.toInt(value, operand.getTypeCode()); } break;
                    case 11: { value = ~ValueConverter2.toLong(value, operand.getTypeCode()); } break;

                    default: throw new IllegalStateException();
                }

                if (isTypeFixed()) {
                    value = TypeUtils.unsupported();
                }
            } break;

            case 9:
            {
                // This is a conversion without a method, as chosen in makeConvert for a possible
                // subtype.
                value = OperatorNames.coerceValue(value, operand, this);
            } break;

            case 23:
            {
                // For example, with convertTo 11 the operand goes through toLong and is then
                // negated.
                switch (this.convertTo) {
                    case 9: { value = -ValueConverter2.toInt(value, operand.getTypeCode()); } break;
                    case 11: { value = -ValueConverter2.toLong(value, operand.getTypeCode()); } break;
                    case 13: { value = -ValueConverter2.toFloat(value, operand.getTypeCode()); } break;
                    case 14: { value = -ValueConverter2.toDouble(value, operand.getTypeCode()); } break;

                    default: throw new IllegalStateException();
                }
            } break;

            case 25:
            {
                value = !(Boolean)value;
            } break;

            default:
            {
                throw new IllegalStateException();
            }
        }

        return value;
    }

    @Override
    final int getKind() { return nodeType; }

    /** Creates an instance */
    private UnaryExpression(int nodeType, ReflectiveBinding operand, Class type, Invocation method, boolean isLifted, int convertTo) {
        super(type);

        this.operand = operand;
        this.method = method;
        this.isLifted = isLifted;
        this.nodeType = nodeType;
        this.convertTo = convertTo;
    }
}
