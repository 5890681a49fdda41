/*
 * Collects candidate members offered through setSegment and picks a unique best one against
 * constraint nodes fixed at construction. Subclasses decide which paths are accepted and when two
 * paths are equivalent. They can use matches and isBetter to compare a path's restrictions with
 * the constraints, where a var-args last restriction may cover any number of trailing constraints.
 * setSegment wraps paths that are not tight before storing them, and getSegment resolves the
 * stored set. Overriding isUnconstrained to return true turns off the var-args rules, so
 * restriction counts must match exactly.
 */
package app.codec;

import java.util.ArrayList;

abstract class PathSelectorBase implements SegmentHolder
{

    /**
     * Returning true makes matches require equal counts, makes isTrailing always false and makes
     * every path tight.
     */
    protected boolean isUnconstrained()
    {
        return false;
    }

    protected abstract boolean acceptsPath(MemberAccessor path);

    /**
     * True when the chosen member depends only on the constraints, so it may be kept per type.
     */
    protected boolean isCacheable()
    {
        return false;
    }

    protected final Iterable getCandidates()
    {
        return candidates;
    }

    protected final ComparableNode[] getRestrictions()
    {
        return constraints;
    }

    @Override
    public final void setSegment(MemberAccessor path)
    {
        // Paths rejected by acceptsPath are dropped silently.
        if (!acceptsPath(path))
        {
            return;
        }

        // Created lazily; getSegment treats null as no candidate offered.
        if (candidates == null)
        {
            candidates = new ArrayList();
        }

        // Paths that are not tight are wrapped before being stored
        MemberAccessor effectivePath;
        if (!isTightFor(path))
        {
            effectivePath = new MemberAccessor.PlainMemberAccessor(path);
        }
        else
        {
            effectivePath = path;
        }

        Lists.addAndGetIndex(candidates, effectivePath);
    }

    @Override
    public MemberAccessor getSegment()
    {
        // Return the unique best match
        if (candidates == null)
        {
            return null;
        }

        MemberAccessor best = null;
        // A path wins only if isEquivalent(path, other) holds for every other candidate, and a
        // second winner makes the answer ambiguous. So a lone candidate is returned, while two
        // mutually equivalent ones give null.
        for (MemberAccessor path : (Iterable<MemberAccessor>) candidates)
        {
            boolean isBest = true;
            for (MemberAccessor other : (Iterable<MemberAccessor>) candidates)
            {
                if (path != other && !isEquivalent(path, other))
                {
                    isBest = false;
                    break;
                }
            }
            if (isBest)
            {
                if (best != null)
                {
                    return null;
                }
                best = path;
            }
        }

        return best;
    }

    protected abstract boolean isEquivalent(MemberAccessor a, MemberAccessor b);

