/*
 * Tree node that owns an ordered list of Linkable children and a link to its own parent. Adding a
 * child at the front or the end first points the child's parent back at this node, and accept
 * passes the visitor to each child in list order.
 */
package app.codec;

import java.util.ArrayList;

public abstract class ParentNode implements Linkable
{
	private Linkable parent;
	private ArrayList children;
	
	public final Linkable getParent()
	{
		return this.parent;
	}
	
	@Override
	public final void setParent(final Linkable e)
	{
		this.parent = e;
	}
	
	@Override
	public void accept(final DocumentVisitor visitor)
	{
		// Only the children are visited, not this node itself.
		for (var e : this.children) ((Linkable) e).accept(visitor);
	}
	
	public final void prependChild(final Linkable e)
	{
		e.setParent(this);
		// Inserting at index 0 shifts every existing child up one place.
		this.children.add(0, e);
	}
	
	public final int appendChild(final Linkable e)
	{
		// Also makes this node the child's parent before delegating to Lists.addAndGetIndex.
		e.setParent(this);
		return Lists.addAndGetIndex(this.children, e);
	}
	
	public ParentNode()
	{
		this.children = new ArrayList();
	}
}
