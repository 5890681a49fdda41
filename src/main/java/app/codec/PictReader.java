/*
 * Decodes a version 2 PICT byte stream into calls on a ShapeRenderer, which builds the layered
 * drawing that decode returns. decode reads a leading word, the frame rectangle and a version
 * marker, then loops over 16-bit opcodes until 0xFF. Each opcode either reads its operands through
 * the static helpers and forwards them to the renderer, or just skips its payload so the stream
 * stays in step. The static helpers read rectangles, points, colors, color tables, pixmap headers
 * and PackBits rows. The canvas field is the only state, and decode resets it before each run.
 */
package app.codec;

public final class PictReader {

    /**
     * Receives every drawing and state call made while decoding. It is built once per reader from
     * the options, and decode calls reset on it before reading, so one reader can decode several
     * pictures in turn.
     */
    private ShapeRenderer canvas;

    public PictReader(final PictOptions context) {
        this.canvas = new ShapeRenderer(context);
    }

    /**
     * Reads a bits record that carries a mask region, in stream order: a pixmap header with no
     * leading 32-bit value, a color table, source and destination rectangles, a transfer mode, and
     * the mask region reduced to its bounding box. The pixel data is read last because its
     * unpacking depends on the header and color table already read. Opcodes 0x91 and 0x99 use
     * this.
     */
    private static BoundsHolder readBitsRegion(final BinaryReader source) throws Exception {
        final BoundsHolder pixMapInfo = new BoundsHolder();

        pixMapInfo.setPixMap(readPictHeader(source, false));
        pixMapInfo.setColorTable(readColorTable(source));
        pixMapInfo.setSourceRect(readRect(source));
        pixMapInfo.setDestRect(readRect(source));
        // readUnsignedShort returns a value that the opcode loop stores in a short, so masking
        // with 0xFFFF widens it to 0..65535 before it is stored as an int.
        pixMapInfo.setTransferMode(source.readUnsignedShort() & 0xFFFF);
        pixMapInfo.setMaskBounds(readSizedRect(source));
        // getPixMap and getColorTable return the values set a few lines above, so these setters
        // must run first.
        pixMapInfo.setPixData(readPixelData(source, pixMapInfo.getPixMap(), pixMapInfo.getColorTable()));

        return pixMapInfo;
    }

    /**
     * Skips a record whose length is a 32-bit count read first. QuickTime and the 0xD0, 0xFE,
     * 0x8100 and 0xFFFF opcodes use it.
     */
    private static void skipLong(final BinaryReader source) throws Exception {
        source.readBuffer((int) (source.readInt() & 0xFFFFFFFFL));
    }

    // Reads a sized record that starts with a rectangle and skips the rest of it.
    private static Bounds readSizedRect(final BinaryReader source) throws Exception {
        // size counts its own 2-byte word plus the 8-byte rectangle, so size - 10 bytes of region
        // data follow. For example, size 10 is a plain rectangle and skips nothing, while size 28
        // skips 18 bytes.
        final int size = source.readUnsignedShort() & 0xFFFF;
        final Bounds rect = readRect(source);

        // readRect always consumes exactly 8 bytes, which is what makes the subtraction of 2 and 8
        // line up with the stream.
        source.readBuffer(size - 2 - 8);
        return rect;
    }

    /**
     * Skips a payload prefixed by a 16-bit byte count. Reserved and ignored opcodes use it when
     * their data carries its own length.
     */
    private static void skipPayload(final BinaryReader source) throws Exception {
        source.readBuffer(source.readUnsignedShort() & 0xFFFF);
    }

    /**
     * Reads a point as two whole signed 16-bit values, vertical first, and packs them horizontal
     * first. Callers read the first argument back as float bits from the low 32 bits
     * (Float.intBitsToFloat((int) p)) and the second with PointPacking.highFloat. For example,
     * bytes holding y=5 then x=9 give x=9 in the low half and y=5 in the high half.
     */
    private static long readFixed(final BinaryReader source) throws Exception {
        final short y = source.readShort();
        final short x = source.readShort();

        return PointPacking.packFloats(x, y);
    }

    /**
     * Reads a pixel pattern: a type word, 8 bytes of raw pattern data, and then either a full
     * pixmap (header with its leading 32-bit value skipped, color table, pixel data) or one RGB
     * color, depending on isBitmapType. The whole record must be consumed even when the caller
     * ignores the result, because the next opcode starts right after it.
     */
    private static PixPattern readPixPattern(final BinaryReader source) throws Exception {
        final PixPattern patternInfo = new PixPattern(source.readUnsignedShort() & 0xFFFF);

        patternInfo.setRawData(source.readBuffer(8));
        if (patternInfo.isBitmapType()) {
            patternInfo.setPixMap(readPictHeader(source, true));
            patternInfo.setColorTable(readColorTable(source));
            patternInfo.setPixData(readPixelData(source, patternInfo.getPixMap(), patternInfo.getColorTable()));
        }
        else {
            patternInfo.setColor(readRgbColor(source));
        }

        return patternInfo;
    }

    /**
     * Reads a bits record with no mask region: pixmap header, color table, source and destination
     * rectangles, transfer mode, then pixel data, which must come last. Opcodes 0x90 and 0x98 use
     * this.
     */
    private static PdfStateHolder readBitsRect(final BinaryReader source) throws Exception {
        final PdfStateHolder pixMapInfo = new PdfStateHolder();

        pixMapInfo.setPixMap(readPictHeader(source, false));
        pixMapInfo.setColorTable(readColorTable(source));
        pixMapInfo.setSourceRect(readRect(source));
        pixMapInfo.setDestRect(readRect(source));
        pixMapInfo.setTransferMode(source.readUnsignedShort() & 0xFFFF);
        pixMapInfo.setPixData(readPixelData(source, pixMapInfo.getPixMap(), pixMapInfo.getColorTable()));

        return pixMapInfo;
    }

