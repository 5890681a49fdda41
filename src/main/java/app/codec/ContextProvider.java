/*
 * Exposes a context's resource provider, path painter and list transformer.
 */
package app.codec;

public interface ContextProvider
{
	ResourceProvider getResourceProvider();

	PathPainter getPathPainter();

	ListTransformer getListTransformer();
}
