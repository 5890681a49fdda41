/*
 * Concrete final subclass of TextLineBase that adds no members of its own.
 */
package app.codec;

public final class TextLine extends TextLineBase {
}