    /**
     * Returns a new array of exactly length bytes. Shrinking truncates the tail and growing pads
     * with zeros. For example, a 10-byte buffer resized to 4 keeps bytes 0..3, and resized to 12
     * ends with two zero bytes.
     */
    private static byte[] resizeBytes(final byte[] buffer, final int length) {
        final byte[] newBuffer = new byte[length];

        System.arraycopy(buffer, 0, newBuffer, 0, Math.min(length, buffer.length));

        return newBuffer;
    }

    /**
     * Reads only the start angle and arc angle (4 bytes) and passes Bounds.EMPTY in place of a
     * rectangle, with the style chosen by the opcode. Opcodes 0x68 to 0x6C use it.
     */
    private void drawRectOp(final BinaryReader reader, final int style) throws Exception {
        final short startAngle = reader.readShort();
        final short arcAngle = reader.readShort();

        this.canvas.addArc(Bounds.EMPTY, startAngle, arcAngle, style);
    }

    /**
     * Reads a rectangle and then two signed angles, 12 bytes in all. This matches the 12-byte skip
     * used for opcodes 0x65 to 0x67.
     */
    private void drawRectShape(final BinaryReader reader, final int style) throws Exception {
        final Bounds srcRect = readRect(reader);
        final short startAngle = reader.readShort();
        final short arcAngle = reader.readShort();

        this.canvas.addArc(srcRect, startAngle, arcAngle, style);
    }

    /**
     * Reads four signed 16-bit values, always 8 bytes. The first and third are vertical and the
     * second and fourth horizontal.
     */
    private static Bounds readRect(final BinaryReader source) throws Exception {
        final float y2 = source.readShort();
        final float x1 = source.readShort();
        final float y1 = source.readShort();
        final float x2 = source.readShort();

        // Bounds.fromCorners receives the values in the order second, first, fourth, third. For
        // example, stream values 10, 20, 110, 220 give fromCorners(20, 10, 220, 110).
        return Bounds.fromCorners(x1, y2, x2, y1);
    }

    // Reads three 16-bit color components and scales them down to 8 bits.
    private static RgbColor readRgbColor(final BinaryReader source) throws Exception {
        // Scales 0..65535 down to 0..255 and truncates. The byte cast wraps values above 127, and
        // the & 0xFF in the constructor call restores them. For example, 0xFFFF gives 255.0, which
        // becomes byte -1 and then 255 again, while 0x8000 gives 127.5, which truncates to 127.
        final byte r = (byte) ((source.readUnsignedShort() & 0xFFFF) / 65535d * 255d);
        final byte g = (byte) ((source.readUnsignedShort() & 0xFFFF) / 65535d * 255d);
        final byte b = (byte) ((source.readUnsignedShort() & 0xFFFF) / 65535d * 255d);

        return new RgbColor(r & 0xFF, g & 0xFF, b & 0xFF);
    }

    /**
     * Reads a single unsigned length byte (0..255) and then that many characters. A length of 0
     * yields an empty string.
     */
    private static String readPascalString(final BinaryReader source) throws Exception {
        final int length = (source.readFlag()) & 0xFF;

        return new String(source.readChars(length));
    }

    /**
     * Discards 8 bytes, the size of one rectangle. It is used to pass over the bounding box in
     * front of polygon and region data.
     */
    private static void skipFourWords(final BinaryReader source) throws Exception {
        source.readShort();
        source.readShort();
        source.readShort();
        source.readShort();
    }

