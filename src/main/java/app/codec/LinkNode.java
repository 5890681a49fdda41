/*
 * Declares a singly linked chain: each node stores and reports its successor node.
 */
package app.codec;

public interface LinkNode
{
	public void setNext(LinkNode next);

	public LinkNode next();
}
