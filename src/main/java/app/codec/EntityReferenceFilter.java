/*
 * Keeps only the descriptors whose getKind() returns 5, over the sorted nodes given.
 */
package app.codec;

final class EntityReferenceFilter extends SortedItemFilter {
    EntityReferenceFilter(ComparableNode[] nodes) {
        super(nodes);
    }

    @Override
    protected final boolean matches3(MemberAccessor descriptor) {
        return descriptor.getKind() == 5;
    }
}
