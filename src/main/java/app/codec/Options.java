/*
 * Mutable option set: an enabled flag, a TextState that is never null, a level from 0 to 100 that
 * starts at 95, and a ParseState target built from the resolver unless replaced.
 */
package app.codec;

public final class Options extends BaseOptions
{
	private boolean enabled;
	private TextState settings = new TextState();
	private int level = 95;
	private ParseState target;
	
	public Options(ResourceProvider resolver)
	{
		target = new ParseState(resolver);
	}
	
	public final void setTarget(ParseState value)
	{
		target = value;
	}
	
	public final boolean isEnabled()
	{
		return enabled;
	}
	
	public final void setSettings(TextState value)
	{
		// A null argument installs a fresh default TextState, so getSettings never returns null.
		this.settings = value == null ? new TextState() : value;
	}
	
	public final TextState getSettings()
	{
		return settings;
	}
	
	/**
	 * Sets the level.
	 * 
	 * @param value
	 *            new level (0-100)
	 */
	public final void setLevel(int value)
	{
		// Bounds are inclusive: 0 and 100 pass, while -1 or 101 throws and keeps the previous
		// level.
		if(value < 0 || value > 100)
			throw new IllegalArgumentException("value");
		
		level = value;
	}
	
	public final void setEnabled(boolean value)
	{
		enabled = value;
	}
	
	public final int getLevel()
	{
		return level;
	}
	
	public final ParseState getTarget()
	{
		return target;
	}
}