    // Reads the pixel rows of a pixmap, unpacking PackBits-compressed rows where the header asks for it.
    private static ImageRasterizer readPixelData(
            final BinaryReader source,
            final PictHeader header,
            final EntryTable colorTable) throws Exception {
        // The rasterizer is created before any data is read and gets its data through
        // setImageData. If no branch calls it, it is returned with no image data.
        final ImageRasterizer imageEntry = new ImageRasterizer(header, colorTable);
        // Only the low 14 bits hold the row byte count, and bit 15 marks a pixel map. For example,
        // rowBytes 0x8140 gives 320 bytes per row with the pixel-map bit set.
        final int rowByteProduct = header.getRowBytes() & 0x3FFF;
        final int compressionType;

        // rows under 8 bytes are never packed, pixel maps (high bit) included
        if ((header.getRowBytes() & 0x8000) > 0 && rowByteProduct >= 0x08) {
            // Type 5 is chosen for pixel maps with rows of at least 8 bytes, whatever their
            // packType says.
            compressionType = 0x05;
        }
        else {
            int packType = header.getPackType();

            if (packType == 0x00) {
                // A packType of 0 defaults to 3 for 16 bits per pixel and to 4 otherwise. Any
                // other packType is kept as given.
                packType = header.getBitsPerPixel() == 0x10 ? 0x03 : 0x04;
            }

            // Rows narrower than 8 bytes are always read unpacked (type 1). For example, rowBytes
            // 6 with packType 4 still reads 6 bytes per row raw.
            compressionType = rowByteProduct < 0x08 ? 0x01 : packType;
        }

        // Records the starting position so the trailing padding check counts only the bytes this
        // method consumed.
        final long startPosition = source.getSource().getPosition();

        // Sets the number of rows, taken from the frame height and truncated to int.
        final int pictHeight = (int) header.getFrame().getHeight();

        switch (compressionType) {
        case 0x01:
            // Unpacked rows are stored back to back, so the whole image is a single read. For
            // example, 4 bytes per row over 10 rows reads 40 bytes.
            imageEntry.setImageData(source.readBuffer(rowByteProduct * pictHeight));
            break;

        case 0x02:
            // Type 2 stores three of every four row bytes. The multiplication happens before the
            // division, so 320 bytes per row over 10 rows reads 320*10*3/4 = 2400 bytes.
            imageEntry.setImageData(source.readBuffer(rowByteProduct * pictHeight * 0x03 / 0x04));
            break;

        case 0x03:
        case 0x04:
        case 0x05: {
            // compMode is the size in bytes of the unit a PackBits run copies: 2 for 16-bit
            // pixels, 1 otherwise. rowChunks is how many component planes a row holds. It is 1
            // except for type 4, which takes the header's component count.
            int compMode;
            int rowChunks;

            if (compressionType == 0x05) {
                compMode = header.getBitsPerPixel() == 0x10 ? 0x02 : 0x01;
                rowChunks = 0x01;
            }
            else if (compressionType != 0x03) {
                compMode = 0x01;
                rowChunks = header.getComponentCount();
            }
            else {
                compMode = 0x02;
                rowChunks = 0x01;
            }

            // Collects the unpacked rows in order. It stays null until the first row is done.
            byte[] accumulatedPixelData = null;

            for (int i = 0x00; i < pictHeight; i++) {
                // Each packed row is prefixed by its length. The prefix is two bytes when the row
                // byte count exceeds 250 and one byte otherwise. For example, 320 bytes per row
                // uses a 16-bit prefix and 200 uses an 8-bit one.
                int rowLength = (rowByteProduct > 0xFA ? source.readUnsignedShort() & 0xFFFF : (source.readFlag()) & 0xFF);
                final byte[] scanlineHandled = source.readBuffer(rowLength);

                // From here on, the length of the buffer actually returned is used as the row
                // length.
                rowLength = scanlineHandled.length;

                // The initial output size is four times the packed length plus 300 bytes. The
                // growth check below keeps at least 300 bytes free after every run, and one run
                // writes at most 129 units of 2 bytes (258 bytes), so a run never overruns the
                // array. For example, a 50-byte packed row starts with a 500-byte buffer.
                int contentLength = 0x04 * rowLength + 300;
                byte[] currentLayout = new byte[contentLength];
                int readByteCount = 0;
                int writtenByteCount = 0;

                do {
                    // An empty row fails here on the first pass, since 0 >= 0.
                    if (readByteCount >= scanlineHandled.length) {
                        throw new IllegalArgumentException("Malformed PackBits scanline.");
                    }

                    // A flag byte below 128 starts a literal run of flag+1 units. A flag of 128 or
                    // more repeats the next unit 257-flag times. For example, 0x02 copies 3
                    // literal units and 0xFE repeats one unit 3 times.
                    final int flag = scanlineHandled[readByteCount] & 0xFF;
                    // lastIndex is the index of the last byte this run will read. For example,
                    // with compMode 2, flag 1 at position r reads bytes r+1..r+4, so lastIndex is
                    // r+4.
                    final int lastIndex = flag < 128
                            ? readByteCount + (flag + 0x01) * compMode
                            : readByteCount + compMode;

                    // A run that would read past the end of the row is rejected before any byte is
                    // copied. lastIndex must be strictly less than the row length.
                    if (lastIndex >= scanlineHandled.length) {
                        throw new IllegalArgumentException("Malformed PackBits scanline.");
                    }

                    if (flag < 128) {
                        // Literal run of (flag + 1) units
                        final int runLength = (flag + 0x01) * compMode;

                        // k advances one unit at a time. With compMode 2 each pass copies two
                        // bytes, so the pair order of 16-bit pixels is kept.
                        for (int k = 0x00; k < runLength; k += compMode) {
                            currentLayout[writtenByteCount++] = scanlineHandled[readByteCount + k + 0x01];

                            if (compMode == 0x02) {
                                currentLayout[writtenByteCount++] = scanlineHandled[readByteCount + k + 2];
                            }
                        }

                        // Moves past the flag byte and all the literal bytes. For example, flag 3
                        // with compMode 1 advances 5 bytes.
                        readByteCount += runLength + 0x01;
                    }
                    else {
                        // One unit repeated (257 - flag) times
                        for (int j = 0x00; j < 0x101 - flag; j++) {
                            // Every repeat copies the same unit, the byte or byte pair that
                            // follows the flag.
                            currentLayout[writtenByteCount++] = scanlineHandled[readByteCount + 0x01];

                            if (compMode == 0x02) {
                                currentLayout[writtenByteCount++] = scanlineHandled[readByteCount + 2];
                            }
                        }

                        // A repeat run takes only the flag and one unit in the stream however many
                        // times it repeats. For example, flag 0xFE with compMode 2 writes 6 bytes
                        // but advances 3.
                        readByteCount += compMode + 0x01;
                    }

                    // Grows the buffer by 1024 bytes whenever fewer than 300 bytes remain free
                    // after a run.
                    if (writtenByteCount + 300 > contentLength) {
                        contentLength += 1024;
                        currentLayout = resizeBytes(currentLayout, contentLength);
                    }

                } while (readByteCount < scanlineHandled.length - 0x01);

                // Trims the buffer to the bytes actually unpacked, so the row adds nothing extra
                // to the image. The unpacking loop stops once fewer than two packed bytes remain,
                // so a lone trailing byte is never read as a flag.
                if (contentLength != writtenByteCount) {
                    currentLayout = resizeBytes(currentLayout, writtenByteCount);
                }

                // Planar components are interleaved into 4-byte pixels with an empty first byte
                if (rowChunks >= 0x03) {
                    // Each planar row holds rowChunks equal blocks. Pixel q takes byte q from the
                    // first three blocks and puts them at offsets 1..3 of a 4-byte group. For
                    // example, 300 unpacked bytes with 3 planes make 100 pixels in 400 bytes,
                    // where pixel 7 takes bytes 7, 107 and 207.
                    byte[] temp = new byte[0x04 * writtenByteCount / rowChunks];

                    for (int q = 0x00; q < writtenByteCount / rowChunks; q++) {
                        temp[0x00 + 0x04 * q] = 0;
                        temp[0x01 + 0x04 * q] = currentLayout[0 * writtenByteCount / rowChunks + q];
                        temp[0x02 + 0x04 * q] = currentLayout[1 * writtenByteCount / rowChunks + q];
                        temp[0x03 + 0x04 * q] = currentLayout[0x02 * writtenByteCount / rowChunks + q];
                    }

                    currentLayout = temp;
                }

                // Rows are appended in reading order by copying the earlier rows and this row into
                // a new array.
                if (accumulatedPixelData == null) {
                    accumulatedPixelData = currentLayout;
                }
                else {
                    byte[] temp = new byte[accumulatedPixelData.length + currentLayout.length];

                    System.arraycopy(accumulatedPixelData, 0x00, temp, 0x00, accumulatedPixelData.length);
                    System.arraycopy(currentLayout, 0x00, temp, accumulatedPixelData.length, currentLayout.length);

                    accumulatedPixelData = temp;
                }

                // The rasterizer is given the growing array after every row, so once the loop ends
                // it holds all rows.
                imageEntry.setImageData(accumulatedPixelData);
            }
        }
            break;

        default:
            // Any other pack type is skipped row by row using each row's length prefix, and no
            // image data is set.
            for (int i = 0x00; i < pictHeight; i++) {
                final int rowBytes = rowByteProduct > 0xFA ? source.readUnsignedShort() & 0xFFFF : (source.readFlag()) & 0xFF;

                source.readBuffer(rowBytes);
            }
            break;
        }

        // If this method consumed an odd number of bytes, one more byte is read so the caller
        // continues at an even distance from where the pixel data began.
        if ((source.getSource().getPosition() - startPosition) % 0x02 > 0x00) {
            source.readFlag();
        }

        return imageEntry;
    }

