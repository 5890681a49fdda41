package app.codec;

/**
 * Base of the option sets that carry a resource folder and its alias (see {@link TextItem}).
 */
public abstract class ItemBase extends DefaultTransformProvider {
}
