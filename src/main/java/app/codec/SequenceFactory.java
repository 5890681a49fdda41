/*
 * Picks an encoder for an item list. A zero or negative count returns one shared instance, while a
 * positive count gets a new CmapTable or DerSequence wrapping the list.
 */
package app.codec;

final class SequenceFactory {

    static final Asn1Sequence NO_OP_FILTER = new LengthCachingSequence();
    static final Asn1Set DEFAULT_FILTER = new CachedSequence();

    static Asn1Set createReader(ItemList itemList) {
        if (itemList.getCount() <= 0) {
            return DEFAULT_FILTER;
        }
        return new CmapTable(itemList);
    }

    static Asn1Sequence createWriter(ItemList itemList) {
        if (itemList.getCount() <= 0) {
            return NO_OP_FILTER;
        }
        return new DerSequence(itemList);
    }
}