    /**
     * When hasExtraInt is true, a leading 32-bit value is discarded first. Pixel patterns and
     * opcodes 0x9A and 0x9B pass true. The fields below take 46 bytes, plus 4 for the final
     * discarded value.
     */
    private static PictHeader readPictHeader(final BinaryReader source, final boolean hasExtraInt) throws Exception {
        if (hasExtraInt) {
            source.readUInt();
        }

        final PictHeader header = new PictHeader();

        // PixMap order: rowBytes, bounds, pmVersion, packType, packSize, hRes, vRes, pixelType,
        // pixelSize, cmpCount, cmpSize, planeBytes, pmTable.
        header.setRowBytes(source.readUnsignedShort() & 0xFFFF);
        header.setFrame(readRect(source));
        header.setVersion(source.readUnsignedShort() & 0xFFFF);
        header.setPackType(source.readUnsignedShort() & 0xFFFF);
        header.setPackSize(source.readUInt());
        // Resolutions are 16.16 fixed-point values. For example, 0x00480000 divided by 65536 gives
        // 72.0.
        header.setHorizontalResolution(source.readUInt() / 65536d);
        header.setVerticalResolution(source.readUInt() / 65536d);
        header.setPixelType(source.readUnsignedShort() & 0xFFFF);
        header.setBitsPerPixel(source.readUnsignedShort() & 0xFFFF);
        header.setComponentCount(source.readUnsignedShort() & 0xFFFF);
        header.setBitsPerComponent(source.readUnsignedShort() & 0xFFFF);
        header.setPlaneBytes(source.readUInt());
        header.setColorTableHandle(source.readUInt());

        // After the fields listed above, one more 32-bit value is read and discarded.
        source.readUInt();

        return header;
    }

    /**
     * Reads a seed, a flags word and a size word, then size+1 entries. The loop runs while i <=
     * size, so size 1 reads 2 entries. Each entry is an index word followed by a 6-byte RGB color,
     * 8 bytes in all.
     */
    private static EntryTable readColorTable(final BinaryReader reader) throws Exception {
        final int seed = reader.readUInt();
        final int flags = reader.readUnsignedShort() & 0xFFFF;
        final EntryTable colorTable = new EntryTable(seed, flags);
        final int size = reader.readUnsignedShort() & 0xFFFF;

        for (int i = 0; i <= size; i++) {
            final int index = reader.readUnsignedShort() & 0xFFFF;
            final RgbColor color = readRgbColor(reader);

            // Entries are keyed by the index read from the stream, not by their position in the
            // loop.
            colorTable.getEntries().put(index, color);
        }

        return colorTable;
    }

    private static long[] readFixedArray(final BinaryReader source) throws Exception {
        // elementSize counts its own word, an 8-byte bounding box and 4 bytes per point.
        final int elementSize = source.readUnsignedShort() & 0xFFFF;

        skipFourWords(source);

        // For example, elementSize 22 gives (22-10)/4 = 3 points. Integer division ignores any
        // remainder under 4 bytes.
        final int length = (elementSize - 0x02 - 8) / 0x04;
        final long[] points = new long[length];

        for (int index = 0; index < length; index++) {
            points[index] = readFixed(source);
        }

        return points;
    }

