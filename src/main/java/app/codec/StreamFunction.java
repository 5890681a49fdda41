/*
 * Abstract contract to build a styled node from values and colors, and to write itself out.
 */
package app.codec;

abstract class StreamFunction
{
	public abstract StyledNode build(long[] values, RgbColor[] colors) throws Exception ;

	public abstract void writeTo(PenReader bufferHelper, int formatFlag) throws Exception;
}
