/*
 * A CachingResolver that selects members by name: matches2 requires the member name to equal the
 * stored name, with nulls compared safely, and the inherited matches check to pass. isEquivalent
 * decides whether the first accessor may stand in for the second, using isBetter first and then
 * annotated parameters and per-parameter restriction types.
 */
package app.codec;

final class NamedNodeMatcher extends CachingResolver
{
	private String name;

	NamedNodeMatcher(String methodName, ComparableNode accessor)
	{
		super(new ComparableNode[]{accessor});
		this.name = methodName;
	}

	NamedNodeMatcher(String methodName, ComparableNode node1, ComparableNode node2)
	{
		super(new ComparableNode[]{node1, node2});
		this.name = methodName;
	}

	@Override
	protected final boolean isEquivalent(MemberAccessor methodAccessor1, MemberAccessor methodAccessor2)
	{
		// True when the first accessor is better; otherwise true only if the second has an
		// annotated parameter, the first has none, and for each of the first accessor's parameters
		// both restrictions report the same type.
		boolean b = true;
		if (!isBetter(methodAccessor1, methodAccessor2))
		{
			if (hasAnnotatedParam(methodAccessor1) || !hasAnnotatedParam(methodAccessor2))
			{
				b = false;
			}
			else
			{
				for (int i = 0; i < methodAccessor1.getParameterTypes().length; i++)
				{
					if (this.getRestriction(methodAccessor1, i).getType() != this.getRestriction(methodAccessor2, i).getType())
					{
						b = false;
						break;
					}
				}
			}
		}
		return b;
	}

	@Override
	protected final boolean matches2(MemberAccessor methodAccessor)
	{
		return StringUtils4.equalsNullSafe(methodAccessor.getMemberName(), this.name) && matches(methodAccessor);
	}
}
