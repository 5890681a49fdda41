/*
 * Builds request objects that wrap a digest together with its algorithm identifier and the
 * factory's policy, certificate flag and extensions.
 */
package app.codec;

public final class DigestEngineFactory {
    private Version policy;
    private ProviderFactory certReq;
    private OrderedEntryTable extensions = new OrderedEntryTable();

    public final EcKeyView createRequest(String digestAlgorithmOid, byte[] digest) {
        // Only the algorithm OID is checked, and the digest array is passed on as given.
        if (digestAlgorithmOid == null) {
            throw new IllegalArgumentException("No digest algorithm specified");
        }
        Version selector = new Version(digestAlgorithmOid);
        PairSequence2 info = new PairSequence2(selector, EmptyStreamFilter.INSTANCE);
        PairBlob sequence = new PairBlob(info, digest);
        // An empty extension table is passed as null rather than as an empty array.
        PoolSnapshot entries = !this.extensions.isEmpty() ? this.extensions.toArray() : null;
        return new EcKeyView(new TBSRecord(sequence, this.policy, this.certReq, entries));
    }

    /**
     * Until this is called, createRequest passes a null certReq.
     */
    public final void requestCertificate() {
        this.certReq = ProviderFactory.create(true);
    }
}
