package app.codec;

/**
 * Base of the option sets an image or metafile export takes.
 */
public abstract class BaseOptions extends DefaultTransformProvider {
}