    /**
     * Constrained examples: restrictions (int, String...) match constraints (int, String, String)
     * when the extra String is compatible with the var-args qualifying type, and match constraints
     * (int) because the surplus restriction is var-args.
     */
    protected final boolean matches(MemberAccessor p)
    {
        if (isUnconstrained())
        {
            if (p.getRestrictions().length != constraints.length)
            {
                return false;
            }
        }
        else
        {
            // A path with no restrictions matches only when there are no constraints.
            if (p.getRestrictions().length == 0)
            {
                return (constraints.length == 0);
            }

            if (p.getRestrictions().length < constraints.length)
            {
                BaseNode lastRestriction = getRestriction(p, p.getRestrictions().length - 1);
                if (!lastRestriction.isVarArgs())
                {
                    return false;
                }

                // If path is infinitely qualified, we accept further restrictions
                ComparableNode qualifyingType = lastRestriction.getQualifyingType();
                for (int i = p.getRestrictions().length; i < constraints.length; ++i)
                {
                    // See if the extra restrictions are compatible
                    if (!TypeChecks.hasCompatibleClass(constraints[i], qualifyingType))
                    {
                        return false;
                    }
                }
            }
            else
            {
                for (int i = constraints.length; i < p.getRestrictions().length; ++i)
                {
                    // See if the extra restrictions are infinite (ignore this restriction)
                    if (!getRestriction(p, i).isVarArgs())
                    {
                        return false;
                    }
                }
            }
        }

        int minLength = Math.min(p.getRestrictions().length, constraints.length);
        for (int i = 0; i < minLength; ++i)
        {
            ComparableNode l = constraints[i];
            BaseNode r = getRestriction(p, i);

            // A position fails unless hasCompatibleClass accepts the constraint against the
            // restriction itself or, in constrained mode with a var-args restriction, against its
            // qualifying type.
            if (!TypeChecks.hasCompatibleClass(l, r)
                && (isUnconstrained() || !r.isVarArgs() || !TypeChecks
                    .hasCompatibleClass(l, r.getQualifyingType())))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Every restriction lookup in this class goes through this protected method, so an override
     * changes all of them.
     */
    protected BaseNode getRestriction(MemberAccessor p, int index)
    {
        return p.getRestrictions()[index];
    }

    /**
     * p wins when q is more specific at no constraint position and p is at some position; one
     * position favouring q returns false. With no position deciding, constrained mode then checks
     * tightness and restriction counts.
     */
    protected final boolean isBetter(MemberAccessor p, MemberAccessor q)
    {
        boolean betterAtIndex = false;
        for (int i = 0; i < constraints.length; ++i)
        {
            ComparableNode restriction = constraints[i];
            ComparableNode pArg = effectiveAt(p, i);
            ComparableNode qArg = effectiveAt(q, i);

            // Is the argument type a better match for the restriction?
            if (isMoreSpecific(restriction, qArg, pArg))
            {
                return false;
            }
            if (isMoreSpecific(restriction, pArg, qArg))
            {
                betterAtIndex = true;
            }
        }

        if (betterAtIndex)
        {
            return true;
        }

        if (!isUnconstrained())
        {
            if (isTightFor(p) && !isTightFor(q))
            {
                return true;
            }

            int pLen = p.getRestrictions().length;
            int qLen = q.getRestrictions().length;
            // With 2 constraints, p of length 2 beats q of length 1, and p of length 1 beats q of
            // length 3.
            if (pLen <= constraints.length && pLen > qLen)
            {
                return true;
            }
            if (pLen <= constraints.length && qLen > constraints.length)
            {
                return true;
            }
        }

        return false;
    }

    // Trailing positions take the qualifying type of the path's last restriction
    private ComparableNode effectiveAt(MemberAccessor p, int index)
    {
        if (isTrailing(p, index))
        {
            return getRestriction(p, p.getRestrictions().length - 1).getQualifyingType();
        }
        return getRestriction(p, index);
    }

    /**
     * Positions past the path's restrictions are trailing, positions before its last restriction
     * never are, and the last restriction's position is trailing when the constraint there is not
     * compatible with it.
     */
    private boolean isTrailing(MemberAccessor p, int index)
    {
        if (isUnconstrained())
        {
            return false;
        }

        int pLen = p.getRestrictions().length;
        if (index < pLen - 1)
        {
            return false;
        }
        if (index >= pLen)
        {
            return true;
        }

        return !TypeChecks.hasCompatibleClass(constraints[index], getRestriction(p, index));
    }

    /**
     * Tells whether q fits target p better than r. For non-generic p an exact type match decides
     * first. Next, q wins when hasCompatibleClass(q, r) holds but not the reverse. As a last rule,
     * a non-nullable, non-array, non-decimal numeric q beats a decimal r whose type code is not 4.
     */
    private static boolean isMoreSpecific(ComparableNode p, ComparableNode q, ComparableNode r)
    {
        if (!p.isGeneric())
        {
            boolean qSameAsP = (p.getType() == q.getType());
            boolean rSameAsP = (p.getType() == r.getType());

            if (qSameAsP && !rSameAsP)
            {
                return true;
            }
            if (rSameAsP)
            {
                return false;
            }
        }

        boolean qToR = TypeChecks.hasCompatibleClass(q, r);
        boolean rToQ = TypeChecks.hasCompatibleClass(r, q);

        if (qToR && !rToQ)
        {
            return true;
        }
        if (rToQ)
        {
            return false;
        }

        return !q.isArray() && !q.isNullable() && !r.isArray() && !r.isNullable()
            && TypeCodes.isNumeric(q.getTypeCode())
            && !TypeCodes.isDecimal(q.getTypeCode())
            && TypeCodes.isDecimal(r.getTypeCode())
            && r.getTypeCode() != 4;

    }

    /**
     * With no constraints or fewer constraints than restrictions, tight means not open-ended;
     * otherwise the last constraint position must not be trailing for the path.
     */
    private boolean isTightFor(MemberAccessor p)
    {
        if (isUnconstrained())
        {
            // Unconstrained paths are always "tight"
            return true;
        }

        if (constraints.length == 0 || constraints.length < p.getRestrictions().length)
        {
            return !p.isOpenEnded();
        }

        return !isTrailing(p, constraints.length - 1);
    }

    /**
     * Accepted paths, possibly wrapped; null until the first accepted setSegment.
     */
    private ArrayList candidates;
    /**
     * Assigned only in the constructor and compared position by position with each path's
     * restrictions.
     */
    private ComparableNode[] constraints;

    protected PathSelectorBase(ComparableNode[] restrictions)
    {
        constraints = restrictions;
    }
}
