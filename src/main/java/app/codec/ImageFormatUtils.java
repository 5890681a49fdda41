/*
 * Static helpers that recognise image, metafile and document formats from their leading bytes,
 * read pixel size and resolution from headers, and build BMP and WMF byte arrays. Byte-array entry
 * points wrap the data in a MemoryStream and call stream probes; these read forward from the
 * current position and mostly leave it moved. detectFormatType runs the probes in a fixed order,
 * seeking back after each one, and returns an integer code. readImageInfoByType takes such a code,
 * picks a header reader and restores the position. The DIB helpers read a BitmapInfoHeader and an
 * optional colour table from a BufferedInput, then hand the remaining payload to wrapInBmpHeader,
 * which prefixes the BMP file headers.
 */
package app.codec;

import java.io.EOFException;
import java.util.ArrayList;

public final class ImageFormatUtils {
    /**
     * Maps the three PNG chunk names to indexes 0, 1 and 2 for the chunk switch in
     * readImageInfoByType; a chunk whose name gives any other index matches no case and is only
     * skipped.
     */
    private static final StringIndexMap pngChunkTypes = new StringIndexMap("IHDR", "pHYs", "IEND");

    public static byte[] readDibAsBmp(BufferedInput in, int promisedBytes, int payloadBytes) throws Exception {
        // The start position is taken before the header is read so that the skip target below is
        // measured from the start of the header, not from after it.
        int start = (int) in.getStream().position();
        BitmapInfoHeader header = RecordReader2.readRecord(in);
        // Everything declared by promisedBytes is skipped later, including header bytes the record
        // reader did not consume; for example start 100 and promisedBytes 60 leave the stream at
        // 160.
        int toSkip = start + promisedBytes;
        // The colour table must fit inside the promised header area; a negative or larger size
        // would make readBytes take bytes from the pixel data or fail.
        if (header.getColorTableSize() < 0 || header.getColorTableSize() > promisedBytes) {
            throw new IllegalArgumentException("Invalid bitmap header size.");
        }
        byte[] before = in.readBytes(header.getColorTableSize());
        // Jumps over any remaining header bytes so that exactly payloadBytes of pixel data are
        // copied, starting at start + promisedBytes.
        in.getStream().seekTo(toSkip);
        return wrapInBmpHeader(header, before, in, payloadBytes);
    }

    /**
     * imageWidth is the number of data bytes per row (data is indexed y * imageWidth + x), while
     * width is the pixel width stored in the header; only 1 plane and 1 bit per pixel are
     * accepted.
     */
    public static byte[] encodeMonochromeBmp(int width, int height, int compression, int imageSize, int planes, int bitCount, int imageWidth, byte[] data) throws Exception {
        if (planes != 1) {
            throw new IllegalStateException("Expected 1 plane only here.");
        }
        if (bitCount != 1) {
            throw new IllegalStateException("Expected 1 bit per pixel only here.");
        }
        // Each row is padded up to a multiple of 4 bytes; for imageWidth 5 and height 2 this gives
        // 8 * 2 = 16 pixel bytes and a 78-byte array.
        int fHeight = MathUtils.roundUpMultiple(imageWidth, 4) * height;
        // The 62 extra bytes hold the file header, the info header and the two palette entries;
        // dataOffset is set to the same 62 so the row loop starts right after the palette.
        byte[] bytes = new byte[fHeight + 62];
        MemoryStream stream = new MemoryStream(bytes);
        try {
            LittleEndianWriter writer = new LittleEndianWriter(stream);
            BmpFileHeader fileHeader = new BmpFileHeader();
            int fWidth = bytes.length;
            fileHeader.fileSize = fWidth;
            fileHeader.dataOffset = 62;
            fileHeader.write(writer);
            BitmapInfoHeader header = new BitmapInfoHeader();
            header.setWidth(width);
            header.setHeight(height);
            header.setPlanes((short) planes);
            header.setBitCount((short) bitCount);
            header.setCompression(compression);
            header.setImageSize(imageSize);
            header.write(writer);
            // Two palette entries follow the info header, index 0 first and then index 1, each
            // written as a 4-byte little-endian value.
            writer.writeIntLE(0);
            writer.writeIntLE(16777215);
            // Flushes so the header bytes reach the array before the loop below writes pixel rows
            // straight into the same array.
            writer.flush();
            int rBytes = MathUtils.roundUpMultiple(imageWidth, 4);
            // cBytes is the number of zero padding bytes per row; with imageWidth 5 it is 8 - 5 =
            // 3.
            int cBytes = rBytes - imageWidth;
            // Rows are stored bottom-up, each padded to a multiple of 4 bytes
            for (int i = (int) (fileHeader.dataOffset & 4294967295L), y = height - 1; y >= 0; y--) {
                for (int x = 0; x < imageWidth; x++) {
                    bytes[i] = data[(y * imageWidth) + x];
                    i++;
                }
                for (int j = 0; j < cBytes; j++) {
                    bytes[i] = 0;
                    i++;
                }
            }
            return bytes;
        } finally {
            stream.flush();
        }
    }

