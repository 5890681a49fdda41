/*
 * Base for lists whose count is fixed at construction, while subclasses supply the item list.
 */
package app.codec;

import java.util.ArrayList;

public abstract class ListBase
{
	private int count;
	
	public final int getCount()
	{
		return this.count;
	}
	
	abstract ArrayList getItems();
	
	protected ListBase()
	{
		this(0);
	}
	
	protected ListBase(final int count)
	{
		this.count = count;
	}
}
