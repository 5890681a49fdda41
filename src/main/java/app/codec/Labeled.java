package app.codec;

/**
 * Base class for named types.
 * 
 */
public abstract class Labeled 
{
	/**
	 * Returns the name of the type.
	 */
	public abstract String getName();

	/**
	 * Returns a default name for this type, or null if there is none.
	 */
	public String getDefaultName()
	{
		// There is no default unless a subclass overrides this.
		return null;
	}

	/**
	 * Creates a new instance of this type for the given source.
	 */
	public abstract DetectionMatch createInstance(ByteSource node);

}
