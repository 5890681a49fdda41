/*
 * Node holding a fixed int; accept calls onRelation, then ParentNode's accept, then onEnd, so
 * inner visits fall between them.
 */
package app.codec;

public final class IntValue extends ParentNode
{
	private int value;
	
	public IntValue(int value)
	{
		this.value = value;
	}
	
	@Override
	public final void accept(DocumentVisitor visitor)
	{
		visitor.onRelation(this);
		super.accept(visitor);
		visitor.onEnd();
	}
	
	public final int getValue()
	{
		return value;
	}
}
