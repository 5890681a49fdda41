package app.codec;

abstract class ChannelSpec
{
	private int id;
	private int offset;
	private ImageContext output;
	private int length;
	
	protected ChannelSpec(int id, int offset, int length, ImageContext codec)
	{
		this.id = id;
		this.offset = offset;
		output = codec;
		this.length = length;
	}
	
	public final int getOffset()
	{
		return offset;
	}
	
	public final ImageContext getOutput()
	{
		return output;
	}
	
	public final int getLength()
	{
		return length;
	}
	
	public final byte[] toBytes() throws Exception
	{
		// The stream is created fresh for each call and closed in finally even when write throws.
		MemoryStream ms = new MemoryStream();
		try
		{
			write(new ByteWriter(ms));
			// The bytes are taken before the stream is closed.
			return ms.toArray();
		}
		finally { ms.close(); }
	}
	
	public abstract void write(ByteWriter output) throws Exception;
	
	public final int getId()
	{
		return id;
	}
}
