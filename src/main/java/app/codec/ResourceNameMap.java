/*
 * Visits a document's field codes and keeps, keyed by each field's value, the name of an
 * IndexedName following the field, for lookup through nameAt.
 */
package app.codec;

final class ResourceNameMap extends DocumentVisitor
{
	private IntObjectMap names = new IntObjectMap();

	public final String nameAt(int index) { return ((String)names.get(index)); }

	@Override
	public final void onFieldCode(final ValueNode field)
	{
		var name = ClassCache.findOfType(field.getNext(), IndexedName.class);

		// A field with no IndexedName after it adds nothing.
		if (name != null) {
			names.add(field.getValue(), name.getName());
		}
	}
}
