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
	 * Scores the source as this encoding: a match with its confidence, or null when it does not match.
	 */
	public abstract DetectionMatch detect(ByteSource source);

}
