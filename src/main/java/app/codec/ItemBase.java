package app.codec;

/**
 * Base of the option sets that carry a text and an alias (see {@link TextItem}).
 */
public abstract class ItemBase extends DefaultTransformProvider {
}
