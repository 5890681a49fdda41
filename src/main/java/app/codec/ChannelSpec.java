/*
 * Holds a platform id, encoding id, length and ImageContext fixed at construction; subclasses
 * implement write, and toBytes serializes by running write through a ByteWriter over an in-memory
 * stream.
 */
package app.codec;

abstract class ChannelSpec
{
	private int platformId;
	private int encodingId;
	private ImageContext output;
	private int length;
	
	protected ChannelSpec(int platformId, int encodingId, int length, ImageContext codec)
	{
		this.platformId = platformId;
		this.encodingId = encodingId;
		output = codec;
		this.length = length;
	}
	
	public final int getEncodingId()
	{
		return encodingId;
	}
	
	public final ImageContext getOutput()
	{
		return output;
	}
	
	public final int getLength()
	{
		return length;
	}
	
	/**
	 * The array is read before the finally block closes the stream, and the close runs whether
	 * write returns or throws.
	 */
	public final byte[] toBytes() throws Exception
	{
		MemoryStream ms = new MemoryStream();
		try
		{
			write(new ByteWriter(ms));
			return ms.toArray();
		}
		finally { ms.close(); }
	}
	
	public abstract void write(ByteWriter output) throws Exception;
	
	public final int getPlatformId()
	{
		return platformId;
	}
}
