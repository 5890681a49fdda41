/*
 * Passes the flag to the superclass and keeps its own copy for getFlag.
 */
package app.codec;

public class FlagHolder extends AsymmetricKeyParams 
{       
	boolean flag;

	public FlagHolder(boolean flag)
	{
		super(flag);
		this.flag = flag;
	}	

	public final boolean getFlag()
	{
		return flag;
	}
}
