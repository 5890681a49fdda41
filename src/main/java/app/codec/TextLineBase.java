package app.codec;

/**
 * Base of a line of laid-out text; TextLine adds nothing to it.
 */
public abstract class TextLineBase {
}
