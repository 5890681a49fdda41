/*
 * Maps integer operator codes to display symbols and to op_ method names, looks up true/false
 * operator invocations, converts values between node types, and runs an Invocation with decoded
 * arguments. getTrueFalseOperator passes the name it chooses to InvocationResolver.readField.
 * invoke evaluates the receiver, then decodes each extra argument through evaluateArgument against
 * either the matching operand or a shared parent type. Each code switch throws
 * IllegalArgumentException for codes it does not list. The three switches accept different code
 * sets, so a code valid in one may throw in another.
 */
package app.codec;

final class OperatorNames {
    /**
     * Returns null in two cases: readField finds nothing for the chosen name, or it finds a leaf
     * invocation while ctx is a reference type. Callers therefore cannot tell these two cases
     * apart.
     */
    static Invocation getTrueFalseOperator(int op, ComparableNode ctx, ResolverContext resCtx)
    {
        String opName =  null;
        // Code 2 selects op_False, and codes 7 and 28 select op_True. In operatorSymbol these same
        // codes are "&&", "?:" and "||".
        switch (op)
        {
            case 2:
                {
                    opName = "op_False";
                }
                break;
            case 7:
            case 28:
                {
                    opName = "op_True";
                }
                break;
            default:
                throw new IllegalArgumentException("Parameter name: expressionType");
        }
        Invocation mInfo = InvocationResolver.readField(opName, ctx, resCtx);
        if (mInfo == null)
            return null;
        // The explicit == true comparison keeps the leaf rejection limited to contexts whose
        // isReferenceType reports true.
        if (mInfo.isLeaf() && ctx.isReferenceType() == true)
            return null;
        return mInfo;
    }
    /**
     * Codes 23 and 31 both render as "-". operatorMethodName tells them apart as op_UnaryNegation
     * and op_Subtraction. Codes 3 ("[]"), 5 ("??") and 7 ("?:") have a symbol here but throw in
     * operatorMethodName.
     */
    static String operatorSymbol(int op)
    {
        String result = null;
        switch (op)
        {
            case 3:
                result = "[]";
                break;
            case 6:
                result = "~";
                break;
            case 23:
            case 31:
                result = "-";
                break;
            case 25:
                result = "!";
                break;
            case 0:
                result = "+";
                break;
            case 10:
                result = "/";
                break;
            case 11:
                result = "==";
                break;
            case 12:
                result = "^";
                break;
            case 13:
                result = ">";
                break;
            case 14:
                result = ">=";
                break;
            case 1:
                result = "&";
                break;
            case 26:
                result = "!=";
                break;
            case 17:
                result = "<";
                break;
            case 16:
                result = "<<";
                break;
            case 18:
                result = "<=";
                break;
            case 21:
                result = "%";
                break;
            case 22:
                result = "*";
                break;
            case 30:
                result = ">>";
                break;
            case 27:
                result = "|";
                break;
            case 2:
                result = "&&";
                break;
            case 28:
                result = "||";
                break;
            case 5:
                result = "??";
                break;
            case 7:
                result = "?:";
                break;
            default:
                throw new IllegalArgumentException("Parameter name: expressionType");
        }
        return result;
    }
    /**
     * Code 2 shares op_BitwiseAnd with code 1, and code 28 shares op_BitwiseOr with code 27. So
     * the "&&" and "||" codes resolve to the same method names as "&" and "|". Codes 3, 5 and 7
     * are not accepted here.
     */
    static String operatorMethodName(int op)
    {
        String result = null;
        switch (op)
        {
            case 6:
                result = "op_OnesComplement";
                break;
            case 23:
                result = "op_UnaryNegation";
                break;
            case 31:
                result = "op_Subtraction";
                break;
            case 25:
                result = "op_LogicalNot";
                break;
            case 0:
                result = "op_Addition";
                break;
            case 10:
                result = "op_Division";
                break;
            case 11:
                result = "op_Equality";
                break;
            case 12:
                result = "op_ExclusiveOr";
                break;
            case 13:
                result = "op_GreaterThan";
                break;
            case 14:
                result = "op_GreaterThanOrEqual";
                break;
            case 1:
            case 2:
                result = "op_BitwiseAnd";
                break;
            case 26:
                result = "op_Inequality";
                break;
            case 17:
                result = "op_LessThan";
                break;
            case 16:
                result = "op_LeftShift";
                break;
            case 18:
                result = "op_LessThanOrEqual";
                break;
            case 21:
                result = "op_Modulus";
                break;
            case 22:
                result = "op_Multiply";
                break;
            case 30:
                result = "op_RightShift";
                break;
            case 27:
            case 28:
                result = "op_BitwiseOr";
                break;
            default:
                throw new IllegalArgumentException("Parameter name: expressionType");
        }
        return result;
    }
    /**
     * Tests run in a fixed order: null value, identical types, numeric-to-primitive,
     * primitive-to-numeric, then both type codes numeric. The first test that matches decides the
     * result, and an unmatched value is returned unchanged.
     */
    static Object coerceValue(Object value, ComparableNode sourceType, ComparableNode targetType)
    {
        // A null value passes through as null, except when the source is nullable and the target
        // reports hasValue; that combination throws IllegalStateException.
        if (value == null)
        {
            if (sourceType.isNullable() == true && targetType.hasValue() == true)
            {
                throw new IllegalStateException("Nullable object must have a value.");
            }
            return null;
        }
        if (sourceType.getType() ==  targetType.getType())
            return value;
        // This branch always returns whatever TypeUtils.unsupported() yields. convert is called
        // first only when the source type code fails isNumericCode, and its value is not what gets
        // returned.
        if (sourceType.isNumeric() && targetType.isPrimitive())
        {
            if (ValueConverter2.isNumericCode(sourceType.getTypeCode()) == false)
            {
                ValueConverter2.convert(value, sourceType.getTypeCode(), targetType.getTypeCode());
            }
            return TypeUtils.unsupported();
        }
        if (sourceType.isPrimitive() && targetType.isNumeric())
            return ValueConverter2.convert(value, sourceType.getTypeCode(), targetType.getTypeCode());
        if (ValueConverter2.isNumericCode(sourceType.getTypeCode()) && ValueConverter2.isNumericCode(targetType.getTypeCode()))
            return ValueConverter2.convert(value, sourceType.getTypeCode(), targetType.getTypeCode());
        return value;
    }
    /**
     * A null args0 leaves the receiver null. Otherwise args0 is evaluated once, before any
     * argument is decoded.
     */
    static Object invoke(Invocation mInfo, ReflectiveBinding args0, ReflectiveBinding[] restArgs) throws Exception
    {
        Object thisVar = null;
        if (args0 != null)
        {
            thisVar = args0.evaluate();
        }
        BaseNode[] operands = mInfo.getOperands();
        ComparableNode parentOfStaticClassNode = null;
        // For a root invocation, arguments past the last operand are decoded against that
        // operand's parent.
        if (mInfo.isRoot())
        {
            // A root invocation needs at least one operand, since an empty operand array makes
            // this index -1 and throws.
            parentOfStaticClassNode = operands[operands.length - 1].getQualifyingType();
        }
        // Zero to five arguments go through the fixed-arity invoke overloads. Six or more are
        // decoded into an array in index order and passed to invokeVarArgs. Java evaluates the
        // call arguments left to right, so decoding runs from index 0 upward in every branch.
        switch (restArgs.length)
        {
            case 0:
                {
                    return mInfo.invoke(thisVar);
                }
            case 1:
                {
                    return mInfo.invoke(thisVar, evaluateArgument(operands, parentOfStaticClassNode, restArgs, 0));
                }
            case 2:
                {
                    return mInfo.invoke(thisVar, evaluateArgument(operands, parentOfStaticClassNode, restArgs, 0), evaluateArgument(operands, parentOfStaticClassNode,restArgs, 1));
                }
            case 3:
                {
                    return mInfo.invoke(thisVar, evaluateArgument(operands, parentOfStaticClassNode,restArgs, 0), evaluateArgument(operands, parentOfStaticClassNode,restArgs, 1), evaluateArgument(operands, parentOfStaticClassNode, restArgs, 2));
                }
            case 4:
                {
                    return mInfo.invoke(thisVar, evaluateArgument(operands, parentOfStaticClassNode, restArgs, 0), evaluateArgument(operands, parentOfStaticClassNode,restArgs, 1), evaluateArgument(operands, parentOfStaticClassNode,restArgs, 2), evaluateArgument(operands, parentOfStaticClassNode,restArgs, 3));
                }
            case 5:
                {
                    return mInfo.invoke(thisVar, evaluateArgument(operands, parentOfStaticClassNode,restArgs, 0), evaluateArgument(operands, parentOfStaticClassNode,restArgs, 1), evaluateArgument(operands, parentOfStaticClassNode,restArgs, 2), evaluateArgument(operands, parentOfStaticClassNode, restArgs, 3), evaluateArgument(operands, parentOfStaticClassNode,restArgs, 4));
                }
            default:
                {
                    Object[] argValues = new Object[restArgs.length];
                    for (int i = 0; i < argValues.length; ++i)
                    {
                        argValues[i] = evaluateArgument(operands, parentOfStaticClassNode,restArgs, i);
                    }
                    return mInfo.invokeVarArgs(thisVar, argValues);
                }
        }
    }
    /**
     * Chooses the expected type for one argument index, then lets that restArgs entry decode
     * itself against it. For example, with two operands, a parent set and index 1, the parent is
     * used because 1 >= 2 - 1.
     */
    private static Object evaluateArgument(BaseNode[] operands, ComparableNode parentOfStaticClassNode, ReflectiveBinding[] restArgs, int index) throws Exception
    {
        ComparableNode expectedType = null;
        // With three operands and a parent set, indices 2, 3 and 4 all use the parent. Without
        // one, index must be below operands.length.
        if (parentOfStaticClassNode != null && index >= operands.length - 1)
        {
            expectedType = parentOfStaticClassNode;
        }
        else
        {
            expectedType = operands[index];
        }
        return restArgs[index].decodeWith(expectedType);
    }
}