    /**
     * Returns the current layer and bounds as a KeyPairHolder. For version 1 data or an unexpected
     * version word it returns early with Bounds.EMPTY and a metadata note, without drawing.
     */
    public final KeyPairHolder decode(final byte[] dataSource) throws Exception {
        final MemoryStream dataStream = new MemoryStream(dataSource);

        try {
            final BinaryReader source = new BinaryReader(dataStream);

            this.canvas.reset();
            // The picture's first word is read and discarded.
            source.readUnsignedShort();

            // The frame rectangle becomes the renderer's clip bounds before any opcode is drawn.
            Bounds bounds = readRect(source);
            this.canvas.setClipBounds(bounds);

            int marker = source.readUnsignedShort() & 0xFFFF;
            if (marker == 0x1101) {
                this.canvas.addMetadata(0x00, "PICT V1.0 is not supported.");
                return new KeyPairHolder(this.canvas.currentLayer(), Bounds.EMPTY);
            }

            // The marker 0x11 must be followed by the word 0x02FF, and this check consumes that
            // word. Any other marker goes straight into the opcode loop.
            if (marker == 0x11 && (source.readUnsignedShort() & 0xFFFF) != 0x02FF) {
                this.canvas.addMetadata(0x00, "Unexpected version of V2.0 pict image.");
                return new KeyPairHolder(this.canvas.currentLayer(), Bounds.EMPTY);
            }

            // opcode is a short, so it is masked before comparing with 0xFF and before the switch.
            // An opcode without a case consumes nothing beyond its own two bytes.
            for (short opcode = source.readUnsignedShort(); (opcode & 0xFFFF) != 0xFF; opcode = source.readUnsignedShort()) {
                switch (opcode & 0xFFFF) {
                case 0x01:
                    // Only the region's bounding rectangle is used. A new StyledNode is pushed and
                    // its clip set, so later drawing lands inside that clipped layer.
                    this.canvas.addMetadata(0x02, "Regions are not sully supported. Rectangular area will be clipped.");
                    Bounds clipRect = readSizedRect(source);

                    this.canvas.pushClip(new StyledNode());
                    this.canvas.currentLayer().setClip(ClipNode.fromRect(clipRect));
                    break;

                case 0x02:
                    this.canvas.addMetadata(0x02, "BkPat opcode is not supported.");
                    source.readBuffer(8);
                    break;

                case 0x03:
                    this.canvas.selectFont(source.readUnsignedShort() & 0xFFFF);
                    break;

                case 0x04:
                    // Style bytes 1, 2 and 3 pass through unchanged, and 0 or any other value
                    // becomes 0. For example, 0x05 becomes 0.
                    int style = 0xFF & (source.readFlag());

                    this.canvas.setFontStyle(style != 0x00 ? (
                            style == 0x01 ? 0x01
                                    : (style == 0x02 ? 0x02 : (style == 0x03 ? 0x03 : 0x00)))
                            : 0x00);
                    break;

                case 0x05:
                    this.canvas.addMetadata(0x02, "TxMode opcode is not supported.");
                    source.readUnsignedShort();
                    break;

                case 0x06:
                    this.canvas.addMetadata(0x02, "SpExtra opcode is not supported.");
                    source.readUInt();
                    break;

                case 0x07:
                    this.canvas.addMetadata(0x02, "PnSize opcode is not fully supported. Only horizontal pen size is used.");
                    long size = readFixed(source);

                    // The low 32 bits of the packed point hold the horizontal value (the second
                    // short read), so only the horizontal pen size becomes the line width.
                    this.canvas.setLineWidth(Float.intBitsToFloat((int) size));
                    break;

                case 0x08:
                    this.canvas.addMetadata(0x02, "PnMode opcode is not supported.");
                    source.readUnsignedShort();
                    break;

                case 0x09:
                    // The 8 raw bytes are passed on without interpretation.
                    this.canvas.setStrokeColor(source.readBuffer(8));
                    break;

                case 0x0A:
                    this.canvas.setImageBytes(source.readBuffer(8));
                    break;

                case 0x0B:
                    this.canvas.setArcRadius(readFixed(source));
                    break;

                case 0x0C:
                    // Unlike readFixed, this opcode reads the horizontal value first.
                    short positionX = source.readShort();
                    short positionY = source.readShort();
                    long coordinates = PointPacking.packFloats(positionX, positionY);

                    // Ends the current layer and starts a new one whose fresh transform is
                    // translated by the negated origin. For example, an origin of (10, 20) gives
                    // translate(-10, -20).
                    this.canvas.finishLayer();
                    this.canvas.pushClip(new StyledNode());
                    this.canvas.currentLayer().setTransform(new AffineMatrix());
                    this.canvas.currentLayer().getTransform().translate(-Float.intBitsToFloat((int) coordinates), -PointPacking
                            .highFloat(coordinates));
                    break;

                case 0x0D:
                    this.canvas.setFontSize(source.readUnsignedShort() & 0xFFFF);
                    break;

                case 0x0E:
                    this.canvas.addMetadata(0x02, "FgColor opcode is not supported.");
                    source.readInt();
                    break;

                case 0x0F:
                    this.canvas.addMetadata(0x02, "BkColor opcode is not supported.");
                    source.readInt();
                    break;

                case 0x10:
                    long numerator = readFixed(source);
                    long denominator = readFixed(source);
                    // Each axis is numerator over denominator. For example, a numerator of (200,
                    // 100) and a denominator of (100, 100) give a scale of (2, 1). A zero
                    // denominator gives an infinite or NaN float, because float division does not
                    // throw.
                    float scaleX = Float.intBitsToFloat((int) numerator) / Float.intBitsToFloat((int) denominator);
                    float scaleY = PointPacking.highFloat(numerator) / PointPacking.highFloat(denominator);
                    long scale = PointPacking.packFloats(scaleX, scaleY);

                    this.canvas.setScale(scale);
                    break;

                case 0x11:
                    // The single byte leaves the stream at an odd offset, so the alignment step
                    // after the switch also consumes a pad byte.
                    source.readFlag();
                    break;

                case 0x12:
                    this.canvas.addMetadata(0x02, "BkPixPat opcode is not supported.");
                    // The pattern record is parsed only to move the stream past it, and its result
                    // is dropped.
                    readPixPattern(source);
                    break;

                case 0x13:
                    this.canvas.addMetadata(0x02, "PnPixPat opcode is not supported.");
                    readPixPattern(source);
                    break;

                case 0x14:
                    this.canvas.addMetadata(0x02, "FillPixPat opcode is not supported.");
                    readPixPattern(source);
                    break;

                case 0x15:
                    this.canvas.addMetadata(0x02, "PnLocHFrac opcode is not supported.");
                    source.readUnsignedShort();
                    break;

                case 0x16:
                    this.canvas.addMetadata(0x02, "ChExtra opcode is not supported.");
                    source.readUnsignedShort();
                    break;

                case 0x1A:
                    RgbColor rgb26 = readRgbColor(source);

                    this.canvas.setLineJoin(rgb26);
                    break;

                case 0x1B:
                    RgbColor rgb27 = readRgbColor(source);

                    this.canvas.setLineCap(rgb27);
                    break;

                case 0x1C:
                    this.canvas.addMetadata(0x02, "HiliteMode opcode is not supported.");
                    break;

                case 0x1D:
                    this.canvas.addMetadata(0x02, "HiliteColor opcode is not supported.");
                    readRgbColor(source);
                    break;

                case 0x1E:
                    this.canvas.addMetadata(0x02, "DefHilite opcode is not supported.");
                    break;

                case 0x1F:
                    this.canvas.addMetadata(0x02, "OpColor opcode is not supported.");
                    readRgbColor(source);
                    break;

                case 0x20:
                    // Both points are read with readFixed and passed to moveTo in stream order.
                    long startPoint32 = readFixed(source);
                    long endPoint32 = readFixed(source);

                    this.canvas.moveTo(startPoint32, endPoint32);
                    break;

                case 0x21:
                    this.canvas.lineTo(readFixed(source));
                    break;

                case 0x22: {
                    // A full point followed by two signed byte deltas.
                    long baseCoordinates34 = readFixed(source);
                    byte offsetX34 = source.readByte();
                    byte offsetY34 = source.readByte();

                    this.canvas.offsetPoint(baseCoordinates34, offsetX34, offsetY34);
                    break;
                }

                case 0x23:
                    // The two signed byte deltas are passed to offsetCurrentPoint, with no point
                    // read first.
                    byte offsetX35 = source.readByte();
                    byte offsetY35 = source.readByte();

                    this.canvas.offsetCurrentPoint(offsetX35, offsetY35);
                    break;

                case 0x24:
                case 0x25:
                case 0x26:
                case 0x27:
                    // These reserved opcodes carry a 16-bit length, so their payload can be
                    // skipped without knowing its contents.
                    skipPayload(source);
                    break;

                case 0x28:
                    // A full point, then a Pascal string that may leave the stream at an odd
                    // offset. The alignment step after the switch corrects this.
                    long baseCoordinates40 = readFixed(source);
                    String text = readPascalString(source);

                    this.canvas.drawText(baseCoordinates40, text);
                    break;

                case 0x29: {
                    // The unsigned byte is added to the horizontal part of the renderer's text
                    // position, and the vertical part is kept. For example, a position of (100,
                    // 50) with an offset of 12 draws at (112, 50). The variable text was declared
                    // in the 0x28 case and is shared across the switch block.
                    final int xOffset = source.readFlag() & 0xFF;
                    long baseCoordinates = PointPacking.packFloats(Float
                            .intBitsToFloat((int) this.canvas.getTextPosition()) + xOffset,
                            PointPacking.highFloat(this.canvas.getTextPosition()));
                    text = readPascalString(source);

                    this.canvas.drawText(baseCoordinates, text);
                    break;
                }

                case 0x2A: {
                    // Here the byte is added to the vertical part only.
                    final int yOffset = source.readFlag() & 0xFF;
                    long baseCoordinates = PointPacking.packFloats(Float
                            .intBitsToFloat((int) this.canvas.getTextPosition()), PointPacking.highFloat(
                            this.canvas.getTextPosition()) + yOffset);
                    text = readPascalString(source);

                    this.canvas.drawText(baseCoordinates, text);
                    break;
                }

                case 0x2B: {
                    // Both unsigned offsets are added, horizontal first.
                    final int xOffset = (source.readFlag()) & 0xFF;
                    final int yOffset = 0xFF & (source.readFlag());
                    long baseCoordinates = PointPacking.packFloats(Float
                            .intBitsToFloat((int) this.canvas.getTextPosition())
                            + xOffset, PointPacking.highFloat(this.canvas.getTextPosition()) + yOffset);
                    text = readPascalString(source);

                    this.canvas.drawText(baseCoordinates, text);
                    break;
                }

                case 0x2C: {
                    // skipCount is the length of the data after this word: 2 bytes of font code, 1
                    // length byte and the name.
                    final int skipCount = source.readUnsignedShort() & 0xFFFF;
                    final int fontCode = source.readUnsignedShort() & 0xFFFF;
                    final int count = 0xFF & (source.readFlag());
                    final String fontName = new String(source.readChars(count));

                    // Skips whatever follows the name inside skipCount. For example, skipCount 12
                    // with a 5-character name skips 12-5-3 = 4 bytes.
                    source.readBuffer(skipCount - count - 0x03);

                    this.canvas.registerFont(fontCode, fontName);
                    break;
                }

                case 0x2D:
                    this.canvas.addMetadata(0x02, "lineJustify opcode is not supported.");
                    // This opcode always has 10 bytes of data.
                    source.readBuffer(10);
                    break;

                case 0x2E:
                    this.canvas.addMetadata(0x02, "glyphState opcode is not supported.");
                    skipPayload(source);
                    break;

                case 0x2F:
                    skipPayload(source);
                    break;

                case 0x30:
                    // In each shape family the style is the opcode minus the family's base opcode.
                    // For example, 0x30 gives 0 and 0x34 gives 4. The same holds for ellipses
                    // (0x40), clips (0x50), arcs (0x60 and 0x68) and polygons (0x70).
                    this.canvas.addArea(readRect(source), 0x00);
                    break;

                case 0x31:
                    this.canvas.addArea(readRect(source), 0x01);
                    break;

                case 0x32:
                    Bounds rect50 = readRect(source);

                    this.canvas.addArea(rect50, 0x02);
                    break;

                case 0x33:
                    rect50 = readRect(source);

                    this.canvas.addArea(rect50, 0x03);
                    break;

                case 0x34:
                    Bounds rect52 = readRect(source);

                    this.canvas.addArea(rect52, 0x04);
                    break;

                case 0x35:
                case 0x36:
                case 0x37:
                    // These three opcodes carry a rectangle that is skipped unread.
                    source.readBuffer(8);
                    break;

                case 0x38:
                    // The "same" variants read nothing and pass Bounds.EMPTY with their style
                    // instead of a rectangle.
                    this.canvas.addArea(Bounds.EMPTY, 0x00);
                    break;

                case 0x39:
                    this.canvas.addArea(Bounds.EMPTY, 0x01);
                    break;

                case 0x3A:
                    this.canvas.addArea(Bounds.EMPTY, 0x02);
                    break;

                case 0x3B:
                    this.canvas.addArea(Bounds.EMPTY, 0x03);
                    break;

                case 0x3C:
                    this.canvas.addArea(Bounds.EMPTY, 0x04);
                    break;

                case 0x40: {
                    Bounds rect64 = readRect(source);

                    this.canvas.addEllipse(rect64, 0x00);
                    break;
                }

                case 0x41: {
                    Bounds rect65 = readRect(source);

                    this.canvas.addEllipse(rect65, 0x01);
                    break;
                }

                case 0x42: {
                    Bounds rect66 = readRect(source);

                    this.canvas.addEllipse(rect66, 0x02);
                    break;
                }

                case 0x43: {
                    Bounds rect67 = readRect(source);

                    this.canvas.addEllipse(rect67, 0x03);
                    break;
                }

                case 0x44: {
                    Bounds rect68 = readRect(source);

                    this.canvas.addEllipse(rect68, 0x04);
                    break;
                }

                case 0x45:
                case 0x46:
                case 0x47:
                    source.readBuffer(8);
                    break;

                case 0x48:
                    this.canvas.addEllipse(Bounds.EMPTY, 0x00);
                    break;

                case 0x49:
                    this.canvas.addEllipse(Bounds.EMPTY, 0x01);
                    break;

                case 0x4A:
                    this.canvas.addEllipse(Bounds.EMPTY, 0x02);
                    break;

                case 0x4B:
                    this.canvas.addEllipse(Bounds.EMPTY, 0x03);
                    break;

                case 0x4C:
                    this.canvas.addEllipse(Bounds.EMPTY, 0x04);
                    break;

                case 0x50:
                    this.canvas.setClip(readRect(source), 0x00);
                    break;

                case 0x51:
                    this.canvas.setClip(readRect(source), 0x01);
                    break;

                case 0x52:
                    this.canvas.setClip(readRect(source), 0x02);
                    break;

                case 0x53:
                    this.canvas.setClip(readRect(source), 0x03);
                    break;

                case 0x54:
                    this.canvas.setClip(readRect(source), 0x04);
                    break;

                case 0x55:
                case 0x56:
                case 0x57:
                    // The rectangle is skipped, as for 0x35 to 0x37.
                    source.readBuffer(8);
                    break;

                case 0x58:
                    this.canvas.setClip(Bounds.EMPTY, 0x00);
                    break;

                case 0x59:
                    this.canvas.setClip(Bounds.EMPTY, 0x01);
                    break;

                case 0x5A:
                    this.canvas.setClip(Bounds.EMPTY, 0x02);
                    break;

                case 0x5B:
                    this.canvas.setClip(Bounds.EMPTY, 0x03);
                    break;

                case 0x5C:
                    this.canvas.setClip(Bounds.EMPTY, 0x04);
                    break;

                case 0x60:
                    drawRectShape(source, 0x00);
                    break;

                case 0x61:
                    drawRectShape(source, 0x01);
                    break;

                case 0x62:
                    drawRectShape(source, 0x02);
                    break;

                case 0x63:
                    drawRectShape(source, 0x03);
                    break;

                case 0x64:
                    drawRectShape(source, 0x04);
                    break;

                case 0x65:
                case 0x66:
                case 0x67:
                    // A rectangle plus two angles, 12 bytes, is skipped.
                    source.readBuffer(0x0C);
                    break;

                case 0x68:
                    drawRectOp(source, 0x00);
                    break;

                case 0x69:
                    drawRectOp(source, 0x01);
                    break;

                case 0x6A:
                    drawRectOp(source, 0x02);
                    break;

                case 0x6B:
                    drawRectOp(source, 0x03);
                    break;

                case 0x6C:
                    drawRectOp(source, 0x04);
                    break;

                case 0x6D:
                case 0x6E:
                case 0x6F:
                    // Only the 4-byte angle pair is skipped.
                    source.readBuffer(4);
                    break;

                case 0x70:
                    // The points read by readFixedArray are passed to addPath with style 0..4,
                    // taken from the opcode as in the other shape families.
                    long[] polygonPoints70 = readFixedArray(source);

                    this.canvas.addPath(polygonPoints70, 0x00);
                    break;

                case 0x71:
                    polygonPoints70 = readFixedArray(source);

                    this.canvas.addPath(polygonPoints70, 0x01);
                    break;

                case 0x72:
                    polygonPoints70 = readFixedArray(source);

                    this.canvas.addPath(polygonPoints70, 0x02);
                    break;

                case 0x73:
                    polygonPoints70 = readFixedArray(source);

                    this.canvas.addPath(polygonPoints70, 0x03);
                    break;

                case 0x74:
                    polygonPoints70 = readFixedArray(source);

                    this.canvas.addPath(polygonPoints70, 0x04);
                    break;

                case 0x75:
                case 0x76:
                case 0x77:
                    // The polygon is parsed only to move past it.
                    readFixedArray(source);
                    break;

                case 0x78:
                    this.canvas.addMetadata(0x02, "frameSamePoly opcode is not supported.");
                    break;

                case 0x79:
                    this.canvas.addMetadata(0x02, "paintSamePoly opcode is not supported.");
                    break;

                case 0x7A:
                    this.canvas.addMetadata(0x02, "eraseSamePoly opcode is not supported.");
                    break;

                case 0x7B:
                    this.canvas.addMetadata(0x02, "invertSamePoly opcode is not supported.");
                    break;

                case 0x7C:
                    this.canvas.addMetadata(0x02, "fillSamePoly opcode is not supported.");
                    break;

                case 0x80:
                    this.canvas.addMetadata(0x02, "Regions are not sully supported.");
                    // The region is reduced to its bounding rectangle and drawn as an area with
                    // the opcode's style.
                    Bounds rect128 = readSizedRect(source);

                    this.canvas.addArea(rect128, 0x00);
                    break;

                case 0x81:
                    this.canvas.addMetadata(0x02, "Regions are not sully supported.");
                    rect128 = readSizedRect(source);

                    this.canvas.addArea(rect128, 0x01);
                    break;

                case 0x82:
                    this.canvas.addMetadata(0x02, "Regions are not sully supported.");
                    rect128 = readSizedRect(source);

                    this.canvas.addArea(rect128, 0x02);
                    break;

                case 0x83:
                    this.canvas.addMetadata(0x02, "Regions are not sully supported.");
                    rect128 = readSizedRect(source);

                    this.canvas.addArea(rect128, 0x03);
                    break;

                case 0x84:
                    this.canvas.addMetadata(0x02, "Regions are not sully supported.");
                    rect128 = readSizedRect(source);

                    this.canvas.addArea(rect128, 0x04);
                    break;

                case 0x85:
                case 0x86:
                case 0x87:
                    // The region size word includes itself and the 8-byte bounding box, so
                    // size1-10 bytes of region data remain after the box.
                    int size1 = source.readUnsignedShort() & 0xFFFF;

                    skipFourWords(source);
                    source.readBuffer(size1 - 2 - 8);
                    break;

                case 0x88:
                    this.canvas.addMetadata(0x02, "frameSameRgn opcode is not supported.");
                    break;

                case 0x89:
                    this.canvas.addMetadata(0x02, "paintSameRgn opcode is not supported.");
                    break;

                case 0x8A:
                    this.canvas.addMetadata(0x02, "eraseSameRgn opcode is not supported.");
                    break;

                case 0x8B:
                    this.canvas.addMetadata(0x02, "invertSameRgn opcode is not supported.");
                    break;

                case 0x8C:
                    this.canvas.addMetadata(0x02, "fillSameRgn opcode is not supported.");
                    break;

                case 0x90:
                    // 0x90 and 0x98 share one reader, and both go to appendImage.
                    this.canvas.appendImage(readBitsRect(source));
                    break;

                case 0x91:
                    this.canvas.addMetadata(0x02, "Regions are not fully supported, mask region will be ignored.");

                    this.canvas.appendImage(readBitsRegion(source));
                    break;

                case 0x92:
                case 0x93:
                case 0x94:
                case 0x95:
                case 0x96:
                case 0x97:
                    skipPayload(source);
                    break;

                case 0x98:
                    this.canvas.appendImage(readBitsRect(source));
                    break;

                case 0x99:
                    this.canvas.addMetadata(0x02, "Regions are not fully supported, mask region will be ignored.");

                    this.canvas.appendImage(readBitsRegion(source));
                    break;

                case 0x9A:
                    // Direct bits have a leading 32-bit value before the pixmap header and no
                    // color table, so readPixelData gets null for the table.
                    final PdfStateHolder directBits = new PdfStateHolder();

                    directBits.setPixMap(readPictHeader(source, true));
                    directBits.setSourceRect(readRect(source));
                    directBits.setDestRect(readRect(source));
                    directBits.setTransferMode(source.readUnsignedShort() & 0xFFFF);

                    directBits.setPixData(readPixelData(source, directBits.getPixMap(), null));

                    this.canvas.appendImage(directBits);
                    break;

                case 0x9B:
                    this.canvas.addMetadata(0x02, "Regions are not fully supported, mask region will be ignored.");

                    // The same layout as 0x9A with a mask region added after the transfer mode.
                    // Only the region's bounding box is kept.
                    final BoundsHolder bits23 = new BoundsHolder();

                    bits23.setPixMap(readPictHeader(source, true));
                    bits23.setSourceRect(readRect(source));
                    bits23.setDestRect(readRect(source));
                    bits23.setTransferMode(source.readUnsignedShort() & 0xFFFF);
                    bits23.setMaskBounds(readSizedRect(source));

                    bits23.setPixData(readPixelData(source, bits23.getPixMap(), null));

                    this.canvas.appendImage(bits23);
                    break;

                case 0x9C:
                case 0x9D:
                case 0x9E:
                case 0x9F:
                    skipPayload(source);
                    break;

                case 0xA0:
                    this.canvas.addMetadata(0x02, "ShortComment opcode is not supported.");
                    // Only the 2-byte comment kind is read.
                    source.readUnsignedShort();
                    break;

                case 0xA1:
                    this.canvas.addMetadata(0x02, "LongComment opcode is not supported.");
                    // The comment kind is discarded, and the second word gives the number of data
                    // bytes to skip.
                    source.readUnsignedShort();
                    source.readBuffer(source.readUnsignedShort() & 0xFFFF);
                    break;

                case 0xA2:
                    skipPayload(source);
                    break;

                case 0xAF:
                    skipPayload(source);
                    break;

                case 0xC00:
                    // These header opcodes have fixed lengths: 24 bytes for 0xC00 and 0xC01, and
                    // 22 bytes for 0xBFF.
                    source.readBuffer(0x18);
                    break;

                case 0xC01:
                    source.readBuffer(0x18);
                    break;

                case 0xBFF:
                    source.readBuffer(0x16);
                    break;

                case 0x8200:
                    this.canvas.addMetadata(0x02, "CompressedQuickTime opcode is not supported.");
                    // QuickTime payloads use a 32-bit length and are skipped whole.
                    skipLong(source);
                    break;

                case 0x8201:
                    this.canvas.addMetadata(0x02, "UncompressedQuickTime opcode is not supported.");
                    skipLong(source);
                    break;

                case 0x8100:
                    skipLong(source);
                    break;

                case 0x7F00:
                    // These opcodes are skipped at a fixed 254 bytes.
                    source.readBuffer(254);
                    break;

                case 0x7FFF:
                    source.readBuffer(254);
                    break;

                case 0xD0:
                case 0xFE:
                    skipLong(source);
                    break;

                case 0xFFFF:
                    skipLong(source);
                    break;

                case 0x100:
                    // The remaining opcodes with fixed payloads: two bytes for 0x100, 0x1FF and
                    // 0x2FF, and four bytes for 0x200.
                    source.readUnsignedShort();
                    break;

                case 0x1FF:
                    source.readUnsignedShort();
                    break;

                case 0x200:
                    source.readInt();
                    break;

                case 0x2FF:
                    source.readUnsignedShort();
                    break;
                }

                // Opcodes are aligned to even offsets
                if (source.getSource().getPosition() % 0x02 != 0x00) {
                    // The check uses the absolute stream position. An odd-length payload, such as
                    // a Pascal string or the one-byte 0x11 operand, is followed by exactly one
                    // discarded byte.
                    source.readFlag();
                }
            }

            // Closes the last layer before the result is taken, so drawing after the final origin
            // change is included.
            this.canvas.finishLayer();

            return new KeyPairHolder(this.canvas.currentLayer(), this.canvas.getBounds());
        }
        finally {
            // Runs on every exit, including the early version returns and exceptions thrown while
            // parsing.
            dataStream.close();
        }
    }
}
