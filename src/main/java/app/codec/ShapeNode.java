/*
 * Base for visitable shape elements that remember their owning container. copy uses clone and
 * rethrows CloneNotSupportedException as IllegalStateException.
 */
package app.codec;

public abstract class ShapeNode implements Cloneable
{
	private NodeContainer owner = null;

	protected Object cloneSelf()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public abstract void apply(ElementVisitor pathCommandHandler) throws Exception;

	public final void setOwner(NodeContainer owner)
	{
		this.owner = owner;
	}

	public final NodeContainer getOwner()
	{
		return owner;
	}

	public ShapeNode copy()
	{
		return (ShapeNode) cloneSelf();
	}
}
