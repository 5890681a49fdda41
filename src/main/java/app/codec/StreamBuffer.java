/*
 * Buffers a data stream's bytes from its starting position, skips a recognised byte order mark,
 * and decodes the rest into text read one char at a time. When the text runs out, hasMoreChars
 * grows the buffer and decodes again from the start. A budget of 512 chars, on by default, caps
 * reading until applyLimit, reset or rewind refills it.
 */
package app.codec;

public final class StreamBuffer {
	
	private static byte[][] magicTable = new byte[][] {
			ArrayUtils4.EMPTY,
			ByteOrderMarks.FIRST,
			ByteOrderMarks.SECOND,
			ByteOrderMarks.THIRD,
			ByteOrderMarks.FOURTH,
			ByteOrderMarks.FIFTH,
			ByteOrderMarks.SIXTH
	};
	
	private int dataStart;
	private int offset;
	private int charPos;
	private int unreadCount;
	
	
	private byte[] buffer = ArrayUtils4.EMPTY;
	private DataStream source;
	private long baseOffset;
	private HashProvider decoder;
	private boolean limitEnabled = true;
	private int bufferLength, matchIndex = 0;
	private String text;
	
	public StreamBuffer(DataStream source) throws Exception {
		this(source, null);
	}

	/**
	 * Tries the marks from last to first, so a mark listed later wins. The empty entry at index 0
	 * always matches, which leaves dataStart at 0 when no other mark fits. Only a match on the
	 * fifth mark moves the seek offset past the mark.
	 */
	private void findSignature() {
		if (bufferLength < ByteOrderMarks.FIFTH.length) {
			return; // Not enough bytes for BOM
		}
		
		for (matchIndex = magicTable.length - 1; matchIndex >= 0; matchIndex--) {
			byte[] b = magicTable[matchIndex];
			dataStart = b.length;
			int i = 0; 
			while (i < dataStart && b[i] == buffer[i]) {
				i++;
			}
			
			if (i == dataStart) {
				break;
			}
		}
		
		offset = matchIndex == 5 ? dataStart : 0;
	}

	private boolean fillBuffer() throws Exception {
		if (isBufferFull()) {
			return false;
		}
		
		int bl = bufferLength;

		// Each call re-reads everything from baseOffset into a larger array: 512 bytes, then 2048,
		// then 8192.
		buffer = new byte[buffer.length == 0 ? 512 : buffer.length * 4];
		source.seekTo(baseOffset);
		bufferLength = 0;
		
		for (int read; (read = source.readBytes(
				buffer, 
				bufferLength, 
				buffer.length - bufferLength)) != 0;) {
			bufferLength += read;
		}
				
		// True only if this round read more bytes than the previous one.
		return bufferLength > bl;
	}

	// true once the whole source fit into the buffer
	private boolean isBufferFull() {
		return bufferLength != buffer.length;
	}
	
	public final boolean startsWithAscii(String aValue) {
		if (bufferLength < aValue.length()) {
			return false;
		}
		
		int i = 0; 
		while (i < aValue.length()) {
			if ((buffer[i] & 0xff) != aValue.charAt(i)) {
				return false;
			}
			
			i++;
		}
		
		return true;
	}

	public final boolean containsText(String fragment) {
		// The bound passed here is capped at 512 and never exceeds the text length.
		return StringUtils4.indexOfSubstring(
				text, 
				fragment, 
				Math.min(
						text.length(),
						512)) != -1;
	}

	public final void disableLimit() {
		limitEnabled = false;
	}

	public final char readChar() throws Exception {
		if (!hasMoreChars()) {
			// Returns the char 0 when nothing is left or the budget is spent.
			return 0; 
		}

		unreadCount--;
		return text.charAt(charPos++);
	}

	public final void decodeText() throws Exception {
		rewind();
		text = decoder.getString(buffer, dataStart, bufferLength - dataStart);
	}

	public final HashProvider getDecoder() {
		return decoder;
	}

	public final boolean startsWithBytes(byte[] b) {
		if (bufferLength < b.length) {
			return false;
		}
		
		for (int i = 0; i < b.length; i++) {
			if (buffer[i] != b[i]) {
				return false;
			}
		}
		
		return true;
	}
	public final boolean hasMoreChars() throws Exception {
		if (limitEnabled && unreadCount <= 0) {
			return false;
		}

		if (charPos < text.length()) {
			return true;
		}

		// The text is rebuilt from dataStart, so charPos still counts from the same start.
		if (!isBufferFull() && fillBuffer()) {
			text = decoder.getString(buffer, dataStart, bufferLength - dataStart);
		}
		
		return charPos < text.length();
	}

	public final void seekToMark() throws Exception {
		source.seekTo(baseOffset + offset);
	}

	public final void applyLimit() {
		if (limitEnabled) {
			unreadCount = 512;
		}
	}

	public final void reset() {
		charPos = 0;
		limitEnabled = true;
		applyLimit();
	}

	public final DataStream getSource() {
		return source;
	}

	public final void decodeRest() throws Exception {
		rewind();
		text = decoder.getString(buffer, dataStart, bufferLength - dataStart);
	}

	public final void rewind() throws Exception {
		// This leaves text null, so decodeText or decodeRest must run before chars are read again.
		source.seekTo(baseOffset);
		text = null;
		charPos = 0;
		limitEnabled = true;
		applyLimit();
	}

	public final void unread() {
		unreadCount++;
		charPos--;
	}

	public StreamBuffer(DataStream source, HashProvider decoder) throws Exception {
		applyLimit();
		this.source = source;
		this.baseOffset = source.getPosition();
		// fillBuffer seeks back to baseOffset itself, so any reading done during detection does
		// not shift the buffered bytes.
		this.decoder = decoder != null ? decoder : ByteSource.detectEncoding(this.source);
		fillBuffer();
		findSignature();
		text = this.decoder.getString(buffer, dataStart, bufferLength - dataStart);
	}
}