    /**
     * Converts a BMP file into a WMF byte array that carries the DIB inside one record. The header
     * is parsed only for width and height, and every byte after the 14-byte file header is copied
     * unchanged into that record.
     */
    public static byte[] wrapBmpInWmf(byte[] bmpData) throws Exception {
        MemoryStream input = new MemoryStream(bmpData);
        BufferedInput buffer = new BufferedInput(input);
        BmpFileHeader fileHeader = new BmpFileHeader();
        fileHeader.signature = buffer.readShort();
        fileHeader.fileSize = buffer.readInt();
        fileHeader.reserved1 = buffer.readShort();
        fileHeader.reserved2 = buffer.readShort();
        fileHeader.dataOffset = buffer.readInt();
        long start = input.position();
        // The info header is read only for its width and height; the seek back returns to the byte
        // just after the file header so the whole DIB, header included, is copied.
        BitmapInfoHeader header = RecordReader2.readRecord(buffer);
        input.seekTo(start);
        int oldSize = bmpData.length - 14;
        byte[] oldData = new byte[oldSize];
        input.readBytes(oldData, 0, oldSize);
        // oldWords is the length of the bitmap record in 16-bit words: 26 bytes of length,
        // function number and parameters plus the DIB, rounded up; for example oldSize 101 gives
        // (101 + 26 + 1) / 2 = 64.
        int oldWords = (oldSize + 26 + 1) / 2;
        MemoryStream output = new MemoryStream();
        LittleEndianWriter writer = new LittleEndianWriter(output);
        // These three words and the fields up to the next record form a 9-word file header,
        // identical to the one in buildEmptyWmf apart from the two length fields.
        writer.writeShort((short) 1);
        writer.writeShort((short) 9);
        writer.writeShort((short) 768);

        // zWidth is the total file length in words: 9 for the header, 30 for the five records
        // written before the bitmap record (4 + 5 + 5 + 3 + 4 words, counting the 9 header words
        // in the 30 with the 3-word record), then oldWords, then the two closing records of 4 and
        // 3 words.
        int zWidth = oldWords + 30 + 4 + 3;
        writer.writeInt(zWidth);
        writer.writeShort((short) 0);
        // This header field holds oldWords, the length of the bitmap record, which is the longest
        // record this method writes.
        writer.writeInt(oldWords);
        writer.writeShort((short) 0);
        // Each record starts with its length in words as a 32-bit value and a 16-bit function
        // number, followed by its parameters.
        writer.writeInt(4);
        writer.writeShort((short) 259);
        writer.writeShort((short) 8);
        writer.writeInt(5);
        writer.writeShort((short) 523);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        writer.writeInt(5);
        // Width and height are stored one larger than the DIB's, matching the record written by
        // buildEmptyWmf.
        writer.writeShort((short) 524);
        int heightInPixels = header.getHeight();
        writer.writeShort((short) (heightInPixels + 1));
        int widthInPixels = header.getWidth();
        writer.writeShort((short) (widthInPixels + 1));
        writer.writeInt(3);
        writer.writeShort((short) 30);
        writer.writeInt(4);
        writer.writeShort((short) 263);
        writer.writeShort((short) 4);
        // Start of the record that carries the DIB; its parameters repeat height and width twice,
        // each pair followed by two zero words, and the copied DIB bytes come after them.
        writer.writeInt(oldWords);
        int imageByteSize = 2881;
        writer.writeShort((short) imageByteSize);
        writer.writeInt(13369376);
        int heightInPixels2 = header.getHeight();
        writer.writeShort((short) heightInPixels2);
        int widthInPixels2 = header.getWidth();
        writer.writeShort((short) widthInPixels2);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        int heightInPixels3 = header.getHeight();
        writer.writeShort((short) heightInPixels3);
        int widthInPixels3 = header.getWidth();
        writer.writeShort((short) widthInPixels3);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        writer.writeBytes(oldData);
        // A zero byte pads an odd DIB length so the record ends on a word boundary and matches the
        // rounded-up oldWords.
        if (MathUtils.isOdd(oldSize)) {
            writer.writeByte((byte) 0);
        }
        // Two closing records follow; the last is 3 words long with function number 0, the same
        // ending buildEmptyWmf uses.
        writer.writeInt(4);
        writer.writeShort((short) 295);
        writer.writeShort((short) -1);
        writer.writeInt(3);
        writer.writeShort((short) 0);
        writer.close();
        return output.toByteArray();
    }

    /**
     * Wraps the array in a stream and applies the stream probe, so detection always starts at the
     * first byte.
     */
    public static boolean isPng(byte[] data) throws Exception {
        MemoryStream stream = new MemoryStream(data);
        try {
            return isPngStream(stream);
        } finally {
            stream.flush();
        }
    }

    /**
     * Checks the TIFF probe at offset 512; the length test ensures that the 12 bytes read up to
     * the byte-order value, 512 + 12 = 524, are present (at least 525 bytes are required).
     */
    public static boolean isTiffDataAt512(byte[] data) throws Exception {
        if (data.length <= 524) {
            return false;
        }
        MemoryStream stream = new MemoryStream(data);
        try {
            stream.seekTo(512L);
            return isTiffHeader(stream);
        } finally {
            stream.flush();
        }
    }

    /**
     * Decodes the whole image to answer, so its cost grows with the image rather than with the
     * header.
     */
    public static boolean hasAlphaChannel(byte[] data) throws Exception {
        return BitmapImage.decode(new MemoryStream(data)).hasAlpha();
    }

    /**
     * Compares two consecutive 32-bit reads with fixed constants, covering 8 bytes; the second
     * value is not read when the first differs.
     */
    public static boolean isPngStream(DataStream stream) throws Exception {
        BufferedInput buffer = new BufferedInput(stream);
        int dw = buffer.readInt();
        if (dw != 1196314761) {
            return false;
        }
        int dw2 = buffer.readInt();
        return dw2 == 169478669;
    }

    /**
     * Produces a WMF holding only the 9-word header and four setup records: 9 + 4 + 5 + 5 + 3 = 26
     * words, the value written as the file length. The longest record, 5 words, goes in the
     * following header field.
     */
    public static byte[] buildEmptyWmf(int widthInPixels, int heightInPixels) throws Exception {
        MemoryStream output = new MemoryStream();
        LittleEndianWriter writer = new LittleEndianWriter(output);
        writer.writeShort((short) 1);
        writer.writeShort((short) 9);
        writer.writeShort((short) 768);
        writer.writeInt(26);
        writer.writeShort((short) 0);
        writer.writeInt(5);
        writer.writeShort((short) 0);
        writer.writeInt(4);
        writer.writeShort((short) 259);
        writer.writeShort((short) 8);
        writer.writeInt(5);
        writer.writeShort((short) 523);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        writer.writeInt(5);
        writer.writeShort((short) 524);
        // Both dimensions are written one larger than given, in height-then-width order.
        writer.writeShort((short) (heightInPixels + 1));
        writer.writeShort((short) (widthInPixels + 1));
        writer.writeInt(3);
        writer.writeShort((short) 0);
        writer.close();
        return output.toByteArray();
    }

    /**
     * Only a byte-for-byte match with the bundled placeholder counts; the length test comes first
     * so the prefix comparison covers the whole of both arrays.
     */
    public static boolean isNoImagePlaceholder(byte[] data) throws Exception {
        byte[] imageDataBuffer = loadNoImagePng();
        return data.length == imageDataBuffer.length && ArrayUtils4.areEqualPrefix(data, imageDataBuffer, data.length);
    }

