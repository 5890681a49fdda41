/*
 * Gives each added entry a sequential id starting at 0, records it as a SourcePosition under this
 * registry's name, and reports additions and bindings to one listener.
 */
package app.codec;

import java.util.ArrayList;

final class EntryRegistry
{
	
	private int nextId = 0;
	private ArrayList items = new ArrayList();
	private String name;
	private int index;
	private ItemListener listener;

	public EntryRegistry(String name, int index, ItemListener listener)
	{
		this.name = name;
		this.index = index;
		this.listener = listener;
	}


	public final int add(IndexedName2 entry)
	{
		// Post-increment, so the first call returns 0, the second returns 1, and so on.
		int newId = this.nextId++;
		SourcePosition entryRef = new SourcePosition(newId, this.name, entry.getIndex());
		Lists.addAndGetIndex(this.items, entryRef);
		this.listener.onAdded(entryRef);
		return newId;
	}

	public final ArrayList getItems()
	{
		return this.items;
	}


	public final int getIndex()
	{
		return this.index;
	}
	

	public final void notifyItem(LinkAnnotation sourceObj, PdfNameEntry targetRef)
	{
		// A target index of 0 produces no binding and no listener call.
		if (targetRef.getIndex() == 0)
		{
			return;
		}

		NamedBinding bindingInfo = new NamedBinding(this.name, sourceObj, targetRef.getIndex());
		this.listener.onBinding(bindingInfo);
	}
}
