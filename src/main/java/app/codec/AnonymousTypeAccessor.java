/*
 * Backs anonymous types whose instances are ObjectArrayKey arrays. Fields are defined by name into
 * the type's DeviceColorSpace map, and each gets the next slot index; later reads and writes use
 * that index on the array. The constructor invocation from createInstance is told apart by its
 * shared marker holder.
 */
package app.codec;

final class AnonymousTypeAccessor extends AbstractInvoker
{
	private static Object marker = new Object();

	private AnonymousTypeAccessor()
	{
	}

	static AbstractInvoker instance = new AnonymousTypeAccessor();

	@Override
	public final boolean supportsType(Class cls)
	{
		return cls == ObjectArrayKey.class;
	}

	@Override
	final Invocation setProperty(Object obj, String name, ComparableNode type)
	{
		DeviceColorSpace entries = (DeviceColorSpace) obj;
		// Names are unique per type, so a second definition throws instead of adding another slot.
		if (entries.containsKey(name))
		{
			throw new InvalidStateException(StringUtils4.format("Can not redefine field '{0}' on anonymous type.", name));
		}
		type = type.isWrapped() ? TypedValueFactory.create(type.getType(), type.getValue(), type.getResult()) : type;
		// Slots follow definition order: the first field gets index 0 and the second gets 1.
		int index = entries.getCount();
		Invocation field = new Invocation(this, Integer.valueOf(index), type);
		entries.add(name, field);
		return field;
	}

	@Override
	final Object invoke1(Invocation field, Object holder, Object value)
	{
		if (holder == marker)
		{
			// The array is sized from the fields defined at this moment, so a field defined later
			// has an index past the end of arrays built earlier.
			int count = ((DeviceColorSpace) field.getType().getValue()).getCount();
			return new ObjectArrayKey(count);
		}
		else
		{
			int index = (Integer) holder;
			return ((ObjectArrayKey) value).getElements()[index];
		}
	}

	@Override
	final void accept2(Invocation field, Object holder, Object obj, Object value)
	{
		int index = (Integer) holder;
		((ObjectArrayKey) obj).getElements()[index] = value;
	}

	@Override
	final Invocation createInstance(ComparableNode[] args)
	{
		return args.length != 0 ? null : new Invocation(this, marker, 1, new DeviceColorSpace(), ObjectArrayKey.class);
	}

	@Override
	final Invocation getField(Object holder, String name)
	{
		return (Invocation) ((DeviceColorSpace) holder).get(name);
	}

}
