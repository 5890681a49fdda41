/*
 * Abstract record writer whose static readRecord parses a bitmap info header of variable size.
 */
package app.codec;

abstract class RecordReader2 {


    public abstract void write(LittleEndianWriter visitor)
            throws Exception;

    public static BitmapInfoHeader readRecord(BufferedInput stream)
            throws Exception {
        long pos = stream.getSource().getPosition();

        // The declared size picks the layout. 12 means 16-bit width and height, 16 stops after bit
        // count, and anything else reads all six extra fields.
        int headerSize = stream.readInt32();


        BitmapInfoHeader header = new BitmapInfoHeader();
        if (headerSize != 12) {
            header.setWidth(stream.readInt32());
            header.setHeight(stream.readInt32());
            header.setPlanes(stream.readShort());
            header.setBitCount(stream.readShort());

            if (headerSize != 16) {
                header.setCompression((int) (stream.readInt() & 0xFFFFFFFFL));
                header.setImageSize(stream.readInt());
                header.setXPelsPerMeter(stream.readInt32());
                header.setYPelsPerMeter(stream.readInt32());
                header.setClrUsed(stream.readInt());
                header.setClrImportant(stream.readInt());
            }
        } else {
            // The 12-byte form stores width and height as unsigned 16-bit values.
            header.setWidth(stream.readShort() & 0xFFFF);
            header.setHeight(stream.readShort() & 0xFFFF);
            header.setPlanes(stream.readShort());
            header.setBitCount(stream.readShort());
        }
        // Seeking to the start plus the declared size skips fields this method does not read. With
        // four-byte ints and two-byte shorts, a 12-, 16- or 40-byte header is consumed exactly,
        // while a 108-byte one has 68 bytes skipped here.
        stream.getSource().seekTo(pos + headerSize);
        return header;
    }


}
