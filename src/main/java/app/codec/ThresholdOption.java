/*
 * Option set with a level that starts at 95 and must stay within 0 to 100 inclusive, plus a
 * ParseState configuration built from the supplied provider.
 */
package app.codec;

public final class ThresholdOption extends BaseOptions{
	
	/**
	 * The level, between 0 and 100.
	 */
	private int level;
	
	private ParseState config;
	
	/**
	 * Initializes a new instance of this class with a level of 95.
	 */
	public ThresholdOption(ResourceProvider provider){
		this.level = 95;
		this.config = new ParseState(provider);
	}
	
	public final ParseState getConfig(){
		return this.config;
	}
	
	public final void setConfig(final ParseState config){
		this.config = config;
	}
	
	/**
	 * @param level A value between 0 and 100.
	 */
	public final void setLevel(final int level){
		// 0 and 100 pass; anything outside throws before the level changes.
		if(level < 0 || level > 100){
			throw new IllegalArgumentException("value");
		}
		this.level = level;
	}
	
	public final int getLevel(){
		return this.level;
	}
	
}
