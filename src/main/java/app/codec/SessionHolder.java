package app.codec;

final class SessionHolder implements ContextProvider {
	
    private ResourceProvider owner;
    private TimedSegment engine;

    public SessionHolder(long l, Bounds bounds, FontHeader iterator, ResourceProvider provider) {
        owner = provider;
        // Built once here, so getEngine returns the same engine on every call.
        engine = new TimedSegment(l, bounds, iterator);
    }

    @Override
    public final ResourceProvider getOwner() {
        return owner;
    }

    @Override
    public final PathPainter getEngine() {
        return engine;
    }

    @Override
    public final ListTransformer createCursor() {
        return new WordWrapper();
    }
}
