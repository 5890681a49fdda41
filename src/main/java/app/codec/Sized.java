package app.codec;

/**
 * The size is exposed as a CharSource, not as a number.
 */
public interface Sized
{
	CharSource getSize();
}
