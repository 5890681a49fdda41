/*
 * Holds data for a compressor behind a 7168-byte preset area copied from the inherited table, and
 * indexes two-byte sequences so that earlier matches can be found. The constructor builds the
 * combined array and hashes every pair inside the preset area. updateHash, matchLength, byteAt and
 * readShort then all address that array, where data byte n sits at index 7168 + n.
 */
package app.codec;

final class MatchWindow extends CompressionState{
	private byte[] window;
	private IntObjectMap hashTable;
	
	@Override
	final IntObjectMap getHashTable(){
		return this.hashTable;
	}
	
	/**
	 * Places the data behind a 7168-byte preset area and indexes that area.
	 */
	MatchWindow(final byte[] window, final BitWriter destination){
		super(window.length, destination);
		
		this.hashTable = new IntObjectMap();
		this.window = new byte[window.length + 7168];
		// write the dictionary window and the actual window of data
		System.arraycopy(getTable(), 0, this.window, 0, getTable().length);
		System.arraycopy(window, 0, this.window, 7168, window.length);
		// Starts at 1 because each hash needs the byte before it; positions 1 to 7167 cover the
		// pairs starting at 0 to 7166, all inside the preset area.
		for(int i = 1; i < 7168; i++){
			this.updateHash(i);
		}
	}
	
	final int matchLength(int a, int b, final int max){
		int len = 0;
		// Stops at the first differing byte or at max; comparing "abcx" with "abcy" gives 3.
		while(len < max && this.window[a++] == this.window[b++]){
			len++;
		}
		return len;
	}
	
	/**
	 * Links the byte pair ending at the given position into the hash table.
	 */
	final void updateHash(final int position){
		if(position <= 0){
			return;
		}
		// The key is the previous byte shifted up eight bits OR the current byte, so bytes 0x41
		// and 0x42 give 0x4142, always within 0 to 0xFFFF.
		final int data =(((short)((int)this.window[position - 1] & 0xFF)) & 0xFFFF) << 8 |((this.window[position] & 0xFF));
		final IntNode list = (IntNode)this.hashTable.get(data);
		// The new node is prepended to the existing chain, so a lookup sees the most recent start
		// position first.
		this.hashTable.put(data, new IntNode(position - 1, list));
	}
	
	final byte byteAt(final int position){
		return this.window[position];
	}
	
	final int readShort(final int position){
		// Reads high byte first, the same order updateHash uses for its keys.
		return(this.window[position] & 0xFF) << 8 |(this.window[position + 1] & 0xFF);
	}
	
}
