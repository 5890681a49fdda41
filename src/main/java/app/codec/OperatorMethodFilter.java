/*
 * Chooses a single op_Explicit or op_Implicit method with one parameter that converts a source
 * type to a target type. matches2 admits candidates by name, arity and a two-way check on
 * parameter and return types. getSegment then has SourceSide settle on a parameter type and
 * TargetSide on a return type, and runs the base search with inverted false and, if that finds
 * nothing, with inverted true.
 */
package app.codec;

final class OperatorMethodFilter extends CachingResolver {
    /**
     * indexOf gives 0 or 1 for these two names; matches2 admits only those.
     */
    private static final StringIndexMap conversionNames = new StringIndexMap("op_Explicit", "op_Implicit");

    private ConversionCandidate sourceSide;
    private ConversionCandidate targetSide;
    /**
     * Compared with hasAnnotatedParam in isMatchingFlag; getSegment sets it before each base
     * search.
     */
    private boolean inverted;

    OperatorMethodFilter(ComparableNode source, ComparableNode target) {
        super(new ComparableNode[]{source});
        this.sourceSide = new SourceSide(this, source);
        this.targetSide = new TargetSide(this, target);
    }

    private boolean isMatchingFlag(MemberAccessor method) {
        return hasAnnotatedParam(method) == inverted && sourceSide.matchesCandidate(method) && targetSide.matchesCandidate(method);
    }

    @Override
    public final MemberAccessor getSegment() {
        if (getCandidates() == null) {
            return null;
        }

        // Source is settled before target; if either side finds no type, there is no conversion.
        if (!sourceSide.selectCandidate()) {
            return null;
        }

        if (!targetSide.selectCandidate()) {
            return null;
        }

        // Retry with the flag flipped when nothing matched
        this.inverted = false;
        MemberAccessor result = super.getSegment();
        if (result == null) {
            this.inverted = true;
            result = super.getSegment();
        }
        return result;
    }

    @Override
    protected final boolean isEquivalent(MemberAccessor method, MemberAccessor other) {
        // True only when method fits the settled types and the flag while other does not.
        return isMatchingFlag(method) && !isMatchingFlag(other);
    }

    @Override
    protected final boolean matches2(MemberAccessor method) {
        int nameIndex = conversionNames.indexOf(method.getMemberName());
        boolean hasName = nameIndex == 0 || nameIndex == 1;
        if (!hasName || method.getParameters().length != 1) {
            return false;
        }
        if (!sourceSide.accepts(method)) {
            return false;
        }
        return targetSide.accepts(method);
    }

    /**
     * One side of a conversion: type is the requested type, and candidate is the method whose
     * restriction type the side settled on. restrictionOf reads the parameter type for SourceSide
     * and the return type for TargetSide.
     */
    private static abstract class ConversionCandidate {
        private OperatorMethodFilter owner;
        private MemberAccessor candidate;
        private ComparableNode type;

        protected ConversionCandidate(OperatorMethodFilter owner, ComparableNode type) {
            this.owner = owner;
            this.type = type;
        }

        private boolean hasSameType(MemberAccessor left, MemberAccessor right) {
            return restrictionOf(left).getType() == restrictionOf(right).getType();
        }

        private boolean isCompatibleFor(MemberAccessor method, boolean targetOnly) {
            // With the flag true this asks isAssignable(type, restriction); with it false,
            // isAssignable(restriction, type).
            ComparableNode target = targetOnly ? restrictionOf(method) : type;
            return TypeChecks.isAssignable(targetOnly ? type : restrictionOf(method), target);
        }

        protected final OperatorMethodFilter getOwner() {
            return owner;
        }

        protected final ComparableNode getType() {
            return type;
        }

        final boolean matchesCandidate(MemberAccessor method) {
            // Valid only after selectCandidate returned true, which getSegment ensures before any
            // search.
            return hasSameType(candidate, method);
        }

