package app.codec;

class CompressionState
{
	private int dataLength;
	private int repeat2Code;
	private int repeat6Code;
	private int maxDistance;
	private int symbolCount;
	private int repeat4Code;
	private AdaptiveHuffmanTree symbolTree;
	private AdaptiveHuffmanTree lengthTree;
	private AdaptiveHuffmanTree distanceTree;
	private byte[] table;
	
	final int getRepeat2Code()
	{
		return this.repeat2Code;
	}
	
	final int getRepeat6Code()
	{
		return this.repeat6Code;
	}
	
	final long getMaxDistance()
	{
		return this.maxDistance;
	}
	
	final int getRepeat4Code()
	{
		return this.repeat4Code;
	}
	
	final AdaptiveHuffmanTree getDistanceTree()
	{
		return this.distanceTree;
	}
	
	final AdaptiveHuffmanTree getSymbolTree()
	{
		return this.symbolTree;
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
	
	final AdaptiveHuffmanTree getLengthTree()
	{
		return this.lengthTree;
	}
	
	final int getWorkSize()
	{
		// The data length plus the 0x1c00-byte table.
		return this.dataLength + 0x1c00;
	}
	
	private void initLengthTree(final BitWriter2 cache)
	{
		this.lengthTree = new AdaptiveHuffmanTree(8, cache);
		// Each of the 8 symbols is seeded twice before use.
		for (var i = 0; i < 2; i++)
		{
			for (var j = 0; j < 8; j++)
			{
				this.lengthTree.update(j);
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
	
	private void initSymbolTree(final BitWriter2 cache)
	{
		this.symbolTree = new AdaptiveHuffmanTree(symbolCount, cache);
		this.symbolTree.update(256);
		this.symbolTree.update(257);
		// Seeds 256 and 257 once, repeat2Code twelve times and repeat4Code six times. All of these
		// lie below symbolCount.
		for (var i = 0; i < (9 + 3); i++)
		{
			this.symbolTree.update(repeat2Code);
		}
		for (var i = 0; i < (5 + 1); i++)
		{
			this.symbolTree.update(repeat4Code);
		}
	}

	// Grows the distance range in steps of three bits until it covers the data length.
	private void computeCodes()
	{
		this.maxDistance = 8;
		var bits = 1;
		var mask = 1;
		while (maxDistance < dataLength)
		{
			bits++;
			mask = (1 << (3 * bits)) + 1;
			maxDistance = mask - 1;
		}
		// Example: dataLength 100 stops at bits 3 with maxDistance 512. That makes repeat2Code 280,
		// repeat4Code 281, repeat6Code 282 and symbolCount 283.
		repeat2Code = 256 + bits * 8;
		repeat4Code = repeat2Code + 1;
		repeat6Code = repeat4Code + 1;
		symbolCount = repeat6Code + 1;
	}

	private void initDistanceTree(final BitWriter2 cache)
	{
		distanceTree = new AdaptiveHuffmanTree(8, cache);
		for (var i = 0; i < 2; i++)
		{
			for (var j = 0; j < 8; j++)
			{
				distanceTree.update(j);
			}
		}
	}

	CompressionState(final int dataLength, final BitWriter2 workBuffer)
	{
		this.dataLength = dataLength;
		// Must run first, because the symbol tree's alphabet size and seed symbols come from
		// the codes it sets.
		this.computeCodes();
		this.initLengthTree(workBuffer);
		this.initDistanceTree(workBuffer);
		this.initSymbolTree(workBuffer);
		this.buildTable();
	}
}
