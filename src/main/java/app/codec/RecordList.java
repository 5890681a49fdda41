/*
 * Typed view over the inherited items list, casting each item to PathCommandList.
 */
package app.codec;

public final class RecordList extends ElementList4
{
	public final PathCommandList itemAt(int index)
	{
		return (PathCommandList)items.get(index);
	}
}
