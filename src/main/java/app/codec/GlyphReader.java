/*
 * Decodes one glyph record from a PenReader into null, an image held as bytes, or an
 * EmbeddedMetafile bound to the session. readGlyph dispatches on a type code and, for images, on
 * an image type. readBitmap re-encodes raw bitmaps as PNG. readHeaderBlock rebuilds compressed
 * metafiles.
 */
package app.codec;

import java.util.ArrayList;

final class GlyphReader {
    private PenReader reader;
    private Session session;

    public GlyphReader(PenReader reader, Session session) {
        this.reader = reader;
        this.session = session;
    }

    public final LazyKeyHolder readGlyph(long startPos) throws Exception {
        // The first int is read and discarded; only the type that follows selects the branch.
        this.reader.readInt();
        int type = this.reader.readInt();
        switch (type) {
            case 0:
                return null;
            case 1:
                byte[] data;
                int imageWidth = this.reader.readInt();
                int imageHeight = this.reader.readInt();
                int bytesPerRow = this.reader.readInt();
                int imageFlags = this.reader.readInt();
                int imageType = this.reader.readInt();
                switch (imageType) {
                    case 0:
                        data = this.readBitmap(imageWidth, imageHeight, bytesPerRow, imageFlags);
                        return new ByteBackedPoint(data);
                    case 1:
                        PenReader r = this.reader;
                        // Reads up to startPos, so startPos must not lie before the current source
                        // position.
                        int dataLength = (int)(startPos - r.getSource().getPosition());
                        data = r.readBytes(dataLength);
                        return new ByteBackedPoint(data);
                    default:
                        throw new IllegalArgumentException();
                }
            case 2:
                int compFlag = this.reader.readInt();
                int compLength = this.reader.readInt();
                // Only compFlag 2 gets its header rebuilt; any other flag copies compLength bytes
                // as they are.
                byte[] metafile = compFlag == 2 ? this.readHeaderBlock(compLength) : this.reader.readBytes(compLength);
                return new EmbeddedMetafile(metafile, this.session);
            default:
                throw new IllegalArgumentException();
        }
    }

    private byte[] readBitmap(int width, int height, int bytesPerRow, int length) throws Exception {
        RgbColor[] palette = null;
        // The parameter named length holds the image flags; with the 65536 bit set, a palette
        // comes before the pixels: an ignored int, a color count, then that many colors.
        if ((length & 65536) == 65536) {
            this.reader.readInt();
            int codeLength = this.reader.readInt();
            if (codeLength < 0) {
                throw new IllegalArgumentException();
            }

            ArrayList<RgbColor> colors = new ArrayList<RgbColor>();
            for(int i = 0; i < codeLength; ++i) {
                colors.add(this.reader.readColor());
            }
            palette = colors.toArray(new RgbColor[colors.size()]);
        }

        // The product is checked as a long so it cannot wrap: 4000 bytes per row by 600000 rows is
        // 2.4 billion, above Integer.MAX_VALUE, and is rejected.
        if (bytesPerRow < 0 || height < 0 || (long)bytesPerRow * (long)height > Integer.MAX_VALUE) {
            throw new IllegalArgumentException();
        }

        int size = bytesPerRow * height;
        byte[] data = this.reader.readBytes(size);
        BitmapImage image = new BitmapImage(width, height, length, data, palette);

        byte[] pngInfo;
        try {
            MemoryStream output = new MemoryStream();
            try {
                image.savePng(output);
                output.seekTo(0L);
                pngInfo = output.toByteArray();
            } finally {
                output.flush();
            }
        } finally {
            // The image is disposed even when PNG encoding fails.
            image.dispose();
        }

        return pngInfo;
    }

    private byte[] readHeaderBlock(int dataLength) throws Exception {
        // The bound keeps dataLength + 22, the buffer capacity, within int range.
        if (dataLength < 0 || dataLength > Integer.MAX_VALUE - 22) {
            throw new IllegalArgumentException();
        }

        MemoryStream sink = new MemoryStream(dataLength + 22);

        try {
            byte[] header = this.reader.readBytes(22);
            sink.writeBytes(header, 0, header.length);
            // The 22 header bytes are kept, the next two are dropped, and dataLength bytes follow.
            this.reader.readBytes(2);
            byte[] data = this.reader.readBytes(dataLength);
            sink.writeBytes(data, 0, data.length);
            return sink.toByteArray();
        } finally {
            sink.flush();
        }
    }
}
