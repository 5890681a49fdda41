/*
 * Selects candidate members for a path and reports their parameter and return types, converting
 * primitive types with TypeUtils.wrapPrimitive when a restriction is marked and the member is a
 * leaf. The converted nodes are built lazily, once per member, in a map keyed by the accessor and
 * reused on later calls. acceptsPath lets a member through only if its kind is 3, its declaring
 * class is not assignable from the target class, and matches2 accepts it. Call setTargetClass
 * before acceptsPath for the declaring-class check to apply; while the target is null that check
 * is skipped.
 */
package app.codec;

import java.util.HashMap;

abstract class CachingResolver extends PathSelectorBase
{
    /**
     * Created on the first cacheFor call, keyed by the accessor's equals and hashCode; the shown
     * code never removes entries.
     */
    private HashMap cache;
    private Class targetClass;

    protected CachingResolver(final ComparableNode[] parameters)
    {
        super(parameters);
    }

    /**
     * On the first call the map is created and the lookup skipped, since it is empty. On any miss
     * a new MethodCache is stored, so every later call for an equal accessor returns that same
     * instance and its already-built nodes.
     */
    private MethodCache cacheFor(final MemberAccessor method)
    {
        MethodCache result = null;

        if (this.cache == null)
        {
            this.cache = new HashMap();
        } else
        {
            result = (MethodCache)this.cache.get(method);
        }

        if (result == null)
        {
            result = new MethodCache(method);
            this.cache.put(method, result);
        }

        return result;
    }

    final void setTargetClass(final Class value)
    {
        this.targetClass = value;
    }

    @Override
    protected final BaseNode getRestriction(final MemberAccessor method, final int index)
    {
        // Unrestricted members keep their declared parameter node unchanged; otherwise the cached
        // node holds the wrapped type.
        return !this.hasAnnotatedParam(method) ? method.getParameters()[index] : this.cacheFor(method).paramAt(index);
    }

    @Override
    protected final boolean acceptsPath(final MemberAccessor method)
    {
        // Checks run in order: a kind other than 3 is rejected first, then a declaring class that
        // is the target class or one of its supertypes; only the rest reach the subclass's
        // matches2.
        if (method.getKind() != 3)
        {
            return false;
        }
        else if (this.targetClass != null && method.getDeclaringClass().isAssignableFrom(this.targetClass))
        {
            return false;
        }
        else
        {
            return this.matches2(method);
        }
    }

    protected final ComparableNode returnTypeOf(final MemberAccessor method)
    {
        return !this.hasAnnotatedParam(method) ? method.getReturnInfo() : this.cacheFor(method).getReturnType();
    }

    protected final boolean hasAnnotatedParam(final MemberAccessor method)
    {
        // Non-leaf members never use the wrapped types. For leaves the answer depends only on this
        // selector's restrictions, not on the member, so it is the same for every leaf.
        if (!method.isLeaf())
        {
            return false;
        }
        for (int i = 0; i < this.getRestrictions().length; i++)
        {
            if (this.getRestrictions()[i].isRestricted())
            {
                return true;
            }
        }
        return false;
    }

    protected abstract boolean matches2(final MemberAccessor method);

    @Override
    protected final boolean isCacheable()
    {
        return true;
    }

    /**
     * Holds one member's wrapped parameter and return nodes; each slot is filled on first request
     * and then reused.
     */
    private static final class MethodCache
    {
        private MemberAccessor method;
        private BaseNode[] paramTypes;
        private ComparableNode returnType;

        MethodCache(final MemberAccessor method)
        {
            this.method = method;
        }

        final BaseNode paramAt(int index)
        {
            BaseNode result = null;
            if (this.paramTypes == null)
            {
                // On the first call the array is sized to the declared parameter count and the
                // lookup is skipped, because every slot is still null. An index outside that count
                // throws ArrayIndexOutOfBoundsException.
                this.paramTypes = new BaseNode[this.method.getParameters().length];
            }
            else
            {
                result = this.paramTypes[index];
            }

            if (result == null)
            {
                final Class type = TypeUtils.wrapPrimitive(this.method.getParameters()[index].getType());
                result = new BaseNode(type);
                this.paramTypes[index] = result;
            }
            return result;
        }

        final ComparableNode getReturnType()
        {
            if (this.returnType == null)
            {
                final Class type = TypeUtils.wrapPrimitive(this.method.getReturnInfo().getType());
                this.returnType = new ComparableNode(type);
            }
            return this.returnType;
        }
    }
}
