/*
 * Supplies a context made of the given resource provider and a path painter built once from the
 * constructor arguments, both returned unchanged.
 */
package app.codec;

final class SessionHolder implements ContextProvider {
	
    private ResourceProvider owner;
    private TimedSegment engine;

    public SessionHolder(long l, Bounds bounds, FontHeader iterator, ResourceProvider provider) {
        owner = provider;
        engine = new TimedSegment(l, bounds, iterator);
    }

    @Override
    public final ResourceProvider getResourceProvider() {
        return owner;
    }

    @Override
    public final PathPainter getPathPainter() {
        return engine;
    }

    @Override
    public final ListTransformer getListTransformer() {
        // Each call creates a new instance, unlike the painter.
        return new WordWrapper();
    }
}
