package app.codec;

class CompressionState
{
	private int bitWidth;
	private int literalCount;
	private int clearCode;
	private int maxCode;
	private int resetCode;
	private int firstCode;
	private AdaptiveHuffmanTree lengthEncoder;
	private AdaptiveHuffmanTree distanceEncoder;
	private AdaptiveHuffmanTree literalEncoder;
	private byte[] table;
	
	final int getLiteralCount()
	{
		return this.literalCount;
	}
	
	final int getClearCode()
	{
		return this.clearCode;
	}
	
	final long getMaxCode()
	{
		return this.maxCode;
	}
	
	final int getFirstCode()
	{
		return this.firstCode;
	}
	
	final AdaptiveHuffmanTree getLiteralEncoder()
	{
		return this.literalEncoder;
	}
	
	final AdaptiveHuffmanTree getLengthEncoder()
	{
		return this.lengthEncoder;
	}
	
	final byte[] getTable()
	{
		return this.table;
	}
	
	/**
	 * The byte-pair index of the encoder's window (MatchWindow); the decoder keeps none.
	 */
	IntObjectMap getHashTable()
	{
		return null;
	}
	
	final AdaptiveHuffmanTree getDistanceEncoder()
	{
		return this.distanceEncoder;
	}
	
	final int getWorkSize()
	{
		// The requested width plus the 0x1c00-byte table.
		return this.bitWidth + 0x1c00;
	}
	
	private void initDistanceEncoder(final BitWriter2 cache)
	{
		this.distanceEncoder = new AdaptiveHuffmanTree(8, cache);
		// Each of the 8 symbols is seeded twice before use.
		for (var i = 0; i < 2; i++)
		{
			for (var j = 0; j < 8; j++)
			{
				this.distanceEncoder.update(j);
			}
		}
	}
	
	private void buildTable()
	{
		var index = 0;
		this.table = new byte[0x1c00];
		// 32 × 96 byte pairs fill 6144 bytes and 256 × 4 repeats fill the remaining 1024, exactly
		// the 0x1c00 size.
		for (var a = (byte) 0; (a & 0xFF) < 0x20; a++)
		{
			for (var b = (byte) 0; (b & 0xFF) < 0x60; b++)
			{
				this.table[index++] = a;
				this.table[index++] = b;
			}
		}
		for (var i = 0; i < 256; i++)
		{
			var value = (byte) i;
			this.table[index++] = value;
			this.table[index++] = value;
			this.table[index++] = value;
			this.table[index++] = value;
		}
	}
	
	private void initLengthEncoder(final BitWriter2 cache)
	{
		this.lengthEncoder = new AdaptiveHuffmanTree(resetCode, cache);
		this.lengthEncoder.update(256);
		this.lengthEncoder.update(257);
		// Seeds 256 and 257 once, literalCount twelve times and firstCode six times. All of these
		// lie below resetCode.
		for (var i = 0; i < (9 + 3); i++)
		{
			this.lengthEncoder.update(literalCount);
		}
		for (var i = 0; i < (5 + 1); i++)
		{
			this.lengthEncoder.update(firstCode);
		}
	}

	// Grows the code range in steps of three bits until it covers the requested width.
	private void computeBitWidth()
	{
		this.maxCode = 8;
		var bits = 1;
		var mask = 1;
		while (maxCode < bitWidth)
		{
			bits++;
			mask = (1 << (3 * bits)) + 1;
			maxCode = mask - 1;
		}
		// Example: bitWidth 100 stops at bits 3 with maxCode 512. That makes literalCount 280,
		// firstCode 281, clearCode 282 and resetCode 283.
		literalCount = 256 + bits * 8;
		firstCode = literalCount + 1;
		clearCode = firstCode + 1;
		resetCode = clearCode + 1;
	}

	private void initLiteralEncoder(final BitWriter2 cache)
	{
		literalEncoder = new AdaptiveHuffmanTree(8, cache);
		for (var i = 0; i < 2; i++)
		{
			for (var j = 0; j < 8; j++)
			{
				literalEncoder.update(j);
			}
		}
	}

	CompressionState(final int bitWidth, final BitWriter2 workBuffer)
	{
		this.bitWidth = bitWidth;
		// Must run first, because the length encoder's alphabet size and seed symbols come from
		// the codes it sets.
		this.computeBitWidth();
		this.initDistanceEncoder(workBuffer);
		this.initLiteralEncoder(workBuffer);
		this.initLengthEncoder(workBuffer);
		this.buildTable();
	}
}
