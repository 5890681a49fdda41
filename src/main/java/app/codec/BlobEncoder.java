/*
 * Prepares an image blob and writes it as tagged records. setData fixes the pixel sizes, the
 * payload bytes and the version, then writeHeader, writePayload and writeFooter emit them through
 * the shared XlEncoder in that order. Until setData runs, the sizes and version are 0 and payload
 * is null.
 */
package app.codec;

final class BlobEncoder {
    private XlEncoder writer;

    private int firstSize;

    private int secondSize;

    private byte version;

    private long timestamp = 0;

    private byte[] payload;

    BlobEncoder(XlEncoder writer) {
        this.writer = writer;
    }

    final void writeHeader() throws Exception {
        writer.writeTaggedBytePair((byte) 0);
        writer.writeTaggedByte((byte) 'd');
        writer.writeTaggedBytePair((byte) 2);
        writer.writeTaggedByte((byte) 'b');
        // Sizes are narrowed to 16 bits, so a width of 70000 is written as 4464.
        writer.writeTaggedInt16((short) firstSize);
        writer.writeTaggedByte((byte) 'l');
        writer.writeTaggedInt16((short) secondSize);
        writer.writeTaggedByte((byte) 'k');
        writer.writeRealPairFromLong(timestamp);
        writer.writeTaggedByte((byte) 'g');
    }

    final void writePayload() throws Exception {
        writer.writeByteArray(payload);
    }

    final void writeFooter() throws Exception {
        writer.writeTaggedBytePair(version);
        writer.writeTaggedByte((byte) 'e');
        writer.writeTaggedInt16((short) 0);
        writer.writeTaggedByte((byte) 'm');
        writer.writeTaggedInt16((short) secondSize);
        writer.writeTaggedByte((byte) 'c');
    }

    final void setData(byte[] blobBytes, BoundingBox cropArea, long pixelCount) throws Exception {
        // The timestamp field carries pixelCount and is written in the header through
        // writeRealPairFromLong.
        timestamp = pixelCount;

        PageBox2 info = ImageFormatUtils.readImageInfoAuto(blobBytes);
        int formatCode = ImageFormatUtils.detectFormatCode(blobBytes);

        // A blob with format code 5 becomes the payload as-is unless it also needs cropping. Any
        // other format starts with a null payload that the re-encode below replaces.
        boolean isJpeg = (formatCode == 5);
        payload = isJpeg ? blobBytes : null;

        boolean hasCropRegion = cropArea != null && cropArea.hasPositiveExtent();

        firstSize = info.getPixelWidth();
        secondSize = info.getHeight();

        // Re-encode as JPEG when the source is not JPEG or has to be cropped
        if (!isJpeg || hasCropRegion) {
            // The bitmap comes from the crop area when it has positive extent, otherwise from the
            // whole blob. It is saved at quality 90, and its own size replaces the one read from
            // the blob. The finally blocks close the buffer and dispose the bitmap even if saving
            // fails.
            BitmapImage bitmap = null;
            try {
                bitmap = hasCropRegion ? cropArea.parseFromBytes(blobBytes) : new BitmapImage(blobBytes);
                MemoryStream buffer = new MemoryStream();
                try {
                    bitmap.saveJpeg(buffer, 90);
                    payload = buffer.toByteArray();
                } finally {
                    buffer.close();
                }
                firstSize = bitmap.getWidth();
                secondSize = bitmap.getHeight();
            } finally {
                if (bitmap != null) {
                    bitmap.dispose();
                }
            }
        }

        version = 2;
    }
}
