/*
 * Buffers in memory the body bytes written through getWriter. It then emits either a named header
 * or a body that holds the buffered size plus 16, the data and a closing byte.
 */
package app.codec;

class StreamedObject
{
	private boolean written;
	private MemoryStream table = new MemoryStream();
		
	private XlEncoder stream = new XlEncoder(table);
	private String name;

	StreamedObject(String name) throws Exception
	{
		this.name = name;
	}

	final void writeHeader(XlEncoder bw) throws Exception
	{
		bw.writeString(this.name);
		bw.writeTaggedByte((byte) 0x8B);
		bw.writeRawByte((byte) 0x5E);
	}

	final String getName()
	{
		return this.name;
	}

	final XlEncoder getWriter()
	{
		return this.stream;
	}

	void writeBody(XlEncoder bw) throws Exception
	{
		bw.writeString(this.name);
		bw.writeTaggedByte((byte) 0x8B);
		bw.writeRawByte((byte) 0x5B);
		bw.writeTaggedUint32((int) ((int) this.table.size() & 0xffffffffL) + 16);
		bw.writeTaggedByte((byte) 0x8C);
		bw.writeRawByte((byte) 0x5C);
		bw.writeStreamData(this.table);
		bw.writeRawByte((byte) 0x5D);
	}
	
	final void writeOnce(XlEncoder bw) throws Exception
	{
		// written is set only after writeBody returns, so a failed write can be retried and a
		// successful one is never repeated.
		if (this.written)
		{
			return;
		}
		
		this.writeBody(bw);
		this.written = true;
	}
}
