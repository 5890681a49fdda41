/*
 * Pairs a resource sequence with raw bytes and encodes them as a two-item DER sequence, with the
 * resources first and then the bytes as an octet string.
 */
package app.codec;

public final class ResourcePattern extends AbstractAsn1Object {
    private byte[] data;
    private PairSequence2 resources;

    public ResourcePattern(PairSequence2 resources, byte[] data) {
        this.data = data;
        this.resources = resources;
    }

    @Override
    public final Asn1Object getObject() {
        ItemList items = new ItemList();
        items.addItem(this.resources);
        items.addItem(new DerOctetString2(this.data));
        return new DerSequence(items);
    }
}
