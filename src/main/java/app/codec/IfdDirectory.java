/*
 * Holds the fields of one TIFF image file directory: setEntry fills them from tag number and value
 * pairs, the setters fill them directly, and writeDirectory writes a fixed set of them to an
 * IfdOutput. Unset ints are -1 and unset arrays are null. getPhotometricInterpretation,
 * getSampleFormat and getBitsPerSample fill in defaults and store them back, so calling them
 * changes what a later writeDirectory emits. Data is located by checking tile arrays first, then
 * strip arrays, then the JPEG interchange arrays. The codec is picked when the COMPRESSION entry
 * is set, and getCompressor may wrap it for YCbCr data.
 */
package app.codec;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class IfdDirectory {
    /**
     * Widens each char to its unsigned int value, from 0 to 65535, and passes null through
     * unchanged.
     */
    private static int[] charsToInts(char[] c) {
        if (c == null) return null;
        int[] ints = new int[c.length];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = c[i];
        }
        return ints;
    }

    /**
     * Narrows each int to char by keeping its low 16 bits, so 70000 becomes 4464. Null is returned
     * as null.
     */
    private static char[] intsToChars(int[] ints) {
        if (ints == null) return null;
        char[] chars = new char[ints.length];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) ints[i];
        }
        return chars;
    }

    /**
     * Wraps one value as a one-element char array, the form used for single SHORT entries in
     * writeDirectory.
     */
    private static char[] singleCharArray(int val) {
        return new char[]{(char) val};
    }

    /**
     * Tile length wins, then rows per strip, then image length, using the first one that is not
     * -1. For example, tileLength -1 with rowsPerStrip 16 gives 16.
     */
    public int getLength() {
        return tileLength == -1 ? ((rowsPerStrip == -1) ? imageLength : rowsPerStrip) : tileLength;
    }

    /**
     * Uses the tile width when it is set, and otherwise the full image width.
     */
    public int getWidth() {
        return tileWidth == -1 ? imageWidth : tileWidth;
    }

    /**
     * Writes the entry count, then each 12-byte entry, and puts any value longer than four bytes
     * after the entry table on a 4-byte boundary. It returns the position just past the last such
     * value, or the first free position after the table if every value fit inline. stripOffsets
     * and stripByteCounts must be non-null by then, because their lengths are read without a
     * check.
     */
    public long writeDirectory(IfdOutput out) throws Exception {
        List<TypedData> entries = new ArrayList<TypedData>();
        // Width and length come from the override fields set by setWidthOverride and
        // setLengthOverride, not from imageWidth and imageLength. Entries are added in ascending
        // tag order, which is also the order they are written in.
        entries.add(new TypedData(256, 3, 1, singleCharArray(widthOverride))); // IMAGE_WIDTH
        entries.add(new TypedData(257, 3, 1, singleCharArray(lengthOverride))); // IMAGE_LENGTH

        if (bitsPerSample != null) {
            entries.add(new TypedData(258, 3, bitsPerSample.length, intsToChars(bitsPerSample)));
        }

        entries.add(new TypedData(259, 3, 1, singleCharArray(compressionType))); // COMPRESSION
        entries.add(new TypedData(262, 3, 1, singleCharArray(photometricInterpretation))); // PHOTOMETRIC_INTERPRETATION

        if (fillOrder != -1) {
            entries.add(new TypedData(266, 3, 1, singleCharArray(fillOrder))); // FILL_ORDER
        }

        entries.add(new TypedData(273, 4, stripOffsets.length, stripOffsets)); // STRIP_OFFSETS
        entries.add(new TypedData(277, 3, 1, singleCharArray(samplesPerPixel))); // SAMPLES_PER_PIXEL
        entries.add(new TypedData(278, 3, 1, singleCharArray(rowsPerStrip))); // ROWS_PER_STRIP
        entries.add(new TypedData(279, 4, stripByteCounts.length, stripByteCounts)); // STRIP_BYTE_COUNTS

        if (xResolution != null) {
            entries.add(new TypedData(282, 5, 1, xResolution));
        }
        if (yResolution != null) {
            entries.add(new TypedData(283, 5, 1, yResolution));
        }
        if (t4Options != -1) {
            entries.add(new TypedData(292, 4, 1, new long[]{t4Options}));
        }
        if (resolutionUnit != -1) {
            entries.add(new TypedData(296, 3, 1, singleCharArray(resolutionUnit)));
        }
        if (extraSamples != null) {
            entries.add(new TypedData(338, 3, 1, intsToChars(extraSamples)));
        }
        if (yCbCrSubSampling != null) {
            entries.add(new TypedData(530, 3, 2, yCbCrSubSampling));
        }
        if (yCbCrPositioning != null) {
            entries.add(new TypedData(531, 3, 1, yCbCrPositioning));
        }
        if (referenceBlackWhite != null) {
            entries.add(new TypedData(532, 5, 6, referenceBlackWhite));
        }

        // The count is written first, so the getPosition call below already sits past these two
        // bytes.
        out.writeShort(entries.size());

        // Out-of-line data starts after all the 12-byte entries plus four more bytes. For example,
        // with 12 entries and the count written at 8, the position is 10 and data starts at 10 +
        // 144 + 4 = 158.
        long dataPosition = out.getPosition() + (entries.size() * 12) + 4;

        for (TypedData entry : entries) {
            int type = entry.getType();
            int count = entry.getCount();
            // The byte size of the value is count times the size of its field type. For example, 2
            // RATIONAL values of 8 bytes each make 16 bytes, which goes out of line.
            int dataLength = count * TiffTypes.sizeOf(type);
            int dataType = entry.getDataType();

            out.writeShort(dataType);
            out.writeShort(type);
            out.writeInt(count);
            // Writes a zero placeholder for the value-or-offset slot, so the stream is positioned
            // at the end of this entry.
            out.writeInt(0);

            // Saves the end of this entry so the loop can come back here after writing data
            // elsewhere.
            long entryPosition = out.getPosition();
            // Steps back into the four-byte slot. It is overwritten either with an offset or with
            // the value itself.
            out.seek(out.getPosition() - 4);

            long dataOffset;
            if (dataLength > 4) {
                // Align to 4-byte boundary
                long alignmentPadding = (dataPosition + 3) & ~3L; // Round up to next
                // multiple of 4
                out.writeInt((int) alignmentPadding);
                // After writing the aligned offset into the slot, it jumps to that offset. With
                // dataPosition 158, the value lands at 160.
                out.seek(alignmentPadding);
                dataOffset = alignmentPadding;
                out.writeValue(entry);
                // The next out-of-line value starts where this one ended, and is rounded up again
                // on its own turn.
                dataPosition = out.getPosition();
            } else {
                // Values of four bytes or fewer are stored directly in the slot, so the recorded
                // offset is the slot's own position.
                dataOffset = out.getPosition();
                out.writeValue(entry);
            }

            // Track offsets for specific tags
            if (dataType == 279 || dataType == 325 || dataType == 514) {
                // StripByteCounts, TileByteCounts, JpegInterchangeFormatLength
                byteCountsOffset = dataOffset;
            } else if (dataType == 273 || dataType == 324 || dataType == 513) {
                // StripOffsets, TileOffsets, JpegInterchangeFormat
                this.dataOffset = dataOffset;
            }

            // Returns to the end of the entry so the next entry follows it directly in the table.
            out.seek(entryPosition);
        }

        return dataPosition;
    }

    public void setReferenceBlackWhite(long[][] refBlackWhite) {
        this.referenceBlackWhite = refBlackWhite;
    }

    public void setYCbCrPositioning(char[] positioning) {
        this.yCbCrPositioning = positioning;
    }

    public void setYCbCrSubSampling(char[] subSampling) {
        this.yCbCrSubSampling = subSampling;
    }

    public int getPlanarConfiguration() {
        return planarConfiguration;
    }

    public int getPredictor() {
        return predictor;
    }

    public void setPredictor(int predictorValue) {
        this.predictor = predictorValue;
    }

    public long getDataOffset() {
        return dataOffset;
    }

    /**
     * Creates a zeroed offsets array of the given length. writeDirectory writes its length as the
     * STRIP_OFFSETS count.
     */
    public void allocateStripOffsets(int stripCount) {
        stripOffsets = new long[stripCount];
    }

    public void allocateStripByteCounts(int stripCount) {
        stripByteCounts = new long[stripCount];
    }

    /**
     * Looks in tileByteCounts, then stripByteCounts, then jpegInterchangeFormatLength, using the
     * first one that is non-null. It throws if all three are null. An index past the chosen
     * array's end throws ArrayIndexOutOfBoundsException.
     */
    public long getStripByteCount(int stripIndex) {
        if (tileByteCounts != null) {
            return tileByteCounts[stripIndex];
        } else if (stripByteCounts != null) {
            return stripByteCounts[stripIndex];
        } else if (jpegInterchangeFormatLength != null) {
            return jpegInterchangeFormatLength[stripIndex];
        } else {
            throw new IllegalStateException(
                    "TIFF directory contains neither StripByteCounts nor TileByteCounts field: we must attempt to calculate from strip or tile width and height.");
        }
    }

    /**
     * Allocates the rational holder on first use and stores the value truncated to an integer over
     * 1. For example, 72.9 becomes 72/1.
     */
    public void setXResolutionValue(float xResolutionValue) {
        if (xResolution == null) {
            xResolution = new long[1][];
        }
        if (xResolution[0] == null) {
            xResolution[0] = new long[2];
        }
        xResolution[0][0] = (int) xResolutionValue;
        xResolution[0][1] = 1;
    }

    /**
     * Returns only the numerator of the stored rational, or -1 when no X resolution is held.
     */
    public int getXResolutionValue() {
        return xResolution == null ? -1 : (int) xResolution[0][0];
    }

    public void setYResolutionValue(float yResolutionValue) {
        if (yResolution == null) {
            yResolution = new long[1][];
        }
        if (yResolution[0] == null) {
            yResolution[0] = new long[2];
        }
        yResolution[0][0] = (int) yResolutionValue;
        yResolution[0][1] = 1;
    }

    public int getYResolutionValue() {
        return yResolution == null ? -1 : (int) yResolution[0][0];
    }

    public void clearTileLength() {
        tileLength = -1;
    }

    public void setCompression(int compressionTypeValue) {
        this.compressionType = compressionTypeValue;
    }

    public void clearTileOffsets() {
        tileOffsets = null;
    }

    public void clearTileByteCounts() {
        tileByteCounts = null;
    }

    /**
     * Returns null while samplesPerPixel is unset. A missing array becomes one value per sample,
     * all set to 4.
     */
    public int[] getSampleFormat() {
        if (samplesPerPixel == -1) return null;
        int currentFormat = -1;
        boolean isSingleFormat = false;
        if (sampleFormat == null) {
            sampleFormat = new int[samplesPerPixel];
            isSingleFormat = true;
            currentFormat = 4;
        } else if (sampleFormat.length != samplesPerPixel) {
            currentFormat = sampleFormat[0];
            isSingleFormat = true;
            sampleFormat = new int[samplesPerPixel];
        }
        for (int i = 0; i < samplesPerPixel; i++) {
            int formatValue = isSingleFormat ? currentFormat : sampleFormat[i];
            sampleFormat[i] = formatValue;
            if (sampleFormat[i] == 1 || sampleFormat[i] == 2 || sampleFormat[i] == 3 || sampleFormat[i] == 4) {
                continue;
            }
            // Only 1, 2, 3 and 4 are kept. Any other value is reported on standard output and
            // replaced by 4 in the stored array.
            System.out.println("Illegal value for SAMPLE_FORMAT, assuming SAMPLE_FORMAT_UNDEFINED");
            sampleFormat[i] = 4;
        }

        return sampleFormat;
    }

    public void setSampleFormat(char[] formats) {
        sampleFormat = charsToInts(formats);
    }

    /**
     * Stores a value read for a tag. Scalar tags go through NumberArrays.toIntValue, and offset
     * and count tags are cast straight to long[], so a value of another array type throws
     * ClassCastException. Unknown tag numbers are ignored.
     */
    public void setEntry(int tagNumber, int count, Object value) throws IOException {
        switch (tagNumber) {
            case 256: // IMAGE_WIDTH
                imageWidth = NumberArrays.toIntValue(count, value);
                break;
            case 257: // IMAGE_LENGTH
                imageLength = NumberArrays.toIntValue(count, value);
                break;
            case 258: // BITS_PER_SAMPLE
                bitsPerSample = NumberArrays.toIntArray(value);
                break;
            case 259: // COMPRESSION
                // The codec is built from the fillOrder value held at this moment. A FILL_ORDER
                // entry passed after this one does not change the chosen codec. An unsupported
                // compression value throws IOException from here.
                compressionType = NumberArrays.toIntValue(count, value);
                compression = makeDecompressor(fillOrder, compressionType);
                break;
            case 262: // PHOTOMETRIC_INTERPRETATION
                photometricInterpretation = NumberArrays.toIntValue(count, value);
                break;
            case 266: // FILL_ORDER
                fillOrder = NumberArrays.toIntValue(count, value);
                break;
            case 273: // STRIP_OFFSETS
                stripOffsets = (long[]) value;
                break;
            case 277: // SAMPLES_PER_PIXEL
                samplesPerPixel = NumberArrays.toIntValue(count, value);
                break;
            case 278: // ROWS_PER_STRIP
                rowsPerStrip = NumberArrays.toIntValue(count, value);
                break;
            case 279: // STRIP_BYTE_COUNTS
                stripByteCounts = (long[]) value;
                break;
            case 282: // X_RESOLUTION
                // The rational holder is created on first use, and only its numerator slot is
                // written.
                if (xResolution == null) {
                    xResolution = new long[1][];
                    xResolution[0] = new long[2];
                }
                xResolution[0][0] = NumberArrays.toIntValue(count, value);
                break;
            case 283: // Y_RESOLUTION
                if (yResolution == null) {
                    yResolution = new long[1][];
                    yResolution[0] = new long[2];
                }
                yResolution[0][0] = NumberArrays.toIntValue(count, value);
                break;
            case 284: // PLANAR_CONFIGURATION
                planarConfiguration = NumberArrays.toIntValue(count, value);
                break;
            case 292: // T4_OPTIONS
                t4Options = NumberArrays.toIntValue(count, value);
                break;
            case 293: // T6_OPTIONS
                t6Options = NumberArrays.toIntValue(count, value);
                break;
            case 296: // RESOLUTION_UNIT
                resolutionUnit = NumberArrays.toIntValue(count, value);
                break;
            case 305: // SOFTWARE
                software = String.valueOf(value);
                break;
            case 317: // PREDICTOR
                predictor = NumberArrays.toIntValue(count, value);
                break;
            case 320: // COLOR_MAP
                colorMap = (char[]) value;
                break;
            case 322: // TILE_WIDTH
                tileWidth = NumberArrays.toIntValue(count, value);
                break;
            case 323: // TILE_LENGTH
                tileLength = NumberArrays.toIntValue(count, value);
                break;
            case 324: // TILE_OFFSETS
                tileOffsets = (long[]) value;
                break;
            case 325: // TILE_BYTE_COUNTS
                tileByteCounts = (long[]) value;
                break;
            case 338: // EXTRA_SAMPLES
                extraSamples = NumberArrays.toIntArray(value);
                break;
            case 339: // SAMPLE_FORMAT
                sampleFormat = NumberArrays.toIntArray(value);
                break;
            // The ICC profile must already be a byte array, and it is kept without conversion.
            case 34675: // ICC_PROFILE
                iccProfile = (byte[]) value;
                break;
            case 513: // JPEG_INTERCHANGE_FORMAT
                jpegInterchangeFormat = (long[]) value;
                break;
            case 514: // JPEG_INTERCHANGE_FORMAT_LENGTH
                jpegInterchangeFormatLength = (long[]) value;
                break;
            default:
                break;
        }
    }

    public void setLengthOverride(int heightOverride) {
        lengthOverride = heightOverride;
    }

    public int getFillOrder() {
        return fillOrder;
    }

    public byte[] getIccProfile() {
        return iccProfile;
    }

    public int getImageLength() {
        return imageLength;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public char[] getColorMap() {
        return colorMap;
    }

    public void setRowsPerStrip(int rowsPerStripValue) {
        this.rowsPerStrip = rowsPerStripValue;
    }

    public void setDefaultPlanarConfiguration() {
        planarConfiguration = 1;
    }

    public void setWidthOverride(int widthOverride) {
        this.widthOverride = widthOverride;
    }

    public void setYResolution(long[][] resolution) {
        yResolution = resolution;
    }

    public int getT6Options() {
        return t6Options;
    }

    public long getByteCountsOffset() {
        return byteCountsOffset;
    }

    public void setOffset(long offsetValue) {
        offset = offsetValue;
    }

    public int getT4Options() {
        return t4Options;
    }

    public void setXResolution(long[][] xResolutionVal) {
        xResolution = xResolutionVal;
    }

    public void clearTileWidth() {
        tileWidth = -1;
    }

    public void setResolutionUnitNone() {
        resolutionUnit = 1;
    }

    /**
     * Only the first element is used, cast to int. An empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setT4Options(long[] options) {
        t4Options = (int) options[0];
    }

    public int getSamplesPerPixel() {
        return samplesPerPixel;
    }

    public void setExtraSamples(char[] samples) {
        extraSamples = charsToInts(samples);
    }

    public int[] getExtraSamples() {
        return extraSamples;
    }

    public int getLayout() {
        return planarConfiguration;
    }

    public void setSamplesPerPixel(int samplesPerPixelValue) {
        this.samplesPerPixel = samplesPerPixelValue;
    }

    public int getCompression() {
        return compressionType;
    }

    public void setByteOrder(ByteOrder order) {
        this.byteOrder = order;
    }

    public ByteOrder getByteOrder() {
        return byteOrder;
    }

    public int getResolutionUnit() {
        return resolutionUnit;
    }

    /**
     * Returns null while samplesPerPixel is unset. Otherwise it builds one entry per sample: 1
     * each when nothing is stored, the first value repeated when the length differs ({8} with 3
     * samples gives {8, 8, 8}), or the stored values as they are.
     */
    public int[] getBitsPerSample() {
        if (samplesPerPixel == -1) return null;
        int[] result = new int[samplesPerPixel];
        boolean isSingleFormat = false;
        int currentFormat = 1;
        if (bitsPerSample == null) {
            isSingleFormat = true;
        } else if (bitsPerSample.length != samplesPerPixel) {
            currentFormat = bitsPerSample[0];
            isSingleFormat = true;
        }
        for (int i = 0; i < samplesPerPixel; i++) {
            result[i] = isSingleFormat ? currentFormat : bitsPerSample[i];
        }
        // The expanded array replaces the stored one, so writeDirectory later writes one
        // BITS_PER_SAMPLE value per sample.
        bitsPerSample = result;
        return bitsPerSample;
    }

    public void setBitsPerSample(char[] bits) {
        bitsPerSample = charsToInts(bits);
    }

    public int getRowsPerStrip() {
        return rowsPerStrip;
    }

    /**
     * Uses the STRIP_OFFSETS length when that array exists. Otherwise it returns the stripCount
     * field, which starts at -1.
     */
    public int getStripCount() {
        return stripOffsets == null ? stripCount : stripOffsets.length;
    }

    /**
     * Follows the same tile, strip, then JPEG priority as getStripByteCount, but returns -1
     * instead of throwing when no offsets are held.
     */
    public long getStripOffset(int stripIndex) {
        if (tileOffsets != null) {
            return tileOffsets[stripIndex];
        } else if (stripOffsets != null) {
            return stripOffsets[stripIndex];
        } else if (jpegInterchangeFormat != null) {
            return jpegInterchangeFormat[stripIndex];
        } else {
            return -1;
        }
    }

    /**
     * Returns the codec chosen in setEntry, which is null if no COMPRESSION entry was set. YCbCr
     * data (interpretation 6) with compression other than 6 or 7 is wrapped in a
     * YCbCrDecompressor.
     */
    public Decompressor getCompressor(ImageLayout context) {
        int inputType = photometricInterpretation;
        if (inputType == 6 && compressionType != 7 && compressionType != 6) {
            // The flag is true only when the layout's colour space is RGB (type 5).
            boolean isSigned = context.getColorModel().getColorSpace().getType() == 5;
            // A plain ScanlineEncoder is passed as a null filter, so the wrapper gets no inner
            // codec in that case.
            Decompressor filter = compression instanceof ScanlineEncoder ? null : compression;
            return new YCbCrDecompressor(filter, isSigned);
        }
        return compression;
    }

    /**
     * When no interpretation is set, it infers one and caches it in the field.
     */
    public int getPhotometricInterpretation() {
        if (photometricInterpretation == -1) {
            // Compression values 2, 3 and 4 give 0. Otherwise a colour map gives 3, 3 or 4 samples
            // give 2, and anything else gives 1. For example, no map with 3 samples gives 2.
            if (compressionType == 2 || compressionType == 3 || compressionType == 4) {
                photometricInterpretation = 0;
            } else {
                if (colorMap != null) {
                    photometricInterpretation = 3;
                } else if (samplesPerPixel == 3 || samplesPerPixel == 4) {
                    photometricInterpretation = 2;
                } else {
                    photometricInterpretation = 1;
                }
            }
        }
        return photometricInterpretation;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    private int imageWidth = -1;
    private int imageLength = -1;
    private int planarConfiguration = -1;
    private int compressionType = -1;
    private int rowsPerStrip = -1;
    private int samplesPerPixel = -1;
    private int[] bitsPerSample;
    /**
     * This field is public and can be set from outside, and getPhotometricInterpretation writes
     * its inferred value back into it.
     */
    public int photometricInterpretation = -1;
    private int predictor = -1;
    private int fillOrder = -1;
    private int resolutionUnit = -1;
    private int stripCount = -1;
    private int tileWidth = -1;
    private int tileLength = -1;
    private long[] stripByteCounts;
    private long[] tileByteCounts;
    private int[] extraSamples;
    /**
     * These override values, not imageWidth and imageLength, are what writeDirectory writes for
     * the width and length tags.
     */
    private int widthOverride = -1;
    private int lengthOverride = -1;
    /**
     * Filled by writeDirectory with the positions where the byte-count and offset values were
     * written. They stay -1 until then.
     */
    private long byteCountsOffset = -1;
    private long dataOffset = -1;
    private int[] sampleFormat;
    private long[][] xResolution;
    private int t6Options = -1;
    private Decompressor compression;
    private byte[] iccProfile;
    private long[] stripOffsets;
    private long[] tileOffsets;
    private long offset = -1;
    private char[] yCbCrPositioning;
    private char[] yCbCrSubSampling;
    private char[] colorMap;
    private long[][] yResolution;
    private String software;
    private int t4Options = -1;
    private long[][] referenceBlackWhite;
    private long[] jpegInterchangeFormat;
    private long[] jpegInterchangeFormatLength;
    /**
     * Big-endian until setByteOrder changes it.
     */
    private ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    // Picks the codec for a compression tag value; uncompressed data with fill order 2 gets the bit-reversing filter.
    private Decompressor makeDecompressor(int fillOrder, int compression) throws IOException {
        Decompressor comp;
        // The two char-literal cases are compared by their integer values, like the other cases.
        switch (compression) {
            case 1:
                comp = fillOrder == 2 ? new RowBitsFilter() : new ScanlineEncoder();
                break;
            case 2:
            case 3:
            case 4:
                comp = new CcittDecompressor();
                break;
            case 5:
                comp = new LzwDecompressor();
                break;
            case 6:
                comp = new UnsupportedWriter();
                break;
            case 7:
                comp = new JpegDecompressor();
                break;
            case 8:
            case '\u80b2':
                comp = new FlateDecoder();
                break;
            case '\u8005':
                comp = new RleDecodeFilter();
                break;
            // Any value without a case, including -1, stops the directory from being used with an
            // IOException.
            default:
                throw new IOException("Unsupported compression type (tag number = " + compression + ")!");
        }
        return comp;
    }
}
