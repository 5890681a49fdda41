package app.codec;

/**
 * Base of the writer option sets that hand a resource provider on to the writer.
 */
public abstract class ProviderBase extends DefaultTransformProvider {
}
