package app.codec;

import java.io.IOException;

public class LittleEndianWriter{
	
	private DataStream output;
	private HashProvider encoder;
	private byte[] buffer;
	
	public LittleEndianWriter(final DataStream output){
		super();
		this.encoder = HashProvider.getUnicode();
		this.output = output;
		this.buffer = new byte[16];
	}
	
	/**
	 * @param input The target to write to.
	 * @param encoding The encoder used for character data.
	 */
	public LittleEndianWriter(final DataStream input, final HashProvider encoding){
		this(input);
		this.encoder = encoding;
	}
	
	public final void close() throws Exception{
		this.output.finish();
	}
	
	public final void flush() throws IOException{
		this.output.flush();
	}
	
	/**
	 * Write the value to the stream.
	 * @param value
	 */
	public final void writeByte(final byte value) throws Exception{
		// the buffer
		this.buffer[0] = value;
		// write the buffered bytes
		this.output.writeBytes(this.buffer, 0, 1);
	}
	
	/**
	 * Write the value to the stream.
	 * @param value
	 */
	public final void writeBytes(final byte[] value) throws Exception{
		this.output.writeBytes(value, 0, value.length);
	}
	
	/**
	 * Writes a little-endian 64-bit value.
	 * @param value
	 */
	public final void writeLong(final long value) throws Exception{
		// write a uint64_t to stream
		this.writeIntLE((int)value);
		this.writeIntLE((int)(value >>> 32));
	}
	
	public final void writeShort(final short value) throws Exception{
		// write a short to the stream
		this.writeShortLE(value);
	}
	
	/**
	 * Writes a little-endian 16-bit value.
	 * @param value
	 */
	public final void writeShortLE(final short value) throws Exception{
		// the buffer
		this.buffer[0] = (byte)(value);
		this.buffer[1] = (byte)(value >>> 8);
		// write the buffered bytes
		this.output.writeBytes(this.buffer, 0, 2);
	}
	
	/**
	 * Writes the characters using the current encoder.
	 * @param text
	 */
	public final void writeChars(final char[] text) throws Exception{
		// if the text is empty return
		if(text.length == 0){
			return;
		}
		// write the bytes with the desired encoding
		final byte[] encodedBytes = this.encoder.getBytes(text);
		this.writeBytes(encodedBytes);
	}
	
	/**
	 * Writes a segment of the buffer.
	 */
	public final void writeRange(final byte[] buffer, final int offset, final int length) throws Exception{
		this.output.writeBytes(buffer, offset, length);
	}
	
	public final void writeInt(final int value) throws Exception{
		// write a int to the stream
		this.writeIntLE(value);
	}
	
	/**
	 * Writes a little-endian 32-bit value.
	 * @param value
	 */
	public final void writeIntLE(final int value) throws Exception{
		// the buffer
		this.buffer[0] = (byte)(value);
		this.buffer[1] = (byte)(value >>>  8);
		this.buffer[2] = (byte)(value >>> 16);
		this.buffer[3] = (byte)(value >>> 24);
		// write the buffered bytes
		this.output.writeBytes(this.buffer, 0, 4);
	}
	
	public final void writeInt16(final short value) throws Exception{
		this.writeShortLE(value);
	}
	
	public final void writeUInt16(final short value) throws Exception{
		this.writeShortLE(value);
	}
	
	public final void writeInt32(final int value) throws Exception{
		this.writeIntLE(value);
	}
	
	public final void writeUInt32(final int value) throws Exception{
		this.writeIntLE(value);
	}
	
	public final void writeUInt(final int value) throws Exception{
		this.writeIntLE(value);
	}
	
	public final void writeInt64(final long value) throws Exception{
		this.writeLong(value);
	}
	
	public final DataStream getOutput(){
		return this.output;
	}
	
	public final long readTrailerLong() throws Exception{
		return this.output.seekFrom(18L, 1);
	}
	
}
