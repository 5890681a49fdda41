package app.codec;

/**
 * The size is exposed as a location, not as a number.
 */
public interface Sized
{
	ParseLocator getSize();
}
