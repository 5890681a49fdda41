package app.codec;

public final class DigestEngineFactory {
    private Version provider;
    private ProviderFactory factory;
    private OrderedEntryTable pool = new OrderedEntryTable();

    public final EcKeyView createDigest(String algorithmName, byte[] digest) {
        if (algorithmName == null) {
            throw new IllegalArgumentException("No digest algorithm specified");
        }
        Version selector = new Version(algorithmName);
        PairSequence2 info = new PairSequence2(selector, EmptyStreamFilter.INSTANCE);
        PairBlob sequence = new PairBlob(info, digest);
        // An empty pool is passed on as null rather than as an empty snapshot.
        PoolSnapshot entries = !this.pool.isEmpty() ? this.pool.toArray() : null;
        return new EcKeyView(new TBSRecord(sequence, this.provider, this.factory, entries));
    }

    /**
     * Until this is called, createDigest passes a null factory.
     */
    public final void initFactory() {
        this.factory = ProviderFactory.create(true);
    }
}
