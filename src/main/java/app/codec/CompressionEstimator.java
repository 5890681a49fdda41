/*
 * Scores a byte buffer by mapping each byte through a per-byte class table, sliding the classes
 * through a three-value window and counting how many window values appear in a sorted int table.
 * scoreBytes builds a fresh ByteScorer for each call, which matters because a scorer's read
 * position and counters are never reset. The hit ratio is then turned into a small integer score.
 */
package app.codec;

public abstract class CompressionEstimator extends Labeled{
	
	static int scoreBytes(ByteSource bytes, int[] table, byte[] byticl) {
	return	new ByteScorer(table, byticl).score(bytes);
	}
	
/**
 * Bundles a name with an int array in two package-visible fields.
 */
static final class NamedTable {
	
	
	
	
	 String name;
	 int[] values;
	
	NamedTable(String name, int[] values) {
	
	this.name = name;
	this.values = values;
}
		
}
	
	
	static final class ByteScorer {
		
		
		
		
		private int window =0;
		private int[] table;
		private int  hits;
		private int total;
		
		/**
		 * 16777215 keeps the low 24 bits, so the window holds only the last three added values.
		 */
		private static  int MASK = 16777215;
		
		 protected int pos =0;
		protected byte[] byteClass;
		protected byte separator;
		
		public ByteScorer(int[] table,  byte[] byteClass) {
		this.table = table;
		this.byteClass = byteClass;
		this.window =0;
		this.hits =0;
		this.total = 0;
		
		}
		
		
		
	
		// Shifts the byte into the rolling 3-byte window and counts a hit
		// when the window value is found in the sorted table
		private void addByte(int value) {
			int shifted = (value & 255) + (window << 8);
			  
	        int key = shifted & MASK;
	        window = key;
	        this.total++;
	        int[] keys = this.table;
	        int index = 0;
	        // Binary search over the first 64 entries: probes step by 32, 16, 8, 4, 2 and 1 and
	        // can reach index 63, so the table must be sorted ascending with at least 64 entries.
	        if (keys[32] > key)
	            index = 0;
	        else
	            index = 32;
	        if (keys[index + 16] <= key) {
	            index += 16;
	        }
	        if (keys[index + 8] <= key) {
	            index += 8;
	        }
	        if (keys[index + 4] <= key) {
	            index += 4;
	        }
	        if (keys[index + 2] <= key) {
	            index += 2;
	        }
	        if (keys[index + 1] <= key) {
	            index++;
	        }
	        // If even keys[0] exceeds the key, index falls to -1 and counts as a miss.
	        if (keys[index] > key) {
	            index--;
	        }
	        if (index < 0 || keys[index] != key)
	            index = -1;
	        if (index >= 0) {
	            this.hits++;
	        }
	    }
		
		public final int score(ByteSource bytes) {
			
			
			boolean useSeparator = false;
	        int b = -1;
	        this.separator = 32;
	        while (true) {
	            if (this.pos >= bytes.getLength()) {
	                b = -1;
	            } else {
	                byte[] data = bytes.getBytes();
	                int index = this.pos;
	                this.pos = index + 1;
	                b = data[index] & 255;
	            }
	            if (b < 0) {
	                break;
	            }
	            // Bytes whose class is zero are skipped, and a run of separator-class bytes is
	            // collapsed so only its first one enters the window.
	            byte byt = this.byteClass[b & 255];
	            if (byt != 0) {
	                if (!(byt == this.separator && useSeparator)) {
	                    addByte(byt & 255);
	                }
	                if (byt == this.separator) {
	                    useSeparator = true;
	                } else {
	                    useSeparator = false;
	                }
	            }
	        }
	        // A trailing separator closes the last run and makes total at least 1, so the ratio
	        // never divides by zero.
	        addByte(this.separator & 255);
	        double score = (double) this.hits / this.total;
	        // Ratios above 0.33 return 98; otherwise 30 hits out of 100 gives 0.3 and returns 90.
	        if (score > 0.33d) {
	            return 98;
	        }
	        return (int) (300.0d * score);		
		}
	}
	
	
}
