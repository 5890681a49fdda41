/*
 * Builds an object with a constructor binding, then runs a fixed list of member bindings on that
 * same object before returning it. Key and result come from the constructor binding alone; the
 * steps play no part in them.
 */
package app.codec;

final class ChainedValueGenerator extends ReflectiveBinding
{
	private ConstructedValue2 constructorInfo;
	private MemberBinding[] steps;

	private ChainedValueGenerator(ConstructedValue2 constructorInfo, MemberBinding[] steps)
	{
		super(constructorInfo.getType());
		this.constructorInfo = constructorInfo;
		this.steps = steps;
	}

	static ChainedValueGenerator create(ConstructedValue2 constructor, MemberBinding[] steps)
	{
		// Each step must refer to this constructor, otherwise an IllegalStateException is thrown
		// and no generator is built.
		for (int i = 0; i < steps.length; ++i)
		{
			if (!steps[i].refersTo(constructor))
			{
				throw new IllegalStateException();
			}
		}
		return new ChainedValueGenerator(constructor, steps);
	}

	@Override
	public final Object evaluate() throws Exception
	{
		Object result = constructorInfo.evaluate();
		// Steps run in array order on the freshly built object, so a later step sees what earlier
		// ones set. Any exception a step throws escapes, and the object is never returned.
		for (int i = 0; i < steps.length; ++i)
		{
			this.steps[i].apply(result);
		}
		return result;
	}

	@Override
	public final Object getKey()
	{
		return constructorInfo.getKey();
	}

	@Override
	public final Object getResult()
	{
		return constructorInfo.getResult();
	}

	@Override
	final int getKind()
	{
		return 0x14;
	}
}
