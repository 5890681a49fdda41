package app.codec;

final class TypeChecks
{
    // Returns true if from matches to: literals must have the same type,
    // others need compatible classes and a distance score of 2.
    static boolean matchesStrict(ComparableNode from, ComparableNode to)
    {
        // A universal restriction is decided only by whether the target accepts it.
        if (from.isUniversal())
            return to.acceptsUniversal();
        if (from.isLiteral() || to.isLiteral())
            return from.getType() == to.getType();
        if (!sameRawClass(from, to))
            return false;
        // A distance score of exactly 2 is required.
        return 2 == compareDistance(from, to, false);
    }

    private static boolean sameRawClass(ComparableNode from, ComparableNode to)
    {
        // from and to match if they have the same raw class, or to has none.
        return from.getRawClass() == to.getRawClass() || null == to.getRawClass();
    }

    // Return true if from can be assigned to to or if constant from is
    // compatible with to.
    static boolean isAssignableOrConstant(ComparableNode from, ComparableNode to)
    {
        if (from.isUniversal())
            return to.acceptsUniversal();
        if (from.matchesWildcard() && to.isWildcard())
            return true;

        // A constant of type code 9 is also accepted when its value fits the
        // range of the target type code (0..255 for 6, short range for 7).
        boolean fromConstantCompatibleWithTo = false;
        // getConstantValue must hold an Integer when the type code is 9, otherwise the cast
        // throws. For example, 200 fits code 6, while 300 fits only code 7.
        if (from.isConstant())
        {
            if (from.getTypeCode() == 9)
            {
            	int value = (Integer)from.getConstantValue();
            	int typeTo = to.getTypeCode();

            	if ( (typeTo == 6 && value >= 0 && value <= 255) || 
            			(typeTo == 7 && value >= Short.MIN_VALUE && value <= Short.MAX_VALUE))
            	{
            		 fromConstantCompatibleWithTo = true;
            	}	
            }
            else
            {
            	fromConstantCompatibleWithTo = false;
            }
        }

        if (fromConstantCompatibleWithTo)
            return true;

        // Constants that do not fit are still checked by the general rule.
        return isCompatibleWith(from, to, false);
    }

    /**
     * True when an argument of type from may be passed where to is expected (constants that fit
     * included).
     */
    static boolean hasCompatibleClass(ComparableNode from, ComparableNode to)
    {
        return isAssignableOrConstant(from, to);
    }

    /**
     * True for a type no value has (void), which a lambda body must not give.
     */
    static boolean isSpecialType(Class type)
    {
        return type == void.class || type == Void.class;
    }

    // Return true if instances of from can be assigned to a variable of
    // type to.
    static boolean isAssignable(ComparableNode from, ComparableNode to)
    {
        return isCompatibleWith(from, to, false);
    }

    // Return true if from could be a subtype of to.
    static boolean isPossibleSubtype(ComparableNode from, ComparableNode to)
    {
        if (from.isUniversal())
            return to.acceptsUniversal();
        // Two resolved restrictions are treated as possible subtypes without any class check.
        if (from.isResolved() && to.isResolved())
            return true;
        if (!sameRawClass(from, to))
            return false;
        // Compare distance between types in both directions.
        int fromToToScore = compareDistance(from, to, true);
        if (fromToToScore == 2)
            return true;
        int toToFromScore = compareDistance(to, from, true);
        if (toToFromScore == 2)
            return true;
        // The interface fallback applies only when neither direction scored 1.
        if (fromToToScore != 1 && toToFromScore != 1)
        {
            // an interface may still be implemented by a subtype of a non-final type
            boolean fromInterface = from.getType().isInterface();
            boolean toInterface = to.getType().isInterface();
            if (fromInterface && toInterface)
                return true;
            if (fromInterface && !TypeUtils.isFinalClass(to.getType()))
                return true;
            if (toInterface && !TypeUtils.isFinalClass(from.getType()))
                return true;
        }
        return false;
    }

    private static boolean isCompatibleWith(ComparableNode from, ComparableNode to, boolean isSubtype)
    {
    	// This check runs before everything else, so a fixed source never fits a fixed target.
    	if (from.isFixed() && to.isFixedTarget()) {
    		return false;
        }

        if (!from.isWildcard() && !to.isWildcard() && from.isResolved() && to.isResolved())
        {
            // For resolved, non-wildcard restrictions, only the basic type codes decide.
            return areBasicTypesCompatible(from.getTypeCode(), to.getTypeCode());
        }

        // the class check runs in the opposite direction when isSubtype is set
        if (!sameRawClass(!isSubtype ? from : to, !isSubtype ? to : from))
            return false;
        // The distance is always compared on raw types here, whatever isSubtype is.
        return 2 == compareDistance(from, to, true);
    }

    // Return true if from is compatible with to or if to is compatible with
    // from.
    static boolean isBidirectional(ComparableNode from, ComparableNode to)
    {
        // Because the second call both swaps the arguments and sets isSubtype, both calls check
        // the class as hasCompatibleClass(from, to).
        return isCompatibleWith(from, to, false) || isCompatibleWith(to, from, true);
    }

    private static int compareDistance(ComparableNode from, ComparableNode to, boolean isSubtype)
    {
        return TypeUtils.assignScore(isSubtype ? from.getRawType() : from.getType(), isSubtype ? to.getRawType() : to.getType());
    }

    // Return true if the basic type code from1 can be assigned to a variable
    // with basic type code to.
    static boolean areBasicTypesCompatible(int from1, int to)
    {
        // Equal codes always match. Codes not listed match only themselves. For example, 6 reaches
        // 7, 9, 11, 13 and 14, while 14 reaches nothing else.
        if (from1 == to)
            return true;
        switch (from1)
        {
        case 4:
            return to == 9 || to == 11 || to == 13 || to == 14;
        case 9:
            return to == 11 || to == 13 || to == 14;
        case 11:
            return to == 13 || to == 14;
        case 13:
            return to == 14;
        case 6:
            return to == 7 || to == 9 || to == 11 || to == 13 || to == 14;
        case 7:
            return to == 9 || to == 11 || to == 13 || to == 14;
        default: return false;
        }
    }
}