        final boolean selectCandidate() {
            boolean hasStrictTarget = false;
            boolean hasLooserTarget = false;
            MemberAccessor chosen = null;

            // An exact type match wins at once. Otherwise the loop notes whether any restriction
            // passes isAssignable(type, restriction) or, failing that, isAssignable(restriction,
            // type), and fallbackFor picks among those; with neither, no candidate is set and
            // false is returned.
            for (MemberAccessor method : (Iterable<MemberAccessor>) owner.getCandidates()) {
                ComparableNode restriction = restrictionOf(method);
                if (type.getType() == restriction.getType()) {
                    chosen = method;
                    break;
                }
                if (TypeChecks.isAssignable(type, restriction)) {
                    hasStrictTarget = true;
                    continue;
                }
                if (TypeChecks.isAssignable(restriction, type)) {
                    hasLooserTarget = true;
                }
            }

            if (chosen == null && (hasStrictTarget || hasLooserTarget)) {
                chosen = fallbackFor(hasStrictTarget, hasLooserTarget);
            }

            this.candidate = chosen;
            return chosen != null;
        }

        // Returns the one compatible candidate that beats all others, or null if there is no single one
        protected final MemberAccessor findBest(boolean inputSide) {
            MemberAccessor best = null;

            for (MemberAccessor method : (Iterable<MemberAccessor>) owner.getCandidates()) {
                // Methods sharing the current best's type are not counted as rivals.
                if (best != null && hasSameType(best, method)) {
                    continue;
                }
                if (!isCompatibleFor(method, inputSide)) {
                    continue;
                }

                // A compatible method is ambiguous if another compatible method's restriction
                // fails the isAssignable check in this side's direction. For example, with
                // unrelated types A and B, neither assignable to the other, both are ambiguous and
                // findBest returns null.
                boolean ambiguous = false;
                for (MemberAccessor other : (Iterable<MemberAccessor>) owner.getCandidates()) {
                    if (method == other || !isCompatibleFor(other, inputSide)) {
                        continue;
                    }
                    MemberAccessor left = inputSide ? method : other;
                    MemberAccessor right = inputSide ? other : method;
                    if (!TypeChecks.isAssignable(restrictionOf(left), restrictionOf(right))) {
                        ambiguous = true;
                        break;
                    }
                }

                if (!ambiguous) {
                    // A second unambiguous method of another type means there is no single best.
                    if (best != null) {
                        return null;
                    }
                    best = method;
                }
            }

            return best;
        }

        protected abstract ComparableNode restrictionOf(MemberAccessor method);

        protected abstract MemberAccessor fallbackFor(boolean hasStrictTarget, boolean hasLooserTarget);

        abstract boolean accepts(MemberAccessor method);
    }

    private static final class SourceSide extends ConversionCandidate {
        SourceSide(OperatorMethodFilter owner, ComparableNode sourceType) {
            super(owner, sourceType);
        }

        @Override
        protected final ComparableNode restrictionOf(MemberAccessor method) {
            return getOwner().getRestriction(method, 0);
        }

        @Override
        protected final MemberAccessor fallbackFor(boolean hasStrictTarget, boolean hasLooserTarget) {
            // Any strict match makes findBest run with the flag true; only looser matches make it
            // false.
            return findBest(hasStrictTarget);
        }

        @Override
        final boolean accepts(MemberAccessor method) {
            return TypeChecks.isBidirectional(getType(), restrictionOf(method));
        }
    }

    private static final class TargetSide extends ConversionCandidate {
        TargetSide(OperatorMethodFilter owner, ComparableNode targetType) {
            super(owner, targetType);
        }

        @Override
        protected final ComparableNode restrictionOf(MemberAccessor method) {
            return getOwner().returnTypeOf(method);
        }

        @Override
        protected final MemberAccessor fallbackFor(boolean hasStrictTarget, boolean hasLooserTarget) {
            // The flag is false when any looser match was seen and true when only strict ones
            // were.
            return findBest(!hasLooserTarget);
        }

        @Override
        final boolean accepts(MemberAccessor method) {
            // isBidirectional gets the return type first, the reverse order of SourceSide.accepts.
            return TypeChecks.isBidirectional(restrictionOf(method), getType());
        }
    }
}
