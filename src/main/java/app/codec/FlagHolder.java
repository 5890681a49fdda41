package app.codec;

/**
 * flag has no setter, but it is package-private, so other app.codec classes can still change it.
 */
public class FlagHolder implements Marker 
{       
	boolean flag;

	public FlagHolder(boolean flag)
	{
		this.flag = flag;
	}	

	public final boolean getFlag()
	{
		return flag;
	}
}
