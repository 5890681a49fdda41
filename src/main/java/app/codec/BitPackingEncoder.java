/*
 * Copies pixel rows from a source array to the context's raw output, writing only each row's
 * packed bytes and skipping any bytes between rows.
 */
package app.codec;

public final class BitPackingEncoder extends ImageDecoder {
    @Override
    public final int encode(byte[] sourceData, int inputOffset, int rowLength, int scanLines, int[] colorComponents, int bitsPerPixel) throws Exception {
        int bitsPerScanLine = 0;

        for (int componentIndex = 0; componentIndex < colorComponents.length; ++componentIndex) {
            bitsPerScanLine += colorComponents[componentIndex];
        }

        bitsPerScanLine *= rowLength;
        // Rounds the row's total bits up to whole bytes: components {8, 8, 8} with rowLength 10
        // give 240 bits and 30 bytes, while {1} with rowLength 10 gives 10 bits and 2 bytes.
        bitsPerScanLine = (bitsPerScanLine + 7) / 8;
        int outputDataLength = scanLines * bitsPerScanLine;
        // The bitsPerPixel argument serves as the byte distance between source rows, so when it
        // equals the packed row size nothing needs skipping.
        if (bitsPerScanLine == bitsPerPixel) {
            // rows are contiguous, so they can be written in one go
            this.context.writeRaw(sourceData, inputOffset, outputDataLength);
        } else {
            int rowIndex = 0;

            while (rowIndex < scanLines) {
                this.context.writeRaw(sourceData, inputOffset, bitsPerScanLine);
                inputOffset += bitsPerPixel;
                ++rowIndex;
            }
        }

        // Counts only the bytes written, never the skipped source bytes.
        return outputDataLength;
    }
}