    /**
     * Loads the bundled placeholder PNG and reads it fully; each call loads and reads the resource
     * again.
     */
    public static byte[] loadNoImagePng() throws Exception {
        DataStream stream = FontUtils2.loadResource("Aspose.Resources.NoImage.png");
        try {
            return PaddingUtil.readAll(stream);
        } finally {
            stream.flush();
        }
    }

    /**
     * Needs 6 bytes: an unsigned 32-bit signature compared against a constant, then a 16-bit word
     * that must be zero.
     */
    private static boolean isPlaceableWmfStream(DataStream stream) throws Exception {
        BufferedInput buffer = new BufferedInput(stream);
        if (!PaddingUtil.hasAtLeast(buffer, 6)) {
            return false;
        }
        long placeableSignature = buffer.readInt() & 4294967295L;
        if (placeableSignature != 2596720087L) {
            return false;
        }
        int hMF = buffer.readWord();
        return hMF == 0;
    }

    /**
     * Unlike most probes this one restores the stream position itself by seeking back the 16 bytes
     * it read. The brand is the six ASCII characters at offsets 4 to 9 of those bytes.
     */
    private static boolean isIsoBaseMediaFtyp(DataStream stream) throws Exception {
        long size = stream.streamLength();
        if (stream.position() + 16 > size) {
            return false;
        }
        BufferedInput buffer = new BufferedInput(stream);
        byte[] bytes = buffer.readBytes(16);
        String brand = HashProvider.getAscii().getString(bytes, 4, 6);
        stream.seekTo(stream.position() - 16);
        return "ftypqt".equals(brand);
    }

    /**
     * True only when the detected code is 2 or 3, the two codes isLegacyFormatCode accepts.
     */
    public static boolean isHighPriorityType(byte[] imageBytes) throws Exception {
        return isLegacyFormatCode(detectFormatCode(imageBytes));
    }

    /**
     * Uses its own code set (0 to 5), which differs from the one detectFormatType returns. Code 1
     * is chosen by the TGA probe, 2 by the placeable probe, and 3, 4 or 5 by the WebP-style check
     * that follows.
     */
    public static int detectFormat(DataStream stream) throws Exception {
        stream.seekTo(0L);
        byte[] head512 = PaddingUtil.readUpTo(stream, 512);
        if (isTgaData(head512)) {
            return 1;
        }
        if (hasMagicSignatureData(head512)) {
            return 2;
        }
        byte[] head512_2 = PaddingUtil.readUpTo(stream, 512);
        if (isWebpData(head512_2)) {
            // The second 32-bit value read here is treated as an absolute offset; the stream jumps
            // there and the four-byte value found must equal 70, otherwise the result is 3.
            BufferedInput input = new BufferedInput(stream);
            input.readInt();
            int i = input.readInt();
            input.getStream().seekTo(i & 4294967295L);
            int fcc = input.readInt();
            if (fcc != 70) {
                return 3;
            }
            input.readDword();
            input.readDword();
            // After two skipped dwords, a matching form type leads to a 16-bit id that must be
            // 16385. The low bit of the following 16-bit value then decides: for example a value
            // of 3 has bit 0 set and gives 5, while 2 gives 4.
            int formType = input.readDword();
            if (formType == 726027589) {
                int chunkId = input.readShort() & 65535;
                if (chunkId != 16385) {
                    return 3;
                }
                int chunkId2 = input.readShort() & 65535;
                int isAnimatedWebpResult = chunkId2 & 1;
                if (isAnimatedWebpResult == 1) {
                    return 5;
                }
                return 4;
            }
            return 3;
        }
        return 0;
    }

