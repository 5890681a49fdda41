/*
 * Reads a count-prefixed table of three-value entries from a BinaryReader and reduces them to two
 * rounded scales, stored in yScale and xScale.
 */
package app.codec;

final class ScaleTable {
	public TableEntry[] entries;
	private int yScale;
	private int xScale;

	public static ScaleTable read(BinaryReader reader) throws Exception {
		ScaleTable scaleTable = new ScaleTable();
		int entryCount = reader.readUnsignedShort() & 65535;
		scaleTable.entries = new TableEntry[entryCount];
		// The two flag bytes are read to advance the reader, but their values are replaced at the
		// end of read.
		scaleTable.xScale = reader.readFlag() & 255;
		scaleTable.yScale = reader.readFlag() & 255;
		int sumX = 0;
		int sumY = 0;

		for (int i = 0; i < entryCount; ++i) {
			TableEntry entry = new TableEntry();
			// Values are read in the order secondValue, thirdValue, firstValue. secondValue is the
			// divisor below, so a zero there, or a table with zero entries, throws
			// ArithmeticException.
			entry.secondValue = reader.readUnsignedShort();
			entry.thirdValue = reader.readShort();
			entry.firstValue = reader.readShort();
			scaleTable.entries[i] = entry;
			// Each ratio is a 16.16 fixed-point value, rounded by adding half the divisor. For
			// example, third 3 over second 2 gives (196608 + 1) / 2 = 98304.
			sumX += ((scaleTable.entries[i].thirdValue << 16) + (scaleTable.entries[i].secondValue & '\uffff') / 2)
					/ (scaleTable.entries[i].secondValue & 65535);
			sumY += ((scaleTable.entries[i].firstValue << 16) - (scaleTable.entries[i].secondValue & '\uffff') / 2)
					/ (scaleTable.entries[i].secondValue & 65535);
		}

		int avgX = (sumX + entryCount / 2) / entryCount;
		int avgY = (sumY - entryCount / 2) / entryCount;
		// Adding 16 and then shifting by 5 rounds a division by 32, so 98304 becomes 3072.
		// yScale predicts yMax (the first scale the transform writes), xScale yMin.
		scaleTable.yScale = avgX + 16 >> 5;
		// Negating avgY makes the shifted value positive. For example, first -1 over second 2
		// gives avgY -32768, so xScale is (32768 + 16) >> 5 = 1024.
		scaleTable.xScale = -avgY + 16 >> 5;
		return scaleTable;
	}

	final int getYScale() {
		return this.yScale;
	}

	final int getXScale() {
		return this.xScale;
	}
}
