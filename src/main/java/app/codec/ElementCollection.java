/*
 * Typed accessor that casts entries of the inherited items list to SubsetEntry.
 */
package app.codec;

final class ElementCollection extends ElementList4 {
	final SubsetEntry itemAt(int index) {
		return (SubsetEntry) items.get(index);
	}
}