    /**
     * Skips five 16-bit values and byte-swaps the sixth. A value of 273 requires, after five more
     * skipped shorts, two unsigned values equal to 17 and then 1, and any read failure on that
     * path gives false. A value of 17 requires the next swapped short to be 767.
     */
    private static boolean isTiffHeader(DataStream stream) throws Exception {
        BufferedInput buffer = new BufferedInput(stream);
        buffer.readShort();
        buffer.readShort();
        buffer.readShort();
        buffer.readShort();
        buffer.readShort();
        short byteOrderShort = buffer.readShort();
        int magicNumber = BitUtils.reverseBytesShort(byteOrderShort) & 65535;
        if (magicNumber == 273) {
            try {
                buffer.readShort();
                buffer.readShort();
                buffer.readShort();
                buffer.readShort();
                buffer.readShort();
                return buffer.readUInt() == 17 && buffer.readUInt() == 1;
            } catch (Exception e) {
                return false;
            }
        }
        if (magicNumber == 17) {
            short byteOrderShort2 = buffer.readShort();
            int magicNumber2 = BitUtils.reverseBytesShort(byteOrderShort2) & 65535;
            if (magicNumber2 == 767) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIco(byte[] data) throws Exception {
        MemoryStream stream = new MemoryStream(data);
        try {
            return isIcoStream(stream);
        } finally {
            stream.flush();
        }
    }

    /**
     * Drops the first 22 bytes when the placeable probe matches, which is the size of the header
     * createPlaceableMetafile writes; for example a 1022-byte input gives 1000 bytes.
     */
    public static byte[] stripWrapperHeader(byte[] data) throws Exception {
        if (hasMagicSignatureData(data)) {
            byte[] bytes = new byte[data.length - 22];
            System.arraycopy(data, 22, bytes, 0, bytes.length);
            return bytes;
        }
        return data;
    }

    /**
     * Skips one 16-bit value and reads top, left, bottom and right as unsigned words. The extents
     * are treated as points and converted to EMU; for example left 0 and right 72 give
     * pointsToEmu(72) as the width.
     */
    private static PageBox2 readRawInfo(DataStream stream) throws Exception {
        BufferedInput input = new BufferedInput(stream);
        input.readShort();
        short topBuffer = input.readWord();
        short top = BitUtils.toUnsignedShort(topBuffer);
        short leftBuffer = input.readWord();
        short left = BitUtils.toUnsignedShort(leftBuffer);
        short bottomBuffer = input.readWord();
        short bottom = BitUtils.toUnsignedShort(bottomBuffer);
        short rightBuffer = input.readWord();
        short right = BitUtils.toUnsignedShort(rightBuffer);
        return PageBox2.ofEmu(left, top, right, bottom, UnitConverter.pointsToEmu(right - left), UnitConverter.pointsToEmu(bottom - top));
    }

    public static boolean isRecognizedRaster(byte[] data) throws Exception {
        return isTgaData(data) || hasMagicSignatureData(data);
    }

    /**
     * Looks up the code for the file extension taken from the name; the registry decides what an
     * unknown extension gives.
     */
    public static int getFormatCodeFromName(String name) throws Exception {
        return ImageFormatRegistry.getIdForExtension(FilePaths.getExtension(name));
    }

    /**
     * Returns the placeholder resource stream open; nothing here flushes or closes it, so the
     * caller owns it.
     */
    public static DataStream openNoImageStream() throws Exception {
        return FontUtils2.loadResource("Aspose.Resources.NoImage.png");
    }

    /**
     * True when the first 16-bit value, read as unsigned, equals 40.
     */
    public static boolean isDibHeader(byte[] data) throws Exception {
        MemoryStream stream = new MemoryStream(data);
        try {
            BufferedInput buffer = new BufferedInput(stream);
            short num = buffer.readShort();
            int unsignedShort = num & 65535;
            return unsignedShort == 40;
        } finally {
            stream.flush();
        }
    }

    /**
     * Stream position 0 is the start of the array; readImageInfoByType restores that position
     * before returning.
     */
    public static PageBox2 readImageInfo(byte[] data, int importImageFormat) throws Exception {
        MemoryStream stream = new MemoryStream(data);
        return readImageInfoByType(stream, importImageFormat);
    }

    /**
     * Walks the segments from the first marker after the two leading bytes until a frame header
     * gives the size. Density from the density segment or the Exif segment is packed into dpi, a
     * later segment overwriting an earlier one. Running out of data gives PageBox2.empty().
     */
    private static PageBox2 readJpegInfo(DataStream stream) throws Exception {
        try {
            BinaryReader reader = new BinaryReader(stream);
            reader.readUnsignedShort();
            short marker = readNextJpegMarker(reader);
            boolean sofMarker = false;
            int imageHeightInPixels = 0;
            int widthInPixels = 0;
            MutableLong dpi = new MutableLong(0L);
            while (!sofMarker) {
                short segmentLength = reader.readUnsignedShort();
                int markerInt = marker & 65535;
                // The segment length counts its own two bytes. If a length of 17 is read ending at
                // position 22, the next marker search starts at 22 + 17 - 2 = 37.
                long segmentStartPos = stream.position() + (segmentLength & 65535) - 2;
                // Markers whose top 12 bits match 65472 count as frame headers except the two
                // excluded codes; one byte is skipped before height and width, and the walk ends.
                if ((markerInt & 65520) == 65472 && markerInt != 65476 && markerInt != 65484) {
                    reader.readFlag();
                    imageHeightInPixels = reader.readUnsignedShort() & 65535;
                    widthInPixels = reader.readUnsignedShort() & 65535;
                    sofMarker = true;
                } else if (markerInt == 65504) {
                    // Skip the identifier and version to reach the density fields
                    reader.getSource().seekFrom(7L, 1);
                    short resolutionUnit = (short) (reader.readFlag() & 255);
                    short xDensity = reader.readUnsignedShort();
                    short yDensity = reader.readUnsignedShort();
                    // Unit 1 keeps the densities as given and unit 2 converts them; any other unit
                    // leaves dpi unchanged, so with no other density source the result reports 0.
                    switch (resolutionUnit) {
                        case 1:
                            dpi.set(PointPacking.packFloats(xDensity, yDensity));
                            break;
                        case 2:
                            // Dots per centimetre to dots per inch
                            dpi.set(PointPacking.packFloats((float) ((xDensity & 65535) * 2.54), (float) ((yDensity & 65535) * 2.54)));
                            break;
                    }
                } else if (markerInt == 65505) {
                    // Six characters are read as the identifier; only when they start with "Exif"
                    // is the rest parsed as TIFF data through the same reader.
                    String exifString = new String(reader.readChars(6));
                    if (exifString.startsWith("Exif")) {
                        TiffImage tiffImage = new TiffImage(reader);
                        if (tiffImage.getXResolution() > 0.0d && tiffImage.getYResolution() > 0.0d) {
                            double dpiX = tiffImage.getXResolution();
                            double dpiY = tiffImage.getYResolution();
                            // Resolution unit 3 is multiplied by 2.54 like the centimetre case
                            // above; positive resolutions are required for both axes before dpi is
                            // set.
                            if (tiffImage.getResolutionUnit() == 3) {
                                dpiX = 2.54d * dpiX;
                                dpiY = 2.54d * dpiY;
                            }
                            dpi.set(PointPacking.packFloats((float) dpiX, (float) dpiY));
                        }
                    }
                }
                // Each segment is left by seeking to its computed end, whatever the branch above
                // consumed, so partial reads of a segment do not upset the walk.
                stream.seekTo(segmentStartPos);
                marker = readNextJpegMarker(reader);
            }
            // The packed value holds x in its low 32 bits, read as float bits here, and y in its
            // high half, read through highFloat.
            return PageBox2.ofSize(widthInPixels, imageHeightInPixels, Float.intBitsToFloat((int) dpi.get()), PointPacking.highFloat(dpi.get()));

        } catch (EOFException e) {
            return PageBox2.empty();
        }
    }

    /**
     * True when the first 16-bit read, as unsigned, equals 55551; the result depends on the byte
     * order readShort uses.
     */
    public static boolean isJpegStream(DataStream stream) throws Exception {
        BufferedInput buffer = new BufferedInput(stream);
        short value = buffer.readShort();
        int magicValue = value & 65535;
        return magicValue == 55551;
    }

    public static boolean isWebpData(byte[] data) throws Exception {
        MemoryStream stream = new MemoryStream(data);
        try {
            return isWebpStream(stream);
        } finally {
            stream.flush();
        }
    }

    /**
     * Requires 4 bytes but compares only the low 24 bits of the dword against the constant.
     */
    public static boolean isGifStream(DataStream stream) throws Exception {
        BufferedInput buffer = new BufferedInput(stream);
        if (!PaddingUtil.hasAtLeast(buffer, 4)) {
            return false;
        }
        int magic = buffer.readDword() & 16777215;
        return magic == 4606279;
    }

    /**
     * Builds a two-entry palette, blue, green and red then a zero byte for each of palette[0] and
     * palette[1]; the palette array needs at least two entries. The rest is written as by
     * wrapInBmpHeader.
     */
    static byte[] writeBmpWithPalette(RecordReader2 header, RgbColor[] palette, BufferedInput input, int payloadBytes) throws Exception {
        byte[] toWrite = new byte[8];
        for (int i = 0; i < 2; i++) {
            int offset = i * 4;
            toWrite[offset] = (byte) palette[i].blue();
            toWrite[offset + 1] = (byte) palette[i].green();
            toWrite[offset + 2] = (byte) palette[i].red();
            toWrite[offset + 3] = 0;
        }
        return wrapInBmpHeader(header, toWrite, input, payloadBytes);
    }

    /**
     * Detects the format code first, so an unknown format reaches the default case and reports 100
     * by 100 at 96 dpi.
     */
    public static PageBox2 readImageInfoAuto(byte[] data) throws Exception {
        int importImageFormat = detectFormatCode(data);
        return readImageInfo(data, importImageFormat);
    }

    /**
     * The bounds give the corners and the metafile info gives width and height; the stream
     * position is whatever MetafileInfo leaves.
     */
    private static PageBox2 readTiffImageInfo(DataStream stream) throws Exception {
        MetafileInfo tiffImageInfo = new MetafileInfo(stream);
        IntRect bounds = tiffImageInfo.getBounds();
        return PageBox2.ofCorners(bounds.getLeft(), bounds.getTopEdge(), bounds.getRight(), bounds.getBottom(), tiffImageInfo.getWidth(), tiffImageInfo.getHeight());
    }

    public static boolean isGifData(byte[] data) throws Exception {
        MemoryStream stream = new MemoryStream(data);
        try {
            return isGifStream(stream);
        } finally {
            stream.flush();
        }
    }

    public static boolean isExifData(byte[] data) throws Exception {
        return TiffImage.isTiff(data);
    }

    /**
     * Accepts reserved word 0, type 1 and a non-zero count, then checks each 16-byte directory
     * entry. Each entry's fourth byte must be 0 and its following word 0 or 1. A truncated
     * directory makes the reads throw; detectFormatType turns that into code 0.
     */
    public static boolean isIcoStream(DataStream stream) throws Exception {
        BufferedInput buffer = new BufferedInput(stream);
        short numShort = buffer.readShort();
        int num = numShort & 65535;
        if (num != 0) {
            return false;
        }
        short typeShort = buffer.readShort();
        int type = typeShort & 65535;
        if (type != 1) {
            return false;
        }
        short countShort = buffer.readShort();
        int count = countShort & 65535;
        if (count <= 0) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            buffer.readUnsignedByte();
            buffer.readUnsignedByte();
            buffer.readUnsignedByte();
            int unused = buffer.readUnsignedByte();
            if (unused != 0) {
                return false;
            }
            short typeAgainShort = buffer.readShort();
            int typeAgain = typeAgainShort & 65535;
            if (typeAgain != 0 && typeAgain != 1) {
                return false;
            }
            buffer.readShort();
            buffer.readInt();
            buffer.readInt();
        }
        return true;
    }

    /**
     * Needs 44 bytes; the first 32-bit value must be 1, and the value at absolute offset 40 must
     * match the constant. The seek is absolute, so this only lines up when detection starts at
     * position 0.
     */
    private static boolean isWebpStream(DataStream stream) throws Exception {
        BufferedInput buffer = new BufferedInput(stream);
        if (!PaddingUtil.hasAtLeast(buffer, 44)) {
            return false;
        }
        int i = buffer.readInt();
        if (i != 1) {
            return false;
        }
        buffer.getStream().seekTo(40L);
        int fcc = buffer.readInt();
        return fcc == 1179469088;
    }

    /**
     * Decodes all remaining bytes as text and searches for the SVG namespace string, so the whole
     * stream is read.
     */
    public static boolean isSvgStream(DataStream stream) throws Exception {
        StreamBuffer contentBuilder = new StreamBuffer(stream);
        contentBuilder.decodeRest();
        return contentBuilder.containsText("http://www.w3.org/2000/svg");
    }

    /**
     * Null or empty input gives 0 without creating a stream.
     */
    public static int detectFormatCode(byte[] data) throws Exception {
        if (data == null || data.length == 0) {
            return 0;
        }
        DataStream stream = new MemoryStream(data);
        try {
            return detectFormatType(stream);
        } finally {
            stream.flush();
        }
    }

    private static boolean hasMagicSignatureData(byte[] firstBytes) throws Exception {
        MemoryStream stream = new MemoryStream(firstBytes);
        try {
            return isPlaceableWmfStream(stream);
        } finally {
            stream.flush();
        }
    }

    public static boolean isSvgData(byte[] data) throws Exception {
        MemoryStream stream = new MemoryStream(data);
        try {
            return isSvgStream(stream);
        } finally {
            stream.flush();
        }
    }

    /**
     * Probes run in a fixed order and the first match wins, so the order decides between formats
     * whose checks overlap. Each probe moves the stream, so the position is reset after every one.
     * TGA and placeable matches both give 3. Any exception from a probe skips the remaining probes
     * and the result is 0.
     */
    public static int detectFormatType(DataStream stream) throws Exception {
        if (stream != null && stream.streamLength() != 0L) {
            long initialPosition = stream.position();
            try {
                boolean isTga = isTgaHeader(stream);
                stream.seekTo(initialPosition);
                if (isTga) {
                    return 3;
                }
                boolean isWmf = isPlaceableWmfStream(stream);
                stream.seekTo(initialPosition);
                if (isWmf) {
                    return 3;
                }
                boolean isWebp = isWebpStream(stream);
                stream.seekTo(initialPosition);
                if (isWebp) {
                    return 2;
                }
                boolean isJpeg = isJpegStream(stream);
                stream.seekTo(initialPosition);
                if (isJpeg) {
                    return 5;
                }
                boolean isPng = isPngStream(stream);
                stream.seekTo(initialPosition);
                if (isPng) {
                    return 6;
                }
                boolean isBmp = isBmpStream(stream);
                stream.seekTo(initialPosition);
                if (isBmp) {
                    return 7;
                }
                boolean isTiff = isTiffHeader(stream);
                stream.seekTo(initialPosition);
                if (isTiff) {
                    return 4;
                }
                boolean isGif = isGifStream(stream);
                stream.seekTo(initialPosition);
                if (isGif) {
                    return 9;
                }
                // This probe uses TiffImage.isTiffStream and maps to code 8, separate from the
                // isTiffHeader check that gives 4.
                boolean isEmf = TiffImage.isTiffStream(stream);
                stream.seekTo(initialPosition);
                if (isEmf) {
                    return 8;
                }
                byte[] pdfHeader = PaddingUtil.readUpTo(stream, 4);
                // Compares the first four bytes with four fixed values.
                boolean isPDF = (pdfHeader[0] & 255) == 37 && (pdfHeader[1] & 255) == 80 && (pdfHeader[2] & 255) == 68 && (pdfHeader[3] & 255) == 70;
                stream.seekTo(initialPosition);
                if (isPDF) {
                    return 31;
                }
                boolean isSvg = isSvgStream(stream);
                stream.seekTo(initialPosition);
                if (isSvg) {
                    return 34;
                }
                boolean isMov = isIsoBaseMediaFtyp(stream);
                stream.seekTo(initialPosition);
                if (isMov) {
                    return 40;
                }
                boolean isIco = isIcoStream(stream);
                stream.seekTo(initialPosition);
                if (isIco) {
                    return 41;
                }
            } catch (Exception e) {
                // Unreadable or truncated data is reported as unknown
            }
            stream.seekTo(initialPosition);
        }

        return 0;
    }

    /**
     * Writes a 22-byte header (two words, eight little-endian words, a checksum word) followed by
     * imageBytes unchanged; stripWrapperHeader removes these same 22 bytes.
     */
    public static byte[] createPlaceableMetafile(byte[] imageBytes, PageBox2 bounds) throws Exception {
        isTgaData(imageBytes);
        MemoryStream wmfStream = new MemoryStream();
        try {
            LittleEndianWriter finalWriter = new LittleEndianWriter(wmfStream, HashProvider.getUnicode());
            int keyOfAldusHeader = -25914;
            int magic = -12841;
            int keyLeft = 0;
            int hmftop = bounds.getLeft();
            // The checksum starts from the XOR of both key halves
            int xor1 = 0x5711 ^ keyLeft ^ hmftop;
            int hmf1 = bounds.getTop();
            int xor2 = xor1 ^ hmf1;
            int hmf2 = bounds.getRightEdge();
            int xor3 = xor2 ^ hmf2;
            int hmf3 = bounds.getBottom();
            int xor4 = xor3 ^ hmf3;
            // The X resolution is truncated to an int and stored in the fifth coordinate slot.
            int hmf4 = (int) bounds.getDpiX();
            int xor5 = xor4 ^ hmf4;
            int reserved1 = 0;
            int xor6 = xor5 ^ 0;
            int reserved2 = 0;
            // The checksum is the XOR of the seed and every word after the two key words. For left
            // 0, top 0, right 100, bottom 50 and dpiX 96 it is 0x5711 ^ 100 ^ 50 ^ 96 = 0x5727.
            int checksum = xor6 ^ 0;
            finalWriter.writeShort((short) magic);
            finalWriter.writeShort((short) keyOfAldusHeader);
            finalWriter.writeShortLE((short) keyLeft);
            finalWriter.writeShortLE((short) hmftop);
            finalWriter.writeShortLE((short) hmf1);
            finalWriter.writeShortLE((short) hmf2);
            finalWriter.writeShortLE((short) hmf3);
            finalWriter.writeShortLE((short) hmf4);
            finalWriter.writeShortLE((short) reserved1);
            finalWriter.writeShortLE((short) reserved2);
            finalWriter.writeShort((short) checksum);
            finalWriter.writeBytes(imageBytes);
            return wmfStream.toByteArray();
        } finally {
            wmfStream.flush();
        }
    }

    /**
     * Dispatches on the format code, reads size and resolution, and seeks back to the starting
     * position before returning. Any exception, including a bad ICO count, is rethrown wrapped in
     * a RuntimeException, which is why this method declares none.
     */
    public static PageBox2 readImageInfoByType(DataStream stream, int importImageFormat) {
        try {
            long initialPosition = stream.position();
            PageBox2 info;
            switch (importImageFormat) {
                case 2:
                case 3:
                    info = readTiffImageInfo(stream);
                    break;
                case 4:
                    info = readRawInfo(stream);
                    break;
                case 5:
                    info = readJpegInfo(stream);
                    break;
                case 6: {
                    BinaryReader reader = new BinaryReader(stream);
                    // Starts at absolute offset 8, just past the two 32-bit values isPngStream
                    // checks, and walks chunks until a resolution chunk, the end chunk or the end
                    // of the stream.
                    stream.seekTo(8);
                    boolean done = false;
                    int widthInPixels = 0;
                    int heightInPixels = 0;
                    double xDpi = 0.0d;
                    double yDpi = 0.0d;
                    while (!done && stream.position() < stream.streamLength()) {
                        int chunkSize = reader.readInt();
                        String chunkType = new String(reader.readChars(4));
                        switch (pngChunkTypes.indexOf(chunkType)) {
                            case 0:
                                widthInPixels = reader.readUInt();
                                heightInPixels = reader.readUInt();
                                // Step back to the chunk data start before skipping the whole chunk
                                stream.seekFrom(-8L, 1);
                                break;
                            case 1:
                                long xUnitInM = reader.readInt() & 4294967295L;
                                long yUnitInM = reader.readInt() & 4294967295L;
                                short unit = (short) (reader.readFlag() & 255);
                                // Only unit 1 (per metre) is converted; for example 3780 per metre
                                // / 39.37 gives about 96.01 dpi. Other units leave both at 0.
                                if (unit == 1) {
                                    xDpi = ((double) xUnitInM) / 39.37007874015748d;
                                    yDpi = ((double) yUnitInM) / 39.37007874015748d;
                                }
                                done = true;
                                break;
                            case 2:
                                done = true;
                                break;
                        }
                        // Skip the chunk data and its CRC
                        stream.seekFrom((chunkSize & 4294967295L) + 4L, 1);
                    }
                    info = PageBox2.ofSize(widthInPixels, heightInPixels, xDpi, yDpi);
                    break;
                }
                case 7: {
                    // Offset 14 is just past the file header. The height is made positive with
                    // Math.abs, and pels per metre become per inch, for example 3780 to about
                    // 96.0.
                    stream.seekTo(14);
                    BufferedInput bmpInput = new BufferedInput(stream);
                    BitmapInfoHeader bitmapInfoHeader = RecordReader2.readRecord(bmpInput);
                    info = PageBox2.ofSize(bitmapInfoHeader.getWidth(), Math.abs(bitmapInfoHeader.getHeight()),
                            ((long) bitmapInfoHeader.getXPelsPerMeter()) / 39.37007874015748d,
                            ((long) bitmapInfoHeader.getYPelsPerMeter()) / 39.37007874015748d);
                    break;
                }
                case 8: {
                    TiffImage tiffImage = new TiffImage(stream);
                    info = PageBox2.ofSize(tiffImage.getImageWidth(), tiffImage.getImageHeight(), tiffImage.getXResolution(), tiffImage.getYResolution());
                    break;
                }
                case 9: {
                    // Width and height are the two 16-bit values at offsets 6 and 8; resolution is
                    // reported as 0.
                    stream.seekTo(6);
                    BufferedInput input = new BufferedInput(stream);
                    info = PageBox2.ofSquare(input.readShort() & 65535, input.readShort() & 65535, 0.0d);
                    break;
                }
                case 41: {
                    // Skips the reserved and type words and reads the count. Only the first
                    // directory entry is used, its first two bytes giving width and height,
                    // reported at 96 dpi.
                    BufferedInput bufferedInput = new BufferedInput(stream);
                    bufferedInput.readShort();
                    bufferedInput.readShort();
                    short count = bufferedInput.readShort();
                    int icoCount = count & 65535;
                    if (icoCount <= 0) {
                        throw new IllegalArgumentException("Couldn't extract image with index 0 from .ico file, because it contains only " + icoCount + " image(s).");
                    }
                    if (icoCount <= 0) {
                        throw new IllegalStateException("Couldn't extract BMP/PNG image from .ico file.");
                    }
                    int bWidth = bufferedInput.readUnsignedByte();
                    int bHeight = bufferedInput.readUnsignedByte();
                    bufferedInput.readUnsignedByte();
                    bufferedInput.readUnsignedByte();
                    bufferedInput.readShort();
                    bufferedInput.readShort();
                    bufferedInput.readInt();
                    bufferedInput.readInt();
                    info = PageBox2.ofSquare(bWidth, bHeight, 96.0d);
                    break;
                }
                default:
                    // Unrecognised codes get a fixed 100 by 100 size at 96 dpi rather than an
                    // error.
                    info = PageBox2.ofSquare(100, 100, 96.0d);
                    break;
            }
            stream.seekTo(initialPosition);
            return info;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isIsoBaseMediaData(byte[] data) throws Exception {
        MemoryStream stream = new MemoryStream(data);
        try {
            return isIsoBaseMediaFtyp(stream);
        } finally {
            stream.flush();
        }
    }

    /**
     * Like readDibPayload, but the header written out carries the given width and height instead
     * of the stored ones. The pixel bytes are copied unchanged.
     */
    public static byte[] writeCroppedBmp(BufferedInput bmpInput, int payloadBytes, int width, int height) throws Exception {
        long startPos = bmpInput.getStream().position();
        BitmapInfoHeader header = RecordReader2.readRecord(bmpInput);
        header.setWidth(width);
        header.setHeight(height);
        byte[] colorTable = readColorTable(bmpInput, header, payloadBytes, startPos);
        // extra is what remains of payloadBytes after the header and table; for example
        // payloadBytes 1000 with 48 bytes consumed leaves 952.
        int extra = payloadBytes - ((int) (bmpInput.getStream().position() - startPos));
        return wrapInBmpHeader(header, colorTable, bmpInput, extra);
    }

    /**
     * Scans forward to a 255 byte and reads the next byte; 255 and 0 do not end the search, and
     * after another 255 the scan loop is skipped. For the bytes 255, 0, 255, 255, 193 it returns
     * 65280 | 193 = 65473.
     */
    private static short readNextJpegMarker(BinaryReader reader) throws Exception {
        short prev = 0;
        short marker = 0;
        boolean done = false;
        while (!done) {
            while (prev != 255) {
                prev = (short) (reader.readFlag() & 255);
            }
            marker = (short) (reader.readFlag() & 255);
            if (marker != 255 && marker != 0) {
                done = true;
            }
            prev = marker;
        }
        return (short) (65280 | (marker & 255));
    }

    /**
     * Needs 18 bytes, the total of the seven fields read here. The first word must be 0 or 1, the
     * second 9, and after skipping 12 bytes the last word must be 0.
     */
    private static boolean isTgaHeader(DataStream stream) throws Exception {
        long streamSize = stream.streamLength();
        if (streamSize < 18) {
            return false;
        }
        BufferedInput reader = new BufferedInput(stream);
        short colorType = reader.readWord();
        if (colorType != 0 && colorType != 1) {
            return false;
        }
        short imageType = reader.readWord();
        if (imageType != 9) {
            return false;
        }
        reader.readWord();
        reader.readDword();
        reader.readWord();
        reader.readDword();
        short xOrigin = reader.readWord();
        return xOrigin == 0;
    }

    public static boolean isTiffData(byte[] data) throws Exception {
        MemoryStream stream = new MemoryStream(data);
        try {
            return isTiffHeader(stream);
        } finally {
            stream.flush();
        }
    }

    public static boolean isJpegData(byte[] data) throws Exception {
        MemoryStream stream = new MemoryStream(data);
        try {
            return isJpegStream(stream);
        } finally {
            stream.flush();
        }
    }

    /**
     * Parses strings only for codes 2 and 3, each with its own parser; every other format,
     * including unknown data, gives null rather than an empty list.
     */
    public static ArrayList<String> readKeywordList(byte[] data) throws Exception {
        int importImageFormat = detectFormatCode(data);
        switch (importImageFormat) {
            case 2:
                return StringListParser.parse(data);
            case 3:
                return StringListParser2.parseStrings(data);
            default:
                return null;
        }
    }

    /**
     * Checks the signature, then that the data offset does not pass a non-zero file size, both
     * compared unsigned. An info header size of 12 takes the isOs2 path; any other size must be at
     * least 16. Planes must be 1 and the bit count one of the six listed depths; for example 24
     * passes and 2 fails.
     */
    public static boolean isBmpStream(DataStream stream) throws Exception {
        BufferedInput buffer = new BufferedInput(stream);
        short signature = buffer.readShort();
        int signatureInt = signature & 65535;
        if (signatureInt != 19778) {
            return false;
        }
        int fileSize = buffer.readInt();
        buffer.readInt();
        int dataOffset = buffer.readInt();
        if (fileSize != 0 && (dataOffset & 4294967295L) > (fileSize & 4294967295L)) {
            return false;
        }
        int infoHeaderSize = buffer.readInt();
        boolean isOs2 = infoHeaderSize == 12;
        if (!isOs2 && (4294967295L & infoHeaderSize) < 16) {
            return false;
        }
        if (!isOs2) {
            // The non-OS2 layout has two 32-bit dimension fields to skip, the OS2 layout only 4
            // bytes, before planes.
            buffer.readDword();
            buffer.readDword();
        } else {
            buffer.readInt();
        }
        short planes = buffer.readShort();
        if (planes != 1) {
            return false;
        }
        short bitCount = buffer.readShort();
        short[] supportedDepths = {1, 4, 8, 16, 24, 32};
        ArrayList<Short> supported = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) {
            supported.add(Short.valueOf(supportedDepths[i]));
        }
        if (supported.contains(Short.valueOf(bitCount))) {
            return true;
        }
        return false;
    }

    /**
     * Reads the bits of a 1-bit DIB and returns them as a BMP file whose two-entry palette is the
     * given colours (the DIB's own palette is not used).
     */
    public static byte[] readMonochromeBits(BitmapInfoHeader header, RgbColor[] colors, BufferedInput in, int bitsSize) throws Exception {
        byte[] bits = in.readBytes(bitsSize);
        // The pixel data follows 54 header bytes and 4 bytes per colour; two colours give offset
        // 62.
        int offset = 54 + 4 * colors.length;
        byte[] data = new byte[offset + bits.length];
        MemoryStream stream = new MemoryStream(data);
        try {
            LittleEndianWriter writer = new LittleEndianWriter(stream);
            BmpFileHeader fileHeader = new BmpFileHeader();
            fileHeader.fileSize = data.length;
            fileHeader.dataOffset = offset;
            fileHeader.write(writer);
            header.write(writer);
            for (RgbColor color : colors) {
                // RGBQUAD: blue, green, red, reserved
                writer.writeIntLE(color.getArgb() & 0xFFFFFF);
            }
            writer.writeBytes(bits);
            writer.flush();
        } finally {
            stream.close();
        }
        return data;
    }

    /**
     * Reads the info header and, when it fits, the colour table. It then copies the rest of
     * payloadBytes behind new BMP file headers, with extra computed from what was consumed as in
     * writeCroppedBmp.
     */
    public static byte[] readDibPayload(BufferedInput bmpInput, int payloadBytes) throws Exception {
        long startPos = bmpInput.getStream().position();
        BitmapInfoHeader header = RecordReader2.readRecord(bmpInput);
        byte[] colorTable = readColorTable(bmpInput, header, payloadBytes, startPos);
        int extra = payloadBytes - ((int) (bmpInput.getStream().position() - startPos));
        return wrapInBmpHeader(header, colorTable, bmpInput, extra);
    }

    /**
     * The table is read only when its size is non-negative and it ends strictly before
     * payloadBytes, measured from startPos. Otherwise an empty array is returned, nothing is
     * consumed, and those bytes become part of the copied pixel data.
     */
    private static byte[] readColorTable(BufferedInput bmpInput, BitmapInfoHeader header, int payloadBytes, long startPos) throws Exception {
        byte[] colorTable = new byte[0];
        if (header.getColorTableSize() >= 0 && bmpInput.getStream().position() - startPos + header.getColorTableSize() < payloadBytes) {
            colorTable = bmpInput.readBytes(header.getColorTableSize());
        }
        return colorTable;
    }

    public static PageBox2 readTiffInfoData(byte[] data) throws Exception {
        MemoryStream stream = new MemoryStream(data);
        return readTiffImageInfo(stream);
    }

    public static PageBox2 readImageInfoValidated(byte[] data) throws Exception {
        isTiffData(data);
        MemoryStream stream = new MemoryStream(data);
        try {
            // The stream starts at position 0, so the raw layout is read from the first byte of
            // the array.
            return readRawInfo(stream);
        } finally {
            stream.flush();
        }
    }

    /**
     * Rejects a negative extra or a total that would pass Integer.MAX_VALUE. Allocates 54 header
     * bytes plus the table plus extra, sets the file size and data offset from them, and fills the
     * tail from input; for an 8-byte table and extra 952 the offset is 62 and the length 1014.
     */
    private static byte[] wrapInBmpHeader(RecordReader2 header, byte[] toWrite, BufferedInput input, int extra) throws Exception {
        int headerSize = 54;
        if (extra < 0 || extra > Integer.MAX_VALUE - headerSize - toWrite.length) {
            throw new IllegalArgumentException("Invalid image data size.");
        }
        int bmpHeaderSize = toWrite.length + headerSize;
        byte[] data = new byte[bmpHeaderSize + extra];
        MemoryStream stream = new MemoryStream(data);
        try {
            LittleEndianWriter writer = new LittleEndianWriter(stream);
            BmpFileHeader fileHeader = new BmpFileHeader();
            fileHeader.fileSize = data.length;
            fileHeader.dataOffset = bmpHeaderSize;
            fileHeader.write(writer);
            header.write(writer);
            writer.writeBytes(toWrite);
            // Pushes the written headers into the array before the pixel bytes are read into the
            // range after bmpHeaderSize.
            writer.flush();
            input.readInto(data, bmpHeaderSize, extra);
            return data;
        } finally {
            stream.flush();
        }
    }

    public static boolean isTgaData(byte[] data) throws Exception {
        MemoryStream stream = new MemoryStream(data);
        try {
            return isTgaHeader(stream);
        } finally {
            stream.flush();
        }
    }

    /**
     * Multiplies in long so large dimensions do not overflow; for example 5000 by 5000 is
     * 25,000,000, above the limit, so it returns true.
     */
    public static boolean exceedsPixelLimit(int width, int height) {
        int fMaxBitmapSize = 20971520;
        return (long) width * height > fMaxBitmapSize;
    }

    /**
     * Accepts ten codes; 31 and 40, which detectFormatType can return, are not among them.
     */
    public static boolean isKnownFormatCode(int format) {
        return format == 7 || format == 2 || format == 9 || format == 5 || format == 6 || format == 8 || format == 3 || format == 4 || format == 41 || format == 34;
    }

    /**
     * True only for codes 2 and 3.
     */
    public static boolean isLegacyFormatCode(int format) {
        if (format != 3 && format != 2) {
            return false;
        }
        return true;
    }
}
