/*
 * Typed view over the inherited items list, casting each item to TaggedValue2.
 */
package app.codec;

final class EntryList extends ElementList4
{
	final TaggedValue2 itemAt(int index)
	{
		return (TaggedValue2) items.get(index);
	}
}
